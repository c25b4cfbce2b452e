/*
 * Registers back-press callbacks whose active period follows an owner's lifecycle, and keeps one
 * dispatcher for them in dispatcherLazy. addCallback wraps the owner and lifecycle owner in a
 * registration. It adds the registration to the owner's callbacks and attaches it, disabled, to
 * the dispatcher's callback stack. It then hands a lifecycle adapter to the lifecycle's onStart
 * and queues a matching onStop call in the owner's cleanups. registerCallbacks puts two
 * PriorityCallback entries, with priorities 0 and 1000000, on that same stack.
 */
package unnamed;

import android.window.OnBackInvokedDispatcher;

public final class BackPressedCallbackHelper {
    public final Runnable onBackPressedCallback;
    public final LazyValue dispatcherLazy;

    public BackPressedCallbackHelper(Runnable runnable) {
        this.onBackPressedCallback = runnable;
        // The lambda receives this helper; getDispatcher casts whatever dispatcherLazy yields to
        // BackCallbackDispatcher.
        LambdaDispatcher2 lambdaDispatcher2 = new LambdaDispatcher2(this, 29);
        this.dispatcherLazy = new LazyValue(lambdaDispatcher2);

    }

    public final void addCallback(BackCallbackOwner backCallbackOwner, LifecycleOwner2 lifecycleOwner2) {
        lifecycleOwner2.getClass();
        backCallbackOwner.getClass();
        StartStopCallback lifecycle = lifecycleOwner2.getLifecycle();
        // The cast means any lifecycle other than a LifecycleRegistry throws ClassCastException,
        // and a destroyed owner gets nothing registered or queued.
        if (((LifecycleRegistry) lifecycle).state == LifecycleState.DESTROYED) {
            return;
        }
        OnBackPressedCallbackWrapper onBackPressedCallbackWrapper = new OnBackPressedCallbackWrapper(backCallbackOwner, lifecycleOwner2);
        SubscriptionHandle onBackPressedCallbackRegistration = new SubscriptionHandle(backCallbackOwner, onBackPressedCallbackWrapper);
        backCallbackOwner.callbacks.add(onBackPressedCallbackRegistration);
        // The registration is disabled before it joins the stack.
        onBackPressedCallbackRegistration.setEnabled(false);
        Registration.attach(getDispatcher().callbackStack, onBackPressedCallbackRegistration);
        LifecycleObserverAdapter onBackPressedCallback = new LifecycleObserverAdapter(onBackPressedCallbackRegistration, this, lifecycle);
        lifecycle.onStart(onBackPressedCallback);
        // Kept in the owner's cleanups so that closing the owner removes the lifecycle hook added
        // just above.
        AutoCloseable close = () -> lifecycle.onStop(onBackPressedCallback);
        backCallbackOwner.cleanups.add(close);
    }

    public final BackCallbackDispatcher getDispatcher() {
        return (BackCallbackDispatcher) this.dispatcherLazy.getValue();
    }
    public final void registerCallbacks(OnBackInvokedDispatcher onBackInvokedDispatcher) {
        // The two entries differ in priority (0 versus 1000000) and in the second argument (1
        // versus 0).
        this.getDispatcher().callbackStack.addCallback(new PriorityCallback(onBackInvokedDispatcher, 0), 1);
        this.getDispatcher().callbackStack.addCallback(new PriorityCallback(onBackInvokedDispatcher, 1000000), 0);

    }

}
