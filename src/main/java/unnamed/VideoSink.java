/*
 * Declares what a video output sink offers: lifecycle calls such as enable, disable, flush and
 * release, per-frame input through handleInputFrame with a timestamp and callback, rendering at a
 * position, and output settings such as surface, playback speed, mirroring and stream offset.
 */
package unnamed;

import android.view.Surface;

import androidx.media3.exoplayer.video.VideoSink$VideoSinkException;

import java.util.List;

public interface VideoSink
{
    void clearOutput();

    void disable();

    void enable();

    void flush();

    Surface getSurface();

    boolean handleInputFrame(long timestamp, FrameCallback callback);

    boolean isInitialized();

    boolean isReady();

    boolean isReadyForFrame(FormatWrapper format);

    void onInputFormatChanged(FormatWrapper format, long startPosition, int type, List effects);

    void onPrepared();

    void onRelease();

    void release();

    /**
     * The only declared method with a checked exception, so callers must handle render failures
     * here.
     */
    void render(long position, long elapsedRealtime) throws VideoSink$VideoSinkException;

    void setChangeFrameRateStrategy(int strategy);

    void setFrameListener(FrameListener listener);

    void setListener(SinkListener listener);

    void setMirror(boolean enabled);

    void setOutputSurfaceInfo(Surface surface, SurfaceSize size);

    boolean setPendingRelease(boolean pending);

    void setPendingVideoEffects(List effects);

    void setPlaybackSpeed(float speed);

    void setRenderImmediately(boolean enabled);

    void setStreamOffset(long offset);
}
