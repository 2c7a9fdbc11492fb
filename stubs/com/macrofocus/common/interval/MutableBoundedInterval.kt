// Stand-in for the maker's interval library, which is not served.
package com.macrofocus.common.interval

interface MutableBoundedInterval {
    var start: Double
}

/** An interval starting at start, within minimum and maximum. */
class SimpleBoundedInterval(override var start: Double, val minimum: Double, val maximum: Double) : MutableBoundedInterval
