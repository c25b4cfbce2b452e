/*
 * SearchView reshaped into a plain search bar. The constructor applies text size, colours and font
 * from styled attributes to the inner text field, hides the default search button, badge, close
 * button and submit area, and wires up focus and icon handling. The view's selected state follows
 * the text field's focus and decides what an icon tap does: when selected, the query is cleared
 * and focus dropped; otherwise focus is requested. Dropping focus also hands it to an optional
 * view set with setLoseFocusView.
 */
package com.rb.rocketbook.Custom.Layout;

import fonts.FontLoader;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SearchView;

import com.rb.rocketbook.R;
import com.rb.rocketbook.Utilities.StringUtils;
import com.rb.rocketbook.Utilities.ViewUtils;

import styleables.StyleableAttrs;

public class SearchBarView extends SearchView {

    private View loseFocusView = null;

    private SearchAutoComplete getAutoComplete() {
        return findViewById(R.id.search_src_text);
    }

    private AppCompatImageView getIcon() {
        return findViewById(R.id.search_mag_icon);
    }

    private void hideDefaultViews() {
        ViewUtils.hideView(this, R.id.search_button);
        ViewUtils.hideView(this, R.id.search_badge);
        ViewUtils.hideView(this, R.id.search_close_btn);
        ViewUtils.hideView(this, R.id.submit_area);

        final AppCompatImageView icon = getIcon();
        // The cast expects the icon's parent to give it LinearLayout params; zeroing the start
        // margin moves the icon flush to the start.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) icon.getLayoutParams();
        layoutParams.setMarginStart(0);
        icon.setLayoutParams(layoutParams);
    }

    private void applyStyle(Context context, AttributeSet attrs) {
        final TypedArray style = context.obtainStyledAttributes(attrs, StyleableAttrs.SearchBarView);
        // Index 3 is the text size, defaulting to 14sp converted to pixels and applied in pixels.
        // Indices 2 and 1 are the text and hint colours, defaulting to 0. Index 0 is the font,
        // read from the attribute only on Android 8.0 and later because TypedArray.getFont needs
        // that level; earlier versions load raleway_medium.
        final float textSize = style.getDimension(3, StringUtils.toPixels(14, TypedValue.COMPLEX_UNIT_SP));
        final int textColor = style.getColor(2, 0);
        final int hintColor = style.getColor(1, 0);
        final Typeface textFont;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            textFont = style.getFont(0);
        } else {
            textFont = FontLoader.load(context, R.font.raleway_medium);
        }
        style.recycle();

        final SearchAutoComplete autoComplete = getAutoComplete();
        autoComplete.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        autoComplete.setTextColor(textColor);
        autoComplete.setHintTextColor(hintColor);
        autoComplete.setTypeface(textFont);
    }

    private void onQueryFocusChanged(SearchAutoComplete autoComplete, View view, boolean hasFocus) {
        // The selected state records whether the field has focus; onIconClicked reads it.
        setSelected(hasFocus);
        if (hasFocus) {
            ViewUtils.showKeyboard(getContext(), autoComplete);
        } else {
            ViewUtils.hideSoftKeyboard(getContext(), autoComplete);
        }
    }

    private void clearSearchFocus() {
        getAutoComplete().clearFocus();
        if (loseFocusView != null) {
            loseFocusView.setFocusable(true);
            loseFocusView.setFocusableInTouchMode(true);
            loseFocusView.requestFocus();
        }
    }

    private void onIconClicked(View view) {
        if (isSelected()) {
            // Empties the query without submitting it.
            setQuery("", false);
            clearSearchFocus();
        } else {
            requestFocus();
        }
    }

    private void setupListeners() {
        final SearchAutoComplete autoComplete = getAutoComplete();
        setOnQueryTextFocusChangeListener((view, hasFocus) -> onQueryFocusChanged(autoComplete, view, hasFocus));
        getIcon().setOnClickListener(this::onIconClicked);

        // Runs before setLoseFocusView can have been called, so at this point it only clears the
        // text field's focus.
        clearSearchFocus();
        hideDefaultViews();
    }

    public SearchBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyStyle(context, attrs);
        setupListeners();
    }

    @Override
    public void clearFocus() {
        super.clearFocus();
        clearSearchFocus();
    }

    public void setLoseFocusView(View view) {
        loseFocusView = view;
    }

}
