/*
 * Checks a column layered over the defaults. It starts in override mode with the defaults' values
 * and keeps its own values apart while the override is on. While it is off, the column reads and
 * writes the defaults, and reset acts differently in each mode. The tests also cover
 * OverridingProperties directly and run the example's main, reading what it prints.
 */
package com.zalrora

import com.macrofocus.common.properties.SimpleProperty
import com.zalrora.example.main
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows
import org.mkui.color.colorOf
import java.io.ByteArrayOutputStream
import java.io.PrintStream

class OverridingTreeMapColumnSettingsTest {

    /**
     * This is the defaults' labeling foreground, which a new column also reads.
     */
    private val grey = colorOf(32, 32, 32)

    @Test
    fun `a column starts with the defaults' values and keeps its own`() {
        val d = defaults()
        val c = OverridingTreeMapColumnSettings(d)
        assertTrue(c.isOverrideDefaults)
        assertFalse(c.isDefaults)
        // A column has no interval of its own and reaches its thickness through
        // getBorderThicknessProperty.
        assertNull(c.borderThicknessInterval)
        assertEquals(grey, c.labelingForeground)
        assertEquals(0.5, c.borderThickness)

        c.labelingForeground = red
        c.borderThickness = 2.0
        assertEquals(red, c.labelingForeground)
        assertEquals(red, c.getPropertyOverride("labelingForeground"))
        assertEquals(2.0, c.getBorderThicknessProperty().value)
        // The defaults are untouched, since in override mode the column writes only its own
        // values.
        assertEquals(grey, d.labelingForeground)
        assertEquals(0.5, d.borderThickness)
    }

    @Test
    fun `with override off the column reads and writes the defaults`() {
        val d = defaults()
        val c = OverridingTreeMapColumnSettings(d)
        c.labelingForeground = red
        // Switching off hides the column's red without losing it. Reads give the defaults' grey,
        // writes reach the defaults, and getPropertyOverride still gives red.
        c.isOverrideDefaults = false
        assertEquals(grey, c.labelingForeground)
        c.labelingForeground = blue
        assertEquals(blue, d.labelingForeground)
        assertEquals(red, c.getPropertyOverride("labelingForeground"))
        // Unlike labelingForeground, showLabel written while off lands in the column's own value
        // and leaves the defaults' false, so switching back on shows true.
        c.showLabel = true
        assertFalse(d.showLabel)
        assertEquals(true, c.getPropertyOverride("showLabel"))

        c.isOverrideDefaults = true
        assertEquals(red, c.labelingForeground)
        assertTrue(c.showLabel)
        // Writing the property directly has the same effect as setting isOverrideDefaults to
        // false.
        c.overrideDefaultsProperty.value = false
        assertFalse(c.isOverrideDefaults)
        assertEquals(blue, c.getProperty("labelingForeground"))
    }

    @Test
    fun `reset takes the defaults' current values in override mode and resets the defaults otherwise`() {
        val d = defaults()
        val c = OverridingTreeMapColumnSettings(d)
        c.labelingForeground = red
        d.labelingForeground = blue
        // The column takes the defaults' value at reset time, blue, not the grey they held when
        // the column was made.
        c.reset()
        assertEquals(blue, c.labelingForeground)
        assertEquals(blue, d.labelingForeground)

        c.isOverrideDefaults = false
        c.borderThickness = 3.0
        // With the override off, reset acts on the defaults. They return to grey and 0.5, dropping
        // the blue and the 3.0 written through the column.
        c.reset()
        assertEquals(grey, d.labelingForeground)
        assertEquals(0.5, d.borderThickness)
    }

    @Test
    fun `the getters marked !! throw once null is stored`() {
        val d = defaults()
        val c = OverridingTreeMapColumnSettings(d)
        d.algorithm = null
        d.scale = null
        d.ordering = null
        d.orderingDirection = null
        c.algorithm = null
        c.labelingMinimumCharactersToDisplay = null
        c.nestingAmount = null
        c.headerRendering = null
        for (getter in listOf({ d.algorithm }, { d.scale }, { d.ordering }, { d.orderingDirection }, { c.algorithm }, { c.labelingMinimumCharactersToDisplay }, { c.nestingAmount })) {
            assertThrows<NullPointerException> { getter() }
        }
        assertNull(c.headerRendering)
    }

    @Test
    fun `overriding properties give one property a key and fail on unknown keys`() {
        val d = defaults()
        // Builds a store over the defaults' keys with the override fixed on.
        val properties = OverridingProperties(d.getProperties(), SimpleProperty(true))
        // Each key's property is made on first use and kept, so repeated lookups return the same
        // object.
        assertSame(properties.getProperty("borderThickness"), properties.getProperty("borderThickness"))
        assertThrows<IllegalArgumentException> { properties.getProperty("unknown") }
        assertThrows<IllegalArgumentException> { properties.getProperty(null) }
    }

    @Test
    fun `the example prints the column against the defaults`() {
        val out = ByteArrayOutputStream()
        val console = System.out
        // Standard output is swapped for a buffer and restored in finally, so a failing main
        // cannot leave later tests writing into the buffer.
        System.setOut(PrintStream(out, true))
        try {
            main()
        } finally {
            System.setOut(console)
        }
        val lines = out.toString().lines()
        // Indexes 2 to 5 follow the two lines about the defaults. The column reads 2.0 only while
        // its override is on and before the reset.
        assertTrue(lines[2].endsWith("column 2.0, defaults 0.5"), lines[2])
        assertTrue(lines[3].endsWith("column 0.5, defaults 0.5"), lines[3])
        assertTrue(lines[4].endsWith("column 2.0, defaults 0.5"), lines[4])
        assertTrue(lines[5].endsWith("column 0.5, defaults 0.5"), lines[5])
    }
}
