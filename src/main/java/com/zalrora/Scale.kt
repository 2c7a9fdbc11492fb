package com.zalrora

/** The choice of how a treemap scales its values; only held here, never applied. */
interface Scale

/** Gives the scale that a column uses until another is chosen. */
object ScaleFactory : DefaultFactory<Scale>(object : Scale {})
