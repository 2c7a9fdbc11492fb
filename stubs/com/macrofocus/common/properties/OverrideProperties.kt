// Stand-in for the maker's override property store, which is not served.
package com.macrofocus.common.properties

/** A property whose value may come from its own overrideValue or from elsewhere. */
interface OverrideProperty<T> : MutableProperty<T> {
    var overrideValue: T
}

interface OverrideProperties : MutableProperties<String> {
    override fun getProperty(key: String?): OverrideProperty<Any?>

    /** Sets every overrideValue back to the value it overrides. */
    fun reset()
}
