/*
 * Decodes by kind: kind 0 wraps a File, kind 1 wraps a Bitmap, and any other kind wraps a Drawable
 * in a resource object. handles accepts every input for every kind, and decode ignores the size
 * and options arguments.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import java.io.File;

public final class TypedResourceDecoder implements ResourceDecoder {
    public final int kind;

    public TypedResourceDecoder(int i) {
        this.kind = i;
    }

    @Override
    public final boolean handles(Object o, Options options) {
        switch (this.kind) {
            case 0:
                return true;
            case 1:
                return true;
            default:
                return true;
        }
    }

    @Override
    public final Resource decode(Object o, int i, int i2, Options options) {
        switch (this.kind) {
            case 0:
                return new SimpleResource((File) o);
            case 1:
                return new SimpleResource((Bitmap) o);
            default:
                Drawable drawable = (Drawable) o;
                // A null drawable produces a null resource instead of a wrapper.
                if (drawable != null) {
                    return new DrawableResource(drawable, 1);
                }
                return null;
        }
    }
}
