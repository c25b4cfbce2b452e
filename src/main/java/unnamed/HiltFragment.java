/*
 * Base bottom dialog fragment that wires up Hilt injection: it lazily creates one component
 * manager per instance, wraps the fragment's context in Hilt's context wrapper, and injects fields
 * on attach. Both onAttach overloads run initContextWrapper before inject, and the injected flag
 * limits inject to one run per instance. getContext and layout inflation hand out the wrapped
 * context, so inflated views resolve through the fragment component. inject casts the fragment to
 * ListPreferenceFragment, so any other subclass fails with ClassCastException on attach.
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

public abstract class HiltFragment<VB extends ViewBinding> extends BottomDialogFragment<VB> implements GeneratedComponentManager<Object> {
    public ContextWrapper contextWrapper;
    /**
     * This field is volatile so that the double-checked creation in generatedComponent makes a
     * fully built manager visible to other threads.
     */
    public volatile ComponentManager componentManager;
    public boolean hasHiltContext = false;
    public final Object componentLock = new Object();
    public boolean injected = false;

    @Override
    public final Object generatedComponent() {
        // The first check skips locking once the manager exists; the second check, inside the
        // lock, stops two threads from both creating a manager.
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = new ComponentManager(this);
                }
            }
        }
        return this.componentManager.generatedComponent();
    }

    public final void initContextWrapper() {
        if (this.contextWrapper == null) {
            this.contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            // hasHiltContext is the result of ContextFixes.isContextFixDisabled for the base
            // context; getContext reads it to decide whether a missing base context still yields
            // the wrapper.
            this.hasHiltContext = ContextFixes.isContextFixDisabled(super.getContext());
        }
    }

    @Override // androidx.fragment.app.Fragment
    public final Context getContext() {
        // With no base context and hasHiltContext false, the fragment is not attached, so null is
        // returned instead of building a wrapper around null.
        if (super.getContext() == null && !this.hasHiltContext) {
            return null;
        }
        initContextWrapper();
        return this.contextWrapper;
    }

    @Override // androidx.fragment.app.Fragment
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return ViewModelSupport.factoryFor(this, super.getDefaultViewModelProviderFactory());
    }

    public final void inject() {
        if (this.injected) {
            return;
        }
        this.injected = true;
        FragmentComponentImpl fragmentEntryPoint = (FragmentComponentImpl) generatedComponent();
        ListPreferenceFragment listPreferenceFragment = (ListPreferenceFragment) this;
        AppComponent appComponent = fragmentEntryPoint.singletonComponent;
        // Both preference fields are filled from providers on the singleton component, which is
        // reached through the fragment component.
        listPreferenceFragment.appPreferences = (AppPreferences) appComponent.appPreferencesProvider.get();
        listPreferenceFragment.userPreferences = (PreferenceReader) appComponent.userPreferencesProvider.get();
    }

    @Override // androidx.fragment.app.Fragment
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper componentContextWrapper = this.contextWrapper;
        boolean z = false;
        // The check passes on the first attach, when there is no wrapper yet, or when the
        // wrapper's activity is the one now attaching; attaching to a different activity fails the
        // state check.
        if (componentContextWrapper == null || ComponentManager.findActivity(componentContextWrapper) == activity) {
            z = true;
        }
        StateChecks.checkState(z, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initContextWrapper();
        inject();
    }

    @Override // androidx.fragment.app.Fragment
    public final LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater onGetLayoutInflater = super.onGetLayoutInflater(bundle);
        // Inflated views get Hilt's fragment context wrapper around this inflater as their context.
        return onGetLayoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(onGetLayoutInflater, this));
    }

    @Override // androidx.fragment.app.Fragment
    public final void onAttach(Context context) {
        super.onAttach(context);
        initContextWrapper();
        inject();
    }
}
