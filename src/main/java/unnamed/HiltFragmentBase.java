/*
 * Supplies a Hilt-aware fragment base: it wraps the fragment's context with the fragment's
 * component, builds that component lazily, and injects dependencies on attach. Both onAttach
 * variants call ensureContext before injectFragment, and the injected flag limits injection to one
 * run. getContext and the layout inflater hand out the wrapped context instead of the raw one.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.rb.rocketbook.ui.home.destinations.configuration.TrelloConfigurationFragment;
import android.content.ContextWrapper;
import dagger.hilt.android.internal.managers.FragmentComponentManager;

public abstract class HiltFragmentBase extends AuthorizationBaseFragment implements ComponentHolder
{
    public ContextWrapper context;
    /**
     * Guards the one-time creation of componentManager; because that field is volatile, later
     * reads can skip the lock.
     */
    public final Object componentLock;
    public volatile ComponentManager componentManager;
    public boolean contextSet;
    public boolean injected;
    
    public HiltFragmentBase() {
        this.contextSet = false;
        this.componentLock = new Object();
        this.injected = false;
    }
    
    /**
     * The wrapper is built only once; contextSet is read from the base context at that moment and
     * lets getContext keep returning the wrapper afterwards.
     */
    public final void ensureContext() {
        if (this.context == null) {
            final Context baseContext = super.getContext();
            this.context = FragmentComponentManager.createContextWrapper(baseContext, this);
            this.contextSet = BundleUtils.readContextFlag(super.getContext());
        }
    }
    
    public final void injectFragment() {
        if (!this.injected) {
            this.injected = true;
            final HiltDestinationComponent component = (HiltDestinationComponent) this.generatedComponent();
            // Assumes the concrete fragment is a TrelloConfigurationFragment; the repository and
            // analytics manager come from the singleton component's providers.
            final BaseDestinationFragment fragment = (TrelloConfigurationFragment) this;
            final SingletonComponentImpl singletonComponent = ((FragmentComponentImpl) component).singletonComponent;
            fragment.destinationRepository = (DestinationRepository) singletonComponent.destinationRepositoryProvider.get();
            fragment.analyticsManager = (AnalyticsManager) singletonComponent.analyticsManagerProvider.get();
        }
    }
    
    @Override
    public final Object generatedComponent() {
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = new ComponentManager(this);
                }
            }
        }
        return this.componentManager.generatedComponent();
    }
    
    @Override
    public final Context getContext() {
        // Null is returned only when there is no base context and the flag says none was set.
        if (super.getContext() == null && !this.contextSet) {
            return null;
        }
        this.ensureContext();
        return this.context;
    }
    
    @Override
    public final ViewModelProviderFactory getDefaultViewModelProviderFactory() {
        return CommonUtils2.createFragmentHolder(this, super.getDefaultViewModelProviderFactory());
    }
    
    @Override
    public final void onAttach(final Activity activity) {
        super.onAttach(activity);
        final ContextWrapper context = this.context;
        boolean b = false;
        if (context != null && ComponentManager.unwrapContext(context) != activity) {
            b = true;
        }
        // b ^ true is !b, so the check passes when no wrapper exists yet or the wrapper unwraps to
        // this same activity.
        Assertions.checkState(b ^ true, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        this.ensureContext();
        this.injectFragment();
    }
    
    @Override
    public final LayoutInflater onGetLayoutInflater(final Bundle bundle) {
        final LayoutInflater inflater = super.onGetLayoutInflater(bundle);
        // Cloning with the wrapper makes views inflated for this fragment see the Hilt context.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }
    
    @Override
    public final void onAttach(final Context context) {
        super.onAttach(context);
        this.ensureContext();
        this.injectFragment();
    }
}
