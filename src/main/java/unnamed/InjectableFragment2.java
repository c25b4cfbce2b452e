/*
 * Gives eight fragment screens dependency injection, with per-screen behaviour chosen by the
 * constructor's variant: 0 CategoryFragment, 1 ChooseDestinationFragment, 2 FeedbackFragment, 3
 * PreviewConfirmationFragment, 4 PreviewFragment, 5 PreviewTranscriptionFragment, 6
 * PreviewZoomFragment, 7 ProfileFragment, and any other value ReviewFragment. Either onAttach
 * overload first calls the framework, then creates the wrapped component context once, then runs
 * injectMembers. injectMembers gets the component through generatedComponent, which lazily creates
 * one shared HiltComponentProvider, and copies provider values from the app component into the
 * concrete fragment's fields. getContext and onGetLayoutInflater hand out wrapped contexts, so
 * code and views inside the fragment see the component.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.rb.rocketbook.manager.ProfilePictureManager;
import com.rb.rocketbook.ui.home.destinations.ChooseDestinationFragment;
import com.rb.rocketbook.ui.home.profile.ProfileFragment;
import com.rb.rocketbook.ui.preview.FeedbackFragment;
import com.rb.rocketbook.ui.preview.PreviewConfirmationFragment;
import com.rb.rocketbook.ui.preview.PreviewFragment;
import com.rb.rocketbook.ui.preview.PreviewTranscriptionFragment;
import com.rb.rocketbook.ui.preview.PreviewZoomFragment;
import com.rb.rocketbook.ui.review.ReviewFragment;
import com.rb.rocketbook.ui.smartLists.CategoryFragment;
import android.content.ContextWrapper;
import dagger.hilt.android.internal.managers.FragmentComponentManager;

public abstract class InjectableFragment2 extends BindingFragment implements GeneratedComponentManager {
    /**
     * Created at most once, by generatedComponent under componentLock. It is volatile so the
     * unlocked null check sees a fully built provider that another thread published.
     */
    public volatile HiltComponentProvider componentManager;
    /**
     * Wrapper around the host context that carries this fragment. The first initContext call after
     * attach creates it, and nothing clears it, so it outlives a detach.
     */
    public ContextWrapper componentContext;
    /**
     * Monitor used only for the double-checked creation of componentManager.
     */
    public final Object componentLock;
    /**
     * Picks the concrete fragment that every switch below assumes. It must match the real
     * subclass, because injectMembers casts this to that class and would throw ClassCastException
     * otherwise.
     */
    public final int variant;
    /**
     * Set on the first injection so that later attaches skip it.
     */
    public boolean injected;
    /**
     * Result of BundleUtils.isContextFixDisabled, taken at the moment componentContext is created.
     * When it is true, getContext keeps returning the stored wrapper even after the host context
     * is gone.
     */
    public boolean contextReady;

    /**
     * BindingFragment receives 0 for variants 1, 5 and 6 and 1 for every other variant; for
     * example, variant 4 (PreviewFragment) passes 1.
     */
    public InjectableFragment2(int variant) {
        super(variant == 1 || variant == 5 || variant == 6 ? 0 : 1);
        this.variant = variant;
        this.contextReady = false;
        this.componentLock = new Object();
        this.injected = false;
    }

    /**
     * The switch only routes to helpers whose bodies are identical, so every variant ends up with
     * the same single provider. The second null check inside the lock stops two threads that both
     * saw null from each building a provider.
     */
    @Override
    public final Object generatedComponent() {
        switch (this.variant) {
            case 0:
                return resolveComponentS();
            case 1:
                return resolveComponentT();
            case 2:
                return resolveComponentU();
            case 3:
                return resolveComponentV();
            case 4:
                return resolveComponentW();
            case 5:
                return resolveComponentX();
            case 6:
                return resolveComponentY();
            case 7:
                return resolveComponentZ();
            default:
                // Values outside 0 to 7, such as 8 or -1, repeat the same pattern inline, so those
                // fragments still get a component.
                if (this.componentManager == null) {
                    // The lock is taken only while the field is still null. After creation, every
                    // call reads the volatile field and returns without synchronizing.
                    synchronized (this.componentLock) {
                        if (this.componentManager == null) {
                            this.componentManager = new HiltComponentProvider(this);
                        }
                    }
                }
                // This returned object is what injectMembers casts to the per-screen injector type
                // and to ApplicationComponent.
                return this.componentManager.generatedComponent();
        }
    }

    /**
     * Helper for variant 0.
     */
    private Object resolveComponentS() {
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = new HiltComponentProvider(this);
                }
            }
        }
        return this.componentManager.generatedComponent();
    }

    /**
     * Helper for variant 1. It shares componentManager and componentLock with every other helper,
     * so whichever helper runs first creates the only provider.
     */
    private Object resolveComponentT() {
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = new HiltComponentProvider(this);
                }
            }
        }
        return this.componentManager.generatedComponent();
    }

    /**
     * Helper for variant 2, with the same body as the variant 0 helper.
     */
    private Object resolveComponentU() {
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = new HiltComponentProvider(this);
                }
            }
        }
        return this.componentManager.generatedComponent();
    }

    /**
     * Helper for variant 3.
     */
    private Object resolveComponentV() {
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = new HiltComponentProvider(this);
                }
            }
        }
        return this.componentManager.generatedComponent();
    }

    /**
     * Helper for variant 4.
     */
    private Object resolveComponentW() {
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = new HiltComponentProvider(this);
                }
            }
        }
        return this.componentManager.generatedComponent();
    }

    /**
     * Helper for variant 5.
     */
    private Object resolveComponentX() {
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = new HiltComponentProvider(this);
                }
            }
        }
        return this.componentManager.generatedComponent();
    }

    /**
     * Helper for variant 6.
     */
    private Object resolveComponentY() {
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = new HiltComponentProvider(this);
                }
            }
        }
        return this.componentManager.generatedComponent();
    }

    /**
     * Helper for variant 7.
     */
    private Object resolveComponentZ() {
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = new HiltComponentProvider(this);
                }
            }
        }
        return this.componentManager.generatedComponent();
    }

    /**
     * Used by variant 7. The null check makes repeated calls from getContext and from each
     * onAttach create the wrapper only on the first call. It reads super.getContext(), the raw
     * host context, because this class's getContext returns the wrapper itself. Callers reach the
     * creation step only with a host context present: getContext returns null before calling here
     * when that context is missing and the flag is false.
     */
    public void initContextA() {
        if (this.componentContext == null) {
            this.componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            // The flag is captured only here, together with the wrapper, so a different answer
            // from isContextFixDisabled later in the fragment's life is never seen.
            this.contextReady = BundleUtils.isContextFixDisabled(super.getContext());
        }
    }

    /**
     * Every branch applies the same rule. With no host context and contextReady false it returns
     * null; otherwise it makes sure the wrapper exists and returns it. For example, before the
     * first attach both are unset, so the result is null. After a detach super.getContext() is
     * null: if contextReady was stored as true the earlier wrapper is still returned, and if false
     * the caller gets null.
     */
    @Override
    public final Context getContext() {
        switch (this.variant) {
            case 0:
                if (super.getContext() == null && !this.contextReady) {
                    return null;
                }
                initContextI();
                return this.componentContext;
            case 1:
                if (super.getContext() == null && !this.contextReady) {
                    return null;
                }
                initContextB();
                return this.componentContext;
            case 2:
                if (super.getContext() == null && !this.contextReady) {
                    return null;
                }
                initContextC();
                return this.componentContext;
            case 3:
                if (super.getContext() == null && !this.contextReady) {
                    return null;
                }
                initContextD();
                return this.componentContext;
            case 4:
                if (super.getContext() == null && !this.contextReady) {
                    return null;
                }
                initContextE();
                return this.componentContext;
            case 5:
                if (super.getContext() == null && !this.contextReady) {
                    return null;
                }
                initContextF();
                return this.componentContext;
            case 6:
                if (super.getContext() == null && !this.contextReady) {
                    return null;
                }
                initContextG();
                return this.componentContext;
            case 7:
                if (super.getContext() == null && !this.contextReady) {
                    return null;
                }
                initContextA();
                return this.componentContext;
            default:
                if (super.getContext() == null && !this.contextReady) {
                    return null;
                }
                initContextH();
                return this.componentContext;
        }
    }

    /**
     * Variant 1's copy of initContextA.
     */
    public void initContextB() {
        if (this.componentContext == null) {
            this.componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            this.contextReady = BundleUtils.isContextFixDisabled(super.getContext());
        }
    }

    /**
     * Variant 2's copy of initContextA.
     */
    public void initContextC() {
        if (this.componentContext == null) {
            this.componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            this.contextReady = BundleUtils.isContextFixDisabled(super.getContext());
        }
    }

    /**
     * Variant 3's copy of initContextA.
     */
    public void initContextD() {
        if (this.componentContext == null) {
            this.componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            this.contextReady = BundleUtils.isContextFixDisabled(super.getContext());
        }
    }

    /**
     * Variant 4's copy of initContextA.
     */
    public void initContextE() {
        if (this.componentContext == null) {
            this.componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            this.contextReady = BundleUtils.isContextFixDisabled(super.getContext());
        }
    }

    /**
     * Variant 5's copy of initContextA.
     */
    public void initContextF() {
        if (this.componentContext == null) {
            this.componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            this.contextReady = BundleUtils.isContextFixDisabled(super.getContext());
        }
    }

    /**
     * Variant 6's copy of initContextA.
     */
    public void initContextG() {
        if (this.componentContext == null) {
            this.componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            this.contextReady = BundleUtils.isContextFixDisabled(super.getContext());
        }
    }

    /**
     * All branches are identical. CommonUtils2.createFragmentHolder wraps the framework's default
     * factory together with this fragment, and a new wrapper is built on every call.
     */
    @Override
    public final ViewModelFactory2 getDefaultViewModelProviderFactory() {
        switch (this.variant) {
            case 0:
                return CommonUtils2.createFragmentHolder(this, super.getDefaultViewModelProviderFactory());
            case 1:
                return CommonUtils2.createFragmentHolder(this, super.getDefaultViewModelProviderFactory());
            case 2:
                return CommonUtils2.createFragmentHolder(this, super.getDefaultViewModelProviderFactory());
            case 3:
                return CommonUtils2.createFragmentHolder(this, super.getDefaultViewModelProviderFactory());
            case 4:
                return CommonUtils2.createFragmentHolder(this, super.getDefaultViewModelProviderFactory());
            case 5:
                return CommonUtils2.createFragmentHolder(this, super.getDefaultViewModelProviderFactory());
            case 6:
                return CommonUtils2.createFragmentHolder(this, super.getDefaultViewModelProviderFactory());
            case 7:
                return CommonUtils2.createFragmentHolder(this, super.getDefaultViewModelProviderFactory());
            default:
                return CommonUtils2.createFragmentHolder(this, super.getDefaultViewModelProviderFactory());
        }
    }

    /**
     * Copy of initContextA used by the default branch, that is, by any variant outside 0 to 7.
     */
    public void initContextH() {
        if (this.componentContext == null) {
            this.componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            this.contextReady = BundleUtils.isContextFixDisabled(super.getContext());
        }
    }

    /**
     * Variant 0's copy of initContextA.
     */
    public void initContextI() {
        if (this.componentContext == null) {
            this.componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            this.contextReady = BundleUtils.isContextFixDisabled(super.getContext());
        }
    }

    /**
     * Runs its body at most once per instance. injected flips to true before any lookup, so the
     * call every onAttach makes after a re-attach returns at once. Each branch casts the resolved
     * component to that screen's injector type, then to ApplicationComponent to reach
     * appComponent, and assigns the get() results of its provider fields to the fragment.
     */
    public final void injectMembers() {
        switch (this.variant) {
            case 0:
                if (!this.injected) {
                    this.injected = true;
                    CategoryComponent_CategoryFragment_GeneratedInjector generatedComponent = (CategoryComponent_CategoryFragment_GeneratedInjector) generatedComponent();
                    CategoryFragment fragment = (CategoryFragment) this;
                    // Every field assigned below comes from one of appComponent's provider fields
                    // through get().
                    AppComponent appComponent = ((ApplicationComponent) generatedComponent).appComponent;
                    fragment.eventBus = (EventBus) appComponent.eventBusProvider.get();
                    fragment.analyticsReporter = (AnalyticsReporter) appComponent.analyticsReporterProvider.get();
                    return;
                }
                return;
            case 1:
                if (!this.injected) {
                    this.injected = true;
                    ChooseDestinationComponent_ChooseDestinationFragment_GeneratedInjector generatedComponent2 = (ChooseDestinationComponent_ChooseDestinationFragment_GeneratedInjector) generatedComponent();
                    ChooseDestinationFragment fragment2 = (ChooseDestinationFragment) this;
                    AppComponent appComponent2 = ((ApplicationComponent) generatedComponent2).appComponent;
                    UserAccount userAccount = (UserAccount) appComponent2.userAccountProvider.get();
                    fragment2.dataProvider = (DataProvider) appComponent2.dataProviderProvider.get();
                    fragment2.analyticsReporter = (AnalyticsReporter) appComponent2.analyticsReporterProvider.get();
                    fragment2.passcodeManager = (PasscodeManager) appComponent2.passcodeManagerProvider.get();
                    return;
                }
                return;
            case 2:
                if (!this.injected) {
                    this.injected = true;
                    FeedbackComponent_FeedbackFragment_GeneratedInjector generatedComponent8 = (FeedbackComponent_FeedbackFragment_GeneratedInjector) generatedComponent();
                    FeedbackFragment fragment8 = (FeedbackFragment) this;
                    AppComponent appComponent6 = ((ApplicationComponent) generatedComponent8).appComponent;
                    fragment8.networkStateMonitor = (NetworkStateMonitor) appComponent6.networkStateMonitorProvider.get();
                    fragment8.appPreferences = (AppPreferences) appComponent6.appPreferencesProvider.get();
                    fragment8.userAccount = (UserAccount) appComponent6.userAccountProvider.get();
                    fragment8.accountService = (AccountService) appComponent6.accountServiceProvider.get();
                    fragment8.feedbackService = (FeedbackService) appComponent6.feedbackServiceProvider.get();
                    fragment8.dataProvider = (DataProvider) appComponent6.dataProviderProvider.get();
                    return;
                }
                return;
            case 3:
                if (!this.injected) {
                    this.injected = true;
                    PreviewConfirmationComponent_PreviewConfirmationFragment_GeneratedInjector generatedComponent9 = (PreviewConfirmationComponent_PreviewConfirmationFragment_GeneratedInjector) generatedComponent();
                    PreviewConfirmationFragment fragment9 = (PreviewConfirmationFragment) this;
                    AppComponent appComponent7 = ((ApplicationComponent) generatedComponent9).appComponent;
                    fragment9.userAccount = (UserAccount) appComponent7.userAccountProvider.get();
                    PreferenceReader preferenceReader = (PreferenceReader) appComponent7.preferenceReaderProvider.get();
                    fragment9.dataProvider = (DataProvider) appComponent7.dataProviderProvider.get();
                    fragment9.analyticsReporter = (AnalyticsReporter) appComponent7.analyticsReporterProvider.get();
                    return;
                }
                return;
            case 4:
                if (!this.injected) {
                    this.injected = true;
                    PreviewComponent_PreviewFragment_GeneratedInjector generatedComponent3 = (PreviewComponent_PreviewFragment_GeneratedInjector) generatedComponent();
                    PreviewFragment fragment3 = (PreviewFragment) this;
                    AppComponent appComponent3 = ((ApplicationComponent) generatedComponent3).appComponent;
                    ShareFileManager shareFileManager = (ShareFileManager) appComponent3.shareFileManagerProvider.get();
                    UserAccount userAccount2 = (UserAccount) appComponent3.userAccountProvider.get();
                    fragment3.preferenceReader = (PreferenceReader) appComponent3.preferenceReaderProvider.get();
                    fragment3.dataProvider = (DataProvider) appComponent3.dataProviderProvider.get();
                    fragment3.ocrManager = (OcrManager) appComponent3.ocrManagerProvider.get();
                    fragment3.analyticsReporter = (AnalyticsReporter) appComponent3.analyticsReporterProvider.get();
                    return;
                }
                return;
            case 5:
                if (!this.injected) {
                    this.injected = true;
                    PreviewTranscriptionComponent_PreviewTranscriptionFragment_GeneratedInjector generatedComponent4 = (PreviewTranscriptionComponent_PreviewTranscriptionFragment_GeneratedInjector) generatedComponent();
                    PreviewTranscriptionFragment fragment4 = (PreviewTranscriptionFragment) this;
                    // Variants 5 and 6 need only dataProvider, so the app component is reached
                    // inline without a local.
                    fragment4.dataProvider = (DataProvider) ((ApplicationComponent) generatedComponent4).appComponent.dataProviderProvider.get();
                    return;
                }
                return;
            case 6:
                if (!this.injected) {
                    this.injected = true;
                    PreviewZoomComponent_PreviewZoomFragment_GeneratedInjector generatedComponent5 = (PreviewZoomComponent_PreviewZoomFragment_GeneratedInjector) generatedComponent();
                    PreviewZoomFragment fragment5 = (PreviewZoomFragment) this;
                    fragment5.dataProvider = (DataProvider) ((ApplicationComponent) generatedComponent5).appComponent.dataProviderProvider.get();
                    return;
                }
                return;
            case 7:
                if (!this.injected) {
                    this.injected = true;
                    ProfileComponent_ProfileFragment_GeneratedInjector generatedComponent6 = (ProfileComponent_ProfileFragment_GeneratedInjector) generatedComponent();
                    ProfileFragment fragment6 = (ProfileFragment) this;
                    AppComponent appComponent4 = ((ApplicationComponent) generatedComponent6).appComponent;
                    fragment6.networkStateMonitor = (NetworkStateMonitor) appComponent4.networkStateMonitorProvider.get();
                    fragment6.filesCleaner = (FilesCleaner) appComponent4.filesCleanerProvider.get();
                    fragment6.appPreferences = (AppPreferences) appComponent4.appPreferencesProvider.get();
                    fragment6.userAccount = (UserAccount) appComponent4.userAccountProvider.get();
                    fragment6.profilePictureManager = (ProfilePictureManager) appComponent4.profilePictureManagerProvider.get();
                    fragment6.ocrManager = (OcrManager) appComponent4.ocrManagerProvider.get();
                    fragment6.analyticsReporter = (AnalyticsReporter) appComponent4.analyticsReporterProvider.get();
                    return;
                }
                return;
            default:
                if (!this.injected) {
                    this.injected = true;
                    // Any variant outside 0 to 7 lands here, and the fragment must then be a
                    // ReviewFragment.
                    ReviewComponent_ReviewFragment_GeneratedInjector generatedComponent7 = (ReviewComponent_ReviewFragment_GeneratedInjector) generatedComponent();
                    ReviewFragment fragment7 = (ReviewFragment) this;
                    AppComponent appComponent5 = ((ApplicationComponent) generatedComponent7).appComponent;
                    UserAccount userAccount3 = (UserAccount) appComponent5.userAccountProvider.get();
                    PreferenceReader preferenceReader2 = (PreferenceReader) appComponent5.preferenceReaderProvider.get();
                    fragment7.dataProvider = (DataProvider) appComponent5.dataProviderProvider.get();
                    fragment7.analyticsReporter = (AnalyticsReporter) appComponent5.analyticsReporterProvider.get();
                    return;
                }
                return;
        }
    }

    /**
     * Every branch follows the same order: framework attach, same-host check, wrapper creation,
     * injection. z is true when no wrapper exists yet, or when the wrapper's unwrapped base is
     * this same activity. For example, a fragment first attached to activity A and later attached
     * to B still holds A's wrapper, so checkState receives false together with the
     * retained-fragment message. After the first attach, the wrapper and injection steps do
     * nothing.
     */
    @Override
    public final void onAttach(Activity activity) {
        boolean z;
        switch (this.variant) {
            case 0:
                super.onAttach(activity);
                ContextWrapper componentContextWrapper = this.componentContext;
                if (componentContextWrapper != null && HiltComponentProvider.unwrapContext(componentContextWrapper) != activity) {
                    z = false;
                } else {
                    z = true;
                }
                // This message is what surfaces when one instance is attached to a second
                // activity.
                Assertions.checkState(z, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
                initContextI();
                injectMembers();
                return;
            case 1:
                super.onAttach(activity);
                ContextWrapper componentContextWrapper2 = this.componentContext;
                if (componentContextWrapper2 != null && HiltComponentProvider.unwrapContext(componentContextWrapper2) != activity) {
                    z = false;
                } else {
                    z = true;
                }
                Assertions.checkState(z, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
                initContextB();
                injectMembers();
                return;
            case 2:
                super.onAttach(activity);
                ContextWrapper componentContextWrapper3 = this.componentContext;
                if (componentContextWrapper3 != null && HiltComponentProvider.unwrapContext(componentContextWrapper3) != activity) {
                    z = false;
                } else {
                    z = true;
                }
                Assertions.checkState(z, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
                initContextC();
                injectMembers();
                return;
            case 3:
                super.onAttach(activity);
                ContextWrapper componentContextWrapper4 = this.componentContext;
                if (componentContextWrapper4 != null && HiltComponentProvider.unwrapContext(componentContextWrapper4) != activity) {
                    z = false;
                } else {
                    z = true;
                }
                Assertions.checkState(z, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
                initContextD();
                injectMembers();
                return;
            case 4:
                super.onAttach(activity);
                ContextWrapper componentContextWrapper5 = this.componentContext;
                if (componentContextWrapper5 != null && HiltComponentProvider.unwrapContext(componentContextWrapper5) != activity) {
                    z = false;
                } else {
                    z = true;
                }
                Assertions.checkState(z, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
                initContextE();
                injectMembers();
                return;
            case 5:
                super.onAttach(activity);
                ContextWrapper componentContextWrapper6 = this.componentContext;
                if (componentContextWrapper6 != null && HiltComponentProvider.unwrapContext(componentContextWrapper6) != activity) {
                    z = false;
                } else {
                    z = true;
                }
                Assertions.checkState(z, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
                initContextF();
                injectMembers();
                return;
            case 6:
                super.onAttach(activity);
                ContextWrapper componentContextWrapper7 = this.componentContext;
                if (componentContextWrapper7 != null && HiltComponentProvider.unwrapContext(componentContextWrapper7) != activity) {
                    z = false;
                } else {
                    z = true;
                }
                Assertions.checkState(z, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
                initContextG();
                injectMembers();
                return;
            case 7:
                super.onAttach(activity);
                ContextWrapper componentContextWrapper8 = this.componentContext;
                if (componentContextWrapper8 != null && HiltComponentProvider.unwrapContext(componentContextWrapper8) != activity) {
                    z = false;
                } else {
                    z = true;
                }
                Assertions.checkState(z, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
                initContextA();
                injectMembers();
                return;
            default:
                super.onAttach(activity);
                ContextWrapper componentContextWrapper9 = this.componentContext;
                if (componentContextWrapper9 != null && HiltComponentProvider.unwrapContext(componentContextWrapper9) != activity) {
                    z = false;
                } else {
                    z = true;
                }
                Assertions.checkState(z, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
                initContextH();
                injectMembers();
                return;
        }
    }

    /**
     * Every branch wraps the framework's inflater in a new component context wrapper and clones
     * the inflater into it, so views inflated for this fragment see the fragment's component.
     * Unlike componentContext, this wrapper is not stored and is rebuilt on each call.
     */
    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle bundle) {
        switch (this.variant) {
            case 0:
                LayoutInflater onGetLayoutInflater = super.onGetLayoutInflater(bundle);
                // cloneInContext returns a new inflater bound to the wrapper and leaves the
                // framework's inflater unchanged.
                return onGetLayoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(onGetLayoutInflater, this));
            case 1:
                LayoutInflater onGetLayoutInflater2 = super.onGetLayoutInflater(bundle);
                return onGetLayoutInflater2.cloneInContext(FragmentComponentManager.createContextWrapper(onGetLayoutInflater2, this));
            case 2:
                LayoutInflater onGetLayoutInflater3 = super.onGetLayoutInflater(bundle);
                return onGetLayoutInflater3.cloneInContext(FragmentComponentManager.createContextWrapper(onGetLayoutInflater3, this));
            case 3:
                LayoutInflater onGetLayoutInflater4 = super.onGetLayoutInflater(bundle);
                return onGetLayoutInflater4.cloneInContext(FragmentComponentManager.createContextWrapper(onGetLayoutInflater4, this));
            case 4:
                LayoutInflater onGetLayoutInflater5 = super.onGetLayoutInflater(bundle);
                return onGetLayoutInflater5.cloneInContext(FragmentComponentManager.createContextWrapper(onGetLayoutInflater5, this));
            case 5:
                LayoutInflater onGetLayoutInflater6 = super.onGetLayoutInflater(bundle);
                return onGetLayoutInflater6.cloneInContext(FragmentComponentManager.createContextWrapper(onGetLayoutInflater6, this));
            case 6:
                LayoutInflater onGetLayoutInflater7 = super.onGetLayoutInflater(bundle);
                return onGetLayoutInflater7.cloneInContext(FragmentComponentManager.createContextWrapper(onGetLayoutInflater7, this));
            case 7:
                LayoutInflater onGetLayoutInflater8 = super.onGetLayoutInflater(bundle);
                return onGetLayoutInflater8.cloneInContext(FragmentComponentManager.createContextWrapper(onGetLayoutInflater8, this));
            default:
                LayoutInflater onGetLayoutInflater9 = super.onGetLayoutInflater(bundle);
                return onGetLayoutInflater9.cloneInContext(FragmentComponentManager.createContextWrapper(onGetLayoutInflater9, this));
        }
    }

    /**
     * Same order as the Activity overload: framework attach, then wrapper, then injection. It has
     * no same-host check, so a later attach to a different context keeps the first wrapper and
     * raises no assertion.
     */
    @Override
    public final void onAttach(Context context) {
        switch (this.variant) {
            case 0:
                super.onAttach(context);
                initContextI();
                injectMembers();
                return;
            case 1:
                super.onAttach(context);
                initContextB();
                injectMembers();
                return;
            case 2:
                super.onAttach(context);
                initContextC();
                injectMembers();
                return;
            case 3:
                super.onAttach(context);
                initContextD();
                injectMembers();
                return;
            case 4:
                super.onAttach(context);
                initContextE();
                injectMembers();
                return;
            case 5:
                super.onAttach(context);
                initContextF();
                injectMembers();
                return;
            case 6:
                super.onAttach(context);
                initContextG();
                injectMembers();
                return;
            case 7:
                super.onAttach(context);
                initContextA();
                injectMembers();
                return;
            default:
                super.onAttach(context);
                initContextH();
                injectMembers();
                return;
        }
    }
}
