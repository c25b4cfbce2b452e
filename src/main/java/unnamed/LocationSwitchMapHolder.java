/*
 * Lookup table from Location ordinals to case numbers 1 through 6, used when switching on a
 * Location.
 */
package unnamed;

import com.rb.rocketbook.store.model.Location;

public abstract class LocationSwitchMapHolder {
    public static final int[] $SwitchMap$com$rb$rocketbook$store$model$Location;

    static {
        // The array is sized by the current constant count, so any constant not listed keeps 0.
        // Each NoSuchFieldError catch lets the table still build if a listed constant is missing
        // at run time.
        int[] map = new int[Location.values().length];
        try {
            map[Location.REMOTE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            map[Location.LOCAL.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            map[Location.LOOSE_ROCKETBOOK.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            map[Location.LOOSE_BEACONS.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            map[Location.LOOSE_SNAPCAST.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            map[Location.LOOSE_MERGE.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$rb$rocketbook$store$model$Location = map;
    }
}
