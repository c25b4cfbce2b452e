// Stand-in for uCrop (com.yalantis.ucrop, not served by a Maven registry): the crop image view.
// Gestures and animations are not modelled: the crop area is the largest centred rectangle of the
// target aspect ratio (the whole picture when the ratio is 0).
package com.yalantis.ucrop.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import com.yalantis.ucrop.callback.BitmapCropCallback;

import java.io.FileOutputStream;
import java.io.OutputStream;

public class GestureCropImageView extends TransformImageView {
    private boolean scaleEnabled = true;
    private boolean rotateEnabled = true;
    private float targetAspectRatio;
    private float maxScaleMultiplier = 10f;
    private long imageToWrapCropBoundsAnimDuration = 500;
    private int maxResultImageSizeX;
    private int maxResultImageSizeY;

    public GestureCropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isScaleEnabled() {
        return scaleEnabled;
    }

    public void setScaleEnabled(boolean scaleEnabled) {
        this.scaleEnabled = scaleEnabled;
    }

    public boolean isRotateEnabled() {
        return rotateEnabled;
    }

    public void setRotateEnabled(boolean rotateEnabled) {
        this.rotateEnabled = rotateEnabled;
    }

    public float getTargetAspectRatio() {
        return targetAspectRatio;
    }

    public void setTargetAspectRatio(float targetAspectRatio) {
        this.targetAspectRatio = targetAspectRatio;
    }

    /**
     * Only stored here, since nothing in this stub reads it; uCrop uses it to cap how far the
     * picture can be zoomed.
     */
    public void setMaxScaleMultiplier(float maxScaleMultiplier) {
        this.maxScaleMultiplier = maxScaleMultiplier;
    }

    public void setImageToWrapCropBoundsAnimDuration(long duration) {
        imageToWrapCropBoundsAnimDuration = duration;
    }

    public void setMaxResultImageSizeX(int maxResultImageSizeX) {
        this.maxResultImageSizeX = maxResultImageSizeX;
    }

    public void setMaxResultImageSizeY(int maxResultImageSizeY) {
        this.maxResultImageSizeY = maxResultImageSizeY;
    }

    /**
     * Empty in this stub; uCrop's version stops the running zoom and wrap-to-crop-bounds
     * animations.
     */
    public void cancelAllAnimations() {
    }

    /** Crops the loaded picture, scales it into the result size limits and writes it to the output uri. */
    public void cropAndSaveImage(Bitmap.CompressFormat format, int quality, BitmapCropCallback callback) {
        // Runs on the calling thread and calls back before returning, whereas uCrop crops in a
        // background task and calls back later.
        try {
            if (bitmap == null || outputUri == null) throw new IllegalStateException("no image loaded");
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            int cropW = w;
            int cropH = h;
            if (targetAspectRatio > 0) {
                if (w / (float) h > targetAspectRatio) cropW = Math.round(h * targetAspectRatio);
                else cropH = Math.round(w / targetAspectRatio);
            }
            int left = (w - cropW) / 2;
            int top = (h - cropH) / 2;
            Bitmap cropped = Bitmap.createBitmap(bitmap, left, top, cropW, cropH);
            if (maxResultImageSizeX > 0 && maxResultImageSizeY > 0
                    && (cropW > maxResultImageSizeX || cropH > maxResultImageSizeY)) {
                float scale = Math.min(maxResultImageSizeX / (float) cropW, maxResultImageSizeY / (float) cropH);
                cropped = Bitmap.createScaledBitmap(cropped, Math.round(cropW * scale), Math.round(cropH * scale), true);
            }
            // a file uri is written directly, other uris through the content resolver
            try (OutputStream out = "file".equals(outputUri.getScheme())
                    ? new FileOutputStream(outputUri.getPath())
                    : getContext().getContentResolver().openOutputStream(outputUri)) {
                cropped.compress(format, quality, out);
            }
            callback.onBitmapCropped(outputUri, left, top, cropped.getWidth(), cropped.getHeight());
        } catch (Throwable t) {
            callback.onCropFailure(t);
        }
    }
}
