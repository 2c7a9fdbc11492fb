// Stand-in for the maker's colour library, which is not served.
package org.mkui.color

/** An RGB colour; two colours are equal when their components are. */
data class MkColor(val red: Int, val green: Int, val blue: Int)

fun colorOf(red: Int, green: Int, blue: Int): MkColor = MkColor(red, green, blue)

class MkColorFactory
