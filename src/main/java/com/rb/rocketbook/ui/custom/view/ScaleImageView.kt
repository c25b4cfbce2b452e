package com.rb.rocketbook.ui.custom.view

import android.content.Context
import android.util.AttributeSet
import com.davemorrissey.labs.subscaleview.ImageSource
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView
import java.io.File
import unnamed.BackgroundStyle

/** A zoomable page image (study mode's card sides). */
class ScaleImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    SubsamplingScaleImageView(context, attrs) {

    /** Drops the shown image and shows the plain background instead. */
    fun clear(style: BackgroundStyle) {
        recycle()
        setBackgroundColor(style.factory.invoke().color)
    }

    fun setImageSource(file: File) {
        setImage(ImageSource.uri(file.absolutePath))
    }
}
