/*
 * Text size helper for an AppCompatTextView that passes setTextSize calls to the view through
 * AppCompatTextView.access$1201, with unit and size unchanged.
 */
package unnamed;

import androidx.appcompat.widget.AppCompatTextView;

public final class TextSizeHolder extends TextSizeImpl {
    public final AppCompatTextView textView;

    public TextSizeHolder(AppCompatTextView appCompatTextView) {
        super(appCompatTextView);
        this.textView = appCompatTextView;
    }

    @Override
    public final void setTextSize(int unit, float size) {
        AppCompatTextView.access$1201(this.textView, unit, size);
    }
}
