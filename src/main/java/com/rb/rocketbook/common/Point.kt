package com.rb.rocketbook.common

/**
 * A pixel position or size pair, as the native layer returns it.
 */
class Point(@JvmField var x: Int, @JvmField var y: Int) {
    constructor() : this(0, 0)
}
