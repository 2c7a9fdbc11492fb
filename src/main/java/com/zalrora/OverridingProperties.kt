package com.zalrora

import com.macrofocus.common.properties.MutableProperties
import com.macrofocus.common.properties.MutableProperty
import com.macrofocus.common.properties.OverrideProperties
import com.macrofocus.common.properties.OverrideProperty

/**
 * One column's properties over the defaults. Each key gives one property, made on first use, whose
 * overrideValue starts as the default's value. While overrideDefaults is true the property reads
 * and writes its overrideValue; otherwise it reads and writes the default property.
 */
class OverridingProperties(
    private val defaults: MutableProperties<String>,
    private val overrideDefaults: MutableProperty<Boolean>
) : OverrideProperties {

    private val properties = LinkedHashMap<String?, OverridingProperty>()

    /**
     * An unknown or null key fails in the defaults' lookup, so no property is made for it.
     */
    override fun getProperty(key: String?): OverrideProperty<Any?> =
        properties.getOrPut(key) { OverridingProperty(defaults.getProperty(key)) }

    override fun reset() {
        for (property in properties.values) {
            property.overrideValue = property.defaultProperty.value
        }
    }

    /**
     * The keys are those of the defaults, so none is created or added here.
     */
    override fun <T> createProperty(key: String, initial: T): MutableProperty<T> =
        throw UnsupportedOperationException("Overriding properties take their keys from the defaults")

    override fun <P : MutableProperty<*>> addProperty(key: String, property: P): P =
        throw UnsupportedOperationException("Overriding properties take their keys from the defaults")

    private inner class OverridingProperty(val defaultProperty: MutableProperty<Any?>) : OverrideProperty<Any?> {
        override var overrideValue: Any? = defaultProperty.value

        override var value: Any?
            get() = if (overrideDefaults.value) overrideValue else defaultProperty.value
            set(value) {
                if (overrideDefaults.value) overrideValue = value else defaultProperty.value = value
            }
    }
}
