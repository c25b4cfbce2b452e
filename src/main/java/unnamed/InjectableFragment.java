/*
 * Wires a bottom-dialog fragment into Hilt injection. It builds one component manager per fragment
 * on first use, wraps the host context so lookups from the fragment go through that component, and
 * injects fields once per fragment on attach. Both onAttach overloads call ensureContextWrapper
 * before injectIfNeeded, so the wrapper exists before injection. getContext and
 * onGetLayoutInflater hand out the wrapped context, and the view-model factory is routed through
 * ViewModelSupport.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.content.ContextWrapper;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewbinding.ViewBinding;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;

public abstract class InjectableFragment<VB extends ViewBinding> extends BottomDialogFragment<VB> implements GeneratedComponentManager<Object> {
    public ContextWrapper contextWrapper;
    /**
     * Volatile so the double-checked locking in generatedComponent shows other threads a fully
     * built manager.
     */
    public volatile ComponentManager componentManager;
    public boolean hasBaseContext = false;
    public final Object componentLock = new Object();
    public boolean injected = false;

    @Override
    public final Object generatedComponent() {
        // The unlocked test skips the lock once the manager exists. The second test inside the
        // lock stops two threads that both saw null from each building a manager.
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = new ComponentManager(this);
                }
            }
        }
        return this.componentManager.generatedComponent();
    }

    public final void ensureContextWrapper() {
        if (this.contextWrapper == null) {
            this.contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            // The flag takes the result of ContextFixes.isContextFixDisabled for the current base
            // context. getContext reads it once the base context is gone.
            this.hasBaseContext = ContextFixes.isContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final Context getContext() {
        // A detached fragment gets null unless an earlier ensureContextWrapper set the flag. In
        // that case the cached wrapper is returned.
        if (super.getContext() == null && !this.hasBaseContext) {
            return null;
        }
        ensureContextWrapper();
        return this.contextWrapper;
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return ViewModelSupport.factoryFor(this, super.getDefaultViewModelProviderFactory());
    }

    public final void injectIfNeeded() {
        if (!this.injected) {
            // The flag is set before resolving, so a second attach skips injection.
            this.injected = true;
            FragmentComponentImpl injector = (FragmentComponentImpl) generatedComponent();
            PresetPickerFragment presetPickerFragment = (PresetPickerFragment) this;
            AppComponent applicationComponent = injector.singletonComponent;
            // The other providers are still resolved, only the storage is kept
            presetPickerFragment.storage = (DestinationStore) applicationComponent.dataProviderProvider.get();
            AnalyticsReporter analyticsReporter = (AnalyticsReporter) applicationComponent.analyticsReporterProvider.get();
        }
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = this.contextWrapper;
        // Fails when the fragment is attached again to a different activity than the one behind
        // the cached wrapper, because that wrapper and the injected fields belong to the first
        // activity.
        StateChecks.checkState(contextWrapper == null || ComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureContextWrapper();
        injectIfNeeded();
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater onGetLayoutInflater = super.onGetLayoutInflater(bundle);
        // The inflater is cloned onto a wrapper so views inflated for this fragment see the
        // Hilt-wrapped context.
        return onGetLayoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(onGetLayoutInflater, this));
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        ensureContextWrapper();
        injectIfNeeded();
    }
}
