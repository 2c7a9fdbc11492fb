package com.zalrora

/** The choice of how a treemap nests groups inside each other; only held here, never applied. */
interface Nesting

/** Gives the nesting that a column uses until another is chosen. */
object NestingFactory : DefaultFactory<Nesting>(object : Nesting {})
