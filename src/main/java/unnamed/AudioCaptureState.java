/*
 * Holds capture settings in mutable public fields. A new instance starts with index 0, both ids at
 * -1 and mode set to the AudioAttributesCache singleton, while the second constructor copies all
 * eight fields from another instance.
 */
package unnamed;

import android.media.AudioDeviceInfo;

public final class AudioCaptureState {
    public boolean active, paused;
    public int index, selectedId, pendingId;
    public AudioAttributesCache mode;
    public AudioDeviceInfo device;
    public final FormatWrapper config;

    public AudioCaptureState(FormatWrapper config) {
        this.config = config;
        this.mode = AudioAttributesCache.INSTANCE;
        this.index = 0;
        this.selectedId = -1;
        this.pendingId = -1;
    }

    /**
     * The copy is shallow: config, mode and device refer to the same objects as the source.
     */
    public AudioCaptureState(AudioCaptureState other) {
        this.config = other.config;
        this.mode = other.mode;
        this.device = other.device;
        this.active = other.active;
        this.index = other.index;
        this.selectedId = other.selectedId;
        this.paused = other.paused;
        this.pendingId = other.pendingId;
    }
}
