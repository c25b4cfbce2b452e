/*
 * Shows a horizontal progress bar with a row of number labels under it, each label centred below
 * the point on the bar that its value marks. Setting the maximum or the label condition rebuilds
 * the labels. Setting the progress enables the labels whose value has been reached and greys out
 * the rest. The label row is a horizontal LinearLayout whose weight sum is the maximum, so each
 * label's weight is the span of values it covers since the previous label. Styled attributes
 * supply the maximum, the starting progress, the bar colour and the label font; init applies the
 * maximum before the progress so the labels exist when their states are set.
 */
package com.rb.rocketbook.Custom.Layout;

import androidx.core.content.res.ResourcesCompat;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.graphics.drawable.DrawableCompat;

import com.rb.rocketbook.R;
import com.rb.rocketbook.Utilities.StringUtils;
import unnamed.StyleableAttrs;
import androidx.core.content.ContextCompat;

public class StreakProgressBar extends LinearLayout {

    /**
     * Bar colour used when the layout gives no colour attribute.
     */
    private static final int defaultColor = Color.parseColor("#0b3771");

    private ProgressBar progressBar;
    private LinearLayout labelsContainer;

    /**
     * Decides which values get a label; the default returns false for every value, so only the
     * start and end labels appear.
     */
    private LabelCondition labelCondition = StreakProgressBar::hideLabel;
    private Typeface labelTypeface;

    /**
     * Called with each value above the minimum, and returning true adds a label for that value;
     * the maximum gets a label whatever this returns.
     */
    public interface LabelCondition {
        boolean shouldShowLabel(int value);
    }

    public StreakProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        init(context, attrs);
    }

    private void addLabel(int number, boolean isStartLabel, boolean isLastLabel, float weight) {
        TextView label = createLabel(number, isStartLabel, isLastLabel);

        labelsContainer.addView(label, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, weight));
    }

    private TextView createLabel(int value, boolean isStartLabel, boolean isLastLabel) {
        AppCompatTextView labelTextView = new AppCompatTextView(getContext());

        labelTextView.setText(String.format("%s", value));
        labelTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        labelTextView.setTextColor(new ColorStateList(
                new int[][] {
                        new int[] {android.R.attr.state_enabled},
                        new int[] {}
                },
                new int[] {
                        Color.BLACK,
                        Color.parseColor("#bdbdbd"),
                }
        ));
        labelTextView.setMaxLines(1);
        labelTextView.setTypeface(labelTypeface);

        int gravity = Gravity.BOTTOM;

        int alignment = isStartLabel ? Gravity.START : Gravity.END;

        labelTextView.setGravity(gravity | alignment);

        // Measures the rendered text so the label can be shifted by half its width.
        Rect bounds = new Rect();
        labelTextView.getPaint().getTextBounds(
                labelTextView.getText().toString(),
                0, labelTextView.length(), bounds
        );

        int width;
        if (isStartLabel) {
            width = -1;
        }
        else {
            width = 1;
        }
        // Moves the start label left and the others right by half the text width, so each text is
        // centred on its cell's edge, which is its value's point on the bar; a label 20px wide
        // moves by -10 or +10.
        labelTextView.setTranslationX(width * (float)bounds.width() / 2);
        return labelTextView;
    }

    private void init(Context context, AttributeSet attrs) {
        // Attribute indices: 0 label font, 1 maximum (default 100), 2 progress (default 0), 3 bar
        // colour.
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttrs.streakProgressBar);
        int max = a.getInt(1, 100);
        int currentProgress = a.getInt(2, 0);
        int progressBarColor = a.getColor(3, defaultColor);

        // Reading a font from a TypedArray needs API 26; on older versions, or when no font is
        // set, the bundled semi-bold font is loaded, except in the layout editor.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            labelTypeface = a.getFont(0);
        }
        a.recycle();

        if (labelTypeface == null && !isInEditMode()) {
            labelTypeface = ResourcesCompat.getFont(context, R.font.raleway_semi_bold);
        }
        setOrientation(LinearLayout.VERTICAL);

        // Lets the shifted labels draw past their cells and past this view's bounds.
        setClipChildren(false);

        // The bar and the label row are both 20dp tall.
        int progressBarHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());

        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // setProgressColor relies on this drawable being a layer list with a progress layer.
        progressBar.setProgressDrawable(ContextCompat.getDrawable(context, R.drawable.streak_progress));
        addView(progressBar, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, progressBarHeight));

        labelsContainer = new LinearLayout(context);
        labelsContainer.setOrientation(LinearLayout.HORIZONTAL);
        labelsContainer.setGravity(Gravity.BOTTOM);
        labelsContainer.setClipChildren(false);
        labelsContainer.setClipToPadding(false);
        addView(labelsContainer, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, progressBarHeight));

        setMax(max);
        setProgress(currentProgress);
        setProgressColor(progressBarColor);

        if (isInEditMode()) {
            // The layout preview labels every tenth value.
            setShowLabelCondition(StreakProgressBar::isMultipleOfTen);
        }
    }

    private static boolean isMultipleOfTen(int number) {
        return number % 10 == 0;
    }

    /**
     * Sum of the weights of the labels added so far, which equals the value of the last label
     * minus the minimum.
     */
    private float getLabelsUsedWeight() {
        float used = 0;
        for (int i = 0; i < labelsContainer.getChildCount(); i++) {
            used += ((LinearLayout.LayoutParams) labelsContainer.getChildAt(i).getLayoutParams()).weight;
        }
        return used;
    }

    private void rebuildLabels() {
        labelsContainer.removeAllViews();

        int start;
        // getMin exists from API 26; below that the bar's minimum is taken as 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            start = progressBar.getMin();
        }else {
            start = 0;
        }

        int end = progressBar.getMax();

        labelsContainer.setWeightSum(end);

        // With minimum 0, maximum 30 and labels at multiples of ten: at 10 the weight is 10 - 0 =
        // 10, halved to 5 for both the 0 label and the 10 label; at 20 and 30 the weights are 20 -
        // 10 and 30 - 20, so the total is 30, which matches the weight sum. If the maximum is not
        // above the minimum, nothing is added.
        for (int i = start + 1; i <= end; i++) {
            boolean isLastNumber = i == end;
            float weight = (float) (i - start) - getLabelsUsedWeight();

            if (labelCondition.shouldShowLabel(i) || isLastNumber) {
                if (labelsContainer.getChildCount() == 0) {
                    // the start label and the first shown label share the first segment
                    weight /= 2;
                    addLabel(start, true, isLastNumber, weight);
                }
                addLabel(i, false, isLastNumber, weight);
            }
        }

        updateLabelStates();
    }

    private void updateLabelStates() {
        int currentProgress = progressBar.getProgress();
        for (int i = 0; i < labelsContainer.getChildCount(); i++) {
            TextView tv = (TextView) labelsContainer.getChildAt(i);
            // Text that doesn't parse counts as -1, so that label is enabled for any progress of
            // at least -1.
            tv.setEnabled(currentProgress >= StringUtils.parseInt(tv.getText().toString(), -1));
        }
    }

    public void setMax(int max) {
        progressBar.setMax(max);

        rebuildLabels();
    }

    public void setProgress(int progress) {
        progressBar.setProgress(progress);

        updateLabelStates();
    }

    public void setProgressColor(int color) {
        // Throws ClassCastException if the progress drawable is not a LayerDrawable; only the
        // layer with the progress id is tinted, and the background layer keeps its colour.
        LayerDrawable layerDrawable = (LayerDrawable) progressBar.getProgressDrawable();
        Drawable progress = layerDrawable.findDrawableByLayerId(android.R.id.progress);
        DrawableCompat.setTint(progress, color);
    }

    public void setShowLabelCondition(LabelCondition condition) {
        // Null restores a condition that returns false, so only the minimum and maximum are
        // labelled.
        if (condition == null) {
            condition = StreakProgressBar::hideLabelByDefault;
        }

        labelCondition = condition;
        rebuildLabels();
    }

    private static boolean hideLabel(int i) {
        return false;
    }

    private static boolean hideLabelByDefault(int i) {
        return false;
    }
}
