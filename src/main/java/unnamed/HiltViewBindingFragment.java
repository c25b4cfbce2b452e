/*
 * A Hilt dialog fragment base that lazily builds its fragment component, wraps the host context so
 * lookups resolve through that component, and injects its members once on attach. Both onAttach
 * overloads run initializeComponent before injectIfNeeded, so the wrapped context exists before
 * the passcode manager is fetched from the application's component. getContext and
 * onGetLayoutInflater hand out the wrapped context, and the default ViewModel factory is routed
 * through Hilt's fragment factory.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.content.ContextWrapper;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewbinding.ViewBinding;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;

public abstract class HiltViewBindingFragment<VB extends ViewBinding> extends BottomDialogFragment<VB> implements GeneratedComponentManager<Object> {
    public final Object componentLock;
    public volatile FragmentComponentManager componentManager;
    public boolean contextInjected;
    public ContextWrapper hiltContext;
    public boolean injected;

    public HiltViewBindingFragment() {
        this.componentLock = new Object();
        this.injected = false;
        this.contextInjected = false;
    }

    @Override
    public final Object generatedComponent() {
        // Double-checked locking: the volatile field lets the unlocked check skip the lock once
        // the manager exists, and the second check inside the lock stops two threads from each
        // creating one.
        if (componentManager == null) {
            Object lock = componentLock;
            synchronized (lock) {
                if (componentManager == null) {
                    componentManager = new FragmentComponentManager(this);
                }
            }
        }
        return componentManager.generatedComponent();
    }

    public final void initializeComponent() {
        // Runs once, so later calls keep the first wrapper; contextInjected records whether the
        // context-fix flag is disabled for this context, and getContext reads it.
        if (hiltContext == null) {
            Context context = super.getContext();
            this.hiltContext = FragmentComponentManager.createContextWrapper(context, this);
            this.contextInjected = ContextFixes.isContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final Context getContext() {
        // Returns null while the fragment has no base context, unless contextInjected is set, in
        // which case the existing wrapper is returned.
        if (super.getContext() == null && !contextInjected) {
            return null;
        }
        initializeComponent();
        return hiltContext;
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    public final void injectIfNeeded() {
        if (injected) {
            return;
        }

        // The flag is set before the lookup, so a lookup that throws is not retried on a later
        // attach.
        injected = true;
        // The fragment component's singleton component is the application's AppComponent.
        ((PasscodeDialogFragment) this).manager = (PasscodeManager) ((AppComponent) ((GeneratedComponentManager<?>) requireActivity().getApplication()).generatedComponent()).passcodeManagerProvider.get();
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper componentContextWrapper = this.hiltContext;
        // Re-attaching to a different activity fails this check, because the wrapper built on the
        // first attach is kept for the fragment's lifetime.
        Preconditions.checkState(componentContextWrapper == null || FragmentComponentManager.findActivity(componentContextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initializeComponent();
        injectIfNeeded();
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater fragmentComponentManager = super.onGetLayoutInflater(bundle);
        // Clones the inflater into a context wrapped around it, so views this fragment inflates
        // see the component-aware context.
        return fragmentComponentManager.cloneInContext(FragmentComponentManager.createContextWrapper(fragmentComponentManager, this));
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        initializeComponent();
        injectIfNeeded();
    }
}
