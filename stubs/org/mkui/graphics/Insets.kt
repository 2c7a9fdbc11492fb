// Stand-in for the maker's graphics library, which is not served.
package org.mkui.graphics

data class Insets(val top: Int, val left: Int, val bottom: Int, val right: Int)
