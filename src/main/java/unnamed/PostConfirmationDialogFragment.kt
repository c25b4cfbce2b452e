/*
 * Shows a bottom sheet that confirms a post as sent or stored, with floating bubble images
 * animated behind it. The showSent, showConfirm and fadeAnimation arguments choose the artwork,
 * the confirm button visibility and the window animation. The animators are built in onCreate,
 * before any view exists. Their listeners write through the BubbleHolder fields, which bindView
 * fills later, and the null-safe calls make any earlier ticks do nothing. The set starts in
 * onResume, pauses in onPause and is cancelled and dropped in onDestroy.
 */
package unnamed

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.res.Resources
import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.LinearInterpolator
import com.rb.rocketbook.R
import kotlin.math.max
import kotlin.math.roundToLong
import kotlin.random.Random

class PostConfirmationDialogFragment : BottomDialogFragment<PostConfirmationBinding>() {

    companion object {}

    private var animatorSet: Animator? = null

    override val config = FactoryHolder(16, PostConfirmationBinding::inflate, 17)

    override fun isFullWidth() = true

    val isCancelableOnTouch = true

    init {
        // The dialog cannot be dismissed by the back key or by touching outside it.
        isCancelable = false
    }

    /**
     * The holders are created before the views so that the animator listeners from onCreate can
     * capture them.
     */
    private val firstBubble: BubbleHolder = BubbleHolder()
    private val secondBubble: BubbleHolder = BubbleHolder()
    private val thirdBubble: BubbleHolder = BubbleHolder()
    private val fourthBubble: BubbleHolder = BubbleHolder()
    private val fifthBubble: BubbleHolder = BubbleHolder()

    override fun bindView(dialog: EdgeToEdgeBottomSheetDialog, binding: PostConfirmationBinding, savedInstanceState: Bundle?) {
        val header = binding.header
        val cancel = binding.cancel
        val confirm = binding.confirm
        val body = binding.body
        val bubble1 = binding.bubble1
        firstBubble.view = bubble1
        val bubble2 = binding.bubble2
        secondBubble.view = bubble2
        val bubble3 = binding.bubble3
        thirdBubble.view = bubble3
        val bubble4 = binding.bubble4
        fourthBubble.view = bubble4
        val bubble5 = binding.bubble5
        fifthBubble.view = bubble5
        val char = binding.character

        // In the stored state only the first bubble is visible, although all five keep animating.
        bubble2.visibility = if (isSent()) View.VISIBLE else View.GONE
        bubble3.visibility = if (isSent()) View.VISIBLE else View.GONE
        bubble4.visibility = if (isSent()) View.VISIBLE else View.GONE
        bubble5.visibility = if (isSent()) View.VISIBLE else View.GONE

        val dialogArgs = dialogArgs

        CommonViewUtils.applyMessage(body, dialogArgs)
        CommonViewUtils.applyConfirmText(confirm, dialogArgs)
        CommonViewUtils.applyCancelText(cancel, dialogArgs)

        if (isSent()) {
            char.setImageResource(R.drawable.post_sent)
            header.setText(R.string.post_confirmation_sent)
        } else {
            char.setImageResource(R.drawable.post_stored)
            header.setText(R.string.post_confirmation_stored)
        }

        // The button is hidden only when showConfirm is explicitly false. INVISIBLE keeps its
        // space in the layout.
        confirm.visibility = if (arguments?.getBoolean("showConfirm", true) == false) View.INVISIBLE else View.VISIBLE

        confirm.setOnClickListener(MultiActionClickListener(this, dialog, 19))
        cancel.setOnClickListener(ButtonClickListener(dialog, 18))
    }

    override fun isExpandable() = false

    override fun onAttachedToWindow(window: Window) {
        window.systemBarsController().setLightStatusBars(true)
        window.systemBarsController().setLightNavigationBars(true)

        val arguments = arguments

        // A missing argument or missing arguments leave the default window animation.
        val hasFadeAnimation = arguments?.getBoolean("fadeAnimation", false) == true
        if (hasFadeAnimation) {
            window.setWindowAnimations(R.style.DialogFadeAnimation)
        }
    }

    fun isSent(): Boolean {
        return arguments?.getBoolean("showSent", false) ?: false
    }

    private fun createBubbleAnimation(bubble: BubbleHolder): AnimatorSet {
        val bubbleDuration = 2000L

        val scale = ValueAnimator.ofFloat(0.4f, 1f)
        scale.interpolator = AccelerateDecelerateInterpolator()
        // The scale runs 2000 to 3999 ms, because nextLong(2000) gives 0 to 1999.
        scale.duration = Random.nextLong(bubbleDuration) + bubbleDuration
        scale.addUpdateListener { animation ->
            bubble.view?.scaleX = animation.animatedValue as Float
            bubble.view?.scaleY = animation.animatedValue as Float
        }

        // Swings between -135 and -224 degrees and +135 and +224 degrees. Each end is drawn
        // separately, because nextInt's upper bound is exclusive.
        val rotation = ValueAnimator.ofFloat(-Random.nextInt(135, 225).toFloat(), Random.nextInt(135, 225)
            .toFloat())
        rotation.interpolator = AccelerateDecelerateInterpolator()
        rotation.duration = Random.nextLong(bubbleDuration) + 13000L
        rotation.addUpdateListener { animation -> bubble.view?.rotation = animation.animatedValue as Float }

        return AnimatorGroup(arrayOf(scale, rotation), 0).apply {
            animators.forEach {
                it.repeatCount = ValueAnimator.INFINITE
                it.repeatMode = ValueAnimator.REVERSE

                // The fraction lies in [0, 2). Values above 1 land in the reversed second pass, so
                // each bubble starts at a random phase and direction. The repeat count is set
                // first so the fraction is not clamped to a single pass.
                it.setCurrentFraction(Random.nextFloat() + (if (Random.nextBoolean()) 1f else 0f))
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val animation = AnimatorSet()

        val bubbleDuration = 2000L

        // Uses the whole display's size, not the dialog window's.
        val displayMetrics = Resources.getSystem().displayMetrics
        val screenWidthPx = displayMetrics.widthPixels
        val screenHeightPx = displayMetrics.heightPixels

        // Example for 1080x2400: the larger side is 2400. slideX spans about ±635 px over 5850 ms
        // plus up to 1999 ms, and slideY spans about ±1412 px over 13000 ms plus up to 1999 ms.
        val screenDiagonal = max(screenWidthPx, screenHeightPx)

        val slideX = ValueAnimator.ofFloat(-screenWidthPx / 1.7f, screenWidthPx / 1.7f)
        slideX.interpolator = AccelerateDecelerateInterpolator()
        slideX.duration = (screenWidthPx * 13000f / screenDiagonal).roundToLong() + Random.nextLong(bubbleDuration)
        slideX.addUpdateListener { currentAnimation ->
            val value = currentAnimation.animatedValue
            firstBubble.view?.translationX = value as Float
        }

        val slideY = ValueAnimator.ofFloat(-screenHeightPx / 1.7f, screenHeightPx / 1.7f)
        slideY.interpolator = AccelerateDecelerateInterpolator()
        slideY.duration = (screenHeightPx * 13000f / screenDiagonal).roundToLong() + Random.nextLong(bubbleDuration)
        slideY.addUpdateListener { currentAnimation ->
            val value = currentAnimation.animatedValue
            firstBubble.view?.translationY = value as Float
        }

        val scaleProportions = floatArrayOf(1f, 0.8f, 1f, 1.2f, 1.4f)

        // With multiple m, the keyframes are m, 0.8m, m, 1.2m and 1.4m, played linearly over 17000
        // to 19999 ms.
        val multiple = resources.getFloat(R.integer.post_confirmation_bubble_scale)

        val scaleList = scaleProportions.map { scale -> scale * multiple }

        val scale = ValueAnimator.ofFloat(*scaleList.toFloatArray())
        scale.interpolator = LinearInterpolator()
        scale.duration = Random.nextLong(3000L) + 17000L
        scale.addUpdateListener { animation ->
            val animatedValue = animation.animatedValue
            if (animatedValue is Float) {
                firstBubble.view?.scaleX = animatedValue
                firstBubble.view?.scaleY = animatedValue
            }
        }

        val firstBubbleAnimatorGroup = AnimatorGroup(arrayOf(slideX, slideY, scale), 0).apply {
            animators.forEach {
                it.repeatCount = ValueAnimator.INFINITE
                it.repeatMode = ValueAnimator.REVERSE

                it.setCurrentFraction(Random.nextFloat() + (if (Random.nextBoolean()) 1f else 0f))
            }
        }

        // Each call to createBubbleAnimation draws its own random values, so bubbles two to five
        // move out of step.
        animation.playTogether(
            firstBubbleAnimatorGroup,
            createBubbleAnimation(secondBubble),
            createBubbleAnimation(thirdBubble),
            createBubbleAnimation(fourthBubble),
            createBubbleAnimation(fifthBubble)
        )

        // Any earlier set is cancelled before it is replaced.
        animatorSet?.cancel()
        animatorSet = animation
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing the field means a later onResume has nothing to start.
        animatorSet?.cancel()
        animatorSet = null
    }

    // Toggle animation on and off when the fragment is in focus
    override fun onPause() {
        super.onPause()
        animatorSet?.pause()
    }

    override fun onResume() {
        super.onResume()
        // start() is what begins playback on the first resume after onCreate.
        animatorSet?.start()
    }
}
