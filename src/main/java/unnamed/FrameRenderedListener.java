/*
 * Receives MediaCodec frame-rendered callbacks and forwards each render timestamp to a
 * FrameCallbackHandler. Below API 30 the timestamp is posted to the holder's Handler as message 0
 * at the front of its queue. From API 30 on, handleFrameRendered is called directly on the
 * callback's thread.
 */
package unnamed;

import android.media.MediaCodec;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

public final class FrameRenderedListener implements MediaCodec.OnFrameRenderedListener {

    public final int kind;
    public final FrameCallbackHandler handlerHolder;

    public FrameRenderedListener(CodecWrapper codecWrapper, FrameCallbackHandler handlerHolder, int i) {
        this.kind = i;
        this.handlerHolder = handlerHolder;
    }

    @Override
    public final void onFrameRendered(MediaCodec mediaCodec, long j, long j2) {
        int i = this.kind;
        FrameCallbackHandler handlerHolder = this.handlerHolder;
        switch (i) {
            case 0:
                Handler handler = handlerHolder.handler;
                if (Build.VERSION.SDK_INT < 30) {
                    // A Message carries only two int arguments, so the long is split: arg1 gets
                    // the high 32 bits and arg2 the low 32, e.g. 4294967301 becomes 1 and 5, and
                    // the receiver must rejoin them. Posting at the front puts it ahead of
                    // messages already waiting.
                    handler.sendMessageAtFrontOfQueue(Message.obtain(handler, 0, (int) (j >> 32), (int) j));
                    return;
                } else {
                    handlerHolder.handleFrameRendered(j);
                    return;
                }
            default:
                Handler handler2 = handlerHolder.handler;
                if (Build.VERSION.SDK_INT < 30) {
                    handler2.sendMessageAtFrontOfQueue(Message.obtain(handler2, 0, (int) (j >> 32), (int) j));
                    return;
                } else {
                    handlerHolder.handleFrameRendered(j);
                    return;
                }
        }
    }
}
