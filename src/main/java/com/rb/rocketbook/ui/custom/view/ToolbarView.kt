/*
 * A toolbar that inflates its own content layout into itself, configures the title, four buttons
 * and bottom container from styled attributes, and fills in default padding for any side the XML
 * leaves unset. While its own layout inflates, a depth counter makes addView attach views to this
 * layout. Any later child, such as one declared inside the toolbar in XML, is moved into
 * binding.container with LinearLayout params. The public setters only forward icons, titles and
 * click listeners to the bound views.
 */
package com.rb.rocketbook.ui.custom.view

import android.content.Context
import android.content.res.TypedArray
import android.graphics.drawable.Drawable
import android.os.Build
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.rb.rocketbook.R
import java.util.concurrent.atomic.AtomicInteger
import unnamed.AutoSizeUtils
import androidx.constraintlayout.widget.ConstraintLayout.LayoutParams as ConstraintLayoutParams
import unnamed.ToolbarContentBinding as ContentBinding
import unnamed.weight
import unnamed.StyleableAttrs
import unnamed.dimenPixels
import unnamed.roundToPixels

class ToolbarView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?
) : ConstraintLayout(context, attrs, 0) {

    // above zero while the own layout is inflated, so its views are added to this layout directly
    private val initDepth = AtomicInteger(0)

    /**
     * The counter is raised around inflation because inflating with this as parent calls the
     * overridden addView while binding is still unassigned. The finally lowers it even if
     * inflation throws, so later children are not left going to super.
     */
    val binding: ContentBinding = try {
        initDepth.incrementAndGet()
        ContentBinding.inflate(LayoutInflater.from(context), this)
    } finally {
        initDepth.decrementAndGet()
    }

    init {
        val tL = binding.backButton
        val tR = binding.moreButton
        val tBottom = binding.container
        val tBottomL = binding.homeButton
        val tBottomR = binding.extraButton
        val title = binding.title

        context.obtainStyledAttributes(attrs,
                StyleableAttrs.ToolbarView,
                0, 0).apply {
            // get title text
            title.text = getText(9)
            // get title lines
            title.run {
                // A negative value lifts the limit, e.g. -1 gives Int.MAX_VALUE lines; without the
                // attribute the current maxLines is kept.
                maxLines = getInt(10, maxLines)
                    .let { if (it < 0) Int.MAX_VALUE else it }
            }
            // get title text size
            title.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    getDimension(
                            11,
                            title.textSize
                    ))
            // get extra button bottom padding
            getDimensionPixelSize(1, tBottomR.paddingBottom)
                    .let { tBottomR.setPadding(tBottomR.paddingLeft, tBottomR.paddingTop,
                                                tBottomR.paddingRight, it) }
            // get buttons visibility
            tBottomL.visibility = if (getBoolean(8, true)) VISIBLE else GONE
            // Unlike the home button above, which defaults to visible, the extra, back and more
            // buttons stay GONE unless their flags are true.
            tBottomR.visibility = if (getBoolean(6, false)) VISIBLE else GONE
            tL.visibility = if (getBoolean(5, false)) VISIBLE else GONE
            tR.visibility = if (getBoolean(7, false)) VISIBLE else GONE

            // get more button icon
            getDrawable(2)?.also {
                setMoreButtonIcon(it)
            }

            // get bottom bar horizontal margin
            val horMargin = tBottom.layoutParams as ViewGroup.MarginLayoutParams
            // Missing margin attributes keep the current start and end margins; reassigning
            // layoutParams makes the container pick up the changed values.
            horMargin.apply {
                    marginStart = getDimensionPixelSize(
                            4,
                            marginStart)
                    marginEnd = getDimensionPixelSize(
                            3,
                            marginEnd)
            }.also {
                tBottom.layoutParams = it
            }

            // get buttons color
            getColorStateList(0)
                    ?.also {
                        (tL as AppCompatImageView).imageTintList = it
                        (tR as AppCompatImageView).imageTintList = it
                        (tBottomL as AppCompatImageView).imageTintList = it
                    }

            // The tint above reaches only the back, more and home buttons. Recycling has to follow
            // the last read from this array.
            recycle()
        }

        // let the title text shrink uniformly down to 8sp
        val minTextSize = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_SP,
                8f, resources.displayMetrics).toInt()
        // The upper bound is the title size after the text-size attribute, so auto-sizing never
        // grows past it. The 8sp lower bound is truncated to whole pixels, e.g. 16 px at a scaled
        // density of 2.0.
        val maxTextSize = title.textSize.roundToPixels()
        if (Build.VERSION.SDK_INT >= 27) {
            AutoSizeUtils.setUniformAutoSize(title, minTextSize, maxTextSize)
        } else {
            title.setAutoSizeTextTypeUniformWithConfiguration(minTextSize, maxTextSize, 1, TypedValue.COMPLEX_UNIT_PX)
        }

        // used for api26+ configuration
        val paddingHorizontalVerticalR = if (Build.VERSION.SDK_INT < 26) intArrayOf()
            else intArrayOf(android.R.attr.paddingHorizontal, android.R.attr.paddingVertical)

        // common android padding attrs (api < 26)
        val paddingR = intArrayOf(
            android.R.attr.padding,
            android.R.attr.paddingLeft,
            android.R.attr.paddingTop,
            android.R.attr.paddingBottom,
            android.R.attr.paddingRight,
            android.R.attr.paddingStart,
            android.R.attr.paddingEnd
        ).copyOf(paddingHorizontalVerticalR.size + 7)
            .apply { paddingHorizontalVerticalR.copyInto(this, 7) }

        // extra padding values (if custom padding attr is not set this values will be applied)
        val (defaultLeft, defaultTop, defaultBottom, defaultRight) =  listOf(
            R.dimen.spacing_none,
            R.dimen.spacing_xl,
            R.dimen.spacing_lg,
            R.dimen.spacing_none).map { dimenPixels(it) }

        // fill padding
        context.obtainStyledAttributes(attrs, paddingR, 0, 0).apply {
            // paddingLeft [, padding, paddingLeft, paddingStart, paddingHorizontal]
            if (!hasAnyValue(this, 0, 1, 5, 7))
                // Indices follow paddingR: 0-6 are the common attrs, and 7-8 exist only from API
                // 26. Each call rereads the current padding, so defaults set earlier stay in
                // place; with no padding attrs at all, the result is spacing_none, spacing_xl,
                // spacing_lg, spacing_none for left, top, bottom, right.
                setPadding(defaultLeft, paddingTop, paddingRight, paddingBottom)
            // paddingTop [, padding, paddingTop, paddingVertical]
            if (!hasAnyValue(this, 0, 2, 8))
                // A side with any listed attr present keeps the value View already parsed from
                // XML; e.g. paddingVertical alone keeps top and bottom, while left and right still
                // get defaults.
                setPadding(paddingLeft, defaultTop, paddingRight, paddingBottom)
            // paddingBottom [, padding, paddingBottom, paddingVertical]
            if (!hasAnyValue(this, 0, 3, 8))
                setPadding(paddingLeft, paddingTop, paddingRight, defaultBottom)
            // paddingRight [, padding, paddingRight, paddingEnd, paddingHorizontal]
            if (!hasAnyValue(this, 0, 4, 6, 7))
                setPadding(paddingLeft, paddingTop, defaultRight, paddingBottom)
            recycle()
        }
    }

    /**
     * After inflation, each child goes into binding.container. Its params are copied into
     * LinearLayout params, a positive weight from ConstraintLayout params is carried over, and
     * null params stay null.
     */
    override fun addView(child: View?, index: Int, params: ViewGroup.LayoutParams?) {
        if (initDepth.get() > 0) {
            super.addView(child, index, params)
            return
        }
        var weight: Float? = null
        val newParams = params?.run {
            val linearParams = LinearLayout.LayoutParams(this)
            (this as? ConstraintLayoutParams)?.also {
                if (it.weight > 0) {
                    weight = it.weight
                }
            }
            weight?.also {
                linearParams.weight = it
            }
            linearParams
        }
        binding.container.run {
            // The container is shown as soon as any child is routed into it.
            visibility = VISIBLE
            addView(child, index, newParams)
        }
    }

    fun setBackButtonIcon(@DrawableRes resId: Int) {
        (binding.backButton as AppCompatImageView).setImageResource(resId)
    }

    /**
     * The init block also uses this for the icon attribute; moreButton must be an
     * AppCompatImageView for the cast.
     */
    fun setMoreButtonIcon(drawable: Drawable) {
        (binding.moreButton as AppCompatImageView).setImageDrawable(drawable)
    }

    fun setOnBackClickListener(clickListener: OnClickListener) {
        binding.backButton.setOnClickListener(clickListener)
    }

    fun setOnMoreClickListener(clickListener: OnClickListener) {
        binding.moreButton.setOnClickListener(clickListener)
    }

    fun setTitle(@StringRes resId: Int) {
        binding.title.setText(resId)
    }

    fun setTitle(text: CharSequence) {
        binding.title.text = text
    }

    fun setMoreButtonIcon(@DrawableRes resId: Int) {
        (binding.moreButton as AppCompatImageView).setImageResource(resId)
    }

    private companion object {
        /**
         * Returns true at the first index that has a value, and false for an empty id list.
         */
        fun hasAnyValue(typedArray: TypedArray, vararg attributeId: Int): Boolean {
            for (id in attributeId) {
                // attrs missing on older APIs are not part of the array
                if (id < typedArray.length() && typedArray.hasValue(id)) return true
            }
            return false
        }
    }
}
