// The roles of CallbackAdapter (R8-merged; one callback object for many interfaces, told apart by `tag`)
// whose classes are not in the build yet: moved here verbatim, with the interfaces the class declared
// (below) and onSignupResult's default branch (UploaderActivity). CallbackAdapter keeps the
// ActivityResultCallback role (StartupActivity, tag 19). Each role goes back once the classes it names
// compile. This file stays in build/excluded.txt.
package unnamed;

import com.google.android.gms.tasks.Continuation;
import com.google.firebase.inappmessaging.FirebaseInAppMessagingClickListener;
import com.google.firebase.inappmessaging.internal.MetricsLoggerClient;
import com.google.firebase.inappmessaging.internal.ProgramaticContextualTriggers;
import com.google.firebase.inject.Deferred;
import com.parse.ProgressCallback;
import io.realm.kotlin.internal.interop.DataInitializationCallback;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.Preference;
import androidx.work.multiprocess.RemoteListenableDelegatingWorker;
import com.google.android.gms.tasks.Task;
import com.google.firebase.crashlytics.internal.CrashlyticsRemoteConfigListener;
import com.google.firebase.crashlytics.internal.RemoteConfigDeferredProxy;
import com.google.firebase.crashlytics.internal.common.SessionReportingCoordinator;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.core.Transaction;
import com.google.firebase.firestore.core.UserData;
import com.google.firebase.inappmessaging.internal.ProxyAnalyticsConnector;
import com.google.firebase.inappmessaging.internal.injection.modules.ProgrammaticContextualTriggerFlowableModule;
import com.google.firebase.inappmessaging.internal.injection.modules.TransportClientModule;
import com.google.firebase.inappmessaging.model.Action;
import com.google.firebase.inappmessaging.model.InAppMessage;
import com.google.firebase.inject.Provider;
import com.parse.ParseFile;
import com.rb.rocketbook.ui.UploaderActivity;
import com.rb.rocketbook.ui.home.HomeActivity;
import com.rb.rocketbook.ui.home.settings.ShakeDetectorSettingsFragment;
import com.rb.rocketbook.ui.login.passcode.PasscodeCreateFragment;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Objects;

// public final class CallbackAdapter implements ProgressCallback, PreferenceClickCallback, SplitStrategy, ResultCallback5, ProgramaticContextualTriggers.Listener, Deferred.DeferredHandler, Continuation, FirebaseInAppMessagingClickListener, DataInitializationCallback, WorkerDispatcher, PasscodeListener, ValueFunction, EventReporter, DatabaseWork, ActivityResultHandler, ResultConsumer, MetricsLoggerClient.EngagementMetricsLoggerInterface, CancelListener, InvokeCallback {
    // onSignupResult default:
            default:
                /**
                 * In this default branch the owner is the UploaderActivity; its uploading flag is
                 * set back to false, and the cast outcome and companion do not affect the result.
                 */
                UploaderActivity uploaderActivity = (UploaderActivity) owner;
                ActivityOutcome activityOutcome = (ActivityOutcome) obj;
                UploaderActivityCompanion companion = UploaderActivity.Companion;
                uploaderActivity.uploading.set(false);
                return;

    /**
     * Clears every stored preference of the hosting HomeActivity, then has the shake detector
     * settings fragment rebuild its preference list from what remains.
     */
    @Override
    public void onClearPreferences(Preference preference) {
        ShakeDetectorSettingsFragment shakeDetectorSettingsFragment = (ShakeDetectorSettingsFragment) this.target;
        int i = HomeActivity.CLASS_INIT;
        FragmentActivity activity = shakeDetectorSettingsFragment.getActivity();
        // When the fragment is detached or hosted by another activity type, homeActivity is null:
        // nothing is removed, but populatePreferences still runs.
        HomeActivity homeActivity = activity instanceof HomeActivity ? (HomeActivity) activity : null;
        if (homeActivity != null) {
            SharedPreferences preferences = homeActivity.getPreferences();
            Iterable keys = SharedPreferencesExt.keys(preferences);
            // Every key is copied into this list first, then all of them are removed through a
            // single editor.
            ArrayList keysToRemove = new ArrayList();
            for (Object key : keys) {
                String name = (String) key;
                keysToRemove.add(key);
            }
            SharedPreferences.Editor edit = preferences.edit();
            Iterator iterator = keysToRemove.iterator();
            while (iterator.hasNext()) {
                edit.remove((String) iterator.next());
            }
            // commit writes synchronously, so the removals are stored before populatePreferences
            // reads the preferences again.
            edit.commit();
        }
        shakeDetectorSettingsFragment.populatePreferences();
    }

    @Override
    public Iterator splitTokens(FragmentLifecycleHelper fragmentLifecycleHelper, CharSequence charSequence) {
        // Here target must be a CharEqualsMatcher; the iterator walks charSequence with it and the
        // lifecycle helper, with 0 passed as the last argument.
        return new TokenIterator(fragmentLifecycleHelper, charSequence, (CharEqualsMatcher) this.target, 0);
    }

    @Override
    public void accept(Object obj) {
        ((EventSink) this.target).onEvent((EventPayload) obj);
    }

    @Override
    public Object apply(Object obj) {
        // The string becomes the error message of a ParseContext error; a target or argument of
        // another type throws ClassCastException.
        return ((UserData.ParseContext) this.target).createError((String) obj);
    }

    @Override
    public void onResult(TriggerEmitter emitter) {
        ProgrammaticContextualTriggerFlowableModule.b((ProgrammaticContextualTriggerFlowableModule) this.target, emitter);
    }

    @Override
    public void sendWorkerRequest(IInterface iInterface, WorkCallback callback) throws RemoteException {
        RemoteListenableDelegatingWorker remoteListenableDelegatingWorker = (RemoteListenableDelegatingWorker) this.target;
        WorkManagerInterface workManager = (WorkManagerInterface) iInterface;
        // The request bytes carry the string form of f.a and the current value of c_2;
        // requireNonNull throws NullPointerException if that string is null.
        byte[] request = ParcelConverter.marshall(new RemoteWorkRequest(Objects.requireNonNull(remoteListenableDelegatingWorker.f.a.toString()), remoteListenableDelegatingWorker.c_2.get()));
        BinderWrapper binderWrapper = (BinderWrapper) workManager;
        // The Parcel comes from the platform pool and is recycled in finally, also when transact
        // throws RemoteException.
        Parcel obtain = Parcel.obtain();
        try {
            // The interface token, the request bytes and the callback are written in the order the
            // receiving side reads them, so this order must not change.
            obtain.writeInterfaceToken(WorkManagerInterface.DESCRIPTOR);
            obtain.writeByteArray(request);
            obtain.writeStrongInterface(callback);
            binderWrapper.remote.transact(2, obtain, null, 1);
        } finally {
            obtain.recycle();
        }
        // g.b() runs only after transact returns without throwing.
        remoteListenableDelegatingWorker.g.b();
    }

    @Override
    public void onPasscodeEntered(String str) {
        ((PasscodeCreateFragment) this.target).onPasscodeChanged(str);
    }


    @Override
    public void reportEvent(long value, ByteBuffer2 byteBuffer2) {
        // The tag chooses the report path: 14 goes to reportPrimary, every other tag to
        // reportSecondary, both with the holder's parser.
        int i = this.tag;
        ParserHolder parserHolder = (ParserHolder) this.target;
        switch (i) {
            case 14:
                CoroutineRunner.reportPrimary(value, byteBuffer2, parserHolder.parser);
                return;
            default:
                CoroutineRunner.reportSecondary(value, byteBuffer2, parserHolder.parser);
                return;
        }
    }

    /**
     * Forwards the progress value to ParseFile.d, with target as the ProgressCallback.
     */
    public void g(Integer num) {
        ParseFile.d((ProgressCallback) this.target, num);
    }

    @Override
    public void handle(Provider provider) {
        // Tag 7 hands the provider to ProxyAnalyticsConnector; any other tag treats target as a
        // CrashlyticsRemoteConfigListener for RemoteConfigDeferredProxy.
        int i = this.tag;
        Object obj = this.target;
        switch (i) {
            case 7:
                ProxyAnalyticsConnector.a((ProxyAnalyticsConnector) obj, provider);
                return;
            default:
                RemoteConfigDeferredProxy.a((CrashlyticsRemoteConfigListener) obj, provider);
                return;
        }
    }

    /**
     * Sets the holder's flag to true; repeated calls leave it true.
     */
    @Override
    public void invoke() {
        ((BooleanHolder) this.target).value = true;
    }

    @Override
    public void logEvent(byte[] bArr) {
        TransportClientModule.a((EventTransport) this.target, bArr);
    }

    @Override
    public Object clearLogEventState() {
        // The parameter context's store is used as a LogEventDatabase, and its clock provides the
        // upload time.
        LogEventDatabase logEventDatabase = (LogEventDatabase) ((ParameterContext) this.target).store;
        SQLiteDatabase database = logEventDatabase.getDatabase();
        // Both statements run in one transaction: endTransaction in finally rolls them back unless
        // setTransactionSuccessful was reached, so the dropped-event rows are never cleared
        // without the timestamp being updated.
        database.beginTransaction();
        try {
            database.compileStatement("DELETE FROM log_event_dropped").execute();
            // The clock time is concatenated into the SQL as a plain number, so
            // last_metrics_upload_ms holds the time of this call.
            database.compileStatement("UPDATE global_log_event_state SET last_metrics_upload_ms=" + logEventDatabase.clock.getTime()).execute();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
        // Returns null because the caller expects an Object result.
        return null;
    }

    @Override
    public void messageClicked(InAppMessage inAppMessage, Action action) {
        Context context = (BaseBindingActivity) this.target;
        String actionUrl = action.getActionUrl();
        int i = StartupActivity.CLASS_INIT;
        // The VIEW intent has no data when the message action has no URL; in that case the URL
        // branch below is skipped.
        Intent data = new Intent("android.intent.action.VIEW").setFlags(268468224).setData(actionUrl != null ? Uri.parse(actionUrl) : null);
        if (actionUrl != null) {
            Object obj;
            // Looks for the first activity that can handle the URL and belongs to this app's own
            // package.
            Iterable queryIntentActivities = context.getPackageManager().queryIntentActivities(data, 0);
            Iterator it = queryIntentActivities.iterator();
            while (true) {
                if (!it.hasNext()) {
                    obj = null;
                    break;
                }
                Object next = it.next();
                ResolveInfo resolveInfo = (ResolveInfo) next;
                if (ObjectUtils.areEqual(resolveInfo.activityInfo.packageName, context.getPackageName())) {
                    obj = next;
                    break;
                }
            }
            ResolveInfo matchingInfo = (ResolveInfo) obj;
            // With a match the intent is made explicit, so the URL opens inside this app; without
            // one it stays implicit for any handler on the device.
            if (matchingInfo != null) {
                ActivityInfo activityInfo = matchingInfo.activityInfo;
                data.setComponent(new ComponentName(activityInfo.applicationInfo.packageName, activityInfo.name));
            }
        } else {
            // An action without a URL opens StartupActivity.
            data.setClass(context, StartupActivity.class);
        }
        context.startActivity(data);
    }

    @Override
    public void onCancel() {
        ((androidx.fragment.app.b0) this.target).a();
    }

    @Override
    public void onEventTrigger(String str) {
        // Passes the trigger name to the module's flowable through the target TriggerSink.
        ProgrammaticContextualTriggerFlowableModule.a((TriggerSink) this.target, str);
    }

    @Override
    public Object then(Task task) {
        // The tag picks the continuation: 8 for a Firestore Query, 15 for
        // SessionReportingCoordinator, 23 for the core Transaction, and any other tag for the
        // public Firestore Transaction.
        int i = this.tag;
        Object obj = this.target;
        switch (i) {
            case 8:
                return Query.c((Query) obj, task);
            case 15:
                return SessionReportingCoordinator.b((SessionReportingCoordinator) obj, task);
            case 23:
                return Transaction.a((Transaction) obj, task);
            default:
                return com.google.firebase.firestore.Transaction.a((com.google.firebase.firestore.Transaction) obj, task);
        }
    }
