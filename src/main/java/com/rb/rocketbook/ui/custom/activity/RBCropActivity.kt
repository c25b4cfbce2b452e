/*
 * Hosts an image crop screen whose input, output and settings come from intent extras under the
 * crop library's keys. onCreate sets the status bar style before the base class builds the
 * binding. It sends both the toolbar back click and the action button to
 * CropActivityClickListener, told apart by 0 and 1. It then configures the crop image view and its
 * overlay, and loads the input image last, after every setting is in place. compressFormat and
 * compressQuality are public fields filled from the extras. A missing or unloadable uri finishes
 * the activity, and onStop cancels any running image animation.
 */
package com.rb.rocketbook.ui.custom.activity

import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.util.TypedValue
import com.rb.rocketbook.R
import unnamed.BaseBindingActivity
import androidx.core.content.IntentCompat
import androidx.core.graphics.ColorUtils
import unnamed.CropBinding as CropActivityBinding
import unnamed.CropActivityClickListener
import unnamed.CropBindingInflater
import unnamed.CropImageListener
import unnamed.FactoryHolder
import kotlin.math.roundToInt
import unnamed.LightStatus as SystemBarsStyle
import unnamed.setOnApplyWindowInsets
import unnamed.setStatusBarStyle

class RBCropActivity : BaseBindingActivity(false) {

    companion object {
        @JvmField val DEFAULT_COMPRESS_FORMAT = Bitmap.CompressFormat.JPEG
    }

    override fun getBindingFactory() = FactoryHolder(0, CropBindingInflater, 17)

    @JvmField var compressFormat: Bitmap.CompressFormat = DEFAULT_COMPRESS_FORMAT
    @JvmField var compressQuality: Int = 90

    private val transformListener: CropImageListener = CropImageListener(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        setStatusBarStyle(SystemBarsStyle.CUSTOM, SystemBarsStyle.CUSTOM)
        super.onCreate(savedInstanceState)
        val binding = binding as CropActivityBinding

        binding.rootLayout.setOnApplyWindowInsets(519)

        binding.toolbar.setOnBackClickListener(CropActivityClickListener(this, 0))
        binding.actionButton.setOnClickListener(CropActivityClickListener(this, 1))

        binding.cropView.cropImageView.isScaleEnabled = true
        binding.cropView.cropImageView.isRotateEnabled = true
        binding.cropView.cropImageView.setTransformImageListener(transformListener)

        val intent = intent;
        val inputUri = IntentCompat.getParcelableExtra(intent, "com.yalantis.ucrop.InputUri", Uri::class.java)
        val outputUri = IntentCompat.getParcelableExtra(intent, "com.yalantis.ucrop.OutputUri", Uri::class.java)

        // Extracting compress options
        compressFormat = intent.getStringExtra("com.yalantis.ucrop.CompressionFormatName")
            .let { if (it.isNullOrEmpty()) null else Bitmap.CompressFormat.valueOf(it) }
            ?: DEFAULT_COMPRESS_FORMAT

        // A null or empty format name falls back to JPEG, while a name that matches no
        // CompressFormat constant makes valueOf throw. Quality defaults to 90 when the extra is
        // absent.
        compressQuality = intent.getIntExtra("com.yalantis.ucrop.CompressionQuality", 90)

        // Extracting crop config
        binding.cropView.cropImageView.maxBitmapSize = intent.getIntExtra("com.yalantis.ucrop.MaxBitmapSize", 0)
        // Without these extras the view gets a max bitmap size of 0, a scale multiplier of 10 and
        // an animation duration of 500, widened to Long for its setter.
        binding.cropView.cropImageView.setMaxScaleMultiplier(intent.getFloatExtra("com.yalantis.ucrop.MaxScaleMultiplier", 10f))
        binding.cropView.cropImageView.setImageToWrapCropBoundsAnimDuration(
            intent.getIntExtra("com.yalantis.ucrop.ImageToCropBoundsAnimDuration", 500).toLong()
        )


        // Overlay colors and crop frame / grid appearance
        val bg = ColorUtils.setAlphaComponent(
            this.getColor(R.color.bg_primary),
            127.5f.roundToInt()
        )

        val fg = this.getColor(R.color.fg_primary)

        // This uses the same alpha as bg: 127.5f.roundToInt() rounds the half up to 128 of 255.
        // The grid is therefore a half-transparent version of the frame color.
        val fgAlpha = ColorUtils.setAlphaComponent(
            fg,
            127.5f.roundToInt()
        )

        binding.cropView.overlayView.setFreestyleCropMode(0)
        binding.cropView.overlayView.setDimmedColor(bg)
        binding.cropView.overlayView.setCircleDimmedLayer(true)
        binding.cropView.overlayView.setShowCropFrame(true)
        binding.cropView.overlayView.setCropFrameColor(fg)
        // 1 dp is converted to pixels and truncated. For example, 2.75 px on a screen with density
        // 2.75 becomes a 2 px frame, and the grid below uses the same width.
        binding.cropView.overlayView.setCropFrameStrokeWidth(
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                1f,
                resources.displayMetrics
            ).toInt()
        )

        binding.cropView.overlayView.setShowCropGrid(true)
        // Two rows by two columns split the crop area into four cells.
        binding.cropView.overlayView.setCropGridRowCount(2)
        binding.cropView.overlayView.setCropGridColumnCount(2)
        binding.cropView.overlayView.setCropGridColor(fgAlpha)
        binding.cropView.overlayView.setCropGridStrokeWidth(
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                1f,
                resources.displayMetrics
            ).toInt()
        )

        // Force aspect ratio if it was specified by Intent Extras
        val aspectRatioX = intent.getFloatExtra("com.yalantis.ucrop.AspectRatioX", -1f)
        val aspectRatioY = intent.getFloatExtra("com.yalantis.ucrop.AspectRatioY", -1f)
        // A ratio is forced only when both extras are present and non-negative, because the -1
        // defaults mean not given. For example, 4 and 3 give 1.333, while 0 and 0 give NaN, which
        // is replaced by 0f, the same value set when no ratio is given.
        if (aspectRatioX >= 0 && aspectRatioY >= 0) {
            val targetAspectRatio = aspectRatioX / aspectRatioY
            binding.cropView.cropImageView.targetAspectRatio = if (targetAspectRatio.isNaN()) 0f else targetAspectRatio
        } else {
            binding.cropView.cropImageView.targetAspectRatio = 0f
        }

        // Crop result image max size
        val maxSizeX = intent.getIntExtra("com.yalantis.ucrop.MaxSizeX", 0)
        val maxSizeY = intent.getIntExtra("com.yalantis.ucrop.MaxSizeY", 0)
        // The result size limits are applied only as a pair. If either extra is missing or not
        // positive, the view keeps its own limits.
        if (maxSizeX > 0 && maxSizeY > 0) {
            binding.cropView.cropImageView.setMaxResultImageSizeX(maxSizeX)
            binding.cropView.cropImageView.setMaxResultImageSizeY(maxSizeY)
        }

        // Loading needs both uris. A missing uri, or any throw from setImageUri, ends the
        // activity.
        if (inputUri != null && outputUri != null) {
            try {
                binding.cropView.cropImageView.setImageUri(inputUri, outputUri)
            } catch (e: Throwable) {
                finish()
            }
        } else {
            finish()
        }
    }

    /**
     * Animations are cancelled once the screen is no longer visible, so none keeps running on a
     * hidden view.
     */
    override fun onStop() {
        super.onStop()
        (binding as CropActivityBinding).cropView.cropImageView.cancelAllAnimations()
    }
}
