package com.zalrora

/**
 * The base of the column settings classes. setProperty writes through getProperties(), so every
 * key reaches the same property as its typed member.
 */
abstract class AbstractTreeMapColumnSettings : TreeMapColumnSettings {

    override fun setProperty(key: String?, value: Any?) {
        getProperties().getProperty(key).value = value
    }
}
