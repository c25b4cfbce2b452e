/*
 * A frame whose pixels arrive as one or more planes, each pairing a buffer with row and pixel
 * strides. The private primary constructor takes the plane array directly. The public ones build
 * it from buffer views, from a resource's planes, or from one buffer.
 */
package com.rb.rocketbook.common

import java.nio.ByteBuffer
import unnamed.BufferView
import unnamed.CloseableResource

class PlanesFrame private constructor(@JvmField val planes: Array<Plane>) : Frame() {
    data class Plane(
        @JvmField val buffer: ByteBuffer,
        @JvmField val rowStride: Int,
        @JvmField val pixelStride: Int,
    ) {
        constructor(planeProxy: BufferView) :
                this(planeProxy.buffer, planeProxy.limit, planeProxy.position)
    }

    constructor(imageProxy: CloseableResource) :
            this(imageProxy.planes.map { Plane(it) }.toTypedArray())

    constructor(planeProxies: Array<BufferView>) :
            this(planeProxies.map { Plane(it) }.toTypedArray())

    @JvmOverloads
    constructor(buffer: ByteBuffer, rowStride: Int = 0, pixelStride: Int = 0) :
            this(arrayOf(Plane(buffer, rowStride, pixelStride)))
}
