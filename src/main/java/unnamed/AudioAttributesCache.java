/*
 * Builds one AudioAttributes value on first request and hands the same value back on later calls,
 * through a shared singleton. The builder starts with content type, flags and usage, and gains
 * more settings only on newer API levels.
 */
package unnamed;

import android.media.AudioAttributes;
import android.os.Build;

public final class AudioAttributesCache
{
    public static final AudioAttributesCache INSTANCE;

    /**
     * Null until getAudioAttributes first runs; after that it holds the built value, which later
     * calls return as is.
     */
    public AudioAttributes audioAttributes;

    static {
        INSTANCE = new AudioAttributesCache();
        IntLists.of(0, 1, 2, 3, 4);
        IntKeys.toKey(5);
        IntKeys.toKey(6);
    }

    /**
     * Any two instances of exactly this class are equal, whatever their fields hold.
     */
    @Override
    public final boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o != null) {
            final Class<?> class1 = o.getClass();
            if (AudioAttributesCache.class == class1) {
                return true;
            }
        }
        return false;
    }

    /**
     * A fixed value keeps hashing consistent with equals, which treats every instance of this
     * class as equal.
     */
    @Override
    public final int hashCode() {
        return -436042064;
    }

    public final AudioAttributes getAudioAttributes() {
        if (this.audioAttributes == null) {
            final AudioAttributes.Builder builder = new AudioAttributes.Builder().setContentType(0).setFlags(0).setUsage(1);
            final int sdkInt = Build.VERSION.SDK_INT;
            // Capture-policy and haptic-channel settings are applied only from API 29, and
            // spatialization settings only from 32, so older devices build with the base fields
            // alone.
            if (sdkInt >= 29) {
                Api29Compat.applyCapturePolicy(builder);
                Api29Compat.applyHapticChannels(builder);
            }
            if (sdkInt >= 32) {
                Api32Compat.applySpatializationBehavior(builder);
                Api32Compat.applyIsContentSpatialized(builder);
            }
            this.audioAttributes = builder.build();
        }
        return this.audioAttributes;
    }
}
