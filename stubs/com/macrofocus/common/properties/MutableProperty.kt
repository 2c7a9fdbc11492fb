// Stand-in for the maker's property library, which is not served: a plain value holder.
package com.macrofocus.common.properties

interface MutableProperty<T> {
    var value: T
}

open class SimpleProperty<T>(override var value: T) : MutableProperty<T>
