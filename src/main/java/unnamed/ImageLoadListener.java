/*
 * Reacts only to a finished image load. It detaches itself from the front image view of the
 * owner's study-card binding, then asks the owner to refresh the stored card at its index; every
 * other image event is ignored.
 */
package unnamed;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

public final class ImageLoadListener implements SubsamplingScaleImageView.OnImageEventListener {
    public final ImageController owner;
    public final CloudCard source;
    public final int index;

    public ImageLoadListener(ImageController owner, CloudCard model, int index) {
        this.owner = owner;
        this.source = model;
        this.index = index;
    }

    @Override public void onReady() {
    }

    @Override public void onImageLoaded() {
        SubsamplingScaleImageView view = ((StudyCardBinding) owner.getBinding()).getFrontImage();
        // Detaching first keeps later loads on that view from triggering another refresh.
        view.setOnImageEventListener(null);
        owner.refresh(source, index);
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
