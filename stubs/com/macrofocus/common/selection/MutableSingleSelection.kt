// Stand-in for the maker's selection library, which is not served.
package com.macrofocus.common.selection

import com.macrofocus.common.properties.MutableProperty

interface MutableSingleSelection<T> {
    var selected: T?
}

/** A selection kept in a property: selecting writes the property's value, and reading reads it. */
class PropertySingleSelection<T>(private val property: MutableProperty<T?>) : MutableSingleSelection<T> {
    override var selected: T?
        get() = property.value
        set(value) {
            property.value = value
        }
}
