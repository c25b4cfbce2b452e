/*
 * Holds the size, pixel format and rotation of an image frame, and subclasses add the pixel data.
 * The format is stored as an ordinal in formatInt and exposed as the enum through format. create
 * sets only width and height, so its frame keeps ImageFormat_ERROR and rotation 0.
 */
package com.rb.rocketbook.common

open class Frame {
    enum class DataFormat {
        ImageFormat_ERROR,
        ImageFormat_NV21,
        ImageFormat_YV12,
        ImageFormat_YUV_420_888,
        ImageFormat_RGBA_8888,
        ImageFormat_ANDROID_BITMAP,
        ImageFormat_JPEG_ENCODED_DATA,
        ImageFormat_GRAYSCALE_YUV,
        ImageFormat_GRAYSCALE_RGB,
    }

    @JvmField var width: Int = 0
    @JvmField var height: Int = 0
    var format: DataFormat
        get() = DataFormat.entries[formatInt]
        set(value) {formatInt = value.ordinal}
    @JvmField var formatInt: Int = DataFormat.ImageFormat_ERROR.ordinal
    @JvmField var rotation: Int = 0

    companion object {
        @JvmStatic
        fun create(width: Int, height: Int): Frame {
            val frame = Frame()
            frame.width = width
            frame.height = height
            return frame
        }
    }
}
