/*
 * Two lookup tables between camera2 dynamic-range profile constants and CameraX DynamicRange
 * values, filled once in the static block. Most ranges match one profile value, while each Dolby
 * Vision bit depth matches four. findSupportedProfile uses the reverse table to choose a value the
 * device supports.
 */
package unnamed;

import android.hardware.camera2.params.DynamicRangeProfiles;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import androidx.camera.core.DynamicRange;

public abstract class DynamicRangeMappings {

    /**
     * Keys are boxed Long; a lookup with an int key boxes to Integer and finds nothing.
     */
    public static final HashMap valueToProfile = new HashMap();
    public static final HashMap profileToValues = new HashMap();

    static {
        valueToProfile.put(1L, DynamicRange.SDR);
        // Each reverse entry reads back the value just stored, so every put into valueToProfile
        // must come before its matching profileToValues entry.
        profileToValues.put(valueToProfile.get(1L), Collections.singletonList(1L));
        valueToProfile.put(2L, DynamicRange.HLG_10_BIT);
        profileToValues.put(valueToProfile.get(2L), Collections.singletonList(2L));
        valueToProfile.put(4L, DynamicRange.HDR10_10_BIT);
        profileToValues.put(valueToProfile.get(4L), Collections.singletonList(4L));
        valueToProfile.put(8L, DynamicRange.HDR10_PLUS_10_BIT);
        profileToValues.put(valueToProfile.get(8L), Collections.singletonList(8L));

        List dolbyVision10Bit = Arrays.asList(64L, 128L, 16L, 32L);
        Iterator values = dolbyVision10Bit.iterator();
        while (values.hasNext()) {
            long k = (Long) values.next();
            valueToProfile.put(k, DynamicRange.DOLBY_VISION_10_BIT);
        }
        profileToValues.put(DynamicRange.DOLBY_VISION_10_BIT, dolbyVision10Bit);

        List dolbyVision8Bit = Arrays.asList(1024L, 2048L, 256L, 512L);
        values = dolbyVision8Bit.iterator();
        while (values.hasNext()) {
            long k = (Long) values.next();
            valueToProfile.put(k, DynamicRange.DOLBY_VISION_8_BIT);
        }
        profileToValues.put(DynamicRange.DOLBY_VISION_8_BIT, dolbyVision8Bit);
    }

    /**
     * Tries candidates in list order and returns the first one found in the supported set, or null
     * when the range has no mapping or none is supported; for example, Dolby Vision 10-bit with 16
     * and 32 supported checks 64, then 128, then returns 16.
     */
    public static Long findSupportedProfile(DynamicRange dynamicProfile, DynamicRangeProfiles profiles) {
        List constraintProfiles = (List) profileToValues.get(dynamicProfile);
        if (constraintProfiles != null) {
            Set supportedProfiles = profiles.getSupportedProfiles();
            Iterator candidates = constraintProfiles.iterator();

            while (candidates.hasNext()) {
                long it = (Long) candidates.next();
                if (supportedProfiles.contains(it)) {
                    return Long.valueOf(it);
                }
            }
        }

        return null;
    }

}
