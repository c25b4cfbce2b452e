/*
 * When the activity reaches ON_DESTROY, this observer reads the input method manager's served view
 * through a ServedViewAccessor and clears it if that view is no longer attached to a window. The
 * accessor comes from a static LazyValue shared by every instance, and the accessor's lock is held
 * while the view is read and cleared.
 */
package unnamed;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.FragmentActivity;

public final class InputMethodLifecycleObserver implements LifecycleObserver2 {
    public final FragmentActivity activity;

    public InputMethodLifecycleObserver(FragmentActivity activity) {
        this.activity = activity;
    }

    static {
        ValueFactory valueFactory = new ValueFactory(21);
        cachedLookup = new LazyValue(valueFactory);
    }

    public static final LazyValue cachedLookup;

    @Override // unnamed.LifecycleObserver2
    public final void onStateChanged(LifecycleOwner2 source, LifecycleEvent event) {
        if (event == LifecycleEvent.ON_DESTROY) {
            Object systemService = this.activity.getSystemService("input_method");
            systemService.getClass();
            InputMethodManager inputMethodManager = (InputMethodManager) systemService;
            ServedViewAccessor value = (ServedViewAccessor) cachedLookup.getValue();
            // A null lock ends the handler without reading or clearing anything.
            Object lock = value.getLock(inputMethodManager);
            if (lock == null) {
                return;
            }
            boolean cleared;
            // Only a served view that is no longer attached is cleared.
            synchronized (lock) {
                View servedView = value.getServedView(inputMethodManager);
                if (servedView == null) {
                    return;
                }
                if (servedView.isAttachedToWindow()) {
                    return;
                }
                cleared = value.clearServedView(inputMethodManager);
            }
            // isActive() is called only when the clear succeeded, and its result is discarded.
            if (cleared) {
                inputMethodManager.isActive();
            }
        }
    }
}
