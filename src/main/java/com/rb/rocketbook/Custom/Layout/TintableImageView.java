/*
 * Extends an image view in two independent ways. It colours the image with a colour from a state
 * list, picking it again whenever the drawable state changes. It can also draw a darkened,
 * slightly enlarged shadow copy of the image behind it. The shadow is rendered once into a
 * view-sized bitmap and cached; a size change or a new drawable drops the cache, and the next draw
 * rebuilds it, which can only happen after onSizeChanged has recorded a size.
 */
package com.rb.rocketbook.Custom.Layout;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.rb.rocketbook.R;
import unnamed.StyleableAttrs;
import androidx.core.content.ContextCompat;

public class TintableImageView extends AppCompatImageView {

    /**
     * Turns on the shadow bitmap; it has no effect on the state-list tint.
     */
    private boolean tintEnabled = false;
    private ColorStateList tintList;
    /**
     * Selects a blend mode in getPorterDuffMode; 0 or any unknown value means MULTIPLY.
     */
    private int tintMode;
    /**
     * Stays -1 until onSizeChanged runs, which keeps createTintBitmap from drawing.
     */
    private int viewWidth = -1;
    private int viewHeight = -1;
    private Rect tintBounds;
    private Paint tintPaint;
    private Bitmap tintBitmap;

    public TintableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        // Attribute indices: 0 shadow flag, 1 tint colour list, 2 blend mode.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableAttrs.tintableImageView, defStyleAttr, 0);
        tintList = typedArray.getColorStateList(1);
        tintMode = typedArray.getInt(2, 0);
        tintEnabled = typedArray.getBoolean(0, tintEnabled);
        typedArray.recycle();
        if (tintList != null) {
            applyTint();
        }
    }

    private void applyTint() {
        // A state that matches no entry in the list gets colour 0.
        setColorFilter(tintList.getColorForState(getDrawableState(), 0), getPorterDuffMode());
    }

    private PorterDuff.Mode getPorterDuffMode() {
        switch (tintMode) {
            case 1:
                return PorterDuff.Mode.SRC_ATOP;
            case 2:
                return PorterDuff.Mode.DST_ATOP;
            case 3:
                return PorterDuff.Mode.SRC_IN;
            case 4:
                return PorterDuff.Mode.DST_IN;
            default:
                return PorterDuff.Mode.MULTIPLY;
        }
    }

    // Renders a darkened, slightly enlarged copy of the drawable that is drawn behind the image.
    void createTintBitmap() {
        if (this.viewWidth > 0 && this.viewHeight > 0 && getDrawable() != null) {
            this.tintPaint = new Paint();
            this.tintPaint.setAntiAlias(true);
            this.tintPaint.setFilterBitmap(true);
            this.tintPaint.setDither(false);
            this.tintBounds = new Rect(0, 0, this.viewWidth, this.viewHeight);
            // With scale 1 the bitmap is exactly the view size, and the canvas scaling below
            // changes nothing.
            int scale = 1;
            int width = this.viewWidth / scale;
            int height = this.viewHeight / scale;
            int filterColor = ContextCompat.getColor(getContext(), R.color.dark_grey_blue);
            int filterAlpha = 125;
            // Multiplying by the dark grey-blue at alpha 125 darkens the image's colours.
            ColorFilter filter = new PorterDuffColorFilter(Color.argb(filterAlpha, Color.red(filterColor), Color.green(filterColor), Color.blue(filterColor)), PorterDuff.Mode.MULTIPLY);
            this.tintBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(this.tintBitmap);
            float scaleInverse = 1.0f / scale;
            canvas.scale(scaleInverse, scaleInverse);
            int left = getPaddingLeft();
            int top = getPaddingTop();
            Matrix matrix = getImageMatrix();
            float matrixScale = 1.05f;
            // The transforms act in reverse order: the image matrix places the drawable, the
            // padding offsets it, and then the whole is enlarged by 5% about the view centre, so
            // the shadow reaches past the image's edges.
            canvas.scale(matrixScale, matrixScale, ((float) this.viewWidth) / 2.0f, ((float) this.viewHeight) / 2.0f);
            if (matrix != null || top != 0 || left != 0) {
                canvas.translate((float) left, (float) top);
                if (matrix != null) {
                    canvas.concat(matrix);
                }
            }
            // The drawable is drawn with the shadow filter and then given back the view's colour
            // filter, so the normal draw that follows keeps the state-list tint.
            ColorFilter previousFilter = getColorFilter();
            getDrawable().setColorFilter(filter);
            getDrawable().draw(canvas);
            getDrawable().setColorFilter(previousFilter);
        }
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // Only a stateful list can give a different colour for the new state.
        if (this.tintList != null && this.tintList.isStateful()) {
            applyTint();
        }
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // The cached shadow still shows the old image, so it is dropped and rebuilt on the next
        // draw.
        this.tintBitmap = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (this.tintEnabled) {
            // Built lazily because the size and the drawable are known by the first draw; it stays
            // null while the size is not positive or there is no drawable.
            if (this.tintBitmap == null) {
                createTintBitmap();
            }
            if (this.tintBitmap != null) {
                // The shadow is drawn first so the image is painted on top of it.
                canvas.drawBitmap(this.tintBitmap, null, this.tintBounds, this.tintPaint);
            }
            super.onDraw(canvas);
            return;
        }
        super.onDraw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The shadow bitmap has the view's size, so it must be rebuilt at the new size.
        this.tintBitmap = null;
        this.viewWidth = w;
        this.viewHeight = h;
    }
}
