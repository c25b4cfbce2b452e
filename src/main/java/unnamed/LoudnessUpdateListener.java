/*
 * Answers each loudness codec update by handing back the Bundle it received unchanged, and keeps a
 * reference to its LoudnessController.
 */
package unnamed;

import android.media.LoudnessCodecController;
import android.media.MediaCodec;
import android.os.Bundle;

public final class LoudnessUpdateListener implements LoudnessCodecController.OnLoudnessCodecUpdateListener {

    public final LoudnessController owner;

    public LoudnessUpdateListener(LoudnessController owner) {
        this.owner = owner;
    }

    @Override
    public final Bundle onLoudnessCodecUpdate(MediaCodec mediaCodec, Bundle bundle) {
        return bundle;
    }
}
