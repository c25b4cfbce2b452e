package com.rb.rocketbook.common

/**
 * Width and height in pixels, as the native layer reads and fills them.
 */
class Size(@JvmField var width: Int, @JvmField var height: Int) {
    constructor() : this(0, 0)
}
