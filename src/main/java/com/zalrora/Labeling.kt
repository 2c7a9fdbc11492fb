package com.zalrora

/** The choice of how a treemap places its labels; only held here, never applied. */
interface Labeling

/** Gives the labeling that a column uses until another is chosen. */
object LabelingFactory : DefaultFactory<Labeling>(object : Labeling {})
