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
 * Column settings layered over another TreeMapColumnSettings. Every typed accessor looks its key
 * up in one OverridingProperties built from defaultSettings.properties and the overrideDefaults
 * flag.
 */
public class OverridingTreeMapColumnSettings(
    private val defaultSettings: TreeMapColumnSettings
) : AbstractTreeMapColumnSettings() {

    /**
     * Starts true, so a new instance begins in override mode. The same object is handed to
     * OverridingProperties and read by reset().
     */
    private val overrideDefaults: MutableProperty<Boolean> = SimpleProperty(true)

    /**
     * Always false for this class, whatever the override flag says.
     */
    override val isDefaults: Boolean
        get() = false

    /**
     * Reads and writes the shared flag object, so a change here is seen by the
     * OverridingProperties instance holding it.
     */
    override var isOverrideDefaults: Boolean
        get() = overrideDefaults.value
        set(value) {
            overrideDefaults.value = value
        }

    /**
     * Returns the flag object itself, not its current value, so writes through it switch override
     * mode.
     */
    override fun getOverrideDefaultsProperty(): MutableProperty<Boolean> = overrideDefaults

    /**
     * Built once at construction and never replaced. Every accessor below depends on its key
     * string being one this object knows; a misspelled key is not caught at compile time.
     */
    override val properties: OverrideProperties = OverridingProperties(defaultSettings.properties, overrideDefaults)

    /**
     * The cast is unchecked because of generic erasure. A value of the wrong type under
     * "algorithm" fails only where the value is used, not here.
     */
    override fun getAlgorithmProperty(): MutableProperty<Algorithm?> =
        properties.getProperty("algorithm") as MutableProperty<Algorithm?>

    /**
     * Non-null getter: throws NullPointerException when the property holds null, and
     * setAlgorithm(null) can store that null.
     */
    override fun getAlgorithm(): Algorithm = getAlgorithmProperty().value!!

    override fun setAlgorithm(algorithm: Algorithm?) {
        setProperty("algorithm", algorithm)
    }

    override fun getAggregationProperty(): MutableProperty<Aggregation?> =
        properties.getProperty("aggregation") as MutableProperty<Aggregation?>

    override fun getAggregation(): Aggregation? = getAggregationProperty().value

    override fun setAggregation(aggregation: Aggregation?) {
        setProperty("aggregation", aggregation)
    }

    override fun getScaleProperty(): MutableProperty<Scale?> =
        properties.getProperty("scale") as MutableProperty<Scale?>

    override fun getScale(): Scale? = getScaleProperty().value

    override fun setScale(scale: Scale?) {
        setProperty("scale", scale)
    }

    override fun getNestingProperty(): MutableProperty<Nesting?> =
        properties.getProperty("nesting") as MutableProperty<Nesting?>

    override fun getNesting(): Nesting? = getNestingProperty().value

    override fun setNesting(nesting: Nesting?) {
        setProperty("nesting", nesting)
    }

    override fun getOrderingProperty(): MutableProperty<Ordering?> =
        properties.getProperty("ordering") as MutableProperty<Ordering?>

    /**
     * Throws NullPointerException when no ordering is stored, although the setter accepts null.
     */
    override fun getOrdering(): Ordering = getOrderingProperty().value!!

    override fun setOrdering(ordering: Ordering?) {
        setProperty("ordering", ordering)
    }

    override fun getOrderingDirectionProperty(): MutableProperty<Ordering.SortOrder?> =
        properties.getProperty("orderingDirection") as MutableProperty<Ordering.SortOrder?>

    override fun getOrderingDirection(): Ordering.SortOrder? = getOrderingDirectionProperty().value

    override fun setOrderingDirection(ordering: Ordering.SortOrder?) {
        setProperty("orderingDirection", ordering)
    }

    override fun getOrderingVerticalVanishingPointProperty(): MutableProperty<Int> =
        properties.getProperty("orderingVerticalVanishingPoint") as MutableProperty<Int>

    override fun getOrderingVerticalVanishingPoint(): Int = getOrderingVerticalVanishingPointProperty().value

    override fun setOrderingVerticalVanishingPoint(verticalVanishingPoint: Int) {
        setProperty("orderingVerticalVanishingPoint", verticalVanishingPoint)
    }

    override fun getOrderingHorizontalVanishingPointProperty(): MutableProperty<Int> =
        properties.getProperty("orderingHorizontalVanishingPoint") as MutableProperty<Int>

    override fun getOrderingHorizontalVanishingPoint(): Int = getOrderingHorizontalVanishingPointProperty().value

    override fun setOrderingHorizontalVanishingPoint(horizontalVanishingPoint: Int) {
        setProperty("orderingHorizontalVanishingPoint", horizontalVanishingPoint)
    }

    override fun getLabelingProperty(): MutableProperty<Labeling?> =
        properties.getProperty("labeling") as MutableProperty<Labeling?>

    override fun getLabeling(): Labeling? = getLabelingProperty().value

    override fun setLabeling(labeling: Labeling?) {
        setProperty("labeling", labeling)
    }

    override fun getLabelingFontProperty(): MutableProperty<Font?> =
        properties.getProperty("labelingFont") as MutableProperty<Font?>

    /**
     * Throws NullPointerException when the font property holds null.
     */
    override fun getLabelingFont(): Font = getLabelingFontProperty().value!!

    override fun setLabelingFont(font: Font?) {
        setProperty("labelingFont", font)
    }

    override fun getLabelingForegroundProperty(): MutableProperty<MkColor?> =
        properties.getProperty("labelingForeground") as MutableProperty<MkColor?>

    override fun getLabelingForeground(): MkColor = getLabelingForegroundProperty().value!!

    override fun setLabelingForeground(color: MkColor?) {
        setProperty("labelingForeground", color)
    }

    override fun getLabelingEffectColorProperty(): MutableProperty<MkColor?> =
        properties.getProperty("labelingEffectColor") as MutableProperty<MkColor?>

    override fun getLabelingEffectColor(): MkColor? = getLabelingEffectColorProperty().value

    override fun setLabelingEffectColor(color: MkColor?) {
        setProperty("labelingEffectColor", color)
    }

    override fun getLabelingEffectProperty(): MutableProperty<EnhancedLabel.Effect?> =
        properties.getProperty("labelingEffect") as MutableProperty<EnhancedLabel.Effect?>

    override fun getLabelingEffect(): EnhancedLabel.Effect? = getLabelingEffectProperty().value

    override fun setLabelingEffect(effect: EnhancedLabel.Effect?) {
        setProperty("labelingEffect", effect)
    }

    override fun getLabelingHorizontalAlignmentProperty(): MutableProperty<Int> =
        properties.getProperty("labelingHorizontalAlignment") as MutableProperty<Int>

    override fun getLabelingHorizontalAlignment(): Int = getLabelingHorizontalAlignmentProperty().value

    override fun setLabelingHorizontalAlignment(alignment: Int) {
        setProperty("labelingHorizontalAlignment", alignment)
    }

    override fun getLabelingVerticalAlignmentProperty(): MutableProperty<Int> =
        properties.getProperty("labelingVerticalAlignment") as MutableProperty<Int>

    override fun getLabelingVerticalAlignment(): Int = getLabelingVerticalAlignmentProperty().value

    override fun setLabelingVerticalAlignment(alignment: Int) {
        setProperty("labelingVerticalAlignment", alignment)
    }

    override fun getLabelingRenderingProperty(): MutableProperty<EnhancedLabel.Rendering?> =
        properties.getProperty("labelingRendering") as MutableProperty<EnhancedLabel.Rendering?>

    override fun getLabelingRendering(): EnhancedLabel.Rendering = getLabelingRenderingProperty().value!!

    override fun setLabelingRendering(rendering: EnhancedLabel.Rendering?) {
        setProperty("labelingRendering", rendering)
    }

    override fun getLabelingMinimumCharactersToDisplayProperty(): MutableProperty<Int?> =
        properties.getProperty("labelingMinimumCharactersToDisplay") as MutableProperty<Int?>

    /**
     * The property is Int? but this getter returns Int, so a stored null throws
     * NullPointerException here.
     */
    override fun getLabelingMinimumCharactersToDisplay(): Int = getLabelingMinimumCharactersToDisplayProperty().value!!

    override fun setLabelingMinimumCharactersToDisplay(minimumCharactersToDisplay: Int?) {
        setProperty("labelingMinimumCharactersToDisplay", minimumCharactersToDisplay)
    }

    override fun getLabelingEffectOpacityProperty(): MutableProperty<Float?> =
        properties.getProperty("labelingEffectOpacity") as MutableProperty<Float?>

    override fun getLabelingEffectOpacity(): Float? = getLabelingEffectOpacityProperty().value

    override fun setLabelingEffectOpacity(opacity: Float?) {
        setProperty("labelingEffectOpacity", opacity)
    }

    override fun getLabelingShrinkTextToFitShapeProperty(): MutableProperty<Boolean> =
        properties.getProperty("labelingShrinkTextToFitShape") as MutableProperty<Boolean>

    override fun getLabelingShrinkTextToFitShape(): Boolean = getLabelingShrinkTextToFitShapeProperty().value

    override fun setLabelingShrinkTextToFitShape(labelingShrinkTextToFitShape: Boolean) {
        setProperty("labelingShrinkTextToFitShape", labelingShrinkTextToFitShape)
    }

    override fun getLabelingResizeTextToFitShapeProperty(): MutableProperty<Boolean> =
        properties.getProperty("labelingResizeTextToFitShape") as MutableProperty<Boolean>

    override fun getLabelingResizeTextToFitShape(): Boolean = getLabelingResizeTextToFitShapeProperty().value

    override fun setLabelingResizeTextToFitShape(labelingResizeTextToFitShape: Boolean) {
        setProperty("labelingResizeTextToFitShape", labelingResizeTextToFitShape)
    }

    override fun getLabelingFloatProperty(): MutableProperty<Boolean?> =
        properties.getProperty("labelingFloat") as MutableProperty<Boolean?>

    /**
     * The property is Boolean? but the getter returns Boolean; a null value throws
     * NullPointerException.
     */
    override fun getLabelingFloat(): Boolean = getLabelingFloatProperty().value!!

    override fun setLabelingFloat(labelingFloat: Boolean?) {
        setProperty("labelingFloat", labelingFloat)
    }

    override fun getLabelingContrastEnhancementProperty(): MutableProperty<ContrastEnhancement?> =
        properties.getProperty("labelingContrastEnhancement") as MutableProperty<ContrastEnhancement?>

    override fun getLabelingContrastEnhancement(): ContrastEnhancement = getLabelingContrastEnhancementProperty().value!!

    override fun setLabelingContrastEnhancement(contrastEnhancement: ContrastEnhancement?) {
        setProperty("labelingContrastEnhancement", contrastEnhancement)
    }

    override fun getNestingAmountProperty(): MutableProperty<Double?> =
        properties.getProperty("nestingAmount") as MutableProperty<Double?>

    /**
     * Throws NullPointerException when the amount is null; setNestingAmount(null) can store that
     * null.
     */
    override fun getNestingAmount(): Double = getNestingAmountProperty().value!!

    override fun setNestingAmount(amount: Double?) {
        setProperty("nestingAmount", amount)
    }

    override fun getNestingBackgroundProperty(): MutableProperty<MkColor?> =
        properties.getProperty("nestingBackground") as MutableProperty<MkColor?>

    override fun getNestingBackground(): MkColor = getNestingBackgroundProperty().value!!

    override fun setNestingBackground(color: MkColor?) {
        setProperty("nestingBackground", color)
    }

    override fun getHeaderFontProperty(): MutableProperty<Font?> =
        properties.getProperty("headerFont") as MutableProperty<Font?>

    override fun getHeaderFont(): Font = getHeaderFontProperty().value!!

    override fun setHeaderFont(font: Font?) {
        setProperty("headerFont", font)
    }

    override fun getHeaderForegroundProperty(): MutableProperty<MkColor?> =
        properties.getProperty("headerForeground") as MutableProperty<MkColor?>

    override fun getHeaderForeground(): MkColor = getHeaderForegroundProperty().value!!

    override fun setHeaderForeground(color: MkColor?) {
        setProperty("headerForeground", color)
    }

    override fun getHeaderBackgroundProperty(): MutableProperty<MkColor?> =
        properties.getProperty("headerBackground") as MutableProperty<MkColor?>

    override fun getHeaderBackground(): MkColor = getHeaderBackgroundProperty().value!!

    override fun setHeaderBackground(color: MkColor?) {
        setProperty("headerBackground", color)
    }

    override fun getHeaderEffectColorProperty(): MutableProperty<MkColor?> =
        properties.getProperty("headerEffectColor") as MutableProperty<MkColor?>

    override fun getHeaderEffectColor(): MkColor = getHeaderEffectColorProperty().value!!

    override fun setHeaderEffectColor(color: MkColor?) {
        setProperty("headerEffectColor", color)
    }

    override fun getHeaderEffectProperty(): MutableProperty<EnhancedLabel.Effect?> =
        properties.getProperty("headerEffect") as MutableProperty<EnhancedLabel.Effect?>

    override fun getHeaderEffect(): EnhancedLabel.Effect? = getHeaderEffectProperty().value

    override fun setHeaderEffect(effect: EnhancedLabel.Effect?) {
        setProperty("headerEffect", effect)
    }

    override fun getHeaderHorizontalAlignmentProperty(): MutableProperty<Int> =
        properties.getProperty("headerHorizontalAlignment") as MutableProperty<Int>

    override fun getHeaderHorizontalAlignment(): Int = getHeaderHorizontalAlignmentProperty().value

    override fun setHeaderHorizontalAlignment(alignment: Int) {
        setProperty("headerHorizontalAlignment", alignment)
    }

    override fun getHeaderVerticalAlignmentProperty(): MutableProperty<Int> =
        properties.getProperty("headerVerticalAlignment") as MutableProperty<Int>

    override fun getHeaderVerticalAlignment(): Int = getHeaderVerticalAlignmentProperty().value

    override fun setHeaderVerticalAlignment(alignment: Int) {
        setProperty("headerVerticalAlignment", alignment)
    }

    override fun getHeaderRenderingProperty(): MutableProperty<EnhancedLabel.Rendering?> =
        properties.getProperty("headerRendering") as MutableProperty<EnhancedLabel.Rendering?>

    /**
     * Unlike getLabelingRendering, this getter passes null through instead of throwing.
     */
    override fun getHeaderRendering(): EnhancedLabel.Rendering? = getHeaderRenderingProperty().value

    override fun setHeaderRendering(rendering: EnhancedLabel.Rendering?) {
        setProperty("headerRendering", rendering)
    }

    override fun getHeaderMinimumCharactersToDisplayProperty(): MutableProperty<Int?> =
        properties.getProperty("headerMinimumCharactersToDisplay") as MutableProperty<Int?>

    override fun getHeaderMinimumCharactersToDisplay(): Int? = getHeaderMinimumCharactersToDisplayProperty().value

    override fun setHeaderMinimumCharactersToDisplay(minimumCharactersToDisplay: Int?) {
        setProperty("headerMinimumCharactersToDisplay", minimumCharactersToDisplay)
    }

    override fun getHeaderEffectOpacityProperty(): MutableProperty<Float?> =
        properties.getProperty("headerEffectOpacity") as MutableProperty<Float?>

    override fun getHeaderEffectOpacity(): Float? = getHeaderEffectOpacityProperty().value

    override fun setHeaderEffectOpacity(opacity: Float?) {
        setProperty("headerEffectOpacity", opacity)
    }

    override fun getHeaderInsetsProperty(): MutableProperty<Insets?> =
        properties.getProperty("headerInsets") as MutableProperty<Insets?>

    override fun getHeaderInsets(): Insets? = getHeaderInsetsProperty().value

    override fun setHeaderInsets(insets: Insets?) {
        setProperty("headerInsets", insets)
    }

    override fun getTooltipFontProperty(): MutableProperty<Font?> =
        properties.getProperty("tooltipFont") as MutableProperty<Font?>

    override fun getTooltipFont(): Font = getTooltipFontProperty().value!!

    override fun setTooltipFont(font: Font?) {
        setProperty("tooltipFont", font)
    }

    override fun getTooltipForegroundProperty(): MutableProperty<MkColor?> =
        properties.getProperty("tooltipForeground") as MutableProperty<MkColor?>

    override fun getTooltipForeground(): MkColor? = getTooltipForegroundProperty().value

    override fun setTooltipForeground(color: MkColor?) {
        setProperty("tooltipForeground", color)
    }

    override fun getTooltipRenderingProperty(): MutableProperty<EnhancedLabel.Rendering?> =
        properties.getProperty("tooltipRendering") as MutableProperty<EnhancedLabel.Rendering?>

    override fun getTooltipRendering(): EnhancedLabel.Rendering? = getTooltipRenderingProperty().value

    override fun setTooltipRendering(rendering: EnhancedLabel.Rendering?) {
        setProperty("tooltipRendering", rendering)
    }

    override fun getBorderColorProperty(): MutableProperty<MkColor?> =
        properties.getProperty("borderColor") as MutableProperty<MkColor?>

    override fun getBorderColor(): MkColor? = getBorderColorProperty().value

    override fun setBorderColor(color: MkColor?) {
        setProperty("borderColor", color)
    }

    /**
     * Public like the other property getters but declared without override.
     */
    fun getBorderThicknessProperty(): MutableProperty<Double> =
        properties.getProperty("borderThickness") as MutableProperty<Double>

    override fun getBorderThickness(): Double = getBorderThicknessProperty().value

    override fun setBorderThickness(value: Double) {
        setProperty("borderThickness", value)
    }

    override fun getShowLabelProperty(): MutableProperty<Boolean> =
        properties.getProperty("showLabel") as MutableProperty<Boolean>

    override fun getShowLabel(): Boolean = getShowLabelProperty().value

    /**
     * Goes through setPropertyOverride, which in this class writes the same value field as
     * setProperty.
     */
    override fun setShowLabel(show: Boolean) {
        setPropertyOverride("showLabel", show)
    }

    override fun getFormatProperty(): MutableProperty<CPFormat<Any?>?> =
        properties.getProperty("format") as MutableProperty<CPFormat<Any?>?>

    override fun getFormat(): CPFormat<Any?>? = getFormatProperty().value

    override fun setFormat(format: CPFormat<Any?>?) {
        setPropertyOverride("format", format)
    }

    override fun getColorMapProperty(): MutableProperty<MutableColorMap?> =
        properties.getProperty("colormap") as MutableProperty<MutableColorMap?>

    override fun getColorMap(): MutableColorMap? = getColorMapProperty().value

    override fun setColorMap(colorMap: MutableColorMap?) {
        setPropertyOverride("colormap", colorMap)
    }

    /**
     * Always null: this class supplies no bounded interval for border thickness.
     */
    override fun getBorderThicknessInterval(): MutableBoundedInterval? = null


    /**
     * Returns the effective value. getPropertyOverride below reads overrideValue instead, and the
     * two can differ.
     */
    override fun getProperty(key: String?): Any? = properties.getProperty(key).value

    override fun getPropertyOverride(key: String?): Any? = properties.getProperty(key).overrideValue

    /**
     * The key is nullable and passed through unchanged; what a null or unknown key resolves to is
     * left to OverridingProperties.
     */
    override fun setProperty(key: String?, value: Any?) {
        properties.getProperty(key).value = value
    }

    /**
     * Assigns .value exactly as setProperty does and leaves overrideValue alone, so both setters
     * have the same effect here.
     */
    fun setPropertyOverride(key: String?, value: Any?) {
        properties.getProperty(key).value = value
    }

    /**
     * Which set of properties is reset depends on overrideDefaults at the moment of the call, not
     * on how this instance was created.
     */
    override fun reset() {
        val keys = mutableListOf<Any>()
        if (overrideDefaults.value == false) {
            // Without overriding, the shared default settings are reset instead
            this.defaultSettings.reset()
        } else {
            // Reached only in override mode, so the wrapped defaults are left untouched.
            this.properties.reset()
        }
    }
}
