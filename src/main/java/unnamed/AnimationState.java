/*
 * Immutable snapshot of eight visual properties of a PreviewConfirmationLayout: two image
 * rotations, a shared scale and vertical offset, the counter's horizontal offset, a top alpha, and
 * a bottom offset and alpha. A state is captured from the live layout, derived with copy or
 * blended with another through interpolate, then written back to the views with applyTo. Each
 * field drives a group of views, so one state keeps related views in step. equals and hashCode
 * cover all eight fields, so two states can be compared value by value.
 */
package unnamed;

import android.view.View;

import com.google.android.material.math.MathUtils;

public final class AnimationState {
    public final float rotation;

    public final float secondRotation;

    /**
     * One value drives both X and Y scale of imageView, secondImageView and counterView.
     */
    public final float scale;

    /**
     * Shared vertical offset of the same three views; counterView alone also takes
     * counterTranslationX.
     */
    public final float translationY;

    public final float counterTranslationX;

    /**
     * Applied to both topView and topSecondaryView.
     */
    public final float topAlpha;

    /**
     * Applied to bottomView and to the first, second and third bottom views.
     */
    public final float bottomTranslationY;

    /**
     * Applied only to the first, second and third bottom views; bottomView keeps its own alpha.
     */
    public final float bottomAlpha;

    public AnimationState(PreviewConfirmationLayout p) {
        // Reads one representative view per field: imageView for scale and translationY, topView
        // for topAlpha, bottomView for bottomTranslationY and bottomSecondView for bottomAlpha.
        // Calling applyTo with this snapshot therefore copies those values onto every sibling view
        // in the same group.
        this(p.imageView.getRotation(), p.secondImageView.getRotation(), p.imageView.getScaleX(), p.imageView.getTranslationY(), p.counterView.getTranslationX(), p.topView.getAlpha(), p.bottomView.getTranslationY(), p.bottomSecondView.getAlpha());
    }

    // Bit 4 keeps the scale (else 0.2), bit 64 keeps bottomTranslationY (else the argument); translationY is always the argument.
    public static AnimationState copy(AnimationState a, float translationY, float bottomTranslationY, int keepMask) {
        // Example: copy(a, 10f, 50f, 68) has both bits set, so scale and bottomTranslationY come
        // from a and only translationY becomes 10; with mask 0 the result has scale 0.2 and
        // bottomTranslationY 50.
        float scale = ((keepMask & 4) != 0) ? a.scale : 0.2f;
        float keptBottomTranslationY = ((keepMask & 64) != 0) ? a.bottomTranslationY : bottomTranslationY;
        return new AnimationState(a.rotation, a.secondRotation, scale, translationY, a.counterTranslationX, a.topAlpha, keptBottomTranslationY, a.bottomAlpha);
    }

    /**
     * Each field fans out to every view in its group; every setter touches a separate property, so
     * their order does not change the outcome.
     */
    public final void applyTo(PreviewConfirmationLayout p) {
        p.getClass();
        View imageView = p.imageView;
        imageView.setRotation(this.rotation);
        View secondImageView = p.secondImageView;
        secondImageView.setRotation(this.secondRotation);
        float scale = this.scale;
        imageView.setScaleX(scale);
        secondImageView.setScaleX(scale);
        View counterView = p.counterView;
        counterView.setScaleX(scale);
        imageView.setScaleY(scale);
        secondImageView.setScaleY(scale);
        counterView.setScaleY(scale);
        float translationY = this.translationY;
        imageView.setTranslationY(translationY);
        secondImageView.setTranslationY(translationY);
        counterView.setTranslationY(translationY);
        counterView.setTranslationX(this.counterTranslationX);
        float topAlpha = this.topAlpha;
        p.topView.setAlpha(topAlpha);
        p.topSecondaryView.setAlpha(topAlpha);
        float bottomTranslationY = this.bottomTranslationY;
        p.bottomView.setTranslationY(bottomTranslationY);
        View bottomFirstView = p.bottomFirstView;
        bottomFirstView.setTranslationY(bottomTranslationY);
        View bottomSecondView = p.bottomSecondView;
        bottomSecondView.setTranslationY(bottomTranslationY);
        View bottomThirdView = p.bottomThirdView;
        bottomThirdView.setTranslationY(bottomTranslationY);
        float bottomAlpha = this.bottomAlpha;
        bottomFirstView.setAlpha(bottomAlpha);
        bottomSecondView.setAlpha(bottomAlpha);
        bottomThirdView.setAlpha(bottomAlpha);
    }

    /**
     * The argument is the other endpoint and this state supplies the second value of each blend.
     * All eight fields share the same fraction, so they move in step.
     */
    public final AnimationState interpolate(AnimationState a, float fraction) {
        a.getClass();
        // MathUtils.lerp gives the argument's value at fraction 0 and this state's value at 1,
        // with no clamping; for example, rotation 0 to 90 at fraction 0.25 gives 22.5.
        return new AnimationState(MathUtils.lerp(a.rotation, this.rotation, fraction), MathUtils.lerp(a.secondRotation, this.secondRotation, fraction), MathUtils.lerp(a.scale, this.scale, fraction), MathUtils.lerp(a.translationY, this.translationY, fraction), MathUtils.lerp(a.counterTranslationX, this.counterTranslationX, fraction), MathUtils.lerp(a.topAlpha, this.topAlpha, fraction), MathUtils.lerp(a.bottomTranslationY, this.bottomTranslationY, fraction), MathUtils.lerp(a.bottomAlpha, this.bottomAlpha, fraction));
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
        // Float.compare treats NaN as equal to NaN and 0.0 as different from -0.0, which matches
        // the floatToIntBits values hashed in hashCode.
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
        // Usual 31-multiplier hash over the raw bits of all eight fields, folded from rotation
        // first to bottomAlpha last, consistent with equals.
        return Float.floatToIntBits(this.bottomAlpha) + ((Float.floatToIntBits(this.bottomTranslationY) + ((Float.floatToIntBits(this.topAlpha) + ((Float.floatToIntBits(this.counterTranslationX) + ((Float.floatToIntBits(this.translationY) + ((Float.floatToIntBits(this.scale) + ((Float.floatToIntBits(this.secondRotation) + ((Float.floatToIntBits(this.rotation) + 0) * 31)) * 31)) * 31)) * 31)) * 31)) * 31)) * 31);
    }

    @Override // java.lang.Object
    public final String toString() {
        // Labels use display names such as imageRotation and previewScale rather than the field
        // names.
        return "AnimationState(imageRotation=" + this.rotation + ", secondImageRotation=" + this.secondRotation + ", previewScale=" + this.scale + ", previewTranslationY=" + this.translationY + ", counterTranslationX=" + this.counterTranslationX + ", topAlpha=" + this.topAlpha + ", bottomTranslationY=" + this.bottomTranslationY + ", bottomAlpha=" + this.bottomAlpha + ")";
    }

    public AnimationState(float rotation, float secondRotation, float scale, float translationY, float counterTranslationX, float topAlpha, float bottomTranslationY, float bottomAlpha) {
        this.rotation = rotation;
        this.secondRotation = secondRotation;
        this.scale = scale;
        this.translationY = translationY;
        this.counterTranslationX = counterTranslationX;
        this.topAlpha = topAlpha;
        this.bottomTranslationY = bottomTranslationY;
        this.bottomAlpha = bottomAlpha;
    }
}
