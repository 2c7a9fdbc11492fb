/*
 * Declares one treemap column's display settings, each reachable three ways: a typed var, a
 * MutableProperty, and a string key of getProperties(). AbstractTreeMapColumnSettings gives
 * setProperty by writing through getProperties(), so the key reaches the same holder as the typed
 * member. The tests drive it through a defaults object and a column layered over it. On the
 * column, isOverrideDefaults chooses whether reads and writes go to the column's own values or to
 * the defaults', and reset brings the values back to the defaults.
 */
package com.zalrora

import com.macrofocus.common.format.CPFormat
import com.macrofocus.common.interval.MutableBoundedInterval
import com.macrofocus.common.properties.MutableProperties
import com.macrofocus.common.properties.MutableProperty
import org.jetbrains.skia.Font
import org.mkui.color.MkColor
import org.mkui.colormap.MutableColorMap
import org.mkui.graphics.Insets
import org.mkui.labeling.ContrastEnhancement
import org.mkui.labeling.EnhancedLabel

/**
 * The display settings of one treemap column. Each setting is a typed member, a property
 * (xProperty) and a string key of getProperties(), all three reading and writing one value.
 */
interface TreeMapColumnSettings {
    /**
     * This is the keyed store behind setProperty and getProperty. A null or unknown key throws
     * IllegalArgumentException on lookup, as the tests check for "unknown" and null.
     */
    fun getProperties(): MutableProperties<String>
    val algorithmProperty: MutableProperty<Algorithm?>
    /**
     * The type admits null, but reading the member after null is stored throws
     * NullPointerException, both on the defaults and on a column.
     */
    var algorithm: Algorithm?
    val aggregationProperty: MutableProperty<Aggregation?>
    var aggregation: Aggregation?
    val scaleProperty: MutableProperty<Scale?>
    var scale: Scale?
    val nestingProperty: MutableProperty<Nesting?>
    var nesting: Nesting?
    val orderingProperty: MutableProperty<Ordering?>
    var ordering: Ordering?
    val orderingDirectionProperty: MutableProperty<Ordering.SortOrder?>
    /**
     * Starts as Descending on the defaults.
     */
    var orderingDirection: Ordering.SortOrder?
    val orderingVerticalVanishingPointProperty: MutableProperty<Int>
    var orderingVerticalVanishingPoint: Int
    /**
     * The defaults start with horizontal 4 and vertical 3. These are plain Int and cannot hold
     * null.
     */
    val orderingHorizontalVanishingPointProperty: MutableProperty<Int>
    var orderingHorizontalVanishingPoint: Int
    val labelingProperty: MutableProperty<Labeling?>
    var labeling: Labeling?
    val labelingFontProperty: MutableProperty<Font?>
    var labelingFont: Font?
    val labelingForegroundProperty: MutableProperty<MkColor?>
    var labelingForeground: MkColor?
    val labelingEffectColorProperty: MutableProperty<MkColor?>
    var labelingEffectColor: MkColor?
    val labelingEffectProperty: MutableProperty<EnhancedLabel.Effect?>
    var labelingEffect: EnhancedLabel.Effect?
    val labelingHorizontalAlignmentProperty: MutableProperty<Int>
    var labelingHorizontalAlignment: Int
    val labelingVerticalAlignmentProperty: MutableProperty<Int>
    var labelingVerticalAlignment: Int
    val labelingRenderingProperty: MutableProperty<EnhancedLabel.Rendering?>
    var labelingRendering: EnhancedLabel.Rendering?
    val labelingMinimumCharactersToDisplayProperty: MutableProperty<Int?>
    /**
     * Starts at 1 on the defaults, as does the header's. On a column, reading this member after
     * storing null throws NullPointerException, and so does nestingAmount.
     */
    var labelingMinimumCharactersToDisplay: Int?
    val labelingEffectOpacityProperty: MutableProperty<Float?>
    var labelingEffectOpacity: Float?
    val labelingShrinkTextToFitShapeProperty: MutableProperty<Boolean?>
    var labelingShrinkTextToFitShape: Boolean?
    val labelingResizeTextToFitShapeProperty: MutableProperty<Boolean?>
    var labelingResizeTextToFitShape: Boolean?
    val labelingFloatProperty: MutableProperty<Boolean?>
    var labelingFloat: Boolean?
    val labelingContrastEnhancementProperty: MutableProperty<ContrastEnhancement?>
    var labelingContrastEnhancement: ContrastEnhancement?
    val nestingAmountProperty: MutableProperty<Double?>
    var nestingAmount: Double?
    val nestingBackgroundProperty: MutableProperty<MkColor?>
    var nestingBackground: MkColor?
    val headerFontProperty: MutableProperty<Font?>
    var headerFont: Font?
    val headerForegroundProperty: MutableProperty<MkColor?>
    var headerForeground: MkColor?
    val headerBackgroundProperty: MutableProperty<MkColor?>
    var headerBackground: MkColor?
    val headerEffectColorProperty: MutableProperty<MkColor?>
    var headerEffectColor: MkColor?
    val headerEffectProperty: MutableProperty<EnhancedLabel.Effect?>
    var headerEffect: EnhancedLabel.Effect?
    val headerHorizontalAlignmentProperty: MutableProperty<Int>
    var headerHorizontalAlignment: Int
    val headerVerticalAlignmentProperty: MutableProperty<Int>
    var headerVerticalAlignment: Int
    val headerRenderingProperty: MutableProperty<EnhancedLabel.Rendering?>
    /**
     * On a column, a stored null reads back as null here, unlike
     * labelingMinimumCharactersToDisplay and nestingAmount.
     */
    var headerRendering: EnhancedLabel.Rendering?
    val headerMinimumCharactersToDisplayProperty: MutableProperty<Int?>
    var headerMinimumCharactersToDisplay: Int?
    val headerEffectOpacityProperty: MutableProperty<Float?>
    var headerEffectOpacity: Float?
    val headerInsetsProperty: MutableProperty<Insets?>
    var headerInsets: Insets?
    val tooltipFontProperty: MutableProperty<Font?>
    var tooltipFont: Font?
    val tooltipForegroundProperty: MutableProperty<MkColor?>
    var tooltipForeground: MkColor?
    val tooltipRenderingProperty: MutableProperty<EnhancedLabel.Rendering?>
    var tooltipRendering: EnhancedLabel.Rendering?
    val borderColorProperty: MutableProperty<MkColor?>
    var borderColor: MkColor?
    val borderThicknessInterval: MutableBoundedInterval?
    var borderThickness: Double
    /**
     * Starts null on the defaults. While it is null, getProperty("format") throws
     * NullPointerException, as do labelingEffect and labelingEffectColor.
     */
    val formatProperty: MutableProperty<CPFormat<Any?>?>
    var format: CPFormat<Any?>?
    val showLabelProperty: MutableProperty<Boolean>
    var showLabel: Boolean
    /**
     * Its key is "colormap" in lower case, so getProperty("colorMap") throws
     * IllegalArgumentException. getProperty("colormap") throws NullPointerException until a map is
     * set.
     */
    val colorMapProperty: MutableProperty<MutableColorMap?>?
    var colorMap: MutableColorMap?
    fun getProperty(key: String?): Any?
    val isDefaults: Boolean
    /**
     * Null on the defaults, where setting isOverrideDefaults to false is accepted but true throws
     * UnsupportedOperationException. On a column it starts true, and writing false to it switches
     * the override off.
     */
    val overrideDefaultsProperty: MutableProperty<Boolean?>?
    var isOverrideDefaults: Boolean
    /**
     * On a column this returns the column's own stored value even while the override is off. For
     * example, after setting red and switching off, it still gives red. On the defaults it gives
     * the current value.
     */
    fun getPropertyOverride(key: String?): Any?
    fun reset()

    /** Writes value to the setting registered under key. */
    fun setProperty(key: String?, value: Any?)
}
