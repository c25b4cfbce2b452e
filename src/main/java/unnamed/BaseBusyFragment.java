/*
 * Base fragment that shows a shared busy dialog while work runs and cooperates with a
 * BusyDialogActivity host. The flags bits switch on features. Bit 1 saves and restores extra state
 * through ReflectiveBundleSaver and listens for dialog callbacks between onStart and onStop. Bit 2
 * registers the fragment with the host when its view is created. Bit 4 adds the fragment as a menu
 * provider while resumed. The busy dialog comes from navControllerLazy: setBusy shows it on the
 * first increment of busyCount, and onViewCreated shows it again for a recreated view while the
 * count is positive. uniqueFragmentId and the dialog's id survive recreation through the saved
 * bundle.
 */
package unnamed;

import android.os.BaseBundle;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.MenuProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.navigation.NavDirections;
import androidx.navigation.fragment.NavHostFragment;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import kotlin.Result;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.Job;

public abstract class BaseBusyFragment extends Fragment implements MenuProvider, DialogListener {
    /**
     * Counts setBusy calls. Only the step from 0 to 1 shows the dialog. While the count is
     * positive, onViewCreated shows the dialog again and onDestroyView dismisses it.
     */
    public final AtomicInteger busyCount;
    /**
     * Guards navigateUp against repeated calls. It stays true after a successful up-navigation and
     * is cleared again when one fails.
     */
    public final AtomicBoolean navigatingUp;
    public final LazyValue navControllerLazy;
    public final MenuDelegate menuDelegate;
    public final int flags;
    /**
     * Three random alphanumeric characters at construction. onCreate replaces them with the saved
     * value, so the host sees the same id across recreation.
     */
    public String uniqueFragmentId;
    public Job busyJob;

    public BaseBusyFragment(int flags) {
        this.flags = flags;
        uniqueFragmentId = CommonUtils2.randomAlphanumeric(3);
        menuDelegate = new MenuDelegate();
        // getNavController casts the value this factory yields to BusyDialogFragment.
        ValueFactory valueFactory = new ValueFactory(2);
        navControllerLazy = new LazyValue(valueFactory);
        busyCount = new AtomicInteger(0);
        navigatingUp = new AtomicBoolean(false);
    }

    /**
     * Hands the text to the busy dialog's queueProgress, with an empty second string and a
     * progress of -1.
     */
    public static void showSnackbar(BaseBusyFragment fragment, String s) {
        fragment.getNavController().queueProgress(s, "", -1.0f);
    }

    /**
     * getArguments may return null, and the holder is built either way.
     */
    public final TypedHolder2 getArgs() {
        Bundle bundle = getArguments();
        return new TypedHolder2(bundle);
    }

    public final BusyDialogFragment getNavController() {
        return (BusyDialogFragment) this.navControllerLazy.getValue();
    }

    /**
     * Does nothing unless the host activity is a BusyDialogActivity.
     */
    public final void hideKeyboard() {
        FragmentActivity activity = getActivity();
        BusyDialogActivity busyActivity = null;
        if (activity instanceof BusyDialogActivity) {
            busyActivity = (BusyDialogActivity) activity;
        }
        if (busyActivity != null)
            KeyboardUtils.hideKeyboard(busyActivity, busyActivity.getCurrentFocus());
    }

    /**
     * Records the view against the coroutine scope of the view lifecycle owner, in the host's
     * trackedRequests. It must run after the view exists, since getViewLifecycleOwner throws
     * before that. Without a BusyDialogActivity host it does nothing.
     */
    public final void registerView(View view) {
        FragmentActivity activity = getActivity();
        BusyDialogActivity busyActivity = null;
        if (activity instanceof BusyDialogActivity) {
            busyActivity = (BusyDialogActivity) activity;
        }
        if (busyActivity != null) {
            LifecycleOwner owner = getViewLifecycleOwner();
            busyActivity.trackedRequests.put(view, LifecycleOwnerKt.getLifecycleScope(owner));
        }
    }

    /**
     * Launches a LaunchWhenCreatedBlock once the lifecycle is at least CREATED, passing
     * destroyNavController and action through. The returned job lets the caller cancel it.
     */
    public final Job launchWhenCreated(boolean destroyNavController, Function2 action) {
        LaunchWhenCreatedBlock launchWhenCreatedBlock = new LaunchWhenCreatedBlock(this, destroyNavController, action, null, 1);
        return LifecycleLaunch.launchAtLeast(this, Lifecycle.State.CREATED, launchWhenCreatedBlock);
    }

    /**
     * Any throwable from finding the controller or navigating is caught and logged, not
     * propagated. An unknown action id therefore leaves the current screen in place.
     */
    public final void navigate(NavDirections args) {
        Object result;
        try {
            NavHostFragment.findNavController(this).navigate(args.getActionId(), args.getArguments(), null, null);
            result = Unit.INSTANCE;
        } catch (Throwable e) {
            result = new Result.Failure(e);
        }
        // Only a Result.Failure carries an exception. The Unit success value yields null, and
        // nothing is logged.
        Throwable error = result instanceof Result.Failure ? ((Result.Failure) result).exception : null;
        if (error != null) {
            AppLog.logger.error(error, "failed to navigate");
        }
    }

    /**
     * compareAndSet admits one caller at a time. The flag is then set to the outcome: true after
     * success, which blocks further calls, and false after a failure or exception, so a later call
     * can retry.
     */
    public final void navigateUp() {
        AtomicBoolean atomicBoolean = navigatingUp;
        if(atomicBoolean.compareAndSet(false, true)) {
            FragmentActivity activity = getActivity();
            AppCompatActivity host = null;
            if (activity instanceof AppCompatActivity) {
                host = (AppCompatActivity) activity;
            }
            boolean success;
            try {
                // An AppCompatActivity host handles up navigation itself; otherwise the
                // NavHostFragment's controller is asked directly.
                if(host != null) {
                    success = host.onSupportNavigateUp();
                }
                else {
                    success = NavHostFragment.findNavController(this).navigateUp();
                }
            }
            catch(Throwable t) {
                success = false;
            }
            // The flag receives the navigation result.
            atomicBoolean.set(success);
        }
    }

    @Override
    public void onDialogCancelled(Bundle bundle, long i) {
    }


    @Override
    public void onDialogResult(DialogResult result, long dialogId,Bundle bundle) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Copying into a fresh bundle lets the reads below run when there is no saved state;
        // absent keys give null.
        Bundle bundle = savedInstanceState != null ? new Bundle(savedInstanceState) : new Bundle();
        String val = bundle.getString("uniqueFragmentId");
        if (val != null) {
            uniqueFragmentId = val;
        }
        Bundle d = bundle.getBundle("busyDialog");
        if(d != null) {
            // Restores the dialog id that onSaveInstanceState stored under busyDialog.
            getNavController().restoreUniqueId(d);
        }

        // Mode 1 of the callback is used on restore, paired with mode 0 in onSaveInstanceState.
        if((flags & 1) != 0) {
            SavedStateCallback callback = new SavedStateCallback(this, 1);
            ViewBindings.runWith(this, new ReflectiveBundleSaver(callback, savedInstanceState, this));
        }
    }

    @Override
    public void onDestroyView() {
        // Dismisses the dialog but keeps the count, so onViewCreated can show it again for the
        // next view.
        if(busyCount.get() > 0) {
            getNavController().dismiss();
        }
        super.onDestroyView();
        // Unregisters from the host whether or not bit 2 registered the fragment.
        unregisterFragment();
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        // getClass throws NullPointerException at once if the bundle is null. The same check
        // recurs on other parameters below.
        bundle.getClass();
        super.onSaveInstanceState(bundle);
        bundle.putString("uniqueFragmentId", uniqueFragmentId);
        Bundle navState = new Bundle();
        // The dialog's state goes into its own nested bundle under busyDialog, which onCreate
        // reads back.
        getNavController().onSaveInstanceState(navState);
        bundle.putBundle("busyDialog", navState);
        if((flags & 1) != 0) {
            SavedStateCallback callback = new SavedStateCallback(this, 0);
            ViewBindings.runWith(this, new ReflectiveBundleSaver(callback, this, bundle));
        }
    }

    @Override
    public void onStart() {
        // With bit 1 set, dialog callbacks reach this fragment only between onStart and onStop.
        if((flags & 1) != 0) {
            BaseDialogFragment.listeners.register(this);
        }
        super.onStart();
    }
    @Override
    public final void onStop() {
        if((flags & 1) != 0) {
            BaseDialogFragment.listeners.unregister(this);
        }
        super.onStop();
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        view.getClass();
        int flags = this.flags;
        // Registration with the host happens before super.onViewCreated.
        if((flags & 2) != 0) {
            registerFragment();
        }
        super.onViewCreated(view,bundle);
        // Bit 4 ties the menu provider to the view lifecycle, active only while RESUMED.
        if((flags & 4) != 0) {
            FragmentActivity activity = getActivity();
            if (activity != null) {
                activity.addMenuProvider(this, getViewLifecycleOwner(), Lifecycle.State.RESUMED);
            }
        }
        // A positive count means setBusy ran before this view existed, for example before a
        // configuration change, so the dialog is shown again.
        if(busyCount.get() > 0) {
            BaseDialogFragment fragment = getNavController();
            fragment.showInChildManager(this,true);
        }


    }
    @Override
    public void onDialogDismissed(long dialogId) {
    }
    @Override
    public final void onPrepareMenu(Menu menu) {
    }
    /**
     * Final and empty apart from the null checks, so subclasses cannot add menu items here.
     */
    @Override
    public final void onCreateMenu(Menu menu, MenuInflater menuInflater) {
        menu.getClass();
        menuInflater.getClass();
    }
    /**
     * Selection goes to menuDelegate, and its answer tells the host whether the item was handled.
     */
    @Override
    public final boolean onMenuItemSelected(MenuItem menuItem) {
        menuItem.getClass();
        return menuDelegate.onMenuItemSelected(menuItem);
    }
    @Override
    public final void onMenuClosed(Menu menu) {
        menu.getClass();
    }
    /**
     * Mode 1 of FragmentRegistration reverses the mode 0 registration made by registerFragment.
     * Both do nothing without a BusyDialogActivity host.
     */
    public final void unregisterFragment() {
        FragmentActivity activity = getActivity();
        BusyDialogActivity host = null;
        if (activity instanceof BusyDialogActivity) {
            host = (BusyDialogActivity) activity;
        }
        if (host != null) {
            String uniqueId = uniqueFragmentId;
            uniqueId.getClass();
            host.updateWindowFlags(new FragmentRegistration(uniqueId, 1));
        }
    }
    public final void registerFragment() {
        FragmentActivity activity = getActivity();
        BusyDialogActivity host = null;
        if (activity instanceof BusyDialogActivity) {
            host = (BusyDialogActivity) activity;
        }
        if (host != null) {
            String uniqueId = uniqueFragmentId;
            uniqueId.getClass();
            host.updateWindowFlags(new FragmentRegistration(uniqueId, 0));
        }
    }
    /**
     * Only the call that takes the count from 0 to 1 shows the dialog; later calls just raise the
     * count.
     */
    public final void setBusy(boolean delayed) {
        if(busyCount.incrementAndGet() == 1) {
            BaseBundle bundle = getNavController().getArguments();
            // delayed is written into the dialog's arguments before it is shown; if the dialog has
            // no arguments bundle, the value is dropped.
            if(bundle != null)
                bundle.putBoolean("delayed", delayed);
            BaseDialogFragment dialog = getNavController();
            dialog.showInChildManager(this,true);
        }
    }
}
