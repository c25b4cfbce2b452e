/*
 * Wraps a deferred action as a Runnable. The constructor stores a target, an argument and an
 * integer kind, and run switches on kind, casts both objects to the types that branch expects and
 * performs one action. Kinds 0 through 28 each have their own branch, and any other kind falls to
 * the default branch. Several branches report back through a CallbackToFutureAdapter.Completer,
 * completing it on success or failing it on error, so whoever holds the matching future learns
 * when the action ends. The target and argument types must match the kind, or the casts throw
 * ClassCastException.
 */
package unnamed;

import android.util.Log;

import androidx.camera.camera2.internal.compat.CameraAccessExceptionCompat;
import androidx.camera.core.CameraUnavailableException;
import androidx.camera.view.CameraController;
import androidx.credentials.exceptions.CreateCredentialException;
import androidx.credentials.exceptions.GetCredentialUnknownException;
import androidx.credentials.playservices.controllers.CredentialProviderController;
import androidx.credentials.playservices.controllers.identityauth.beginsignin.CredentialProviderBeginSignInController;
import androidx.credentials.playservices.controllers.identityauth.createpassword.CredentialProviderCreatePasswordController;
import androidx.credentials.playservices.controllers.identityauth.createpublickeycredential.CredentialProviderCreatePublicKeyCredentialController;
import androidx.credentials.playservices.controllers.identityauth.getsigninintent.CredentialProviderGetSignInIntentController;
import androidx.credentials.playservices.controllers.identitycredentials.createdigitalcredential.CreateDigitalCredentialController;
import androidx.credentials.playservices.controllers.identitycredentials.createpasswordcredential.CreatePasswordCredentialController;
import androidx.credentials.playservices.controllers.identitycredentials.createpublickeycredential.CreatePublicKeyCredentialController;
import androidx.work.impl.WorkDatabase;

import com.google.firebase.components.ComponentRuntime;
import com.google.firebase.crashlytics.internal.common.CrashlyticsCore;
import com.google.firebase.inject.Provider;
import com.rb.rocketbook.model.SmartListItem;
import com.rb.rocketbook.ui.scan.ScanActivity;
import com.rb.rocketbook.ui.smartLists.CategoryFragment;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executor;
import androidx.concurrent.futures.CallbackToFutureAdapter;

// Runs one of several deferred actions, selected by kind, on a target and an argument.
public final class DispatchRunnable2 implements Runnable {

    /**
     * Second operand of the action; its expected type depends on kind, for example a Completer for
     * kinds 1 and 6 or a UUID for kind 8.
     */
    public final Object argument;
    /**
     * Chooses the branch in run; it is final, so one instance performs the same action each time
     * it runs.
     */
    public final int kind;
    public final Object target;

    /**
     * Parameter order is target, argument, kind, which differs from the order the fields are
     * declared in.
     */
    public DispatchRunnable2(Object target, Object argument, int kind) {
        this.kind = kind;
        this.target = target;
        this.argument = argument;
    }

    /**
     * Kind 6 teardown: it clears the worker's state store under its lock, resets the registry,
     * stops the executor and worker thread when a thread exists, and then completes the completer
     * with null.
     */
    private final void releaseResources() {
        BackgroundWorker worker = (BackgroundWorker)this.target;
        CallbackToFutureAdapter.Completer callback = (CallbackToFutureAdapter.Completer)this.argument;
        SessionState state = worker.sessionState;
        StateStore store = state.store;
        // Holding store.lock means other code that takes the same lock never sees the store
        // half-cleared; count is zeroed along with the collections so size and contents agree.
        synchronized(store.lock) {
            store.entries.clear();
            store.pendingEntries.clear();
            store.observers.clear();
            store.releasedEntries.clear();
            store.count = 0;
        }

        state.registry.reset();
        // With no worker thread there is nothing to stop, so only the state is cleared before
        // completion.
        if (worker.workerThread != null) {
            Executor executor = worker.executor;
            // Only executors that implement Shutdownable are shut down; any other executor is left
            // running.
            if (executor instanceof Shutdownable) {
                ((Shutdownable)executor).shutdown();
            }

            worker.workerThread.quit();
        }

        // Completion comes only after every cleanup step, so a listener on the future runs after
        // resources are released.
        callback.complete((Object)null);
    }

    @Override
    public final void run() {

        switch (this.kind) {
            case 0: {
                // Kind 0 removes the checker from the registry's listener set; removing one that
                // is absent leaves the set unchanged.
                ListenerRegistry registry = (ListenerRegistry)this.target;
                ThreeAResultChecker checker = (ThreeAResultChecker)this.argument;
                ((HashSet)registry.state.listeners).remove(checker);
                return;
            }
            case 1: {
                // Kind 1 refreshes the camera list. Each id becomes its own single-id group, so
                // ids "0" and "1" give two groups. The list is logged, published to source and
                // then passed to the completer.
                CameraPresenceSource source = (CameraPresenceSource) this.target;
                CallbackToFutureAdapter.Completer callback = (CallbackToFutureAdapter.Completer) this.argument;

                try {
                    String[] cameraIds = ((CameraIdProvider)source.cameraManager).getCameraIdList();
                    // getClass acts as a null check on the returned array, throwing
                    // NullPointerException before the list is sized.
                    cameraIds.getClass();
                    ArrayList cameras = new ArrayList(cameraIds.length);
                    int count = cameraIds.length;
                    for (int index = 0; index < count; ++index) {
                        String cameraId = cameraIds[index];
                        ArrayList ids = ArrayLists.newArrayList(new String[]{cameraId});
                        CameraIdGroup camera = new CameraIdGroup(ids, null);
                        cameras.add(camera);
                    }
                    StringBuilder message = new StringBuilder();
                    message.append("[FetchData] Refreshed camera list: ");
                    String joined = CollectionJoins.joinToString(cameras, null, null, null, null, 63);
                    message.append(joined);
                    Log.d("Camera2PresenceSrc", message.toString());
                    // Publishing comes before completing, so the source has the new list by the
                    // time the future's listener runs.
                    source.publish(cameras, null);
                    callback.complete(cameras);
                } catch (CameraAccessExceptionCompat e) {
                    Log.e("Camera2PresenceSrc", "[FetchData] Failed to get camera list for refresh.", e);
                    // On access failure the error is wrapped as CameraUnavailableException and
                    // sent both to source, with a null list, and to the completer, so both
                    // channels see the failure.
                    CameraUnavailableException e1 = new CameraUnavailableException(e);
                    source.publish(null, e1);
                    callback.fail(e1);
                }
                return;
            }
            case 2: {
                CameraController controller = (CameraController) this.target;
                LensSelector selector = (LensSelector) this.argument;
                CameraController.c(controller, selector);
                return;
            }
            case 3: {
                CameraOwner owner = (CameraOwner) this.target;
                // Kind 3 subscribes the observer to the owner's state source.
                ValueObserver observer = (ValueObserver) this.argument;
                owner.getStateHolder().getStateSource().observe(observer);
                return;
            }
            case 4: {
                CameraSettings settings = (CameraSettingsImpl) this.target;
                SwitchConsumer consumer = (SwitchConsumer) this.argument;
                settings.getControl().apply(consumer);
                return;
            }
            case 5: {
                // Kind 5 drops owner from the registry. When the last owner leaves, the pending
                // release callback is completed with null, and both it and the future are cleared
                // so a later release starts with a fresh pair.
                CameraRegistry registry = (CameraRegistry) this.target;
                CameraOwner owner = (CameraOwner) this.argument;
                // The lock makes the removal and the emptiness check one step, so two removals
                // through this branch cannot interleave.
                synchronized(registry.lock) {
                    registry.owners.remove(owner);
                    if (registry.owners.isEmpty()) {
                        // getClass null-checks releaseCallback; reaching an empty set with no
                        // pending callback throws NullPointerException here.
                        registry.releaseCallback.getClass();
                        registry.releaseCallback.complete((Object)null);
                        registry.releaseCallback = null;
                        registry.releaseFuture = null;
                    }
                    return;
                }
            }
            case 6:
                this.releaseResources();
                return;
            case 7: {
                ScanCameraHelper helper = (ScanCameraHelper) this.target;
                androidx.camera.view.a controller = (androidx.camera.view.a) this.argument;
                ScanActivity activity = helper.activity;
                // Kind 7 records whether the controller has a camera for the default lens
                // selector. It then refreshes the activity's camera controls with the current mode
                // and settings so they reflect that flag.
                boolean hasCamera = controller.hasCamera(LensSelector.DEFAULT);
                activity.cameraAvailable.set(hasCamera);
                activity.updateCameraControls(activity.getCurrentMode(), activity.getCurrentSettings());
                return;
            }
            case 8: {
                WorkerContext workManager = (WorkerContext) this.target;
                // Kind 8 cancels the one work item whose id is this UUID's string form; getClass
                // null-checks the string.
                String id = ((UUID)this.argument).toString();
                id.getClass();
                WorkCancellation.cancel(workManager, id);
                return;
            }
            case 9: {
                WorkDatabase database = (WorkDatabase) this.target;
                WorkerContext workManager = (WorkerContext) this.argument;
                // Kind 9 runs a blocking query through DatabaseRunner to get a list of ids and
                // cancels each one. It then stores the current time under last_cancel_all_time_ms.
                Iterator ids = ((List) DatabaseRunner.performBlocking(database.x().db, true, false, new Supplier2(2))).iterator();

                while(ids.hasNext()) {
                    String id = (String) ids.next();
                    WorkCancellation.cancel(workManager, id);
                }

                // getClass only null-checks the configured clock; the time itself comes from
                // System.currentTimeMillis.
                workManager.config.clock.getClass();
                long now = System.currentTimeMillis();
                // The timestamp is written only after every listed id has been cancelled.
                TimestampPair preference = new TimestampPair("last_cancel_all_time_ms", now);
                database.s().insert(preference);
                return;
            }
            case 10: {
                SmartListPresenter presenter = (SmartListPresenter) this.target;
                SmartListItem item = (SmartListItem) this.argument;
                // Kind 10 uses the category fragment held by the presenter. Only when the fragment
                // has a selected list does it launch a suspend lambda built from the fragment,
                // that list id and the item; with no selected list it does nothing.
                TypedHolder holder = presenter.categoryHolder;
                // These getClass calls null-check holder and item before they are used.
                holder.getClass();
                item.getClass();
                CategoryFragment fragment = (CategoryFragment) holder.value;
                String listId = fragment.getSelectedListId();
                if (listId != null) {
                    fragment.launchWhenCreated(true, new CategoryItemSuspendLambda(fragment, listId, item, null, 0));
                }
                return;
            }
            case 11: {
                // Kind 11 registers on the owner's lifecycle a LifecycleHookObserver built from
                // the helper and the owner.
                androidx.fragment.app.r owner = (androidx.fragment.app.r) this.target;
                BackPressedCallbackHelper helper = (BackPressedCallbackHelper) this.argument;
                owner.getLifecycle().a(new LifecycleHookObserver(helper, owner, 0));
                return;
            }
            case 12:
                // Kinds 12 and 13 pass the target and the provider to static ComponentRuntime
                // helpers.
                ComponentRuntime.b((ComponentInitializer) this.target, (Provider) this.argument);
                return;
            case 13:
                ComponentRuntime.d((ComponentDeclaration) this.target, (Provider) this.argument);
                return;
            case 14: {
                TaskSource source = (TaskSource) this.target;
                ResultCallback6 callback = (ResultCallback6) this.argument;
                // Kind 14 reads the task's result and passes it to onResult; an ExecutionException
                // or InterruptedException is routed to onError instead.
                Object value = source.task.result;

                try {
                    if (false) {
                        throw (ExecutionException) null;
                    }
                    if (false) {
                        throw (InterruptedException) null;
                    }
                    callback.onResult(value);
                } catch (ExecutionException | InterruptedException e) {
                    Exception error = e;
                    callback.onError(error);
                    return;
                }
                return;
            }
            case 15: {
                // Kind 15 pushes the tracker's current state to every subscription. A matching
                // constraint sends a PresenceMarker that carries the constraint's reason;
                // otherwise ResultEmpty.INSTANCE is sent, so each channel gets one result per run.
                List subscriptions = (List) this.target;
                StateTracker tracker = (StateTracker) this.argument;
                Iterator iterator = subscriptions.iterator();

                while(iterator.hasNext()) {
                    TrackerSubscription subscription = (TrackerSubscription) iterator.next();
                    // State is read again for each subscription, so a change made during the loop
                    // is seen by the subscriptions that come after it.
                    Object state = tracker.currentState;
                    TrackedConstraint constraint = subscription.constraint;
                    Result2 result;
                    if (constraint.matches(state)) {
                        result = new PresenceMarker(constraint.reason());
                    } else {
                        result = ResultEmpty.INSTANCE;
                    }

                    UpdateChannel channel = subscription.channel;
                    // getClass null-checks the channel before send.
                    channel.getClass();
                    channel.send(result);
                }
                return;
            }
            case 16:
                // Kinds 16 to 18 forward a map, a throwable or a string to static CrashlyticsCore
                // helpers.
                CrashlyticsCore.h((CrashlyticsCore) this.target, (Map) this.argument);
                return;
            case 17:
                CrashlyticsCore.c((CrashlyticsCore) this.target, (Throwable) this.argument);
                return;
            case 18:
                CrashlyticsCore.d((CrashlyticsCore) this.target, (String) this.argument);
                return;
            case 19:
                // Kinds 19 through 28 and the default branch forward the target and argument to
                // static helpers on the credential controller classes; the casts fix which
                // controller and callback type each kind expects.
                CreateDigitalCredentialController.$r8$lambda$patrX0wJiDJTuzrvrHgjYiRf65A((CreateDigitalCredentialController) this.target, (CredentialCallback) this.argument);
                return;
            case 20:
                CreatePasswordCredentialController.$r8$lambda$Lyf6Ctlley0nqSHoIbPbzGbFflI((CreatePasswordCredentialController) this.target, (CredentialCallback) this.argument);
                return;
            case 21:
                CreatePublicKeyCredentialController.$r8$lambda$UsDz_Mw_Yskl8U5QoYxghXxpPQg((CallbackInterface) this.target, (CreateCredentialException) this.argument);
                return;
            case 22:
                CreatePublicKeyCredentialController.$r8$lambda$fZhp8rUum252ivA4WJjz0cUhUx8((CreatePublicKeyCredentialController) this.target, (CredentialCallback) this.argument);
                return;
            case 23:
                CredentialProviderBeginSignInController.$r8$lambda$iiV54NRfEnK2FGzr_dtO1hfilNE((CredentialProviderBeginSignInController) this.target, (ResultRef) this.argument);
                return;
            case 24:
                CredentialProviderBeginSignInController.$r8$lambda$t4p3b7pm1D0Gh8OG_NQ_LiavpbE((CredentialProviderBeginSignInController) this.target, (GetCredentialUnknownException) this.argument);
                return;
            case 25:
                CredentialProviderBeginSignInController.$r8$lambda$fxHdOln6j07zZ3X8RAzRP6xCXrs((CredentialProviderBeginSignInController) this.target, (IntentResult) this.argument);
                return;
            case 26:
                CredentialProviderController.$r8$lambda$9zxgFzrHZX_0_0TZgSZasQ7Fc_U((CallbackInterface) this.target, this.argument);
                return;
            case 27:
                CredentialProviderCreatePasswordController.$r8$lambda$hSbYVe_uh46rxGV4Nmqq4LhWwvg((CredentialProviderCreatePasswordController) this.target, (CredentialCallback) this.argument);
                return;
            case 28:
                CredentialProviderCreatePublicKeyCredentialController.$r8$lambda$5LX_hPQxVympnTz0xHKE6QXLdR0((CredentialProviderCreatePublicKeyCredentialController) this.target, (CredentialCallback) this.argument);
                return;
            // Any kind outside 0 to 28 lands here, so an unexpected kind is cast to the sign-in
            // intent controller and throws ClassCastException if the target's type differs.
            default:
                CredentialProviderGetSignInIntentController.$r8$lambda$DfWvUBGX6CDBQJtrHxlCM73YpL0((CredentialProviderGetSignInIntentController) this.target, (IntentResult) this.argument);
        }
    }
}
