package com.rb.rocketbook.util

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import extensions.scale
import extensions.transform
import java.io.File

object BitmapLoader {
    /** Decodes the image, sampled down by powers of two and then scaled so no side exceeds maxDim. */
    fun loadScaled(file: File, maxDim: Int): Bitmap {
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(file.absolutePath, bounds)
        var sample = 1
        while (maxOf(bounds.outWidth, bounds.outHeight) / (sample * 2) >= maxDim) sample *= 2
        val bitmap = BitmapFactory.decodeFile(file.absolutePath, BitmapFactory.Options().apply { inSampleSize = sample })
            ?: throw IllegalArgumentException("unable to decode ${file.absolutePath}")
        return bitmap.transform { it.scale(maxDim, true) }
    }
}
