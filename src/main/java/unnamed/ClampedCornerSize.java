/*
 * Corner size provider that returns the fixed radius limited to half the shorter side of the
 * rectangle, so opposite corners cannot overlap. Example: radius 30 on a 40 by 100 rectangle gives
 * min(20, 50) = 20 as the upper bound, so the result is 20.
 */
package unnamed;

import android.graphics.RectF;

import java.util.Arrays;

public final class ClampedCornerSize implements Interpolator2 {
    public final float radius;

    public ClampedCornerSize(float radius) {
        this.radius = radius;
    }
    @Override
    public final float getCornerSize(RectF rectF) {
        float min = Math.min(rectF.width() / 2.0f, rectF.height() / 2.0f);
        return AppUtils.clamp(this.radius, 0.0f, min);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ClampedCornerSize)) {
            return false;
        }
        // Equality compares the single float with ==, and hashCode hashes that same field.
        return this.radius == ((ClampedCornerSize) obj).radius;
    }

    @Override
    public final int hashCode() {
        return Arrays.hashCode(new Object[]{Float.valueOf(radius)});
    }
}
