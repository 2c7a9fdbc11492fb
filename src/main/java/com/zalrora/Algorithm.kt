package com.zalrora

/** The choice of a treemap layout algorithm; only held here, never applied. */
interface Algorithm

/** Gives the algorithm that a column uses until another is chosen. */
object AlgorithmFactory : DefaultFactory<Algorithm>(object : Algorithm {})
