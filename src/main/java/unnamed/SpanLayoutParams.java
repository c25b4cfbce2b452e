/*
 * Layout parameters that add span index and size and several flags to BaseLayoutParams; each
 * constructor only forwards to the matching superclass constructor, leaving the extra fields at
 * false or 0.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

public final class SpanLayoutParams extends BaseLayoutParams {
    public boolean pinned;
    public int spanIndex;
    public int spanSize;

    public boolean fullSpan;
    public boolean locked;
    public boolean expanded;

    public SpanLayoutParams(int width, int height) {
        super(width, height);
    }

    public SpanLayoutParams(Context c, AttributeSet attrs) {
        super(c, attrs);
    }

    public SpanLayoutParams(ViewGroup.LayoutParams source) {
        super(source);
    }
}
