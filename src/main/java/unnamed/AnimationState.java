package unnamed;

import android.view.View;

import com.google.android.material.math.MathUtils;

/**
 * Immutable snapshot of the preview layout's animated properties. Equality uses Float.compare, so
 * NaN equals NaN and 0.0f differs from -0.0f.
 */
public final class AnimationState {
    public final float rotation;

    public final float secondRotation;

    public final float scale;

    public final float translationY;

    public final float counterTranslationX;

    public final float topAlpha;

    public final float bottomTranslationY;

    public final float bottomAlpha;

    public AnimationState(PreviewConfirmationLayout p) {
        // Scale is read only from imageView's X scale. This is enough because applyTo writes one
        // scale to X and Y of all three preview views. Bottom alpha is read from bottomSecondView,
        // not bottomView.
        this(p.imageView.getRotation(), p.secondImageView.getRotation(), p.imageView.getScaleX(), p.imageView.getTranslationY(), p.counterView.getTranslationX(), p.topView.getAlpha(), p.bottomView.getTranslationY(), p.bottomSecondView.getAlpha());
    }

    // Bit 4 keeps the scale (else 0.2), bit 64 keeps bottomTranslationY (else f1); translationY is always f.
    public static AnimationState copy(AnimationState a, float f, float f1, int i) {
        float f2 = a.rotation;
        float f3 = a.secondRotation;
        float f4 = ((i & 4) != 0) ? a.scale : 0.2f;
        float f6 = a.counterTranslationX;
        float f7 = a.topAlpha;
        float f8 = ((i & 64) != 0) ? a.bottomTranslationY : f1;
        float f9 = a.bottomAlpha;
        return new AnimationState(f2, f3, f4, f, f6, f7, f8, f9);
    }

    /**
     * One field drives several views: scale and translationY go to imageView, secondImageView and
     * counterView, and topAlpha goes to both top views.
     */
    public final void applyTo(PreviewConfirmationLayout p) {
        // Throws NullPointerException on a null layout before any view is touched.
        p.getClass();
        View view = p.imageView;
        view.setRotation(this.rotation);
        View view2 = p.secondImageView;
        float f = this.secondRotation;
        view2.setRotation(f);
        float f2 = this.scale;
        view.setScaleX(f2);
        view2.setScaleX(f2);
        View view3 = p.counterView;
        view3.setScaleX(f2);
        view.setScaleY(f2);
        view2.setScaleY(f2);
        view3.setScaleY(f2);
        float f3 = this.translationY;
        view.setTranslationY(f3);
        view2.setTranslationY(f3);
        view3.setTranslationY(f3);
        view3.setTranslationX(this.counterTranslationX);
        View view4 = p.topView;
        float f4 = this.topAlpha;
        view4.setAlpha(f4);
        p.topSecondaryView.setAlpha(f4);
        // bottomTranslationY moves all four bottom views, but bottomAlpha below fades only the
        // first, second and third, never bottomView.
        View view5 = p.bottomView;
        float f5 = this.bottomTranslationY;
        view5.setTranslationY(f5);
        View view6 = p.bottomFirstView;
        view6.setTranslationY(f5);
        View view7 = p.bottomSecondView;
        view7.setTranslationY(f5);
        View view8 = p.bottomThirdView;
        view8.setTranslationY(f5);
        float f6 = this.bottomAlpha;
        view6.setAlpha(f6);
        view7.setAlpha(f6);
        view8.setAlpha(f6);
    }

    /**
     * The argument is the other endpoint and this state supplies the second value of each blend.
     * All eight fields share the same fraction f, so they move in step.
     */
    public final AnimationState interpolate(AnimationState a, float f) {
        a.getClass();
        float f2 = this.rotation;
        float f3 = this.secondRotation;
        float f4 = this.scale;
        float f5 = this.translationY;
        float f6 = this.counterTranslationX;
        float f7 = this.topAlpha;
        float f8 = this.bottomTranslationY;
        float f9 = this.bottomAlpha;
        return new AnimationState(MathUtils.lerp(a.rotation, f2, f), MathUtils.lerp(a.secondRotation, f3, f), MathUtils.lerp(a.scale, f4, f), MathUtils.lerp(a.translationY, f5, f), MathUtils.lerp(a.counterTranslationX, f6, f), MathUtils.lerp(a.topAlpha, f7, f), MathUtils.lerp(a.bottomTranslationY, f8, f), MathUtils.lerp(a.bottomAlpha, f9, f));
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AnimationState)) {
            return false;
        }
        AnimationState animationState = (AnimationState) obj;
        if (Float.compare(this.rotation, animationState.rotation) != 0) {
            return false;
        }
        if (Float.compare(this.secondRotation, animationState.secondRotation) != 0) {
            return false;
        }
        if (Float.compare(this.scale, animationState.scale) != 0) {
            return false;
        }
        if (Float.compare(this.translationY, animationState.translationY) != 0) {
            return false;
        }
        if (Float.compare(this.counterTranslationX, animationState.counterTranslationX) != 0) {
            return false;
        }
        if (Float.compare(this.topAlpha, animationState.topAlpha) != 0) {
            return false;
        }
        if (Float.compare(this.bottomTranslationY, animationState.bottomTranslationY) != 0) {
            return false;
        }
        return Float.compare(this.bottomAlpha, animationState.bottomAlpha) == 0;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        // Built from floatToIntBits so that states equal under Float.compare hash alike.
        return Float.floatToIntBits(this.bottomAlpha) + ((Float.floatToIntBits(this.bottomTranslationY) + ((Float.floatToIntBits(this.topAlpha) + ((Float.floatToIntBits(this.counterTranslationX) + ((Float.floatToIntBits(this.translationY) + ((Float.floatToIntBits(this.scale) + ((Float.floatToIntBits(this.secondRotation) + ((Float.floatToIntBits(this.rotation) + 0) * 31)) * 31)) * 31)) * 31)) * 31)) * 31)) * 31);
    }

    @Override // java.lang.Object
    public final String toString() {
        // Labels differ from field names, e.g. rotation prints as imageRotation and scale as
        // previewScale.
        return "AnimationState(imageRotation=" + this.rotation + ", secondImageRotation=" + this.secondRotation + ", previewScale=" + this.scale + ", previewTranslationY=" + this.translationY + ", counterTranslationX=" + this.counterTranslationX + ", topAlpha=" + this.topAlpha + ", bottomTranslationY=" + this.bottomTranslationY + ", bottomAlpha=" + this.bottomAlpha + ")";
    }

    public AnimationState(float f, float f2, float f3, float f4, float f5, float f6, float f7, float f8) {
        this.rotation = f;
        this.secondRotation = f2;
        this.scale = f3;
        this.translationY = f4;
        this.counterTranslationX = f5;
        this.topAlpha = f6;
        this.bottomTranslationY = f7;
        this.bottomAlpha = f8;
    }
}
