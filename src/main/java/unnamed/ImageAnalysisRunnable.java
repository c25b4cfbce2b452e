/*
 * Delivers one analysis frame to a consumer and settles a future. When the analysis use case is
 * attached, it builds frame info from the camera frame's tags, timestamp and flash state plus the
 * given matrix and a rotation, wraps the output image with it, applies a non-empty crop, hands the
 * frame to the consumer and completes the future with null. Otherwise the future fails and nothing
 * is delivered.
 */
package unnamed;

import android.graphics.Matrix;
import android.graphics.Rect;

import androidx.core.os.OperationCanceledException;
import androidx.concurrent.futures.CallbackToFutureAdapter;

/**
 * Wraps a frame with its info and hands it to the consumer, or fails when the analysis is detached.
 */
public final class ImageAnalysisRunnable implements Runnable {
    public final AnalysisUseCase analyzer;
    public final ImageFrame camera;
    public final Matrix sensorMatrix;
    public final ImageFrame outputProxy;
    public final Rect cropRect;
    public final FrameConsumer consumer;
    public final CallbackToFutureAdapter.Completer completer;

    public ImageAnalysisRunnable(AnalysisUseCase analyzer, ImageFrame camera, Matrix matrix, ImageFrame outputProxy, Rect rect, FrameConsumer consumer, CallbackToFutureAdapter.Completer completer) {
        this.analyzer = analyzer;
        this.camera = camera;
        this.sensorMatrix = matrix;
        this.outputProxy = outputProxy;
        this.cropRect = rect;
        this.consumer = consumer;
        this.completer = completer;
    }

    @Override
    public final void run() {
        AnalysisUseCase analyzer = this.analyzer;
        ImageFrame camera = this.camera;
        Matrix matrix = this.sensorMatrix;
        ImageFrame outputProxy = this.outputProxy;
        Rect rect = this.cropRect;
        FrameConsumer consumer = this.consumer;
        CallbackToFutureAdapter.Completer completer = this.completer;
        if (analyzer.isAttached) {
            // Metadata comes from the camera frame, while the delivered image is outputProxy.
            FrameTags tags = camera.getImageInfo().getTagBundle();
            long timestamp = camera.getImageInfo().getTimestamp();
            // When rotateOutput is set the reported rotation is 0, otherwise the use case's
            // relative rotation.
            int rotation = analyzer.rotateOutput ? 0 : analyzer.relativeRotation;
            int flashState = camera.getImageInfo().getFlashState();
            FrameInfo frameInfo = new FrameInfo(tags, timestamp, rotation, matrix, flashState);
            SettableFrame frame = new SettableFrame(outputProxy, null, frameInfo);
            // An empty rect leaves the frame's own crop untouched.
            if (!rect.isEmpty()) {
                frame.setCropRect(rect);
            }
            consumer.onFrame(frame);
            completer.set(null);
            return;
        }
        // Detached analysis fails the future with a cancellation instead of delivering a frame.
        completer.setException(new OperationCanceledException("ImageAnalysis is detached"));
    }
}
