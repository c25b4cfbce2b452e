/*
 * A full-width bottom-sheet prompt for the app named by the "packageName" argument. onCreate
 * dismisses it when that argument is missing and builds three endlessly reversing animators, for
 * horizontal motion, vertical motion and scale. bindView runs later, stores the bubble view in a
 * holder, wires the buttons and fills the title, message and icon from the named package. The
 * lifecycle methods share runningAnimator: onResume starts or resumes it, onPause pauses it, and
 * onDestroy cancels and clears it.
 */
package unnamed

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.res.Resources
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.Window
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.LinearInterpolator
import com.rb.rocketbook.R
import kotlin.math.roundToLong
import kotlin.random.Random

class SharePromptFragment : BottomDialogFragment<SharePromptBinding>() {
    companion object {
        const val DEFAULT_FLAG = 0
    }

    override val config = FactoryHolder(16, SharePromptBinding::inflate, 17)

    val isCanceledOnTouchOutside = true
    override fun isFullWidth() = true
    override fun isFullHeight() = false

    init {
        // Turns off dismissal by the back key and by touches outside the dialog.
        isCancelable = false
    }

    /**
     * Starts empty; bindView stores the bubble view here, and it runs after onCreate has already
     * built the animators.
     */
    val bubbleViewHolder = BubbleHolder()

    override fun onAttachedToWindow(window: Window) {
        // Light system bars give dark bar icons over this dialog's background.
        window.systemBarsController().setLightStatusBars(true)
        window.systemBarsController().setLightNavigationBars(true)
    }

    override fun bindView(
        dialog: EdgeToEdgeBottomSheetDialog,
        viewBinding: SharePromptBinding,
        savedInstanceState: Bundle?
    ) {
        bubbleViewHolder.view = viewBinding.bubble

        viewBinding.closeButton.setOnClickListener(MultiClickListener(this, 11))
        viewBinding.actionButton.setOnClickListener(SharePromptClickListener(this, dialog, 0))
        viewBinding.positiveButton.setOnClickListener(ButtonClickListener(dialog, 27))
        viewBinding.negativeButton.setOnClickListener(ButtonClickListener(dialog, 28))

        // Any failure while resolving the package's label or resources makes the block return
        // early, leaving the title, message and icon as inflated.
        arguments?.getString("packageName", null)?.let { packageName ->
            val packageManager = requireContext().packageManager

            val (packageLabel, packageIcon) = runCatching {
                val packageInfo = packageManager.getApplicationInfo(packageName, 0)

                val label = packageManager.getApplicationLabel(packageInfo)

                val packageResources = packageManager.getResourcesForApplication(packageInfo)

                // Prefers the icon at xxxhigh density; if that throws or gives null, it falls back
                // to the package manager's default icon.
                val drawable = runCatching {
                    packageResources.getDrawableForDensity(
                        packageInfo.icon,
                        DisplayMetrics.DENSITY_XXXHIGH,
                        null
                    )
                }.getOrNull() ?: packageManager.getApplicationIcon(packageInfo)

                label to drawable
            }.getOrNull() ?: return@let

            viewBinding.title.setFormattedText(R.string.post_confirmation_shared_title, packageLabel)
            viewBinding.message.setFormattedText(R.string.post_confirmation_message_shared, packageLabel)

            viewBinding.appIcon.setImageDrawable(packageIcon)
        }
    }

    var runningAnimator: Animator? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (arguments?.getString("packageName", null) == null) {
            // onCreate still goes on to build the animator after this call.
            dismissNow()
        }

        val newAnimator = AnimatorSet()

        // Uses the whole physical display from the system resources, not this window's size.
        val displayMetrics = Resources.getSystem().displayMetrics
        val widthPixels = displayMetrics.widthPixels
        val heightPixels = displayMetrics.heightPixels
        val maxSize = maxOf(widthPixels, heightPixels).toFloat()

        // Range is ±width/1.7. For example, with width 1080 and height 2400 this is about ±635 px,
        // and maxSize is 2400.
        val moveHorizontally = ValueAnimator.ofFloat(
            -widthPixels / 1.7f, widthPixels / 1.7f
        ).apply {
            interpolator = AccelerateDecelerateInterpolator()
            // Duration scales with this axis's share of the longer side. In the example, 1080 *
            // 13000 / 2400 = 5850 ms, plus a random 0 to 1999 ms.
            duration = (widthPixels * 13000f / maxSize).roundToLong() + Random.nextLong(2000L)
            addUpdateListener(BubbleAnimatorUpdateListener(this@SharePromptFragment, 0))
        }

        val moveVertically = ValueAnimator.ofFloat(
            -heightPixels / 1.7f, heightPixels / 1.7f
        ).apply {
            interpolator = AccelerateDecelerateInterpolator()
            // In the example, 2400 is the longer side, so this gives 13000 ms plus a random 0 to
            // 1999 ms.
            duration = Random.nextLong(2000L) + (heightPixels * 13000f / maxSize).roundToLong()
            addUpdateListener(BubbleAnimatorUpdateListener(this@SharePromptFragment, 1))
        }

        val bubbleScale = resources.getFloat(R.integer.post_confirmation_bubble_scale)
        // Scale runs through 1, 0.8, 1, 1.2 and 1.4, each multiplied by the resource scale.
        val scales = floatArrayOf(1f, 0.8f, 1f, 1.2f, 1.4f)
            .map { it * bubbleScale }
            .toFloatArray()

        val scaleBubble = ValueAnimator.ofFloat(*scales).apply {
            interpolator = LinearInterpolator()
            // Takes between 17000 and 19999 ms per pass.
            duration = Random.nextLong(3000L) + 17000L
            addUpdateListener(BubbleAnimatorUpdateListener(this@SharePromptFragment, 2))
        }

        val adjustedAnimators = listOf(moveHorizontally, moveVertically, scaleBubble)

        // Loop back and forth forever, each animator starting at a random point of its cycle
        adjustedAnimators.forEach {
            it.apply {
                repeatCount = ValueAnimator.INFINITE
                repeatMode = ValueAnimator.REVERSE
                // The fraction lies in [0, 2). With REVERSE mode, a value above 1 falls in the
                // backward pass, so 1.3 starts 70% along the range, heading back. This randomizes
                // both the starting point and the direction.
                setCurrentFraction(Random.nextFloat() + if (Random.nextBoolean()) 1f else 0f)
            }
        }

        newAnimator.playTogether(adjustedAnimators)

        // Cancels any earlier animator before replacing it, so that only one set ever drives the
        // bubble.
        runningAnimator?.cancel()
        runningAnimator = newAnimator
    }

    override fun onResume() {
        super.onResume()
        // After onPause, the animation continues from where it stopped; on the first resume, it
        // starts.
        runningAnimator?.let { if (it.isPaused) it.resume() else it.start() }
    }

    override fun onPause() {
        super.onPause()
        runningAnimator?.pause()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling and dropping the reference stops update callbacks after the fragment is gone.
        runningAnimator?.cancel()
        runningAnimator = null
    }
}
