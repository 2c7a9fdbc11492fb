package com.zalrora

/**
 * The base of the factories that give a column's default choices. Each factory is one shared
 * object, and getDefault() returns the same instance on every call.
 */
open class DefaultFactory<T>(private val default: T) {

    fun getInstance(): DefaultFactory<T> = this

    fun getDefault(): T = default
}
