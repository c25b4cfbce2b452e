package com.rb.rocketbook.ui.custom.view

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.SearchView
import com.rb.rocketbook.R
import unnamed.StyleableAttrs
import androidx.core.content.res.ResourcesCompat
import unnamed.disableFocusById
import unnamed.hideKeyboard
import unnamed.resolveFloatDimen
import unnamed.showKeyboard

/**
 * A class for a SearchView where the search bar icon is grouped in closer proximity to the
 * search text field, and where the specifications of the size, color and font of the search text
 * can be specified with given styled attributes.
 */
class SearchBarView(context: Context, attrs: AttributeSet?): SearchView(context, attrs, 0) {

    /** View that focus is directed to when the search bar loses focus. */
    private var loseFocusView: View? = null


    init {
        val iconView = findViewById<AppCompatImageView>(R.id.search_mag_icon)

        context.obtainStyledAttributes(attrs, StyleableAttrs.CardAttrs, 0, 0).apply {
            // getDimension returns pixels, so the size is applied below with COMPLEX_UNIT_PX; an
            // sp unit there would scale it a second time.
            val textSize = getDimension(3, this@SearchBarView.resolveFloatDimen(14F, 2))
            val textColor = getColor(2, 0)
            val hintColor = getColor(1, 0)
            // TypedArray.getFont exists only from API 26, so older devices load the bundled font
            // resource instead.
            val font =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) getFont(0)
                else ResourcesCompat.getFont(context, R.font.poppins_500_medium)

            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
            textView.setTextColor(textColor)
            textView.setHintTextColor(hintColor)
            textView.typeface = font

            recycle()
        }

        // Focus on the query field drives the selected state and the soft keyboard together.
        setOnQueryTextFocusChangeListener { _, hasFocus ->
            setFocusedState(this, hasFocus)
        }

        // Tapping the icon focuses the text, which then opens the keyboard through the focus
        // listener.
        iconView.setOnClickListener { textView.requestFocus() }

        // No lose-focus view can be set yet at this point, so this only clears focus from the text
        // field.
        restoreFocus()

        /** Disables no longer needed focus/selection parameters */
        disableFocusById(R.id.search_button)
        disableFocusById(R.id.search_badge)
        disableFocusById(R.id.search_close_btn)
        disableFocusById(R.id.submit_area)

        // The cast throws ClassCastException unless the icon's params are
        // LinearLayout.LayoutParams.
        iconView.layoutParams = (iconView.layoutParams as LinearLayout.LayoutParams).apply {
            /** To make the distance between the icon and the text uniform */
            marginStart = 0
        }
    }


    /**
     * After the base class drops focus, it is handed to the lose-focus view, if one is set.
     */
    override fun clearFocus() {
        super.clearFocus()
        restoreFocus()
    }


    fun setLoseFocusView(loseFocusView: View) {
        this.loseFocusView = loseFocusView
    }


    fun restoreFocus() {
        textView.clearFocus()
        loseFocusView?.apply {
            // The target is made focusable first because requestFocus fails on a view that cannot
            // take focus.
            isFocusable = true
            isFocusableInTouchMode = true
            requestFocus()
        }
    }


    private val textView: TextView
        get() = findViewById(R.id.search_src_text)


    companion object {
        const val DEFAULT_STATE = 0

        fun setFocusedState(searchBarView: SearchBarView, focused: Boolean) {
            searchBarView.apply {
                // The selected state lets selector drawables follow focus; the keyboard stays up
                // only while focused.
                isSelected = focused

                if (focused) showKeyboard(context, textView)
                else hideKeyboard(context, textView)
            }
        }
    }
}
