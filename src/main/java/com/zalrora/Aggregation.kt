package com.zalrora

/** The choice of how a treemap aggregates the values of a group; only held here, never applied. */
interface Aggregation

/** Gives the aggregation that a column uses until another is chosen. */
object AggregationFactory : DefaultFactory<Aggregation>(object : Aggregation {})
