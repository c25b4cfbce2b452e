/*
 * An activity base that counts nested busy operations and shows one shared BusyDialogFragment
 * while that count is above zero, launching busy work through LifecycleLaunch once the activity is
 * at least CREATED. It saves its random three-character id and the dialog's own state, then
 * restores both on recreation. Between onStart and onStop it can be registered with
 * BaseDialogFragment.listeners. On restart it recreates itself if the default night mode or
 * application locales differ from the snapshot taken in onCreate. Touch dispatch prunes tracked
 * coroutine scopes that are no longer active and may forward outside-touch handling for the
 * focused view, and a lock-guarded token set decides whether the window carries FLAG_SECURE.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.os.LocaleListCompat;
import androidx.core.view.MenuProvider;
import androidx.lifecycle.Lifecycle;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.collections.CollectionsKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Job;

/**
 * Base activity that owns a shared busy dialog and receives dialog results.
 */
public abstract class BusyDialogActivity extends AppCompatActivity implements MenuProvider, DialogListener {

    /**
     * Bundle keys that onSaveInstanceState writes and onCreate reads back, so both methods must
     * keep using the same constants.
     */
    private static final String
            UNIQUE_USES = "uniqueActivityId",
            BUSY = "busyDialog";

    /**
     * Fixed at construction; when true, onStart registers with BaseDialogFragment.listeners and
     * onStop unregisters, so the registration spans exactly the started period.
     */
    public final boolean
            registersLifecycle;
    /**
     * Receives the MenuProvider callbacks, but only onMenuItemSelected uses its result.
     */
    public final MenuDelegate
            menuDelegate;
    /**
     * Built from ValueFactory(1) and read only through getBusyDialog, which casts its value to
     * BusyDialogFragment.
     */
    public final LazyValue busyDialogDelegate;

    /**
     * Set by setTouchOutsideDismiss and read on every touch dispatch; it starts false, so
     * outside-touch forwarding is off until enabled.
     */
    public final AtomicBoolean
            dismissOnTouchOutside;
    /**
     * Starts as a random three-character alphanumeric string; onCreate replaces it with the saved
     * value, so the id survives recreation.
     */
    public String uniqueActivityId;

    /**
     * Night mode snapshot taken at construction and again in onCreate; onRestart compares the
     * current value against it.
     */
    public int savedRevision;

    /**
     * Application locale snapshot kept together with savedRevision; a mismatch in either triggers
     * recreate() in onRestart.
     */
    public LocaleListCompat savedConfig;
    /**
     * Guarded by synchronizing on the set itself in updateWindowFlags; a non-empty set means the
     * window gets FLAG_SECURE.
     */
    public final LinkedHashSet activeTokens;
    /**
     * Nesting depth of busy operations: incrementBusy shows the dialog on the 0 to 1 step, and
     * decrementBusy dismisses it on the 1 to 0 step.
     */
    public final AtomicInteger busyCount;
    /**
     * Holds CoroutineScope values; dispatchTouchEvent removes every entry whose scope is no longer
     * active.
     */
    public final LinkedHashMap trackedRequests;

    public BusyDialogActivity(boolean registersLifecycle) {
        this.registersLifecycle = registersLifecycle;
        this.uniqueActivityId = CommonUtils2.randomAlphanumeric(3);
        this.menuDelegate = new MenuDelegate();
        this.savedRevision = AppCompatDelegate.getDefaultNightMode();
        LocaleListCompat configNow = AppCompatDelegate.getApplicationLocales();
        // getClass() acts as a null check, so a null locale list fails here with
        // NullPointerException instead of being stored.
        configNow.getClass();
        this.savedConfig = configNow;
        this.dismissOnTouchOutside = new AtomicBoolean(false);
        ValueFactory factory = new ValueFactory(1);
        this.busyDialogDelegate = new LazyValue(factory);
        this.busyCount = new AtomicInteger(0);
        this.trackedRequests = new LinkedHashMap();
        this.activeTokens = new LinkedHashSet();
    }

    /**
     * Wraps block, forceSync and this activity in a BusyLaunchBlock and starts it once the
     * lifecycle is at least CREATED; the returned Job lets the caller cancel it.
     */
    public final Job launchBusy(boolean forceSync, Function2 block) {
        BusyLaunchBlock busyBlock = new BusyLaunchBlock(this, forceSync, block, null, 0);

        return LifecycleLaunch.launchAtLeast(
                this,
                Lifecycle.State.CREATED,
                busyBlock
        );
    }

    @Override
    public final void onPrepareMenu(Menu menu) {
        this.menuDelegate.getClass();
    }

    /**
     * These menu callbacks only null-check their arguments and the delegate; nothing is inflated
     * or prepared here.
     */
    @Override
    public final void onCreateMenu(Menu menu, MenuInflater menuInflater) {
        menu.getClass();
        menuInflater.getClass();
        this.menuDelegate.getClass();
    }

    @Override
    public final void onMenuClosed(Menu menu) {
        menu.getClass();
        this.menuDelegate.getClass();
    }

    @Override
    public final boolean onMenuItemSelected(MenuItem menuItem) {
        menuItem.getClass();
        return this.menuDelegate.onMenuItemSelected(menuItem);
    }

    public final BusyDialogFragment getBusyDialog() {
        return (BusyDialogFragment) this.busyDialogDelegate.getValue();
    }

    public final void setTouchOutsideDismiss(boolean dismissOnTouchOutside) {
        this.dismissOnTouchOutside.set(dismissOnTouchOutside);
    }

    /**
     * Shows an update to the busy dialog. For more information on this, look at
     * the {@link BusyDialogFragment#queueProgress(String, String, float)} method.
     */
    public final void showMessage(String message, float progress, int longMessageId) {
        BusyDialogFragment dialog = getBusyDialog();
        dialog.getClass();
        // Stays the empty string when longMessageId is 0 or when the text cannot be resolved.
        String largeText = "";

        if (longMessageId != 0) {
            // Without a context the resource is not looked up, and the empty large text is kept.
            Context context = dialog.getContext();

            String string = context == null
                    ? null
                    : context.getString(longMessageId);

            if (string != null) {
                largeText = string;
            }
        }

        // Arguments go in the order large text, message, progress, matching queueProgress(String,
        // String, float).
        dialog.queueProgress(
                largeText,
                message,
                progress
        );
    }

    @Override
    public void onDialogDismissed(long dialogId) {
    }

    @Override
    public void onDialogCancelled(Bundle bundle, long dialogId) {
    }

    @Override
    public void onDialogResult(DialogResult result, long dialogId, Bundle bundle) {
        result.getClass();
    }

    @Override
    public final void startActivity(Intent intent, Bundle bundle) {
        // With explicit options the platform call is used directly; only null options go through
        // ActivityNavigator.launch, with its default animations.
        if (bundle != null) {
            super.startActivity(intent, bundle);
            return;
        }
        ActivityNavigator.launch(this, intent);
    }

    /**
     * Drops tracked entries that are no longer active and, if enabled, hands the touch
     * to the focused view's outside-touch handling.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        motionEvent.getClass();

        // The normal dispatch runs first, and its result is returned unchanged whatever the
        // pruning and forwarding below do.
        boolean shouldDispatch = super.dispatchTouchEvent(motionEvent);
        LinkedHashMap map = this.trackedRequests;
        ArrayList inactiveEntries = new ArrayList();

        // Inactive entries are collected first and their keys removed after the loop, because
        // removing from a LinkedHashMap while iterating its entry set would throw
        // ConcurrentModificationException.
        Iterator iterator = map.entrySet().iterator();
        while (true) {
            if (iterator.hasNext()) {
                Object obj = iterator.next();
                Map.Entry entry = (Map.Entry) obj;
                CoroutineScope actual = (CoroutineScope) entry.getValue();

                if (!CoroutineScopeKt.isActive(actual)) {
                    inactiveEntries.add(obj);
                }
            } else {
                ArrayList inactiveKeys = new ArrayList(CollectionsKt.collectionSizeOrDefault(inactiveEntries, 10));
                Iterator keyIterator = inactiveEntries.iterator();
                while (keyIterator.hasNext()) {
                    Map.Entry item = (Map.Entry) keyIterator.next();
                    inactiveKeys.add(item.getKey());
                }

                // Example: entries A (active) and B (inactive) give inactiveKeys [B], and the map
                // keeps only A.
                map.keySet().removeAll(inactiveKeys);
                break;
            }
        }

        // Forwarding needs both the flag and a focused view; BusyActivityCallback(this, 1) is the
        // callback handed to the helper.
        if (dismissOnTouchOutside.get()) {
            View currentView = getCurrentFocus();

            if (currentView != null) {
                FocusTouchHelper.dispatchOutsideTouch(
                        currentView,
                        motionEvent,
                        new BusyActivityCallback(this, 1)
                );
            }
        }
        return shouldDispatch;
    }

    /**
     * Applies the pop animations passed in the intent extras.
     */
    @Override
    public void finish() {
        // super.finish() must come first, because overridePendingTransition applies to the
        // transition started by finishing.
        super.finish();
        Intent intent = getIntent();
        if (intent != null) {
            int extraPopEnterAnim = intent.getIntExtra(
                    "android-support-navigation:ActivityNavigator:popEnterAnim",
                    -1
            );
            int extraPopExitAnim = intent.getIntExtra(
                    "android-support-navigation:ActivityNavigator:popExitAnim",
                    -1
            );
            // -1 means the extra is absent; if both are absent, no override is made and the
            // default transition stays. Example: popEnter R with no popExit gives
            // overridePendingTransition(R, 0).
            if (extraPopEnterAnim != -1 || extraPopExitAnim != -1) {
                if (extraPopEnterAnim == -1) {
                    extraPopEnterAnim = 0;
                }
                if (extraPopExitAnim == -1) {
                    extraPopExitAnim = 0;
                }
                overridePendingTransition(extraPopEnterAnim, extraPopExitAnim);
            }
        }
    }

    /**
     * Restores the saved activity id and busy dialog state, and remembers the current
     * {@code ok} settings so that {@link #onRestart()} can recreate when they change.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Using an empty bundle when nothing was saved lets the lookups below simply return null.
        Bundle state = savedInstanceState == null
                ? new Bundle() : new Bundle(savedInstanceState);

        // restore our unique ID key
        String activityId = state.getString(UNIQUE_USES);
        // On a first creation no id is saved, so the random id from the constructor is kept.
        if (activityId != null) {
            this.uniqueActivityId = activityId;
        }

        Bundle busyState = state.getBundle(BUSY);

        if (busyState != null) {
            // The dialog restores its id only when earlier busy state was saved.
            getBusyDialog().restoreUniqueId(busyState);
        }

        // Receives the original savedInstanceState, which may be null, not the copy made above.
        ViewBindings.runWith(this, new ReflectiveBundleSaver(new BusyActivityCallback(this, 0), savedInstanceState, this));

        this.savedRevision = AppCompatDelegate.getDefaultNightMode();

        LocaleListCompat temp = AppCompatDelegate.getApplicationLocales();
        temp.getClass();
        this.savedConfig = temp;

    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        bundle.getClass();
        // The superclass state is written first, and this activity's keys are then added to the
        // same bundle.
        super.onSaveInstanceState(bundle);

        // save our unique ID key
        bundle.putString(UNIQUE_USES, this.uniqueActivityId);

        // saved busy instances
        BusyDialogFragment busy = getBusyDialog();
        busy.getClass();
        // The dialog writes into its own nested bundle, stored under BUSY and read back in
        // onCreate through getBundle(BUSY).
        Bundle busyState = new Bundle();
        busy.onSaveInstanceState(busyState);

        bundle.putBundle(BUSY, busyState);

        // The argument order differs from onCreate: here the callback uses mode 2 and the activity
        // comes before the bundle, while onCreate uses mode 0 with the bundle first.
        ViewBindings.runWith(this, new ReflectiveBundleSaver(new BusyActivityCallback(this, 2), this, bundle));
    }

    @Override
    public void onResume() {
        super.onResume();

        Await.onActivityResumed(this);
    }

    @Override
    public void onStart() {
        // Registration happens before super.onStart and unregistration before super.onStop.
        if (registersLifecycle)
            BaseDialogFragment.listeners.register(this);
        super.onStart();
    }

    @Override
    public void onStop() {
        if (registersLifecycle)
            BaseDialogFragment.listeners.unregister(this);
        super.onStop();
    }

    @Override
    public final void onRestart() {
        super.onRestart();

        int revision = AppCompatDelegate.getDefaultNightMode();
        LocaleListCompat config = AppCompatDelegate.getApplicationLocales();
        config.getClass();

        // Both the night mode and the locale list must match to skip recreate(). Example: saved
        // MODE_NIGHT_NO and current MODE_NIGHT_YES differ, so the activity is recreated.
        if (!(this.savedRevision == revision && config.equals(this.savedConfig))) {
            recreate();
        }
    }

    public static final void incrementBusy(BusyDialogActivity activity, boolean delayed) {
        // Only the 0 to 1 step shows the dialog. Example: two increments and one decrement leave
        // the count at 1 and the dialog visible; the second decrement reaches 0 and dismisses it.
        if (activity.busyCount.incrementAndGet() == 1) {
            Bundle args = activity.getBusyDialog().getArguments();

            if (args != null) {
                // The "delayed" flag is written into the dialog's arguments before it is shown and
                // is skipped when the dialog has no arguments bundle.
                args.putBoolean("delayed", delayed);
            }

            activity.getBusyDialog().showWithManager(activity);
        }
    }

    public static final void decrementBusy(BusyDialogActivity activity) {
        if (activity.busyCount.decrementAndGet() == 0) activity.getBusyDialog().dismiss();
    }

    /**
     * Lets {@code onUpdate} change the active tokens; while any token is active the
     * window is marked secure.
     */
    public final void updateWindowFlags(Function1 onUpdate) {
        boolean didActive;

        synchronized (this.activeTokens) {
            // onUpdate gets the live set while its lock is held; a false return leaves the window
            // flags untouched.
            if (!(Boolean) onUpdate.invoke(this.activeTokens)) {
                return;
            }
            // Emptiness is read inside the lock so it reflects the update just made; the window
            // itself is changed after the lock is released.
            didActive = this.activeTokens.isEmpty();
        }

        // Example: tokens {a} are non-empty, so FLAG_SECURE is added; once a is removed the set is
        // empty and the flag is cleared.
        if (!didActive) {
            Window window = getWindow();

            if (window != null)
                window.addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        } else {
            Window window = getWindow();
            if (window != null)
                window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
    }
}
