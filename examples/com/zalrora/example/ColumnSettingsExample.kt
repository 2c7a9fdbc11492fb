/*
 * Prints the default column settings, then layers one column over them and prints the border
 * thickness each side reads as the column sets 2.0, switches its override off, switches it on
 * again and resets. The column shows 2.0 only while its override is on and before the reset. The
 * defaults keep 0.5 throughout, and the test of this example checks that from the printed lines.
 */
package com.zalrora.example

import com.zalrora.DefaultTreeMapColumnSettings
import com.zalrora.OverridingTreeMapColumnSettings
import org.jetbrains.skia.Font
import org.mkui.color.MkColorFactory
import org.mkui.font.CPFontFactory

/**
 * A null font or typeface prints as the text null, because the safe calls yield null and string
 * templates print it.
 */
private fun describe(font: Font?): String = "${font?.typeface?.familyName} ${font?.size}pt"

/**
 * Builds the default column settings, layers one column over them, and shows which values each
 * side reads as the column's override is changed, switched off and reset.
 */
fun main() {
    val defaults = DefaultTreeMapColumnSettings(MkColorFactory(), CPFontFactory(), null)
    println("Defaults: labeling foreground ${defaults.labelingForeground}, header insets ${defaults.headerInsets}, border thickness ${defaults.borderThickness}")
    println("Defaults: labeling font ${describe(defaults.labelingFont)}, header font ${describe(defaults.headerFont)}")

    val column = OverridingTreeMapColumnSettings(defaults)
    column.borderThickness = 2.0
    println("Override on, column border thickness set to 2.0: column ${column.borderThickness}, defaults ${defaults.borderThickness}")

    column.isOverrideDefaults = false
    println("Override off, the column reads the defaults: column ${column.borderThickness}, defaults ${defaults.borderThickness}")

    column.isOverrideDefaults = true
    println("Override on again, the column shows its own value: column ${column.borderThickness}, defaults ${defaults.borderThickness}")

    // Reset copies the defaults' current value into the column's own value, so both sides print
    // 0.5.
    column.reset()
    println("Column reset to the defaults: column ${column.borderThickness}, defaults ${defaults.borderThickness}")
}
