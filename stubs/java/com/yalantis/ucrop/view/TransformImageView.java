// Stand-in for uCrop (com.yalantis.ucrop, not served by a Maven registry): the image view that
// loads the picture to crop from a uri and reports loading to a listener.
package com.yalantis.ucrop.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.InputStream;

public class TransformImageView extends ImageView {

    public interface TransformImageListener {
        void onLoadComplete();

        void onLoadFailure(Exception e);

        void onRotate(float currentAngle);

        void onScale(float currentScale);
    }

    protected TransformImageListener transformImageListener;
    protected Bitmap bitmap;
    protected Uri outputUri;
    private int maxBitmapSize;

    public TransformImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTransformImageListener(TransformImageListener listener) {
        transformImageListener = listener;
    }

    public int getMaxBitmapSize() {
        return maxBitmapSize;
    }

    /** Largest side the loaded picture is decoded to; 0 keeps the picture's own size. */
    public void setMaxBitmapSize(int maxBitmapSize) {
        this.maxBitmapSize = maxBitmapSize;
    }

    /** Decodes the picture at imageUri; the crop is later written to outputUri. */
    public void setImageUri(Uri imageUri, Uri outputUri) throws Exception {
        this.outputUri = outputUri;
        try (InputStream in = getContext().getContentResolver().openInputStream(imageUri)) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            if (maxBitmapSize > 0) {
                BitmapFactory.Options bounds = new BitmapFactory.Options();
                bounds.inJustDecodeBounds = true;
                try (InputStream probe = getContext().getContentResolver().openInputStream(imageUri)) {
                    BitmapFactory.decodeStream(probe, null, bounds);
                }
                while (Math.max(bounds.outWidth, bounds.outHeight) / (options.inSampleSize * 2) >= maxBitmapSize) {
                    options.inSampleSize = Math.max(1, options.inSampleSize) * 2;
                }
            }
            bitmap = BitmapFactory.decodeStream(in, null, options);
        } catch (Exception e) {
            if (transformImageListener != null) transformImageListener.onLoadFailure(e);
            throw e;
        }
        if (bitmap == null) {
            Exception e = new IllegalArgumentException("not an image: " + imageUri);
            if (transformImageListener != null) transformImageListener.onLoadFailure(e);
            throw e;
        }
        setImageBitmap(bitmap);
        if (transformImageListener != null) transformImageListener.onLoadComplete();
    }
}
