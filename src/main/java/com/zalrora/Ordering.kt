package com.zalrora

/** The choice of how a treemap orders its cells; only held here, never applied. */
interface Ordering {
    enum class SortOrder { Ascending, Descending }
}

/** Gives the ordering that a column uses until another is chosen. */
object OrderingFactory : DefaultFactory<Ordering>(object : Ordering {})
