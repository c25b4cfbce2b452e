package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.content.ContextWrapper;
import dagger.hilt.android.internal.managers.FragmentComponentManager;

/**
 * Base fragment that wraps its context and layout inflater in ComponentContextWrapper and injects
 * dependencies once on attach.
 */
public abstract class HiltBaseFragment<VB extends LayoutBinding> extends BaseBindingDialogFragment<VB> implements ComponentManagerHolder {

    public ContextWrapper componentManager;
    public boolean disableContextWrapper;
    public volatile HiltComponentProvider generatedComponentManager;
    public final Object componentLock;
    public boolean injected;

    public HiltBaseFragment() {
        this.disableContextWrapper= false;
        this.componentLock = new Object();
        this.injected = false;
    }

    @Override
    public final Object generatedComponent() {
        // Double-checked locking: the volatile field makes a provider built under the lock visible
        // to the unlocked read, and the lock ensures only one is created.
        if (this.generatedComponentManager == null) {
            synchronized (this.componentLock) {
                if (this.generatedComponentManager == null) {
                    this.generatedComponentManager = new HiltComponentProvider(this);
                }
            }
        }
        return this.generatedComponentManager.getComponent();
    }

    public final void ensureComponentManager() {
        if (this.componentManager == null) {
            // Created on first attach only. Later attaches reuse it, which the check in
            // onAttach(Activity) relies on.
            this.componentManager = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            this.disableContextWrapper = BundleUtils.isContextWrapperDisabled(super.getContext());
        }
    }

    public final void inject() {
        // The flag makes injection run once even though both onAttach overloads call it.
        if (!this.injected) {
            this.injected = true;
            // Precondition: this instance is a VideoPopupDialogFragment; the cast below fails
            // otherwise.
            AnalyticsInjectable injector = (AnalyticsInjectable) generatedComponent();
            ((VideoPopupDialogFragment) this).analytics = (AnalyticsService) ((FragmentComponentImpl) injector).singletonComponent.analyticsProvider.get();
        }
    }

    @Override 
    public final Context getContext() {
        // Before attach the base context is null and this returns null, unless
        // disableContextWrapper is set. Otherwise the wrapper is returned.
        if (super.getContext() == null && !this.disableContextWrapper) {
            return null;
        }
        this.ensureComponentManager();
        return this.componentManager;
    }

    @Override 
    public final ViewModelFactory2 getDefaultViewModelProviderFactory() {
        return CommonUtils2.createFragmentHolder(this, super.getDefaultViewModelProviderFactory());
    }

    @Override 
    public final void onAttach(Activity activity) {
        boolean sameContext = true;
        super.onAttach(activity);
        // Reattaching to a different activity fails the check, since the existing wrapper's base
        // context is compared with the new activity.
        if(this.componentManager != null && HiltComponentProvider.unwrapContext(this.componentManager) != activity) {
            sameContext = false;
        }

        StateChecks.checkState(sameContext, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        this.ensureComponentManager();
        this.inject();
    }

    @Override 
    public final LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater inflater = super.onGetLayoutInflater(bundle);
        // The cloned inflater uses the wrapper, so views inflated from it see the wrapped context.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override 
    public final void onAttach(Context context) {
        super.onAttach(context);
        this.ensureComponentManager();
        this.inject();
    }
}
