/*
 * Draws the image split by a horizontal wave. On one side of the wave the image appears as it is;
 * on the other side it is drawn again in the overlay colour. Every setter stores its value and
 * requests a redraw. onDraw rebuilds the shared wave path from the current view size twice per
 * frame, once for each region. The centre fractions set the wave's height in the view and where it
 * turns from crest to trough, the amplitude multiplier sets its depth, and the outer corners of
 * each region can be rounded.
 */
package com.rb.rocketbook.Custom.Layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Path;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import unnamed.StyleableAttrs;

public class WaveOverlayImage extends AppCompatImageView {
    public enum Side {BOTTOM, TOP};

    /**
     * Reused for both regions on every draw and reset at the start of each build.
     */
    final private Path overlayPath = new Path();
    /**
     * Fractions of the width and height, kept within 0 to 1 by their setters.
     */
    private float centerX = 0.5f;
    private float centerY = 0.5f;
    private float amplitudeMultiplier = 0.5f;
    private Side overlay = Side.BOTTOM;
    private int overlayColor = Color.WHITE;
    private float cornerRadius = 0.0f;

    public WaveOverlayImage(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableAttrs.waveOverlayImage);

        // Attribute indices: 0 amplitude, 1 centre x, 2 centre y, 3 corner radius, 4 overlay
        // colour, 5 side (0 for bottom, any other value for top).
        int overlayColorAttr = typedArray.getColor(4, Color.WHITE);
        float centerXAttr = typedArray.getFloat(1, 0.5f);
        float centerYAttr = typedArray.getFloat(2, 0.5f);
        float amplitudeMultiplierAttr = typedArray.getFloat(0, 0.5f);
        int overlayAttr = typedArray.getInt(5, 0);
        float cornerRadiusAttr = typedArray.getDimension(3, 0.0f);

        typedArray.recycle();

        setOverlayColor(overlayColorAttr);
        setCenter(centerXAttr, centerYAttr);
        setOverlay(overlayAttr == 0 ? Side.BOTTOM : Side.TOP);
        setAmplitudeMultiplier(amplitudeMultiplierAttr);
        setCornerRadius(cornerRadiusAttr);
    }

    /**
     * For a 200 by 100 view with all three fractions at 0.5, the path starts at (0, 50). It curves
     * through a crest at y 25 to (100, 50) with control point (50, 0), then through a trough at y
     * 75 to (200, 50) with control point (150, 100). It then closes along the chosen side,
     * rounding both outer corners by the corner radius.
     */
    private void buildWavePath(Side overlay) {
        float width = getWidth(), height = getHeight();

        overlayPath.reset();
        overlayPath.moveTo(0, centerY * height);
        overlayPath.rQuadTo(width * centerX * 0.5f, -width * centerX * amplitudeMultiplier, width * centerX, 0);
        overlayPath.rQuadTo(width * (1 - centerX) * 0.5f, width * (1 - centerX) * amplitudeMultiplier, width * (1 - centerX), 0);
        switch (overlay) {
            case TOP:
                overlayPath.lineTo(width, cornerRadius);
                overlayPath.rQuadTo(0, -cornerRadius, -cornerRadius, -cornerRadius);
                overlayPath.lineTo(cornerRadius, 0);
                overlayPath.rQuadTo(-cornerRadius, 0, -cornerRadius, cornerRadius);
                break;

            case BOTTOM:
                overlayPath.lineTo(width, height - cornerRadius);
                overlayPath.rQuadTo(0, cornerRadius, -cornerRadius, cornerRadius);
                overlayPath.lineTo(cornerRadius, height);
                overlayPath.rQuadTo(-cornerRadius, 0, -cornerRadius, -cornerRadius);
                break;
        }
        // Goes back up or down the left edge to the wave's start, which closes the region.
        overlayPath.lineTo(0, height * centerY);
    }

    public void setCenter(float centerX, float centerY) {
        setCenterX(centerX);
        setCenterY(centerY);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // First pass: the image is clipped to the side opposite the overlay and drawn unchanged.
        switch (overlay) {
            case BOTTOM:
                buildWavePath(Side.TOP);
                break;

            case TOP:
                buildWavePath(Side.BOTTOM);
                break;
        }

        canvas.save();
        canvas.clipPath(overlayPath);
        super.onDraw(canvas);
        canvas.restore();

        buildWavePath(overlay);

        ColorFilter previousColorFilter = getColorFilter();

        // Second pass: ImageView's single-colour filter paints the image's pixels in the overlay
        // colour, clipped to the overlay side; the earlier filter is put back afterwards.
        setColorFilter(overlayColor);
        canvas.save();
        canvas.clipPath(overlayPath);
        super.onDraw(canvas);
        canvas.restore();

        setColorFilter(previousColorFilter);
    }

    /**
     * Not range-checked; larger values deepen the wave, and negative values swap crest and trough.
     */
    public void setAmplitudeMultiplier(float amplitudeMultiplier) {
        this.amplitudeMultiplier = amplitudeMultiplier;
        postInvalidate();
    }

    public void setCenterX(float centerX) {
        // Values outside 0 to 1 are ignored, and the old value stays.
        if (centerX >= 0.0f && centerX <= 1.0f) {
            this.centerX = centerX;
            postInvalidate();
        }
    }

    public void setCenterY(float centerY) {
        if (centerY >= 0.0f && centerY <= 1.0f) {
            this.centerY = centerY;
            postInvalidate();
        }
    }

    public void setCornerRadius(float cornerRadius) {
        this.cornerRadius = cornerRadius;
        postInvalidate();
    }

    public void setOverlay(Side overlay) {
        this.overlay = overlay;
        postInvalidate();
    }

    public void setOverlayColor(int overlayColor) {
        this.overlayColor = overlayColor;
        postInvalidate();
    }
}
