/*
 * Connects Hilt injection to a dialog fragment. On attach, it creates one component-aware context
 * wrapper, fails if the fragment is reattached to a different activity, and injects the analytics
 * reporter at most once. The component is built lazily under double-checked locking on
 * componentLock; the volatile field publishes the finished instance to other threads. getContext
 * and onGetLayoutInflater return wrapped contexts, so views inflated by the fragment can reach the
 * injection component. inject casts the instance to VideoPopupDialogFragment and sets that class's
 * analytics field.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.content.ContextWrapper;
import androidx.lifecycle.ViewModelProvider;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;

public abstract class HiltBaseFragment<VB extends androidx.viewbinding.ViewBinding> extends BaseBindingDialogFragment<VB> implements GeneratedComponentManager<Object> {

    /**
     * Wrapped context. It stays null until ensureComponentManager first runs with a base context
     * available.
     */
    public ContextWrapper componentManager;
    /**
     * Read from ContextFixes when the wrapper is created. When the base context is gone,
     * getContext returns null unless this flag is true.
     */
    public boolean disableContextWrapper;
    public volatile ComponentManager generatedComponentManager;
    public final Object componentLock;
    public boolean injected;

    public HiltBaseFragment() {
        this.disableContextWrapper= false;
        this.componentLock = new Object();
        this.injected = false;
    }

    @Override
    public final Object generatedComponent() {
        // The first null check skips the lock once the component exists. The second check, inside
        // the lock, makes sure racing threads create only one ComponentManager.
        if (this.generatedComponentManager == null) {
            synchronized (this.componentLock) {
                if (this.generatedComponentManager == null) {
                    this.generatedComponentManager = new ComponentManager(this);
                }
            }
        }
        return this.generatedComponentManager.generatedComponent();
    }

    public final void ensureComponentManager() {
        if (this.componentManager == null) {
            this.componentManager = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            this.disableContextWrapper = ContextFixes.isContextFixDisabled(super.getContext());
        }
    }

    public final void inject() {
        // Both onAttach overloads call inject, so this flag keeps field injection to a single run
        // per instance.
        if (!this.injected) {
            this.injected = true;
            FragmentComponentImpl injector = (FragmentComponentImpl) generatedComponent();
            ((VideoPopupDialogFragment) this).analytics = (AnalyticsReporter) injector.singletonComponent.analyticsProvider.get();
        }
    }

    @Override 
    public final Context getContext() {
        if (super.getContext() == null && !this.disableContextWrapper) {
            return null;
        }
        this.ensureComponentManager();
        return this.componentManager;
    }

    @Override 
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return ViewModelSupport.factoryFor(this, super.getDefaultViewModelProviderFactory());
    }

    @Override 
    public final void onAttach(Activity activity) {
        boolean sameContext = true;
        super.onAttach(activity);
        // A wrapper that already exists must belong to the same activity. A retained fragment
        // reattached to a new activity fails the checkState that follows.
        if(this.componentManager != null && ComponentManager.findActivity(this.componentManager) != activity) {
            sameContext = false;
        }

        StateChecks.checkState(sameContext, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        this.ensureComponentManager();
        this.inject();
    }

    @Override 
    public final LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater inflater = super.onGetLayoutInflater(bundle);
        // Clones the framework inflater with a Hilt context wrapper, so layouts inflated here
        // resolve their context through the fragment's component.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override 
    public final void onAttach(Context context) {
        super.onAttach(context);
        this.ensureComponentManager();
        this.inject();
    }
}
