// Stand-in for the maker's interval adapter, which is not served.
package com.macrofocus.common.properties.adapter

import com.macrofocus.common.interval.MutableBoundedInterval
import com.macrofocus.common.properties.MutableProperty

/** A property with no value of its own: it reads and writes the start of the interval. */
class BoundedIntervalProperty(private val interval: MutableBoundedInterval, startEnd: StartEnd) : MutableProperty<Double> {
    /** Which end of the interval the property stands for; the stand-in's intervals have only a start. */
    enum class StartEnd { Start }

    override var value: Double
        get() = interval.start
        set(value) {
            interval.start = value
        }
}
