// Stand-in for the maker's keyed property store, which is not served.
package com.macrofocus.common.properties

interface MutableProperties<K> {
    /** Makes a property holding initial, registers it under key and returns it. */
    fun <T> createProperty(key: K, initial: T): MutableProperty<T>

    /** Registers the given property under key and returns it. */
    fun <P : MutableProperty<*>> addProperty(key: K, property: P): P

    /** Returns the property registered under key; an unknown or null key throws. */
    fun getProperty(key: K?): MutableProperty<Any?>
}

class SimpleProperties<K> : MutableProperties<K> {
    private val properties = LinkedHashMap<K?, MutableProperty<*>>()

    override fun <T> createProperty(key: K, initial: T): MutableProperty<T> = addProperty(key, SimpleProperty(initial))

    override fun <P : MutableProperty<*>> addProperty(key: K, property: P): P {
        properties[key] = property
        return property
    }

    @Suppress("UNCHECKED_CAST")
    override fun getProperty(key: K?): MutableProperty<Any?> =
        properties[key] as MutableProperty<Any?>? ?: throw IllegalArgumentException("Unknown property: $key")
}
