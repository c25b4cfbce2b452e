/*
 * Shared drawing state for a shape drawable: appearance, model, tint, stroke, fill, alpha, scale,
 * shadow offset, insets and padding. One constructor starts from a ShapeAppearance with defaults.
 * The other copies an existing state, duplicating only the padding rectangle. newDrawable creates
 * a ShapeStateDrawable on this state.
 */
package unnamed;

import android.content.res.ColorStateList;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

public class ShapeState extends Drawable.ConstantState {
    public int alpha;
    public Rect padding;
    public Paint.Style paintStyle;
    public float radius;
    public float scale;
    public float shadowDx;
    public float shadowDy;
    public ShapeAppearance shapeAppearance;
    public ShapeDrawableBase shapeDrawable;
    public ShapeModel shapeModel;
    public ColorStateList strokeList;
    public float strokeWidth;
    public ColorStateList tintList = null;
    public PorterDuff.Mode tintMode = PorterDuff.Mode.SRC_IN;
    public ColorStateList fillList;
    public int insetLeft;
    public int insetTop;
    public int insetRight;

    /**
     * Defaults are set first and then overwritten from the source, and every copied field except
     * padding still refers to the source's objects.
     */
    public ShapeState(ShapeState shapeState) {
        this.strokeWidth = 1.0f;
        this.scale = 1.0f;
        this.alpha = 255;
        this.shadowDx = 0.0f;
        this.shadowDy = 0.0f;
        this.insetLeft = 0;
        this.insetTop = 0;
        this.insetRight = 0;
        this.paintStyle = Paint.Style.FILL_AND_STROKE;
        this.shapeAppearance = shapeState.shapeAppearance;
        this.shapeModel = shapeState.shapeModel;
        this.shapeDrawable = shapeState.shapeDrawable;
        this.radius = shapeState.radius;
        this.tintList = shapeState.tintList;
        this.strokeList = shapeState.strokeList;
        this.tintMode = shapeState.tintMode;
        this.fillList = shapeState.fillList;
        this.alpha = shapeState.alpha;
        this.strokeWidth = shapeState.strokeWidth;
        this.insetRight = shapeState.insetRight;
        this.insetLeft = shapeState.insetLeft;
        this.scale = shapeState.scale;
        this.shadowDx = shapeState.shadowDx;
        this.shadowDy = shapeState.shadowDy;
        this.insetTop = shapeState.insetTop;
        this.paintStyle = shapeState.paintStyle;
        if (shapeState.padding != null) {
            // Padding gets its own Rect, so later edits to one state's padding do not reach the
            // other; a null padding stays null.
            this.padding = new Rect(shapeState.padding);
        }
    }

    /**
     * Fresh state uses stroke width 1, scale 1, alpha 255, FILL_AND_STROKE and no shadow offset,
     * while shapeModel and padding stay null.
     */
    public ShapeState(ShapeAppearance shapeAppearance) {
        this.strokeWidth = 1.0f;
        this.scale = 1.0f;
        this.alpha = 255;
        this.shadowDx = 0.0f;
        this.shadowDy = 0.0f;
        this.insetLeft = 0;
        this.insetTop = 0;
        this.insetRight = 0;
        this.paintStyle = Paint.Style.FILL_AND_STROKE;
        this.shapeAppearance = shapeAppearance;
        this.shapeDrawable = null;
    }

    @Override
    public final int getChangingConfigurations() {
        // Reports no configuration changes that would require rebuilding the drawable.
        return 0;
    }

    @Override
    public Drawable newDrawable() {
        // The new drawable gets this state and is flagged both mutated and sharedState.
        ShapeStateDrawable shapeDrawable = new ShapeStateDrawable(this);
        shapeDrawable.mutated = true;
        shapeDrawable.sharedState = true;
        return shapeDrawable;
    }
}
