package unnamed;

import android.os.BaseBundle;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.Result;

/**
 * Base fragment that counts nested busy requests and shows a busy dialog while the count is above
 * zero. In flags, bit 1 enables saved-state tasks and dialog listeners from onStart to onStop, bit
 * 2 registers with the host on view creation, and bit 4 adds this as a menu provider.
 */
public abstract class BaseBusyFragment extends androidx.fragment.app.m implements MenuCallbacks, FragmentCallbacks {
    public final AtomicInteger busyCount;
    public final AtomicBoolean navigatingUp;
    public final LazyValue navControllerLazy;
    public final MenuDelegate menuDelegate;
    public final int flags;
    public String uniqueFragmentId;
    public WorkJob busyJob;

    public BaseBusyFragment(int flags) {
        this.flags = flags;
        // Starts as a random three-character id. onCreate replaces it with the saved one, so the
        // host sees the same id after the fragment is recreated.
        uniqueFragmentId = CommonUtils2.randomAlphanumeric(3);
        menuDelegate = new MenuDelegate();
        ValueFactory valueFactory = new ValueFactory(2);
        navControllerLazy = new LazyValue(valueFactory);
        busyCount = new AtomicInteger(0);
        navigatingUp = new AtomicBoolean(false);
    }

    public static void showSnackbar(BaseBusyFragment fragment, String s) {
        fragment.getNavController().updateStatus(s, "", -1.0f);
    }

    public final TypedHolder2 getArgs() {
        Bundle bundle = getArguments();
        return new TypedHolder2(bundle);
    }

    public final BusyDialogFragment getNavController() {
        return (BusyDialogFragment) this.navControllerLazy.getValue();
    }

    public final void hideKeyboard() {
        FragmentActivity activity2 = getActivity();
        BusyDialogActivity activity3 = null;
        if (activity2 instanceof BusyDialogActivity) {
            activity3 = (BusyDialogActivity) activity2;
        }
        if (activity3 != null)
            KeyboardUtils.hideKeyboard(activity3, activity3.getCurrentFocus());
    }

    public final void registerView(View view) {
        FragmentActivity activity2 = getActivity();
        BusyDialogActivity activity3 = null;
        if (activity2 instanceof BusyDialogActivity) {
            activity3 = (BusyDialogActivity) activity2;
        }
        if (activity3 != null) {
            LifecycleOwner2 owner = getViewLifecycleOwner();
            activity3.viewScopes.put(view, AppUtils.scopeOf(owner));
        }
    }

    public final WorkJob launchWhenCreated(boolean destroyNavController, Function2 action) {
        LaunchWhenCreatedBlock launchWhenCreatedBlock = new LaunchWhenCreatedBlock(this, destroyNavController, action, null, 1);
        return LifecycleCoroutines.launchWhen(this, LifecycleState.CREATED, launchWhenCreatedBlock);
    }

    /**
     * A navigation failure is logged and swallowed. It never reaches the caller.
     */
    public final void navigate(ActionOnlyNavArgs args) {
        Object result;
        try {
            NavUtils.findNavController(this).navigate(args.actionId, args.arguments, null, null);
            result = Unit.INSTANCE;
        } catch (Throwable e) {
            result = new Result.Failure(e);
        }
        Throwable error = Results.exceptionOrNull(result);
        if (error != null) {
            AppLog.DEFAULT.error(error, "failed to navigate");
        }
    }

    public final void navigateUp() {
        AtomicBoolean atomicBoolean = navigatingUp;
        // Only one navigate-up attempt can run at a time. After a success the flag stays true, so
        // later calls do nothing. A failure or exception resets it to false so a later call can
        // retry.
        if(atomicBoolean.compareAndSet(false, true)) {
            FragmentActivity activity = getActivity();
            NavigateUpHost host = null;
            if (activity instanceof NavigateUpHost) {
                host = (NavigateUpHost) activity;
            }
            boolean success;
            try {
                if(host != null) {
                    success = host.onSupportNavigateUp();
                }
                else {
                    success = NavUtils.findNavController(this).navigateUp();
                }
            }
            catch(Throwable t) {
                success = false;
            }
            atomicBoolean.set(success);
        }
    }

    @Override
    public void onBundleResult(Bundle bundle, long i) {
    }


    @Override
    public void onDialogResult(DialogResult result, long j,Bundle bundle) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On first creation savedInstanceState is null, so an empty bundle keeps the lookups below
        // uniform.
        Bundle bundle = savedInstanceState != null ? new Bundle(savedInstanceState) : new Bundle();
        String val = bundle.getString("uniqueFragmentId");
        if (val != null) {
            uniqueFragmentId = val;
        }
        Bundle d = bundle.getBundle("busyDialog");
        if(d != null) {
            getNavController().restoreUniqueId(d);
        }

        // With bit 1 set, the saved-state work waits until the fragment is ready instead of
        // running inside onCreate.
        if((flags & 1) != 0) {
            SavedStateCallback callback = new SavedStateCallback(this, 1);
            FragmentLifecycleTasks.runWhenReady(this, new SavedStateTask(callback, savedInstanceState, this));
        }
    }

    @Override
    public void onDestroyView() {
        // The dialog is dismissed while busy because the view is going away. onViewCreated shows
        // it again if the count is still above zero.
        if(busyCount.get() > 0) {
            getNavController().safeDismiss();
        }
        super.onDestroyView();
        unregisterFragment();
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        // Throws NullPointerException on a null bundle before any state is written.
        bundle.getClass();
        super.onSaveInstanceState(bundle);
        // Read back in onCreate. Keeps the registration id stable across recreation.
        bundle.putString("uniqueFragmentId", uniqueFragmentId);
        Bundle bundle2 = new Bundle();
        getNavController().onSaveInstanceState(bundle2);
        bundle.putBundle("busyDialog", bundle2);
        if((flags & 1) != 0) {
            SavedStateCallback callback = new SavedStateCallback(this, 0);
            FragmentLifecycleTasks.runWhenReady(this, new SavedStateTask(callback, this, bundle));
        }
    }

    @Override
    public void onStart() {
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
        if((flags & 2) != 0) {
            // Registration happens before super.onViewCreated, so the host already knows this id
            // during view setup.
            registerFragment();
        }
        super.onViewCreated(view,bundle);
        if((flags & 4) != 0) {
            FragmentLifecycleHolder activity = getActivity();
            if (activity != null) {
                activity.addMenuProvider(this, getViewLifecycleOwner(), LifecycleState.RESUMED);
            }
        }
        // A recreated view while still busy gets the busy dialog back.
        if(busyCount.get() > 0) {
            BaseDialogFragment fragment = getNavController();
            fragment.showInChildManager(this,true);
        }


    }
    @Override
    public void onDialogCancelled(long j) {
    }
    @Override
    public final void onPrepareMenu(Menu menu) {
    }
    @Override
    public final void onCreateMenu(Menu menu, MenuInflater menuInflater) {
        menu.getClass();
        menuInflater.getClass();
    }
    @Override
    public final boolean onMenuItemSelected(MenuItem menuItem) {
        menuItem.getClass();
        return menuDelegate.d(menuItem);
    }
    @Override
    public final void onMenuClosed(Menu menu) {
        menu.getClass();
    }
    public final void unregisterFragment() {
        FragmentActivity activity = getActivity();
        BusyDialogActivity host = null;
        if (activity instanceof BusyDialogActivity) {
            host = (BusyDialogActivity) activity;
        }
        if (host != null) {
            String uniqueId = uniqueFragmentId;
            uniqueId.getClass();
            // Registration type 1 here and 0 in registerFragment. Both use the same id.
            host.handleRegistration(new FragmentRegistration(uniqueId, 1));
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
            host.handleRegistration(new FragmentRegistration(uniqueId, 0));
        }
    }
    public final void setBusy(boolean delayed) {
        // Only the 0 to 1 transition shows the dialog. Nested calls just raise the count.
        // "delayed" is written into the dialog arguments before it is shown.
        if(busyCount.incrementAndGet() == 1) {
            BaseBundle bundle = getNavController().getArguments();
            if(bundle != null)
                bundle.putBoolean("delayed", delayed);
            BaseDialogFragment dialog = getNavController();
            dialog.showInChildManager(this,true);
        }
    }
    public final void startCollecting() {
        // The new job is launched before the previous one is cancelled. busyJob always keeps only
        // the latest.
        WorkJob launchWhenCreated = LifecycleCoroutines.launchWhen(this, LifecycleState.CREATED, new SuspendActionRunner(this, null, 2));
        WorkJob bookBusyJob = busyJob;
        if(bookBusyJob !=null){
            bookBusyJob.cancel(null);
        }
        busyJob = launchWhenCreated;

    }
}
