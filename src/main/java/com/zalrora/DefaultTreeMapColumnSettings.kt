/*
 * Holds the default, non-overridable treemap column settings as a set of named, observable
 * properties stored in one string-keyed property map. Each setting has a backing MutableProperty
 * registered in that map in the init block, a read-only accessor that exposes the property itself,
 * and a plain var that reads or writes the property's value. The init block must create every
 * backing property before reset() runs, because reset() writes through the plain vars and would
 * otherwise touch uninitialised lateinit fields. Border thickness is the exception: its value
 * lives in a bounded interval, and the property map reaches it through an adapter. Fonts are
 * resolved from a fixed family list through the injected font factory.
 */
package com.zalrora

import com.macrofocus.common.format.CPFormat
import com.macrofocus.common.interval.MutableBoundedInterval
import com.macrofocus.common.interval.SimpleBoundedInterval
import com.macrofocus.common.properties.MutableProperties
import com.macrofocus.common.properties.MutableProperty
import com.macrofocus.common.properties.SimpleProperties
import com.macrofocus.common.properties.adapter.BoundedIntervalProperty
import com.macrofocus.common.selection.MutableSingleSelection
import com.macrofocus.common.selection.PropertySingleSelection
import org.jetbrains.skia.Font
import org.mkui.color.MkColor
import org.mkui.color.MkColorFactory
import org.mkui.color.colorOf
import org.mkui.colormap.ColorMapFactory
import org.mkui.colormap.MutableColorMap
import org.mkui.colormap.property.MutableColorMapProperty
import org.mkui.font.CPFontFactory
import org.mkui.font.deriveFontSize
import org.mkui.graphics.Insets
import org.mkui.labeling.ContrastEnhancement
import org.mkui.labeling.EnhancedLabel

/**
 * Default settings object: isDefaults is always true, and it refuses to be switched into override
 * mode. Only fontFactory is read by the shown code, during construction and in reset().
 */
class DefaultTreeMapColumnSettings(private val colorFactory: MkColorFactory, private val fontFactory: CPFontFactory, colorMapFactory: ColorMapFactory?) : AbstractTreeMapColumnSettings() {

    /**
     * Single registry of every setting, keyed by the names passed in init; getProperty(key)
     * resolves through it, so those names are the public keys.
     */
    private val properties: MutableProperties<String> = SimpleProperties()
    /**
     * Selection view over the algorithm property, so choosing an algorithm through the selection
     * and setting algorithm change the same stored value.
     */
    val algorithmSelection: MutableSingleSelection<Algorithm>
    /**
     * Source of truth for border thickness: its start is read and written by borderThickness and
     * exposed to the property map through a BoundedIntervalProperty adapter in init.
     */
    protected val _borderThicknessInterval: MutableBoundedInterval = SimpleBoundedInterval(0.0, 0.0, 10.0)
    /**
     * These public lateinit fields, like the protected ones below, are assigned only in init;
     * reading one earlier throws UninitializedPropertyAccessException.
     */
    lateinit var _labelingEffect: MutableProperty<EnhancedLabel.Effect?>
    lateinit var _labelingHorizontalAlignment: MutableProperty<Int>
    lateinit var _labelingVerticalAlignment: MutableProperty<Int>
    lateinit var _labelingRendering: MutableProperty<EnhancedLabel.Rendering?>
    lateinit var _headerEffect: MutableProperty<EnhancedLabel.Effect?>
    lateinit var _headerHorizontalAlignment: MutableProperty<Int>
    lateinit var _headerVerticalAlignment: MutableProperty<Int>
    lateinit var _headerRendering: MutableProperty<EnhancedLabel.Rendering?>
    lateinit var _tooltipRendering: MutableProperty<EnhancedLabel.Rendering?>

    override fun getProperties(): MutableProperties<String> {
        return properties
    }

    override val algorithmProperty: MutableProperty<Algorithm?>
        get() {
            return _algorithm
        }
    protected lateinit var _algorithm: MutableProperty<Algorithm?>
    /**
     * The getter asserts non-null with !!, so it throws NullPointerException if the property was
     * set to null, even though the declared type allows null.
     */
    override var algorithm: Algorithm?
        get() = _algorithm.value!!
        set(algorithm) {
            _algorithm.value = algorithm
        }

    override val aggregationProperty: MutableProperty<Aggregation?>
        get() {
            return _aggregation
        }
    protected lateinit var _aggregation: MutableProperty<Aggregation?>
    /**
     * Unlike algorithm, the getter passes null through unchanged, so a null aggregation is
     * readable.
     */
    override var aggregation: Aggregation?
        get() = _aggregation.value
        set(aggregation) {
            _aggregation.value = aggregation
        }
    override val scaleProperty: MutableProperty<Scale?>
        get() {
            return _scale
        }
    protected lateinit var _scale: MutableProperty<Scale?>
    /**
     * Same !! contract as algorithm: assigning null is accepted but the next read throws.
     */
    override var scale: Scale?
        get() = _scale.value!!
        set(scale) {
            _scale.value = scale
        }
    override val nestingProperty: MutableProperty<Nesting?>
        get() {
            return _nesting
        }
    protected lateinit var _nesting: MutableProperty<Nesting?>
    override var nesting: Nesting?
        get() = _nesting.value
        set(nesting) {
            _nesting.value = nesting
        }
    override val orderingProperty: MutableProperty<Ordering?>
        get() {
            return _ordering
        }
    protected lateinit var _ordering: MutableProperty<Ordering?>
    /**
     * Reading ordering throws NullPointerException whenever the stored value is null.
     */
    override var ordering: Ordering?
        get() = _ordering.value!!
        set(ordering) {
            _ordering.value = ordering
        }
    override val orderingDirectionProperty: MutableProperty<Ordering.SortOrder?>
        get() {
            return _orderingDirection
        }
    protected lateinit var _orderingDirection: MutableProperty<Ordering.SortOrder?>
    /**
     * Also asserted non-null on read; init and reset() both store Descending.
     */
    override var orderingDirection: Ordering.SortOrder?
        get() = _orderingDirection.value!!
        set(sortOrder) {
            _orderingDirection.value = sortOrder
        }
    override val orderingVerticalVanishingPointProperty: MutableProperty<Int>
        get() {
            return _orderingVerticalVanishingPoint
        }
    protected lateinit var _orderingVerticalVanishingPoint: MutableProperty<Int>
    /**
     * Non-null Int properties: default 3 here and 4 for the horizontal one, set in both init and
     * reset().
     */
    override var orderingVerticalVanishingPoint: Int
        get() = _orderingVerticalVanishingPoint.value
        set(verticalVanishingPoint) {
            _orderingVerticalVanishingPoint.value = verticalVanishingPoint
        }
    override val orderingHorizontalVanishingPointProperty: MutableProperty<Int>
        get() {
            return _orderingHorizontalVanishingPoint
        }
    protected lateinit var _orderingHorizontalVanishingPoint: MutableProperty<Int>
    override var orderingHorizontalVanishingPoint: Int
        get() = _orderingHorizontalVanishingPoint.value
        set(horizontalVanishingPoint) {
            _orderingHorizontalVanishingPoint.value = horizontalVanishingPoint
        }
    override val labelingProperty: MutableProperty<Labeling?>
        get() {
            return _labeling
        }
    protected lateinit var _labeling: MutableProperty<Labeling?>
    override var labeling: Labeling?
        get() = _labeling.value
        set(labeling) {
            _labeling.value = labeling
        }
    override val labelingFontProperty: MutableProperty<Font?>
        get() {
            return _labelingFont
        }
    protected lateinit var _labelingFont: MutableProperty<Font?>
    /**
     * Font values come from the companion's family search, so the default depends on which
     * families the font factory can create.
     */
    override var labelingFont: Font?
        get() = _labelingFont.value
        set(font) {
            _labelingFont.value = font
        }
    override val labelingForegroundProperty: MutableProperty<MkColor?>
        get() {
            return _labelingForeground
        }
    protected lateinit var _labelingForeground: MutableProperty<MkColor?>
    override var labelingForeground: MkColor?
        get() = _labelingForeground.value
        set(color) {
            _labelingForeground.value = color
        }
    override val labelingEffectColorProperty: MutableProperty<MkColor?>
        get() {
            return _labelingEffectColor
        }
    protected lateinit var _labelingEffectColor: MutableProperty<MkColor?>
    override var labelingEffectColor: MkColor?
        get() = _labelingEffectColor.value
        set(color) {
            _labelingEffectColor.value = color
        }
    /**
     * Backed by a public lateinit field rather than a protected one, but it is registered and
     * reset exactly like the others; its default is null.
     */
    override val labelingEffectProperty: MutableProperty<EnhancedLabel.Effect?>
        get() {
            return _labelingEffect
        }
    override var labelingEffect: EnhancedLabel.Effect?
        get() = _labelingEffect.value
        set(effect) {
            _labelingEffect.value = effect
        }
    override val labelingHorizontalAlignmentProperty: MutableProperty<Int>
        get() {
            return _labelingHorizontalAlignment
        }
    override var labelingHorizontalAlignment: Int
        get() = _labelingHorizontalAlignment.value
        set(alignment) {
            _labelingHorizontalAlignment.value = alignment
        }
    override val labelingVerticalAlignmentProperty: MutableProperty<Int>
        get() {
            return _labelingVerticalAlignment
        }
    override var labelingVerticalAlignment: Int
        get() = _labelingVerticalAlignment.value
        set(alignment) {
            _labelingVerticalAlignment.value = alignment
        }
    override val labelingRenderingProperty: MutableProperty<EnhancedLabel.Rendering?>
        get() {
            return _labelingRendering
        }
    override var labelingRendering: EnhancedLabel.Rendering?
        get() = _labelingRendering.value
        set(rendering) {
            _labelingRendering.value = rendering
        }
    override val labelingMinimumCharactersToDisplayProperty: MutableProperty<Int?>
        get() {
            return _labelingMinimumCharactersToDisplay
        }
    protected lateinit var _labelingMinimumCharactersToDisplay: MutableProperty<Int?>
    /**
     * Nullable Int whose default is 1 for both labels and headers.
     */
    override var labelingMinimumCharactersToDisplay: Int?
        get() = _labelingMinimumCharactersToDisplay.value
        set(minimumCharactersToDisplay) {
            _labelingMinimumCharactersToDisplay.value = minimumCharactersToDisplay
        }
    override val labelingEffectOpacityProperty: MutableProperty<Float?>
        get() {
            return _labelingEffectOpacity
        }
    protected lateinit var _labelingEffectOpacity: MutableProperty<Float?>
    /**
     * Default is null for both labeling and header effect opacity, so consumers must handle a
     * missing value.
     */
    override var labelingEffectOpacity: Float?
        get() = _labelingEffectOpacity.value
        set(opacity) {
            _labelingEffectOpacity.value = opacity
        }
    override val labelingShrinkTextToFitShapeProperty: MutableProperty<Boolean?>
        get() {
            return _labelingShrinkTextToFitShape
        }
    protected lateinit var _labelingShrinkTextToFitShape: MutableProperty<Boolean?>
    /**
     * The three label-fitting flags are nullable Booleans that default to false, not null.
     */
    override var labelingShrinkTextToFitShape: Boolean?
        get() = _labelingShrinkTextToFitShape.value
        set(labelingShrinkTextToFitShape) {
            this._labelingShrinkTextToFitShape.value = labelingShrinkTextToFitShape
        }
    override val labelingResizeTextToFitShapeProperty: MutableProperty<Boolean?>
        get() {
            return _labelingResizeTextToFitShape
        }
    protected lateinit var _labelingResizeTextToFitShape: MutableProperty<Boolean?>
    override var labelingResizeTextToFitShape: Boolean?
        get() = _labelingResizeTextToFitShape.value
        set(labelingResizeTextToFitShape) {
            this._labelingResizeTextToFitShape.value = labelingResizeTextToFitShape
        }
    override val labelingFloatProperty: MutableProperty<Boolean?>
        get() {
            return _labelingFloat
        }
    protected lateinit var _labelingFloat: MutableProperty<Boolean?>
    override var labelingFloat: Boolean?
        get() = _labelingFloat.value
        set(labelingFloat) {
            this._labelingFloat.value = labelingFloat
        }
    override val labelingContrastEnhancementProperty: MutableProperty<ContrastEnhancement?>
        get() {
            return _labelingContrastEnhancement
        }
    protected lateinit var _labelingContrastEnhancement: MutableProperty<ContrastEnhancement?>
    override var labelingContrastEnhancement: ContrastEnhancement?
        get() = _labelingContrastEnhancement.value
        set(contrastEnhancement) {
            _labelingContrastEnhancement.value = contrastEnhancement
        }
    override val nestingAmountProperty: MutableProperty<Double?>
        get() {
            return _nestingAmount
        }
    protected lateinit var _nestingAmount: MutableProperty<Double?>
    /**
     * Nullable Double with default 1.0.
     */
    override var nestingAmount: Double?
        get() = _nestingAmount.value
        set(amount) {
            _nestingAmount.value = amount
        }
    override val nestingBackgroundProperty: MutableProperty<MkColor?>
        get() {
            return _nestingBackground
        }
    protected lateinit var _nestingBackground: MutableProperty<MkColor?>
    override var nestingBackground: MkColor?
        get() = _nestingBackground.value
        set(color) {
            _nestingBackground.value = color
        }
    override val headerFontProperty: MutableProperty<Font?>
        get() {
            return _headerFont
        }
    protected lateinit var _headerFont: MutableProperty<Font?>
    /**
     * Header font defaults to the 13.0 size from getDefaultHeaderFont, one point larger than
     * labels and tooltips.
     */
    override var headerFont: Font?
        get() = _headerFont.value
        set(font) {
            _headerFont.value = font
        }
    override val headerForegroundProperty: MutableProperty<MkColor?>
        get() {
            return _headerForeground
        }
    protected lateinit var _headerForeground: MutableProperty<MkColor?>
    override var headerForeground: MkColor?
        get() = _headerForeground.value
        set(color) {
            _headerForeground.value = color
        }
    override val headerBackgroundProperty: MutableProperty<MkColor?>
        get() {
            return _headerBackground
        }
    protected lateinit var _headerBackground: MutableProperty<MkColor?>
    override var headerBackground: MkColor?
        get() = _headerBackground.value
        set(color) {
            _headerBackground.value = color
        }
    override val headerEffectColorProperty: MutableProperty<MkColor?>
        get() {
            return _headerEffectColor
        }
    protected lateinit var _headerEffectColor: MutableProperty<MkColor?>
    override var headerEffectColor: MkColor?
        get() = _headerEffectColor.value
        set(color) {
            _headerEffectColor.value = color
        }
    override val headerEffectProperty: MutableProperty<EnhancedLabel.Effect?>
        get() {
            return _headerEffect
        }
    override var headerEffect: EnhancedLabel.Effect?
        get() = _headerEffect.value
        set(effect) {
            _headerEffect.value = effect
        }
    override val headerHorizontalAlignmentProperty: MutableProperty<Int>
        get() {
            return _headerHorizontalAlignment
        }
    override var headerHorizontalAlignment: Int
        get() = _headerHorizontalAlignment.value
        set(alignment) {
            _headerHorizontalAlignment.value = alignment
        }
    override val headerVerticalAlignmentProperty: MutableProperty<Int>
        get() {
            return _headerVerticalAlignment
        }
    override var headerVerticalAlignment: Int
        get() = _headerVerticalAlignment.value
        set(alignment) {
            _headerVerticalAlignment.value = alignment
        }
    override val headerRenderingProperty: MutableProperty<EnhancedLabel.Rendering?>
        get() {
            return _headerRendering
        }
    override var headerRendering: EnhancedLabel.Rendering?
        get() = _headerRendering.value
        set(rendering) {
            _headerRendering.value = rendering
        }
    override val headerMinimumCharactersToDisplayProperty: MutableProperty<Int?>
        get() {
            return _headerMinimumCharactersToDisplay
        }
    protected lateinit var _headerMinimumCharactersToDisplay: MutableProperty<Int?>
    override var headerMinimumCharactersToDisplay: Int?
        get() = _headerMinimumCharactersToDisplay.value
        set(minimumCharactersToDisplay) {
            _headerMinimumCharactersToDisplay.value = minimumCharactersToDisplay
        }
    override val headerEffectOpacityProperty: MutableProperty<Float?>
        get() {
            return _headerEffectOpacity
        }
    protected lateinit var _headerEffectOpacity: MutableProperty<Float?>
    override var headerEffectOpacity: Float?
        get() = _headerEffectOpacity.value
        set(opacity) {
            _headerEffectOpacity.value = opacity
        }
    override val headerInsetsProperty: MutableProperty<Insets?>
        get() {
            return _headerInsets
        }
    protected lateinit var _headerInsets: MutableProperty<Insets?>
    /**
     * Default Insets(1, 1, 0, 1) is set identically in init and reset().
     */
    override var headerInsets: Insets?
        get() = _headerInsets.value
        set(insets) {
            _headerInsets.value = insets
        }
    override val tooltipFontProperty: MutableProperty<Font?>
        get() {
            return _tooltipFont
        }
    protected lateinit var _tooltipFont: MutableProperty<Font?>
    /**
     * Tooltip font is initialised with getDefaultLabelingFont, which gives the same result as
     * getDefaultTooltipFont because both pass identical arguments.
     */
    override var tooltipFont: Font?
        get() = _tooltipFont.value
        set(font) {
            _tooltipFont.value = font
        }
    override val tooltipForegroundProperty: MutableProperty<MkColor?>
        get() {
            return _tooltipForeground
        }
    protected lateinit var _tooltipForeground: MutableProperty<MkColor?>
    override var tooltipForeground: MkColor?
        get() = _tooltipForeground.value
        set(color) {
            _tooltipForeground.value = color
        }
    override val tooltipRenderingProperty: MutableProperty<EnhancedLabel.Rendering?>
        get() {
            return _tooltipRendering
        }
    /**
     * Tooltips default to Truncate, while labels and headers default to Clip.
     */
    override var tooltipRendering: EnhancedLabel.Rendering?
        get() = _tooltipRendering.value
        set(rendering) {
            _tooltipRendering.value = rendering
        }
    override val borderColorProperty: MutableProperty<MkColor?>
        get() {
            return _borderColor
        }
    protected lateinit var _borderColor: MutableProperty<MkColor?>
    override var borderColor: MkColor?
        get() = _borderColor.value
        set(color) {
            _borderColor.value = color
        }
    /**
     * Returns the live interval, not a copy, so callers that change it change borderThickness too.
     */
    override val borderThicknessInterval: MutableBoundedInterval
        get() {
            return _borderThicknessInterval
        }
    /**
     * Adapter registered under "borderThickness"; it is not read by the borderThickness accessor,
     * which goes straight to the interval.
     */
    protected lateinit var _borderThickness: MutableProperty<Double>
    /**
     * Reads and writes the interval's start. For example, reset() stores 0.5, so a later
     * getProperty("borderThickness") sees 0.5 through the adapter.
     */
    override var borderThickness: Double
        get() = _borderThicknessInterval.start
        set(value) {
            _borderThicknessInterval.start = value
        }
    /**
     * Declared with a null initializer; because this line runs before the init block further down,
     * init's assignment wins. Moving init above it would let this null overwrite the property.
     */
    protected var _format: MutableProperty<CPFormat<Any?>?>? = null
    override val formatProperty: MutableProperty<CPFormat<Any?>?>
        get() {
            // The !! relies on init having replaced the null initial value.
            return _format!!
        }
    override var format: CPFormat<Any?>?
        get() = _format!!.value
        set(format) {
            this._format!!.value = format
        }
    /**
     * Registered under the key "showLabel", although the backing field is named tooltipShowLabel.
     */
    override val showLabelProperty: MutableProperty<Boolean>
        get() {
            return tooltipShowLabel
        }
    protected lateinit var tooltipShowLabel: MutableProperty<Boolean>
    override var showLabel: Boolean
        get() = tooltipShowLabel.value
        set(show) {
            tooltipShowLabel.value = show
        }
    /**
     * Nullable in its declared type, but after init it always returns the registered colormap
     * property.
     */
    override val colorMapProperty: MutableProperty<MutableColorMap?>?
        get() {
            return _colorMap
        }
    /**
     * Same declaration-order rule as _format: init runs after this initializer and replaces the
     * null.
     */
    protected var _colorMap: MutableProperty<MutableColorMap?>? = null
    /**
     * Reads unwrap the property with !!; the stored colour map itself may be null and is null by
     * default.
     */
    override var colorMap: MutableColorMap?
        get() = _colorMap!!.value
        set(colorMap) {
            this._colorMap!!.value = colorMap
        }

    /**
     * Looks the key up in the shared map and asserts the value is non-null. Keys whose default is
     * null, such as "labelingEffect", "format" or "colormap", therefore throw NullPointerException
     * until a value is set.
     */
    override fun getProperty(key: String?): Any {
        return properties.getProperty(key).value!!
    }

    /**
     * This object always reports itself as the defaults, and it exposes no override-flag property.
     */
    override val isDefaults: Boolean
        get() = true
    override val overrideDefaultsProperty: MutableProperty<Boolean?>?
        get() = null

    /**
     * Always reads false. Setting false is a no-op, and setting true throws, so per-column
     * override switching must happen elsewhere.
     */
    override var isOverrideDefaults: Boolean
        get() = false
        set(overrideDefaults) {
            if (overrideDefaults) throw UnsupportedOperationException("Default settings cannot be overridden")
        }

    /**
     * With no override layer, an override lookup is the same as a plain lookup, including the !!
     * null failure.
     */
    override fun getPropertyOverride(key: String?): Any {
        return getProperty(key)
    }

    /**
     * Restores every setting except the colour map to the same values init gives it, writing
     * through the public vars so each backing property's value is replaced. Fonts are searched for
     * again through fontFactory.
     */
    override fun reset() {
        // Defaults for algorithm, aggregation, scale, nesting, ordering and labeling come from
        // each factory's getDefault(), so they track whatever those factories return.
        algorithm = AlgorithmFactory.getInstance().getDefault()
        aggregation = AggregationFactory.getInstance().getDefault()
        scale = ScaleFactory.getInstance().getDefault()
        nesting = NestingFactory.getInstance().getDefault()
        ordering = OrderingFactory.getInstance().getDefault()
        orderingDirection = Ordering.SortOrder.Descending
        orderingHorizontalVanishingPoint = 4
        orderingVerticalVanishingPoint = 3
        labeling = LabelingFactory.getInstance().getDefault()
        // colorOf(32, 32, 32) equals the colorOf(0x20, 0x20, 0x20) used in init, so init and reset
        // agree.
        labelingForeground = colorOf(32, 32, 32)
        labelingEffectColor = null
        labelingEffect = null
        // Alignment codes are plain Ints: labels use 2 and 1, headers use 0 and 0.
        labelingHorizontalAlignment = 2
        labelingVerticalAlignment = 1
        labelingRendering = EnhancedLabel.Rendering.Clip
        labelingMinimumCharactersToDisplay = 1
        labelingEffectOpacity = null
        labelingShrinkTextToFitShape = false
        labelingResizeTextToFitShape = false
        labelingFloat = false
        labelingContrastEnhancement = ContrastEnhancement.Brightness
        nestingAmount = 1.0
        nestingBackground = colorOf(180, 180, 180)
        headerForeground = colorOf(64, 64, 64)
        headerEffectColor = colorOf(255, 255, 255)
        headerBackground = colorOf(204, 204, 204)
        headerEffect = null
        headerHorizontalAlignment = 0
        headerVerticalAlignment = 0
        headerRendering = EnhancedLabel.Rendering.Clip
        headerMinimumCharactersToDisplay = 1
        headerEffectOpacity = null
        headerInsets = Insets(1, 1, 0, 1)
        tooltipForeground = colorOf(32, 32, 32)
        showLabel = false
        tooltipRendering = EnhancedLabel.Rendering.Truncate
        // Goes through the borderThickness setter into the interval start, not through the
        // _borderThickness adapter.
        borderThickness = 0.5
        borderColor = colorOf(96, 96, 96)
        // Clears the format; after this, getProperty("format") throws until a format is assigned.
        format = null
        // Fonts are reset last. The tooltip again uses the labeling font helper, giving size 12.0,
        // while the header gets 13.0.
        headerFont = getDefaultHeaderFont(fontFactory)
        labelingFont = getDefaultLabelingFont(fontFactory)
        tooltipFont = getDefaultLabelingFont(fontFactory)
    }

    /**
     * Ignores its argument and always returns null; nothing in the shown class calls it.
     */
    protected fun createDefaultColorMap(column: Any?): MutableColorMap? {
        return null
    }

    /**
     * Runs after all field initializers above it, so properties and the border interval already
     * exist, and the null initial values of _format and _colorMap are replaced here.
     */
    init {
        // addProperty registers a ready-made property object. The createProperty calls below build
        // one from a key and an initial value, and the results go straight into the backing
        // fields.
        _algorithm = properties.addProperty("algorithm", MutableAlgorithmProperty(AlgorithmFactory.getInstance().getDefault()))
        // Must follow the _algorithm assignment; wrapping the lateinit field any earlier would
        // throw UninitializedPropertyAccessException.
        algorithmSelection = PropertySingleSelection(_algorithm)
        _aggregation = properties.createProperty("aggregation", AggregationFactory.getInstance().getDefault())
        _scale = properties.createProperty("scale", ScaleFactory.getInstance().getDefault())
        _nesting = properties.createProperty("nesting", NestingFactory.getInstance().getDefault())
        _ordering = properties.createProperty("ordering", OrderingFactory.getInstance().getDefault())
        _orderingDirection = properties.createProperty("orderingDirection", Ordering.SortOrder.Descending)
        _orderingHorizontalVanishingPoint = properties.createProperty("orderingHorizontalVanishingPoint", 4)
        _orderingVerticalVanishingPoint = properties.createProperty("orderingVerticalVanishingPoint", 3)
        _labeling = properties.createProperty("labeling", LabelingFactory.getInstance().getDefault())
        // Font lookups run the family search once here and again in reset(), so the font factory
        // is asked twice during construction.
        _labelingFont = properties.createProperty("labelingFont", getDefaultLabelingFont(fontFactory))
        _labelingForeground = properties.createProperty("labelingForeground", colorOf(0x20, 0x20, 0x20))
        // Properties created with null have no default, and getProperty on their keys fails until
        // they are set.
        _labelingEffectColor = properties.createProperty("labelingEffectColor", null)
        _labelingEffect = properties.createProperty("labelingEffect", null)
        _labelingHorizontalAlignment = properties.createProperty("labelingHorizontalAlignment", 2)
        _labelingVerticalAlignment = properties.createProperty("labelingVerticalAlignment", 1)
        _labelingRendering = properties.createProperty("labelingRendering", EnhancedLabel.Rendering.Clip)
        _labelingMinimumCharactersToDisplay = properties.createProperty("labelingMinimumCharactersToDisplay", 1)
        _labelingEffectOpacity = properties.createProperty("labelingEffectOpacity", null)
        _labelingShrinkTextToFitShape = properties.createProperty("labelingShrinkTextToFitShape", false)
        _labelingResizeTextToFitShape = properties.createProperty("labelingResizeTextToFitShape", false)
        _labelingFloat = properties.createProperty("labelingFloat", false)
        _labelingContrastEnhancement = properties.createProperty("labelingContrastEnhancement", ContrastEnhancement.Brightness)
        _nestingAmount = properties.createProperty("nestingAmount", 1.0)
        _nestingBackground = properties.createProperty("nestingBackground", colorOf(180, 180, 180))
        _headerFont = properties.createProperty("headerFont", getDefaultHeaderFont(fontFactory))
        _headerForeground = properties.createProperty("headerForeground", colorOf(64, 64, 64))
        _headerEffectColor = properties.createProperty("headerEffectColor", colorOf(255, 255, 255))
        _headerBackground = properties.createProperty("headerBackground", colorOf(204, 204, 204))
        _headerEffect = properties.createProperty("headerEffect", null)
        _headerHorizontalAlignment = properties.createProperty("headerHorizontalAlignment", 0)
        _headerVerticalAlignment = properties.createProperty("headerVerticalAlignment", 0)
        _headerRendering = properties.createProperty("headerRendering", EnhancedLabel.Rendering.Clip)
        _headerMinimumCharactersToDisplay = properties.createProperty("headerMinimumCharactersToDisplay", 1)
        _headerEffectOpacity = properties.createProperty("headerEffectOpacity", null)
        _headerInsets = properties.createProperty("headerInsets", Insets(1, 1, 0, 1))
        _tooltipFont = properties.createProperty("tooltipFont", getDefaultLabelingFont(fontFactory))
        _tooltipForeground = properties.createProperty("tooltipForeground", colorOf(0x20, 0x20, 0x20))
        // Tooltip label visibility is stored under "showLabel", which is the key getProperty
        // needs.
        tooltipShowLabel = properties.createProperty("showLabel", false)
        _tooltipRendering = properties.createProperty("tooltipRendering", EnhancedLabel.Rendering.Truncate)
        // Binds the "borderThickness" key to the interval's start, so the property map and
        // borderThickness share one value.
        _borderThickness = properties.addProperty("borderThickness", BoundedIntervalProperty(_borderThicknessInterval, BoundedIntervalProperty.StartEnd.Start))
        _borderColor = properties.createProperty("borderColor", colorOf(96, 96, 96))
        _format = properties.createProperty("format", null)
        // Registered under lowercase "colormap", and reset() never writes it, so it stays null
        // unless a caller assigns a colour map.
        _colorMap = properties.addProperty("colormap", MutableColorMapProperty(null))
        // Must come last: reset() writes through every accessor, so every backing property above
        // has to exist first.
        reset()
    }

    companion object {

        /**
         * Preference-ordered, comma-separated family list searched by findFont; the first family
         * the factory can create wins.
         */
        private const val FONT_FAMILIES = "Tahoma, Trebuchet MS, Arial, Helvetica, sans-serif"

        /**
         * Resolves to the same 12.0-sized family as the labeling default.
         */
        fun getDefaultTooltipFont(fontFactory: CPFontFactory): Font {
            return findFont(FONT_FAMILIES, 0, 12.0, fontFactory.createDefaultFont(), fontFactory)
        }

        // Returns the first family of the comma-separated list that the factory can create, resized to the given size
        private fun findFont(families: String, style: Int, size: Double, defaultFont: Font, fontFactory: CPFontFactory): Font {
            // Splits on commas and trims spaces, so "Tahoma, Trebuchet MS" becomes ["Tahoma",
            // "Trebuchet MS"].
            val names = families.split(",").map { it.trim() }
            for (family in names) {
                // The factory returns null for a family it cannot supply, which moves the search
                // on to the next name.
                val font = fontFactory.createFontFamily(family)
                // Stops at the first hit. If Tahoma yields null and Trebuchet MS yields a font,
                // the result is Trebuchet MS resized to the requested size.
                if (font != null) return deriveFontSize(font, size)
            }
            // When no family is available, falls back to the factory's default font at the
            // requested size, so the result is never null.
            return deriveFontSize(defaultFont, size)
        }

        /**
         * 12.0-sized font from the shared family list; used for the labeling and tooltip defaults.
         */
        fun getDefaultLabelingFont(fontFactory: CPFontFactory): Font {
            return findFont(FONT_FAMILIES, 0, 12.0, fontFactory.createDefaultFont(), fontFactory)
        }

        /**
         * Same family search at size 13.0, giving headers a slightly larger font than labels.
         */
        fun getDefaultHeaderFont(fontFactory: CPFontFactory): Font {
            return findFont(FONT_FAMILIES, 0, 13.0, fontFactory.createDefaultFont(), fontFactory)
        }
    }

}
