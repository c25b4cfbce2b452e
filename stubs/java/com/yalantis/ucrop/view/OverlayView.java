// Stand-in for uCrop (com.yalantis.ucrop, not served by a Maven registry): the overlay that dims
// the picture outside the crop area; it keeps the look it is given.
package com.yalantis.ucrop.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Setters only store values and no drawing is done here, while uCrop's overlay paints the dimmed
 * layer, crop frame and grid from them.
 */
public class OverlayView extends View {
    int freestyleCropMode;
    int dimmedColor;
    boolean circleDimmedLayer;
    boolean showCropFrame;
    int cropFrameColor;
    int cropFrameStrokeWidth;
    boolean showCropGrid;
    int cropGridRowCount;
    int cropGridColumnCount;
    int cropGridColor;
    int cropGridStrokeWidth;

    public OverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setFreestyleCropMode(int mode) { freestyleCropMode = mode; }

    public void setDimmedColor(int color) { dimmedColor = color; }

    public void setCircleDimmedLayer(boolean circle) { circleDimmedLayer = circle; }

    public void setShowCropFrame(boolean show) { showCropFrame = show; }

    public void setCropFrameColor(int color) { cropFrameColor = color; }

    public void setCropFrameStrokeWidth(int width) { cropFrameStrokeWidth = width; }

    public void setShowCropGrid(boolean show) { showCropGrid = show; }

    public void setCropGridRowCount(int count) { cropGridRowCount = count; }

    public void setCropGridColumnCount(int count) { cropGridColumnCount = count; }

    public void setCropGridColor(int color) { cropGridColor = color; }

    public void setCropGridStrokeWidth(int width) { cropGridStrokeWidth = width; }
}
