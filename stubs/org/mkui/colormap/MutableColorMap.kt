// Stand-in for the maker's colour map library, which is not served; callers supply the maps.
package org.mkui.colormap

interface MutableColorMap

class ColorMapFactory
