package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import androidx.viewbinding.ViewBinding;

/**
 * inject casts this to ListPreferenceFragment, so any other subclass fails with ClassCastException
 * on attach.
 */
public abstract class HiltFragment<VB extends ViewBinding> extends BottomDialogFragment<VB> implements np3 {
    public yt9 contextWrapper;
    public volatile ln componentManager;
    public boolean hasHiltContext = false;
    public final Object componentLock = new Object();
    public boolean injected = false;

    @Override
    public final Object a() {
        // Double-checked creation. componentManager is volatile, so other threads see it fully
        // built.
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = new ln(this);
                }
            }
        }
        return this.componentManager.a();
    }

    public final void initContextWrapper() {
        if (this.contextWrapper == null) {
            this.contextWrapper = new yt9(super.getContext(), this);
            this.hasHiltContext = wb5.z(super.getContext());
        }
    }

    @Override // androidx.fragment.app.Fragment
    public final Context getContext() {
        // Before attach, returns null unless a Hilt context was already detected.
        if (super.getContext() == null && !this.hasHiltContext) {
            return null;
        }
        initContextWrapper();
        return this.contextWrapper;
    }

    @Override // androidx.fragment.app.Fragment
    public final xu9 getDefaultViewModelProviderFactory() {
        return uo7.A(this, super.getDefaultViewModelProviderFactory());
    }

    public final void inject() {
        // Both onAttach overloads call inject, and this flag keeps injection to a single run.
        if (this.injected) {
            return;
        }
        this.injected = true;
        FragmentEntryPoint fragmentEntryPoint = (FragmentEntryPoint) a();
        ListPreferenceFragment listPreferenceFragment = (ListPreferenceFragment) this;
        AppComponent appComponent = ((ApplicationComponent) fragmentEntryPoint).appComponent;
        listPreferenceFragment.appPreferences = (AppPreferences) appComponent.appPreferencesProvider.get();
        listPreferenceFragment.userPreferences = (PreferenceReader) appComponent.provideUserPreferencesProvider.get();
    }

    @Override // androidx.fragment.app.Fragment
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        yt9 componentContextWrapper = this.contextWrapper;
        boolean z = false;
        // A wrapper built for another activity fails this check, so retained fragments cannot
        // reattach.
        if (componentContextWrapper == null || ln.c(componentContextWrapper) == activity) {
            z = true;
        }
        e83.e(z, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initContextWrapper();
        inject();
    }

    @Override // androidx.fragment.app.Fragment
    public final LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater onGetLayoutInflater = super.onGetLayoutInflater(bundle);
        // Inflated views get a yt9 wrapper around this inflater as their context.
        return onGetLayoutInflater.cloneInContext(new yt9(onGetLayoutInflater, this));
    }

    @Override // androidx.fragment.app.Fragment
    public final void onAttach(Context context) {
        super.onAttach(context);
        initContextWrapper();
        inject();
    }
}
