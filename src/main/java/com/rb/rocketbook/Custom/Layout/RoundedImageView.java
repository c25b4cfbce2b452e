/*
 * Image view whose drawing is clipped to a rectangle with a separate radius for each corner. Radii
 * come from styled attributes or the setters. Each radius change and each size change rebuilds the
 * clip path in view coordinates, and onDraw applies that path around the normal image drawing.
 */
package com.rb.rocketbook.Custom.Layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import unnamed.StyleableAttrs;

public class RoundedImageView extends AppCompatImageView {

    private final Path clipPath = new Path();
    private float topLeftRadius = 0f;
    private float topRightRadius = 0f;
    private float bottomRightRadius = 0f;
    private float bottomLeftRadius = 0f;

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    /**
     * Traces the outline clockwise from the lower end of the top-left corner, using a quadratic
     * curve for each corner and straight lines between them. Each radius is clamped to the range
     * from 0 to half the shorter side: in a 100 by 60 box a radius of 40 becomes 30, leaving the
     * straight parts of the short sides at zero length.
     */
    private static void buildRoundedRectPath(Path path, float left, float top, float right, float bottom,
            float topLeftRadius, float topRightRadius, float bottomRightRadius, float bottomLeftRadius) {
        final float w = right - left;
        final float h = bottom - top;
        final float maxRadius = Math.min(w, h) / 2;

        final float r0 = Math.min(maxRadius, Math.max(0, topLeftRadius));
        final float r1 = Math.min(maxRadius, Math.max(0, topRightRadius));
        final float r2 = Math.min(maxRadius, Math.max(0, bottomRightRadius));
        final float r3 = Math.min(maxRadius, Math.max(0, bottomLeftRadius));

        path.moveTo(left, top + r0);
        path.rQuadTo(0, -r0, r0, -r0);
        path.rLineTo(w - r0 - r1, 0);
        path.rQuadTo(r1, 0, r1, r1);
        path.rLineTo(0, h - r1 - r2);
        path.rQuadTo(0, r2, -r2, r2);
        path.rLineTo(-(w - r2 - r3), 0);
        path.rQuadTo(-r3, 0, -r3, -r3);
        path.rLineTo(0, -(h - r0 - r3));
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        final TypedArray style = context.obtainStyledAttributes(attrs, StyleableAttrs.RoundedImageView);
        // Index 2 sets the default for all corners; indices 3, 4, 1 and 0 override top-left,
        // top-right, bottom-right and bottom-left.
        final float defaultCorners = style.getDimension(2, 0f);
        final float topLeftCorners = style.getDimension(3, defaultCorners);
        final float topRightCorners = style.getDimension(4, defaultCorners);
        final float bottomRightCorners = style.getDimension(1, defaultCorners);
        final float bottomLeftCorners = style.getDimension(0, defaultCorners);
        style.recycle();

        // During construction the width and height are still 0, so this first path clamps every
        // radius to 0; onSizeChanged rebuilds it once the real size is known.
        setCornerRadii(topLeftCorners, topRightCorners, bottomRightCorners, bottomLeftCorners);
    }

    private void updatePath() {
        clipPath.reset();
        buildRoundedRectPath(clipPath, 0, 0, getWidth(), getHeight(),
                topLeftRadius, topRightRadius, bottomRightRadius, bottomLeftRadius);
        clipPath.close();
    }

    public void setCornerRadii(float topLeft, float topRight, float bottomRight, float bottomLeft) {
        topLeftRadius = topLeft;
        topRightRadius = topRight;
        bottomRightRadius = bottomRight;
        bottomLeftRadius = bottomLeft;
        updatePath();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // restoreToCount removes the clip after the image is drawn so it does not limit anything
        // drawn later on this canvas.
        final int clipCount = canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restoreToCount(clipCount);
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldW, int oldH) {
        super.onSizeChanged(width, height, oldW, oldH);
        updatePath();
    }

    public void setRadius(float radius) {
        setCornerRadii(radius, radius, radius, radius);
    }

}
