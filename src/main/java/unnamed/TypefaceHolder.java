/*
 * Holds either a Typeface or a resource id. The id constructor leaves typeface null, and the
 * Typeface constructor leaves resId at 0.
 */
package unnamed;

import android.graphics.Typeface;

public final class TypefaceHolder {
    public final Typeface typeface;
    public final int resId;

    public TypefaceHolder(int resId) {
        this.typeface = null;
        this.resId = resId;
    }

    public TypefaceHolder(Typeface typeface) {
        this.typeface = typeface;
        this.resId = 0;
    }
}
