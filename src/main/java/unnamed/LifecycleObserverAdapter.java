/*
 * Adapts lifecycle events to one of four behaviours, chosen by which constructor ran and recorded
 * in kind. e() switches on kind to route each event. Kind 0 does per-event work through an
 * ActivityLifecycleDelegate, then forwards the event to an optional wz4. Kind 1 notifies a
 * callback and restores saved state on ON_START. Kind 2 enables or disables a SubscriptionHandle
 * on start and stop, and detaches it on destroy. Kind 3 dispatches to callbacks registered for the
 * observer's class in ClassInfoCache.
 */
package unnamed;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.rb.rocketbook.ui.home.HomeActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

// Lifecycle observer whose behaviour is selected by the constructor used (see kind)
public final class LifecycleObserverAdapter implements wz4 {

    public final Object target;
    public final Object delegate;
    public final int kind;

    public LifecycleObserverAdapter(ActivityLifecycleDelegate object, wz4 lifecycleEventObserver) {
        kind = 0;
        object.getClass();
        target = object;
        delegate = lifecycleEventObserver;
    }

    public LifecycleObserverAdapter(StartStopCallback callback, SavedStateRecreater savedStateRecreater) {
        kind = 1;
        target = callback;
        delegate = savedStateRecreater;
    }

    public LifecycleObserverAdapter(SubscriptionHandle subscriptionHandle, BackPressedCallbackHelper backPressedCallbackHelper, StartStopCallback callback) {
        kind = 2;
        target = subscriptionHandle;
        delegate = callback;
    }

    public LifecycleObserverAdapter(a05 observer) {
        kind = 3;
        target = observer;
        ClassInfoCache classInfoCache = ClassInfoCache.INSTANCE;
        Class<?> cls = observer.getClass();
        // Uses the cached per-class registry when ClassInfoCache already has an entry for the
        // observer's class, and calls createInfo when the lookup returns null.
        LifecycleObserverRegistry eventMap = (LifecycleObserverRegistry) classInfoCache.callbackInfo.get(cls);
        if (eventMap == null) {
            eventMap = classInfoCache.createInfo(cls, null);
        }
        delegate = eventMap;
    }

    @Override
    public final void e(b05 owner, LifecycleEvent event) {
        switch (kind) {
            case 0:
                ActivityLifecycleDelegate lifecycleDelegate = (ActivityLifecycleDelegate) target;
                switch (event) {
                    case ON_STOP:
                        switch (lifecycleDelegate.index) {
                        }
                        break;
                    case ON_START:
                        switch (lifecycleDelegate.index) {
                        }
                        break;
                    case ON_RESUME:
                        switch (lifecycleDelegate.index) {
                            case 0:
                                // On API 28 and later the main-looper handler comes from nf1.a;
                                // earlier versions construct a plain Handler on the same main
                                // looper.
                                boolean atLeastP = Build.VERSION.SDK_INT >= 28;
                                Looper mainLooper = Looper.getMainLooper();
                                Handler handler = atLeastP ? nf1.a(mainLooper) : new Handler(mainLooper);
                                // BackgroundTaskRunnable(0) is posted to run 500 ms later on the
                                // main thread. The delegate's target then receives onStop with the
                                // delegate itself as the argument.
                                handler.postDelayed(new BackgroundTaskRunnable(0), 500);
                                ((StartStopCallback) lifecycleDelegate.target).onStop(lifecycleDelegate);
                                break;
                        }
                        break;
                    case ON_PAUSE:
                        switch (lifecycleDelegate.index) {
                        }
                        break;
                    case ON_DESTROY:
                        // Index 0 does nothing on destroy. Any other index removes the owner's
                        // entry from HomeActivity.fabByOwner while holding that map's lock.
                        switch (lifecycleDelegate.index) {
                            case 0:
                                break;
                            default:
                                Map fabMap = ((HomeActivity) lifecycleDelegate.target).fabByOwner;
                                synchronized (fabMap) {
                                    fabMap.remove(owner);
                                }
                        }
                        break;
                    case ON_CREATE:
                        switch (lifecycleDelegate.index) {
                        }
                        break;
                    // ON_ANY and unrecognised events return early, so they never reach the wrapped
                    // observer.
                    case ON_ANY:
                        Logger4.log("ON_ANY must not been send by anybody");
                        return;
                    default:
                        Logger3.fail();
                        return;
                }
                // Every event handled by the switch above is then forwarded to the wrapped
                // observer, if one was supplied.
                wz4 observer = (wz4) delegate;
                if (observer != null) {
                    observer.e(owner, event);
                    return;
                }
                return;
            case 1:
                // Only ON_START acts here. The callback receives onStop with this adapter first,
                // and then the recreater's restoreState runs.
                if (event == LifecycleEvent.ON_START) {
                    ((StartStopCallback) target).onStop(this);
                    ((SavedStateRecreater) delegate).restoreState();
                    return;
                }
                return;
            case 2:
                SubscriptionHandle subscriptionHandle = (SubscriptionHandle) target;
                switch (event) {
                    // On destroy the handle is detached before the callback is told, with this
                    // adapter as the argument, to stop.
                    case ON_DESTROY:
                        subscriptionHandle.detach();
                        ((StartStopCallback) delegate).onStop(this);
                        return;
                    case ON_STOP:
                        // Stopping disables the handle without detaching it, so a later ON_START
                        // can enable it again.
                        subscriptionHandle.setEnabled(false);
                        return;
                    case ON_START:
                        subscriptionHandle.setEnabled(true);
                        return;
                    default:
                        return;
                }
            default:
                // Kind 3: callbacks registered for the exact event run first, then those
                // registered for ON_ANY. Each receives the owner, the event and the observer
                // stored in target.
                LifecycleObserverRegistry eventMap = (LifecycleObserverRegistry) delegate;
                Object object = target;
                HashMap eventObservers = eventMap.eventObservers;
                List calls = (List) eventObservers.get(event);
                LifecycleObserverRegistry.dispatchEvent(calls, owner, event, object);
                List calls2 = (List) eventObservers.get(LifecycleEvent.ON_ANY);
                LifecycleObserverRegistry.dispatchEvent(calls2, owner, event, object);
                return;
        }
    }
}
