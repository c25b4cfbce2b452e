/*
 * Holds one edit text and a pair of size limits. When run, it recomputes the text size from the
 * view's current width and text, so the result depends on the view having been laid out.
 */
package unnamed;

import android.text.TextPaint;
import android.util.TypedValue;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

public final class TextSizeAdjuster implements Runnable {
    public final AppCompatEditText editText;
    public final float minScale;
    public final float maxScale;

    public TextSizeAdjuster(AppCompatEditText appCompatEditText, float minScale, float maxScale) {
        this.editText = appCompatEditText;
        this.minScale = minScale;
        this.maxScale = maxScale;
    }

    // Scales the text size so the text fills the available width, kept within the given bounds.
    @Override
    public final void run() {
        AppCompatEditText appCompatEditText = this.editText;
        // Before layout the width is 0, so availableWidth is at most 0 and, for non-empty text,
        // the computed size is not positive, which the clamp raises to minScale.
        int width = appCompatEditText.getWidth();
        int paddingStart = appCompatEditText.getPaddingStart();
        int paddingEnd = appCompatEditText.getPaddingEnd();
        int availableWidth = width - (paddingEnd + paddingStart);
        TextPaint paint = appCompatEditText.getPaint();
        float textWidth = paint.measureText(((TextView) appCompatEditText).getText(), 0, appCompatEditText.length());
        // The size scales linearly with how the space compares to the measured text width: at size
        // 40px, text 300px wide in 150px of space gives 20px before the clamp.
        float textSize = appCompatEditText.getTextSize() * availableWidth / textWidth;
        // In pixels, the same unit getTextSize returns.
        appCompatEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, androidx.core.math.MathUtils.clamp(textSize, this.minScale, this.maxScale));
    }
}
