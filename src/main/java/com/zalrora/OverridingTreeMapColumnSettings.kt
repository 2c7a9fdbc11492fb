/*
 * Per-column tree map settings layered over a shared TreeMapColumnSettings. Every option lives in
 * one OverrideProperties built from the defaults' property set and a Boolean flag, and each typed
 * accessor pair looks up its entry by a string key, then reads or writes it. Reads always use the
 * entry's value. Most setters go through setProperty, which assigns value, while showLabel, format
 * and colormap go through setPropertyOverride, which assigns overrideValue. The flag starts true
 * and is the same object handed to OverridingProperties, so flipping isOverrideDefaults affects
 * the existing property set without rebuilding it; reset also picks its target from that flag.
 */
package com.zalrora

import com.macrofocus.common.format.CPFormat
import com.macrofocus.common.interval.MutableBoundedInterval
import com.macrofocus.common.properties.MutableProperty
import com.macrofocus.common.properties.OverrideProperties
import com.macrofocus.common.properties.SimpleProperty

import org.jetbrains.skia.Font
import org.mkui.color.MkColor
import org.mkui.colormap.MutableColorMap
import org.mkui.graphics.Insets
import org.mkui.labeling.ContrastEnhancement
import org.mkui.labeling.EnhancedLabel

/**
 * defaultSettings has two uses: its property set seeds OverridingProperties at construction, and
 * reset delegates to it when overriding is off.
 */
public class OverridingTreeMapColumnSettings(
    private val defaultSettings: TreeMapColumnSettings
) : AbstractTreeMapColumnSettings() {

    /**
     * Starts true, so a new column begins in override mode. The same instance is passed into
     * OverridingProperties below, which makes it state shared between this class and its property
     * set.
     */
    private val overrideDefaults: MutableProperty<Boolean> = SimpleProperty(true)

    /**
     * Constant false, whatever isOverrideDefaults currently holds.
     */
    override val isDefaults: Boolean
        get() = false

    /**
     * A thin view of overrideDefaults. Since OverridingProperties holds the same object, a change
     * here is seen by the property set as well, and it decides which branch reset takes.
     */
    override var isOverrideDefaults: Boolean
        get() = overrideDefaults.value
        set(value) {
            overrideDefaults.value = value
        }

    /**
     * Exposes the same flag object under a nullable element type through an unchecked cast. No new
     * property is created, so writes through this and through isOverrideDefaults reach the same
     * storage.
     */
    override val overrideDefaultsProperty: MutableProperty<Boolean?> get() = overrideDefaults as MutableProperty<Boolean?>

    /**
     * Must stay below overrideDefaults: Kotlin runs property initializers in declaration order, so
     * moving this line above would pass a field that has not been initialised yet.
     * defaultSettings.getProperties() is called only once, here.
     */
    private val properties: OverrideProperties = OverridingProperties(defaultSettings.getProperties(), overrideDefaults)

    /**
     * Returns the single set built at construction; every accessor in this class resolves through
     * it.
     */
    override fun getProperties(): OverrideProperties = properties

    /**
     * Each ...Property getter does a fresh lookup by string key, followed by a cast. The key must
     * match the name in the property set exactly. Because of type erasure the cast checks only
     * MutableProperty and not the element type, so a stored value of the wrong type fails only
     * where it is used.
     */
    override val algorithmProperty: MutableProperty<Algorithm?> get() =
        properties.getProperty("algorithm") as MutableProperty<Algorithm?>

    /**
     * Non-null getter: throws NullPointerException when the property holds null, and
     * algorithm = null can store that null.
     */
    override var algorithm: Algorithm?
        get() = algorithmProperty.value!!

        set(algorithm) {
            // Like most setters below, this routes through setProperty rather than the property
            // object; showLabel, format and colorMap are the exceptions.
            setProperty("algorithm", algorithm)
        }

    override val aggregationProperty: MutableProperty<Aggregation?> get() =
        properties.getProperty("aggregation") as MutableProperty<Aggregation?>

    override var aggregation: Aggregation?
        get() = aggregationProperty.value

        set(aggregation) {
            setProperty("aggregation", aggregation)
        }

    override val scaleProperty: MutableProperty<Scale?> get() =
        properties.getProperty("scale") as MutableProperty<Scale?>

    override var scale: Scale?
        get() = scaleProperty.value

        set(scale) {
            setProperty("scale", scale)
        }

    override val nestingProperty: MutableProperty<Nesting?> get() =
        properties.getProperty("nesting") as MutableProperty<Nesting?>

    override var nesting: Nesting?
        get() = nestingProperty.value

        set(nesting) {
            setProperty("nesting", nesting)
        }

    override val orderingProperty: MutableProperty<Ordering?> get() =
        properties.getProperty("ordering") as MutableProperty<Ordering?>

    /**
     * Unlike orderingDirection and the other nullable options, this getter unwraps with !!, so a
     * null resolved value throws on read even though the setter accepts null.
     */
    override var ordering: Ordering?
        get() = orderingProperty.value!!

        set(ordering) {
            setProperty("ordering", ordering)
        }

    override val orderingDirectionProperty: MutableProperty<Ordering.SortOrder?> get() =
        properties.getProperty("orderingDirection") as MutableProperty<Ordering.SortOrder?>

    override var orderingDirection: Ordering.SortOrder?
        get() = orderingDirectionProperty.value

        set(sortOrder) {
            setProperty("orderingDirection", sortOrder)
        }

    override val orderingVerticalVanishingPointProperty: MutableProperty<Int> get() =
        properties.getProperty("orderingVerticalVanishingPoint") as MutableProperty<Int>

    /**
     * The element type is a non-null Int, so the getter unboxes on read. A null stored under this
     * key through the untyped setProperty would throw here.
     */
    override var orderingVerticalVanishingPoint: Int
        get() = orderingVerticalVanishingPointProperty.value

        set(verticalVanishingPoint) {
            setProperty("orderingVerticalVanishingPoint", verticalVanishingPoint)
        }

    override val orderingHorizontalVanishingPointProperty: MutableProperty<Int> get() =
        properties.getProperty("orderingHorizontalVanishingPoint") as MutableProperty<Int>

    override var orderingHorizontalVanishingPoint: Int
        get() = orderingHorizontalVanishingPointProperty.value

        set(horizontalVanishingPoint) {
            setProperty("orderingHorizontalVanishingPoint", horizontalVanishingPoint)
        }

    override val labelingProperty: MutableProperty<Labeling?> get() =
        properties.getProperty("labeling") as MutableProperty<Labeling?>

    override var labeling: Labeling?
        get() = labelingProperty.value

        set(labeling) {
            setProperty("labeling", labeling)
        }

    override val labelingFontProperty: MutableProperty<Font?> get() =
        properties.getProperty("labelingFont") as MutableProperty<Font?>

    /**
     * labelingFont, labelingForeground, labelingRendering, labelingMinimumCharactersToDisplay,
     * labelingFloat and labelingContrastEnhancement all unwrap with !!. labeling,
     * labelingEffectColor, labelingEffect, labelingEffectOpacity and the shrink and resize flags
     * return null as is.
     */
    override var labelingFont: Font?
        get() = labelingFontProperty.value!!

        set(font) {
            setProperty("labelingFont", font)
        }

    override val labelingForegroundProperty: MutableProperty<MkColor?> get() =
        properties.getProperty("labelingForeground") as MutableProperty<MkColor?>

    override var labelingForeground: MkColor?
        get() = labelingForegroundProperty.value!!

        set(color) {
            setProperty("labelingForeground", color)
        }

    override val labelingEffectColorProperty: MutableProperty<MkColor?> get() =
        properties.getProperty("labelingEffectColor") as MutableProperty<MkColor?>

    override var labelingEffectColor: MkColor?
        get() = labelingEffectColorProperty.value

        set(color) {
            setProperty("labelingEffectColor", color)
        }

    override val labelingEffectProperty: MutableProperty<EnhancedLabel.Effect?> get() =
        properties.getProperty("labelingEffect") as MutableProperty<EnhancedLabel.Effect?>

    override var labelingEffect: EnhancedLabel.Effect?
        get() = labelingEffectProperty.value

        set(effect) {
            setProperty("labelingEffect", effect)
        }

    override val labelingHorizontalAlignmentProperty: MutableProperty<Int> get() =
        properties.getProperty("labelingHorizontalAlignment") as MutableProperty<Int>

    override var labelingHorizontalAlignment: Int
        get() = labelingHorizontalAlignmentProperty.value

        set(alignment) {
            setProperty("labelingHorizontalAlignment", alignment)
        }

    override val labelingVerticalAlignmentProperty: MutableProperty<Int> get() =
        properties.getProperty("labelingVerticalAlignment") as MutableProperty<Int>

    override var labelingVerticalAlignment: Int
        get() = labelingVerticalAlignmentProperty.value

        set(alignment) {
            setProperty("labelingVerticalAlignment", alignment)
        }

    override val labelingRenderingProperty: MutableProperty<EnhancedLabel.Rendering?> get() =
        properties.getProperty("labelingRendering") as MutableProperty<EnhancedLabel.Rendering?>

    override var labelingRendering: EnhancedLabel.Rendering?
        get() = labelingRenderingProperty.value!!

        set(rendering) {
            setProperty("labelingRendering", rendering)
        }

    override val labelingMinimumCharactersToDisplayProperty: MutableProperty<Int?> get() =
        properties.getProperty("labelingMinimumCharactersToDisplay") as MutableProperty<Int?>

    /**
     * The declared type is Int? yet the getter unwraps with !!, whereas
     * headerMinimumCharactersToDisplay returns null unchanged.
     */
    override var labelingMinimumCharactersToDisplay: Int?
        get() = labelingMinimumCharactersToDisplayProperty.value!!

        set(minimumCharactersToDisplay) {
            setProperty("labelingMinimumCharactersToDisplay", minimumCharactersToDisplay)
        }

    override val labelingEffectOpacityProperty: MutableProperty<Float?> get() =
        properties.getProperty("labelingEffectOpacity") as MutableProperty<Float?>

    override var labelingEffectOpacity: Float?
        get() = labelingEffectOpacityProperty.value

        set(opacity) {
            setProperty("labelingEffectOpacity", opacity)
        }

    override val labelingShrinkTextToFitShapeProperty: MutableProperty<Boolean?> get() =
        properties.getProperty("labelingShrinkTextToFitShape") as MutableProperty<Boolean?>

    override var labelingShrinkTextToFitShape: Boolean?
        get() = labelingShrinkTextToFitShapeProperty.value

        set(labelingShrinkTextToFitShape) {
            setProperty("labelingShrinkTextToFitShape", labelingShrinkTextToFitShape)
        }

    override val labelingResizeTextToFitShapeProperty: MutableProperty<Boolean?> get() =
        properties.getProperty("labelingResizeTextToFitShape") as MutableProperty<Boolean?>

    override var labelingResizeTextToFitShape: Boolean?
        get() = labelingResizeTextToFitShapeProperty.value

        set(labelingResizeTextToFitShape) {
            setProperty("labelingResizeTextToFitShape", labelingResizeTextToFitShape)
        }

    override val labelingFloatProperty: MutableProperty<Boolean?> get() =
        properties.getProperty("labelingFloat") as MutableProperty<Boolean?>

    override var labelingFloat: Boolean?
        get() = labelingFloatProperty.value!!

        set(labelingFloat) {
            setProperty("labelingFloat", labelingFloat)
        }

    override val labelingContrastEnhancementProperty: MutableProperty<ContrastEnhancement?> get() =
        properties.getProperty("labelingContrastEnhancement") as MutableProperty<ContrastEnhancement?>

    override var labelingContrastEnhancement: ContrastEnhancement?
        get() = labelingContrastEnhancementProperty.value!!

        set(contrastEnhancement) {
            setProperty("labelingContrastEnhancement", contrastEnhancement)
        }

    override val nestingAmountProperty: MutableProperty<Double?> get() =
        properties.getProperty("nestingAmount") as MutableProperty<Double?>

    /**
     * Throws NullPointerException when the amount is null; nestingAmount = null can store that
     * null.
     */
    override var nestingAmount: Double?
        get() = nestingAmountProperty.value!!

        set(amount) {
            setProperty("nestingAmount", amount)
        }

    override val nestingBackgroundProperty: MutableProperty<MkColor?> get() =
        properties.getProperty("nestingBackground") as MutableProperty<MkColor?>

    /**
     * Within the nesting group, nesting passes null through, while nestingAmount and
     * nestingBackground throw on a null value.
     */
    override var nestingBackground: MkColor?
        get() = nestingBackgroundProperty.value!!

        set(color) {
            setProperty("nestingBackground", color)
        }

    override val headerFontProperty: MutableProperty<Font?> get() =
        properties.getProperty("headerFont") as MutableProperty<Font?>

    /**
     * headerFont, headerForeground, headerBackground and headerEffectColor all unwrap with !!.
     * headerEffect and every later header option pass null through or are non-null Int alignments.
     */
    override var headerFont: Font?
        get() = headerFontProperty.value!!

        set(font) {
            setProperty("headerFont", font)
        }

    override val headerForegroundProperty: MutableProperty<MkColor?> get() =
        properties.getProperty("headerForeground") as MutableProperty<MkColor?>

    override var headerForeground: MkColor?
        get() = headerForegroundProperty.value!!

        set(color) {
            setProperty("headerForeground", color)
        }

    override val headerBackgroundProperty: MutableProperty<MkColor?> get() =
        properties.getProperty("headerBackground") as MutableProperty<MkColor?>

    override var headerBackground: MkColor?
        get() = headerBackgroundProperty.value!!

        set(color) {
            setProperty("headerBackground", color)
        }

    override val headerEffectColorProperty: MutableProperty<MkColor?> get() =
        properties.getProperty("headerEffectColor") as MutableProperty<MkColor?>

    override var headerEffectColor: MkColor?
        get() = headerEffectColorProperty.value!!

        set(color) {
            setProperty("headerEffectColor", color)
        }

    override val headerEffectProperty: MutableProperty<EnhancedLabel.Effect?> get() =
        properties.getProperty("headerEffect") as MutableProperty<EnhancedLabel.Effect?>

    override var headerEffect: EnhancedLabel.Effect?
        get() = headerEffectProperty.value

        set(effect) {
            setProperty("headerEffect", effect)
        }

    override val headerHorizontalAlignmentProperty: MutableProperty<Int> get() =
        properties.getProperty("headerHorizontalAlignment") as MutableProperty<Int>

    override var headerHorizontalAlignment: Int
        get() = headerHorizontalAlignmentProperty.value

        set(alignment) {
            setProperty("headerHorizontalAlignment", alignment)
        }

    override val headerVerticalAlignmentProperty: MutableProperty<Int> get() =
        properties.getProperty("headerVerticalAlignment") as MutableProperty<Int>

    override var headerVerticalAlignment: Int
        get() = headerVerticalAlignmentProperty.value

        set(alignment) {
            setProperty("headerVerticalAlignment", alignment)
        }

    override val headerRenderingProperty: MutableProperty<EnhancedLabel.Rendering?> get() =
        properties.getProperty("headerRendering") as MutableProperty<EnhancedLabel.Rendering?>

    /**
     * Unlike the labelingRendering getter, this one passes null through instead of throwing.
     */
    override var headerRendering: EnhancedLabel.Rendering?
        get() = headerRenderingProperty.value

        set(rendering) {
            setProperty("headerRendering", rendering)
        }

    override val headerMinimumCharactersToDisplayProperty: MutableProperty<Int?> get() =
        properties.getProperty("headerMinimumCharactersToDisplay") as MutableProperty<Int?>

    override var headerMinimumCharactersToDisplay: Int?
        get() = headerMinimumCharactersToDisplayProperty.value

        set(minimumCharactersToDisplay) {
            setProperty("headerMinimumCharactersToDisplay", minimumCharactersToDisplay)
        }

    override val headerEffectOpacityProperty: MutableProperty<Float?> get() =
        properties.getProperty("headerEffectOpacity") as MutableProperty<Float?>

    override var headerEffectOpacity: Float?
        get() = headerEffectOpacityProperty.value

        set(opacity) {
            setProperty("headerEffectOpacity", opacity)
        }

    override val headerInsetsProperty: MutableProperty<Insets?> get() =
        properties.getProperty("headerInsets") as MutableProperty<Insets?>

    override var headerInsets: Insets?
        get() = headerInsetsProperty.value

        set(insets) {
            setProperty("headerInsets", insets)
        }

    override val tooltipFontProperty: MutableProperty<Font?> get() =
        properties.getProperty("tooltipFont") as MutableProperty<Font?>

    /**
     * tooltipFont throws on a null value, while tooltipForeground and tooltipRendering return null
     * unchanged.
     */
    override var tooltipFont: Font?
        get() = tooltipFontProperty.value!!

        set(font) {
            setProperty("tooltipFont", font)
        }

    override val tooltipForegroundProperty: MutableProperty<MkColor?> get() =
        properties.getProperty("tooltipForeground") as MutableProperty<MkColor?>

    override var tooltipForeground: MkColor?
        get() = tooltipForegroundProperty.value

        set(color) {
            setProperty("tooltipForeground", color)
        }

    override val tooltipRenderingProperty: MutableProperty<EnhancedLabel.Rendering?> get() =
        properties.getProperty("tooltipRendering") as MutableProperty<EnhancedLabel.Rendering?>

    override var tooltipRendering: EnhancedLabel.Rendering?
        get() = tooltipRenderingProperty.value

        set(rendering) {
            setProperty("tooltipRendering", rendering)
        }

    override val borderColorProperty: MutableProperty<MkColor?> get() =
        properties.getProperty("borderColor") as MutableProperty<MkColor?>

    override var borderColor: MkColor?
        get() = borderColorProperty.value

        set(color) {
            setProperty("borderColor", color)
        }

    /**
     * A plain function rather than an override val like the other property accessors; the
     * borderThickness getter below reads through it.
     */
    fun getBorderThicknessProperty(): MutableProperty<Double> =
        properties.getProperty("borderThickness") as MutableProperty<Double>

    /**
     * Non-null Double, unboxed on read; writes use setProperty like the other general options.
     */
    override var borderThickness: Double
        get() = getBorderThicknessProperty().value

        set(value) {
            setProperty("borderThickness", value)
        }

    /**
     * Non-null Boolean, so reading it unboxes the entry's value.
     */
    override val showLabelProperty: MutableProperty<Boolean> get() =
        properties.getProperty("showLabel") as MutableProperty<Boolean>

    override var showLabel: Boolean
        get() = showLabelProperty.value

    /**
     * Goes through setPropertyOverride, which writes this column's own overrideValue even while
     * override is off.
     */
        set(show) {
            setPropertyOverride("showLabel", show)
        }

    override val formatProperty: MutableProperty<CPFormat<Any?>?> get() =
        properties.getProperty("format") as MutableProperty<CPFormat<Any?>?>

    /**
     * The getter reads value while the setter writes overrideValue. These are two fields of the
     * same entry, so a read after a write returns whatever value the entry yields, not necessarily
     * the argument.
     */
    override var format: CPFormat<Any?>?
        get() = formatProperty.value

        set(format) {
            setPropertyOverride("format", format)
        }

    /**
     * The key is the lowercase "colormap", unlike the property name. Any other lookup of this
     * entry must use that exact spelling.
     */
    override val colorMapProperty: MutableProperty<MutableColorMap?> get() =
        properties.getProperty("colormap") as MutableProperty<MutableColorMap?>

    override var colorMap: MutableColorMap?
        get() = colorMapProperty.value

        set(colorMap) {
            // Like showLabel and format, this writes overrideValue instead of going through
            // setProperty.
            setPropertyOverride("colormap", colorMap)
        }

    /**
     * Always null; this class supplies no bounded range for borderThickness.
     */
    override val borderThicknessInterval: MutableBoundedInterval? get() = null


    /**
     * Returns the entry's value, the same field every typed getter reads.
     */
    override fun getProperty(key: String?): Any? = properties.getProperty(key).value

    /**
     * Returns the entry's overrideValue, the field setPropertyOverride writes. It is separate from
     * what getProperty returns for the same key.
     */
    override fun getPropertyOverride(key: String?): Any? = properties.getProperty(key).overrideValue

    /**
     * An untyped write used by most typed setters. No type check happens in this method; the value
     * is handed to the entry as Any? under whatever key is given.
     */
    override fun setProperty(key: String?, value: Any?) {
        properties.getProperty(key).value = value
    }

    /**
     * Assigns overrideValue whatever overrideDefaults is, so unlike setProperty it never writes the
     * shared defaults.
     */
    fun setPropertyOverride(key: String?, value: Any?) {
        properties.getProperty(key).overrideValue = value
    }

    override fun reset() {
        // Example: after isOverrideDefaults = false, reset() takes this first branch, so this
        // column's own property set is not reset at all. With the initial true, it takes the else
        // branch.
        if (overrideDefaults.value == false) {
            // Without overriding, the shared default settings are reset instead
            this.defaultSettings.reset()
        } else {
            // With overriding on, only this column's property set is reset, and defaultSettings is
            // left untouched.
            this.properties.reset()
        }
    }
}
