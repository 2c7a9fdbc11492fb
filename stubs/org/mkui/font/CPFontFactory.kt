// Stand-in for the maker's font factory, which is not served. The fonts are skiko's real ones.
package org.mkui.font

import org.jetbrains.skia.Font
import org.jetbrains.skia.FontMgr
import org.jetbrains.skia.FontStyle

open class CPFontFactory {
    /** A font of the family when the system's font manager has it, else null. */
    open fun createFontFamily(family: String): Font? = FontMgr.default.matchFamilyStyle(family, FontStyle.NORMAL)?.let { Font(it) }

    open fun createDefaultFont(): Font = Font()
}

fun deriveFontSize(font: Font, size: Double): Font = font.makeWithSize(size.toFloat())
