/*
 * Builds, once at class load, a lookup from each lifecycle event's ordinal to a fixed label from 1
 * to 7, for use in switches.
 */
package unnamed;

import androidx.lifecycle.Lifecycle;

public abstract class LifecycleEventMapping {
    // Maps each event's ordinal to a switch case label.
    public static final int[] $SwitchMap$unnamed$LifecycleEvent;

    static {
        // The array is sized by the current event count, and a slot left at 0 means no label.
        int[] labels = new int[Lifecycle.Event.values().length];
        try {
            // Each store catches NoSuchFieldError, so an event missing at run time leaves its slot
            // at 0 and does not stop class initialization.
            labels[Lifecycle.Event.ON_CREATE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            labels[Lifecycle.Event.ON_START.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            labels[Lifecycle.Event.ON_RESUME.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            labels[Lifecycle.Event.ON_PAUSE.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            labels[Lifecycle.Event.ON_STOP.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            labels[Lifecycle.Event.ON_DESTROY.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            labels[Lifecycle.Event.ON_ANY.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$unnamed$LifecycleEvent = labels;
    }
}
