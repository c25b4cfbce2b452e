/*
 * Builds a header from a tinted background view stacked above a divider, and slides it up as an
 * attached scroll view scrolls down and back as it scrolls up. The offset lives in
 * transitionYState as pixels hidden above the top, clamped between 0 and the background view's
 * height. An observer turns that offset into a negative translationY for the header and an
 * optional outside divider. attachToScrollView drives the offset from RecyclerView deltas or from
 * scrollY changes, and any new reset or scroll cancels a running reset animation.
 */
package com.rb.rocketbook.ui.custom.view

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.PorterDuff
import android.os.Bundle
import android.os.Parcelable
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import com.rb.rocketbook.R
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import androidx.lifecycle.LifecycleOwner
import unnamed.EmptyFlow
import unnamed.StyleableAttrs
import unnamed.ViewBindings
import unnamed.dimenPixels as dimenPixelSize
import unnamed.getParcelableCompat
import unnamed.viewFlow

/**
 * A header placed above a scrollable view whose position follows the scrolling of that view.
 * - [attachToScrollView] to attach the header to a view that, when scrolled, changes the
 * header's position.
 */
class ToolbarHeader(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs, 0) {
    /**
     * Set by attachToScrollView; onRestoreInstanceState restores the offset only while it is true.
     */
    private var isRecyclerView: Boolean = true
    /**
     * Assigning a new animator, or null, cancels the running one, so at most one reset runs.
     */
    private var headerResetAnimation: Animator? = null
        set(value) {
            field?.cancel()
            field = value
        }

    /**
     * Its height is the hidden range and the top padding given to the scroll view.
     */
    private val headerView = View(context).apply {
        setBackgroundResource(R.color.bg_primary)
        backgroundTintMode = PorterDuff.Mode.SRC_ATOP
    }

    private val dividerView = View(context).apply {
        setBackgroundResource(R.drawable.toolbar_divider)
        backgroundTintMode = PorterDuff.Mode.SRC_ATOP
        // A generated id lets the header's constraint anchor to the divider's top.
        id = View.generateViewId()
    }
    private val transitionYState = MutableStateFlow(DEFAULT_STATE)

    /*
    -------------------------
    Animation
    -------------------------
     */
    companion object {
        const val DEFAULT_STATE = 0

        fun animateTransitionY(headerView: ToolbarHeader, to: Int) {
            // Cancels any running reset first, even when no new one starts below.
            headerView.headerResetAnimation = null

            val from = headerView.transitionYState.value

            // Animates only toward a smaller offset, revealing more header; e.g. from 40 to 0
            // steps the state down over the fade_animation duration, while to >= from leaves it
            // unchanged.
            if (to < from) {
                ValueAnimator.ofInt(from, to).apply {
                    addUpdateListener { headerView.transitionYState.value = it.animatedValue as Int }
                    duration = headerView.resources.getInteger(R.integer.fade_animation).toLong()
                    headerView.headerResetAnimation = this
                    headerView.headerResetAnimation?.start()
                }
            }
        }


        fun scrollTransitionY(headerView: ToolbarHeader, maxOffsetY: AtomicInteger, dy: Int) {
            headerView.headerResetAnimation = null

            val transitionYState = headerView.transitionYState

            if (dy == 0) return
            // Adds the delta and clamps the result; e.g. offset 10, dy 30, maximum 32 gives 32,
            // and dy -50 gives 0.
            transitionYState.value = (transitionYState.value + dy).coerceIn(0, maxOffsetY.get())
        }


        /**
         * A function to connect this view to a scroll view in order to automatically
         * update this view's position based on how much the scroll view has been
         * scrolled.
         */
        fun attachToScrollView(
            headerView: ToolbarHeader,
            lifecycleOwner: LifecycleOwner,
            scrollableView: View,
            attachedDividerView: View? = null
        ) {
            // Stored on the view so that a later state restore knows which kind of scroll view
            // drives it.
            headerView.isRecyclerView = scrollableView is RecyclerView

            /*
            ---------------------
            setup
            ---------------------
             */
            val isRecyclerView = headerView.isRecyclerView

            // Moves the header and the attached divider with the transition
            ViewBindings.observe(headerView.transitionYState, lifecycleOwner) { transitionY ->
                headerView.translationY = -transitionY.toFloat()
                attachedDividerView?.translationY = -transitionY.toFloat()
            }

            // Changes of the attached divider, if there is one
            val dividerHeightFlow =
                if (attachedDividerView != null) {
                    // Re-reads the divider height whenever its viewFlow emits, pairs it with an
                    // initial read, and drops repeated heights.
                    attachedDividerView.viewFlow
                        .map { attachedDividerView.height }
                        .combine(flow { emit(attachedDividerView.height) }.distinctUntilChanged()) { height, _ ->
                            height
                        }
                        .distinctUntilChanged()
                } else {
                    EmptyFlow()
                }

            /*
            ------------------------
            Set up the header based off the state of the scrollableView
            ------------------------
             */
            val maxOffsetY = AtomicInteger(0)

            // Records the background height as the scroll limit and pads the scroll view's top by
            // it, re-running when either divider emits; repeated heights are skipped.
            ViewBindings.observe(
                headerView.headerView.viewFlow
                    .map { view ->
                        maxOffsetY.set(view.height)
                        view.height
                    }
                    .combine(headerView.dividerView.viewFlow) { height, _ -> height }
                    .combine(dividerHeightFlow) { height, _ -> height }
                    .distinctUntilChanged(),
                lifecycleOwner
            ) { headerHeight ->
                scrollableView.setPadding(
                    scrollableView.paddingLeft,
                    headerHeight,
                    scrollableView.paddingRight,
                    scrollableView.paddingBottom
                )
            }


            if (isRecyclerView) {
                // As a StateFlow, it notifies only when the height actually changes, so each
                // resize brings the header fully back.
                val layoutHeight = MutableStateFlow(0)
                val updateLayoutHeight = { layoutHeight.value = scrollableView.height }
                scrollableView.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ -> updateLayoutHeight() }

                // Brings the header back once the list has been laid out again
                ViewBindings.observe(layoutHeight, lifecycleOwner) { animateTransitionY(headerView, 0) }

                (scrollableView as RecyclerView).addOnScrollListener(object : RecyclerView.OnScrollListener() {
                    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                        // Positive dy scrolls toward later items and hides more of the header.
                        scrollTransitionY(headerView, maxOffsetY, dy)
                    }
                })
            } else {
                // Last known scroll position, -1 until the first scroll
                var lastScrollY = -1
                scrollableView.viewTreeObserver.addOnScrollChangedListener {
                    val scrollY = scrollableView.scrollY
                    // The first event only records the position; later ones pass the difference,
                    // e.g. 100 to 140 gives 40.
                    if (lastScrollY != -1) {
                        scrollTransitionY(headerView, maxOffsetY, scrollY - lastScrollY)
                    }
                    lastScrollY = scrollY
                }
                // When the finger lifts and the header is not fully hidden, it animates back to
                // fully shown; returning false leaves the touch to the scroll view.
                scrollableView.setOnTouchListener { _, event ->
                    if (event.actionMasked == MotionEvent.ACTION_UP &&
                        headerView.transitionYState.value < maxOffsetY.get()
                    ) {
                        animateTransitionY(headerView, 0)
                    }
                    false
                }
            }
        }
    }


    init {
        val px = dimenPixelSize(R.dimen.spacing_lg)

        context.obtainStyledAttributes(attrs, StyleableAttrs.MenuAttrs, 0, 0).apply {
            // A single tint list, possibly null, is shared by the header and the divider.
            getColorStateList(0).run {
               headerView.backgroundTintList = this
                dividerView.backgroundTintList = this
            }

            // The divider sits at the bottom, and the header takes the height left above it.
            getDimensionPixelSize(1, px).let {
                addView(
                    dividerView,
                    ConstraintLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        it
                    ).apply {
                        bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID
                    }
                )
                addView(
                    headerView,
                    ConstraintLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ConstraintLayout.LayoutParams.MATCH_CONSTRAINT
                    ).apply {
                        topToTop = ConstraintLayout.LayoutParams.PARENT_ID
                        bottomToTop = dividerView.id
                    }
                )
            }
            recycle()
        }

        // A clickable view consumes touches, so touches on the header do not reach the scroll view
        // behind it.
        isClickable = true
        isFocusable = true
        isFocusableInTouchMode = true
    }


    override fun onSaveInstanceState(): Parcelable =
        bundleOf(
            "superState" to super.onSaveInstanceState(),
            "transitionY" to transitionYState.value
        )


    override fun onRestoreInstanceState(state: Parcelable?) {
        var superState = state

        if (state is Bundle) {
            val bundle = Bundle(state)
            bundle.getParcelableCompat("superState", Parcelable::class)?.let { superState = it }

            // Only restore the transition if it was saved
            if (isRecyclerView &&
                bundle.getInt("transitionY", DEFAULT_STATE) == bundle.getInt("transitionY", DEFAULT_STATE + 1)
            ) {
                // The two reads above agree only when the key is present, because an absent key
                // returns the two different defaults, 0 and 1.
                transitionYState.value = bundle.getInt("transitionY")
            }
        }

        // Receives the saved parent state when there is one, otherwise the original argument.
        super.onRestoreInstanceState(superState)
    }
}
