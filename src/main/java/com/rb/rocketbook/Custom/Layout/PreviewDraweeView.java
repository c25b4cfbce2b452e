/*
 * Fresco image view that loads images downsampled toward 300 by 300 pixels and fits its own
 * proportions to each loaded image. setImageURI builds a pipeline request and a controller that
 * carries a listener; for both intermediate and final images, the listener sets the view's aspect
 * ratio from the image size. Any error while building the request or controller is logged instead
 * of thrown.
 */
package com.rb.rocketbook.Custom.Layout;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.util.AttributeSet;

import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import unnamed.AppLog;

public class PreviewDraweeView extends SimpleDraweeView {

    private final ControllerListener controllerListener = new BaseControllerListener<ImageInfo>() {

        @Override
        public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
            updateAspectRatio(imageInfo);
        }

        @Override
        public void onIntermediateImageSet(String id, ImageInfo imageInfo) {
            updateAspectRatio(imageInfo);
        }

    };

    public PreviewDraweeView(Context context) {
        super(context);
    }

    public PreviewDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Width over height, so a 600 by 400 image gives 1.5; null info leaves the current ratio
     * unchanged.
     */
    void updateAspectRatio(ImageInfo imageInfo) {
        if (imageInfo != null) {
            final float aspectRatio = (float) imageInfo.getWidth() / imageInfo.getHeight();
            setAspectRatio(aspectRatio);
        }
    }

    @Override
    public void setImageURI(Uri imageUri, Object callerContext) {
        try {
            // Resize options let the pipeline decode a bitmap close to 300x300 instead of the
            // full-size image.
            final ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(imageUri)
                    .setResizeOptions(new ResizeOptions(300, 300))
                    .build();
            // Passing the current controller as the old one lets Fresco reuse it; the cast expects
            // the pipeline builder, and a failed cast ends up in the catch below.
            final DraweeController previewController = ((PipelineDraweeControllerBuilder) getControllerBuilder())
                    .setControllerListener(controllerListener)
                    .setCallerContext(callerContext)
                    .setUri(imageUri)
                    .setImageRequest(imageRequest)
                    .setOldController(getController())
                    .build();
            setController(previewController);
        } catch (Throwable error) {
            AppLog.INSTANCE.log(android.util.Log.ERROR, "PreviewDrawee", "", error);
        }
    }

}
