package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

/**
 * A fragment that wraps its context and injects dependencies once, on the first attach.
 */
public abstract class InjectableFragment<VB extends LayoutBinding> extends BottomDialogFragment<VB> implements ComponentSource {
    public WrappedFragmentContext contextWrapper;
    public volatile HiltComponentProvider componentManager;
    public boolean hasBaseContext = false;
    public final Object componentLock = new Object();
    public boolean injected = false;

    @Override
    public final Object getComponent() {
        // Double-checked locking. Volatile lets other threads see the provider only after it is
        // fully built.
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = new HiltComponentProvider(this);
                }
            }
        }
        return this.componentManager.getComponent();
    }

    public final void ensureContextWrapper() {
        if (this.contextWrapper == null) {
            // The wrapper and the base-context flag are set together, once, on the first call.
            this.contextWrapper = new WrappedFragmentContext(super.getContext(), this);
            this.hasBaseContext = BundleUtils.hasBaseContext(super.getContext());
        }
    }

    @Override
    public final Context getContext() {
        // Null is returned only while no base context exists and none has been recorded. After
        // that the wrapper is returned even when super has none.
        if (super.getContext() == null && !this.hasBaseContext) {
            return null;
        }
        ensureContextWrapper();
        return this.contextWrapper;
    }

    @Override
    public final ViewModelFactory getDefaultViewModelProviderFactory() {
        return CommonUtils2.createFragmentHolder(this, super.getDefaultViewModelProviderFactory());
    }

    public final void injectIfNeeded() {
        // The flag is set before resolving, so both onAttach overloads inject at most once.
        if (!this.injected) {
            this.injected = true;
            // The cast only works when this instance is a PresetPickerFragment. Other subclasses
            // throw ClassCastException.
            PresetPickerFragmentInjector injector = (PresetPickerFragmentInjector) getComponent();
            PresetPickerFragment presetPickerFragment = (PresetPickerFragment) this;
            ApplicationComponent applicationComponent = ((FragmentComponentBuilder) injector).appComponent;
            // The other providers are still resolved, only the storage is kept
            InjectedService injectedService = (InjectedService) applicationComponent.injectedServiceProvider.get();
            presetPickerFragment.storage = (DataProvider) applicationComponent.dataProviderProvider.get();
            AnalyticsReporter analyticsReporter = (AnalyticsReporter) applicationComponent.analyticsReporterProvider.get();
        }
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        WrappedFragmentContext contextWrapper = this.contextWrapper;
        // Attaching again to a different activity than the wrapper was built on fails this check.
        Assertions.checkState(contextWrapper == null || HiltComponentProvider.unwrapContext(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureContextWrapper();
        injectIfNeeded();
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater onGetLayoutInflater = super.onGetLayoutInflater(bundle);
        // Views inflated through this inflater get a wrapped context.
        return onGetLayoutInflater.cloneInContext(new WrappedFragmentContext(onGetLayoutInflater, this));
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        ensureContextWrapper();
        injectIfNeeded();
    }
}
