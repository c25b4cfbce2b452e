package unnamed;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

/**
 * Only the full-image load is acted on. Readiness, errors and preview release are ignored.
 */
public final class ImageLoadListener implements SubsamplingScaleImageView.OnImageEventListener {
    public final ImageController owner;
    public final ImageSource2 source;
    public final int index;

    public ImageLoadListener(ImageController owner, ImageSource2 model, int index) {
        this.owner = owner;
        this.source = model;
        this.index = index;
    }

    @Override public void onReady() {
    }

    @Override public void onImageLoaded() {
        SubsamplingScaleImageView view = ((ImageViewHolder) owner.holder).imageView;
        // Detached first so this one-shot listener cannot apply its source and index again on a
        // later load of the same view.
        view.setOnImageEventListener(null);
        ImageController.applyImage(owner, source, index);
    }

    @Override public void onTileLoadError(Exception e) {
    }

    @Override public void onPreviewLoadError(Exception e) {
    }

    @Override public void onImageLoadError(Exception e) {
    }

    @Override public void onPreviewReleased() {
    }
}
