// Stand-in for the maker's colour map property, which is not served.
package org.mkui.colormap.property

import com.macrofocus.common.properties.SimpleProperty
import org.mkui.colormap.MutableColorMap

class MutableColorMapProperty(initial: MutableColorMap?) : SimpleProperty<MutableColorMap?>(initial)
