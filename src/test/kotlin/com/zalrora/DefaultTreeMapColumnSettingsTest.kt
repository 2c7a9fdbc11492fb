/*
 * Checks the defaults object. A new instance and a reset one must hold the same starting values,
 * and default fonts must take the first family the factory can make. A typed member, its property
 * and its key must share one value, and null values, unknown keys and turning the override on must
 * throw. The helpers defaults, red and blue are top-level so that
 * OverridingTreeMapColumnSettingsTest uses them too.
 */
package com.zalrora

import org.jetbrains.skia.Font
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows
import org.mkui.color.MkColorFactory
import org.mkui.color.colorOf
import org.mkui.colormap.MutableColorMap
import org.mkui.font.CPFontFactory
import org.mkui.graphics.Insets
import org.mkui.labeling.ContrastEnhancement
import org.mkui.labeling.EnhancedLabel

/**
 * Taking the factory lets a test compare fonts made from the same factory. The third argument is
 * null in each call.
 */
fun defaults(fontFactory: CPFontFactory = CPFontFactory()) = DefaultTreeMapColumnSettings(MkColorFactory(), fontFactory, null)

val red = colorOf(255, 0, 0)
val blue = colorOf(0, 0, 255)

/** A font factory that knows only the given families; the fonts tell themselves apart by scaleX. */
class KnownFamiliesFontFactory(private val families: Map<String, Font>) : CPFontFactory() {
    // Any family missing from the map yields null, as the factory does for a family the system
    // lacks.
    override fun createFontFamily(family: String): Font? = families[family]
    // Its scaleX of 9 marks the fallback font apart from the mapped fonts, whose scaleX is 2 or 3.
    override fun createDefaultFont(): Font = Font(null, 10f, 9f, 0f)
}

class DefaultTreeMapColumnSettingsTest {

    /**
     * Both the new-instance test and the reset test use this one list of starting values. Fonts
     * are compared with what the static getDefault*Font functions give for the same factory, not
     * with fixed families or sizes.
     */
    private fun assertDefaults(s: DefaultTreeMapColumnSettings, fontFactory: CPFontFactory) {
        assertSame(AlgorithmFactory.getInstance().getDefault(), s.algorithm)
        assertSame(AggregationFactory.getInstance().getDefault(), s.aggregation)
        assertSame(ScaleFactory.getInstance().getDefault(), s.scale)
        assertSame(NestingFactory.getInstance().getDefault(), s.nesting)
        assertSame(OrderingFactory.getInstance().getDefault(), s.ordering)
        assertSame(LabelingFactory.getInstance().getDefault(), s.labeling)
        assertEquals(Ordering.SortOrder.Descending, s.orderingDirection)
        // Horizontal comes before vertical here, so the expected 4 and 3 are in that order.
        assertEquals(listOf(4, 3), listOf(s.orderingHorizontalVanishingPoint, s.orderingVerticalVanishingPoint))
        assertEquals(
            listOf(colorOf(32, 32, 32), colorOf(180, 180, 180), colorOf(64, 64, 64), colorOf(255, 255, 255), colorOf(204, 204, 204), colorOf(32, 32, 32), colorOf(96, 96, 96)),
            listOf(s.labelingForeground, s.nestingBackground, s.headerForeground, s.headerEffectColor, s.headerBackground, s.tooltipForeground, s.borderColor)
        )
        assertEquals(listOf(2, 1, 0, 0), listOf(s.labelingHorizontalAlignment, s.labelingVerticalAlignment, s.headerHorizontalAlignment, s.headerVerticalAlignment))
        assertEquals(listOf(EnhancedLabel.Rendering.Clip, EnhancedLabel.Rendering.Clip, EnhancedLabel.Rendering.Truncate), listOf(s.labelingRendering, s.headerRendering, s.tooltipRendering))
        assertEquals(listOf(1, 1), listOf(s.labelingMinimumCharactersToDisplay, s.headerMinimumCharactersToDisplay))
        // These six start null. Reading them through getProperty would throw, so the typed getters
        // are used.
        assertEquals(listOf(null, null, null, null, null, null), listOf(s.labelingEffectColor, s.labelingEffect, s.labelingEffectOpacity, s.headerEffect, s.headerEffectOpacity, s.format))
        assertEquals(listOf(false, false, false, false), listOf(s.labelingShrinkTextToFitShape, s.labelingResizeTextToFitShape, s.labelingFloat, s.showLabel))
        assertEquals(ContrastEnhancement.Brightness, s.labelingContrastEnhancement)
        assertEquals(1.0, s.nestingAmount)
        assertEquals(Insets(1, 1, 0, 1), s.headerInsets)
        assertEquals(0.5, s.borderThickness)
        assertEquals(DefaultTreeMapColumnSettings.getDefaultLabelingFont(fontFactory), s.labelingFont)
        assertEquals(DefaultTreeMapColumnSettings.getDefaultTooltipFont(fontFactory), s.tooltipFont)
        assertEquals(DefaultTreeMapColumnSettings.getDefaultHeaderFont(fontFactory), s.headerFont)
    }

    @Test
    fun `a new instance holds the defaults`() {
        val fontFactory = CPFontFactory()
        assertDefaults(defaults(fontFactory), fontFactory)
    }

    @Test
    fun `default fonts take the first family the factory can create, else its default font`() {
        // Both fonts have size 10 and differ only by scaleX: 2 for Helvetica, 3 for Arial.
        val fontFactory = KnownFamiliesFontFactory(mapOf("Helvetica" to Font(null, 10f, 2f, 0f), "Arial" to Font(null, 10f, 3f, 0f)))
        val labeling = DefaultTreeMapColumnSettings.getDefaultLabelingFont(fontFactory)
        val tooltip = DefaultTreeMapColumnSettings.getDefaultTooltipFont(fontFactory)
        val header = DefaultTreeMapColumnSettings.getDefaultHeaderFont(fontFactory)
        // All three carry scaleX 3, so each took the Arial font. Their sizes of 12, 12 and 13 come
        // from the settings, not from the factory's 10.
        assertEquals(listOf(3f, 3f, 3f), listOf(labeling.scaleX, tooltip.scaleX, header.scaleX))
        assertEquals(listOf(12f, 12f, 13f), listOf(labeling.size, tooltip.size, header.size))

        // With no known family, the header font falls back to the factory's default font (scaleX
        // 9) and still gets size 13.
        val fallback = DefaultTreeMapColumnSettings.getDefaultHeaderFont(KnownFamiliesFontFactory(emptyMap()))
        assertEquals(listOf(9f, 13f), listOf(fallback.scaleX, fallback.size))
    }

    @Test
    fun `a typed member, its property and its key read and write one value`() {
        val s = defaults()
        s.labelingForeground = red
        assertEquals(red, s.labelingForegroundProperty.value)
        // For this setting the key matches the member's name.
        assertEquals(red, s.getProperty("labelingForeground"))
        s.setProperty("labelingForeground", blue)
        assertEquals(blue, s.labelingForeground)
        s.labelingForegroundProperty.value = red
        assertEquals(red, s.labelingForeground)

        // Set through the member so that the key read below returns a value instead of throwing on
        // null.
        s.labelingEffectColor = blue
        assertEquals(blue, s.getProperty("labelingEffectColor"))
        s.setProperty("showLabel", true)
        assertTrue(s.showLabel)
        val colorMap = object : MutableColorMap {}
        s.colorMap = colorMap
        // The colour map's key is "colormap", not the member name colorMap.
        assertSame(colorMap, s.getProperty("colormap"))
    }

    @Test
    fun `null values and unknown keys throw`() {
        val s = defaults()
        for (key in listOf("labelingEffect", "labelingEffectColor", "format", "colormap")) {
            // Each of these keys holds null on a new instance, and reading a null value by key
            // throws NullPointerException.
            assertThrows<NullPointerException> { s.getProperty(key) }
        }
        // Keys are case-sensitive, so "colorMap" is as unknown as null or "unknown" and throws
        // IllegalArgumentException on read and write.
        assertThrows<IllegalArgumentException> { s.getProperty("colorMap") }
        assertThrows<IllegalArgumentException> { s.getProperty(null) }
        assertThrows<IllegalArgumentException> { s.setProperty("unknown", 1) }
    }

    @Test
    fun `border thickness, its interval's start and its key are one value`() {
        val s = defaults()
        s.borderThickness = 2.0
        // On the defaults, the thickness is the interval's start. All three routes therefore see
        // one number: 2.0 set by member, 3.0 by key and 4.0 by interval.
        assertEquals(2.0, s.borderThicknessInterval.start)
        assertEquals(2.0, s.getProperty("borderThickness"))
        s.setProperty("borderThickness", 3.0)
        assertEquals(3.0, s.borderThickness)
        s.borderThicknessInterval.start = 4.0
        assertEquals(4.0, s.getProperty("borderThickness"))
    }

    @Test
    fun `the algorithm selection and the algorithm are one value`() {
        val s = defaults()
        val other = object : Algorithm {}
        // The selection reads and writes algorithmProperty, so choosing here changes the algorithm
        // member and the reverse.
        s.algorithmSelection.selected = other
        assertSame(other, s.algorithm)
        s.algorithm = AlgorithmFactory.getInstance().getDefault()
        assertSame(AlgorithmFactory.getInstance().getDefault(), s.algorithmSelection.selected)
    }

    @Test
    fun `reset brings every setting back to its default`() {
        val fontFactory = CPFontFactory()
        val s = defaults(fontFactory)
        // Changes settings of every kind, including one set by key and a font. The reset must
        // restore all of them, not only the typed members.
        s.algorithm = object : Algorithm {}
        s.orderingDirection = Ordering.SortOrder.Ascending
        s.orderingHorizontalVanishingPoint = 7
        s.labelingForeground = red
        s.labelingEffectColor = blue
        s.labelingEffectOpacity = 0.3f
        s.labelingRendering = EnhancedLabel.Rendering.Truncate
        s.labelingFloat = true
        s.headerInsets = Insets(5, 5, 5, 5)
        s.setProperty("borderThickness", 3.0)
        s.showLabel = true
        s.format = object : com.macrofocus.common.format.CPFormat<Any?> {}
        s.labelingFont = Font(null, 30f)
        s.reset()
        assertDefaults(s, fontFactory)
    }

    @Test
    fun `the defaults cannot be overridden`() {
        val s = defaults()
        assertTrue(s.isDefaults)
        assertFalse(s.isOverrideDefaults)
        // False is accepted and changes nothing, while true throws.
        s.isOverrideDefaults = false
        assertFalse(s.isOverrideDefaults)
        assertThrows<UnsupportedOperationException> { s.isOverrideDefaults = true }
        assertNull(s.overrideDefaultsProperty)
        s.labelingForeground = red
        // On the defaults, getPropertyOverride gives the value just written.
        assertEquals(red, s.getPropertyOverride("labelingForeground"))
    }
}
