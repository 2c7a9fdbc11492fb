package com.zalrora

import com.macrofocus.common.properties.SimpleProperty

/**
 * The property that holds the chosen algorithm, registered by DefaultTreeMapColumnSettings under
 * "algorithm".
 */
class MutableAlgorithmProperty(initial: Algorithm?) : SimpleProperty<Algorithm?>(initial)
