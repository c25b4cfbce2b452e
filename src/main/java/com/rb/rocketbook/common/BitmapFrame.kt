/*
 * A frame whose pixel data is held in an Android Bitmap.
 */
package com.rb.rocketbook.common

import android.graphics.Bitmap

class BitmapFrame(val bitmap: Bitmap) : Frame()
