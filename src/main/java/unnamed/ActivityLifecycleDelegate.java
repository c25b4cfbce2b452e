/*
 * Pairs a kind tag with a target object so one class can serve two different owners. Each
 * constructor sets both fields together: kind 0 means target holds a StartStopCallback, and kind 1
 * means target holds a HomeActivity.
 */
package unnamed;

import androidx.emoji2.text.EmojiCompatInitializer;

import com.rb.rocketbook.ui.home.HomeActivity;

public final class ActivityLifecycleDelegate implements LifecycleListener {

    /**
     * Set only by the constructors, to 0 or 1. Code that reads target has to check it before
     * casting.
     */
    public final int kind;
    public final Object target;

    public ActivityLifecycleDelegate(EmojiCompatInitializer emojiCompatInitializer, StartStopCallback startStopCallback) {
        this.kind = 0;
        this.target = startStopCallback;
    }

    private final void onAttachState(LifecycleSource source) {}

    private final void onDetachState(LifecycleSource source) {}

    private final void onResume(LifecycleSource source) {}

    private final void onPause(LifecycleSource source) {}

    private final void onStop(LifecycleSource source) {}

    private final void onDestroy(LifecycleSource source) {}

    private final void onSaveState(LifecycleSource source) {}

    private final void onRestoreState(LifecycleSource source) {}

    private final void onConfigChanged(LifecycleSource source) {}

    private final void onLowMemory(LifecycleSource source) {}

    public ActivityLifecycleDelegate(HomeActivity activity) {
        this.kind = 1;
        this.target = activity;
    }
}
