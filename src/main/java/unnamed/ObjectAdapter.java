/*
 * Acts as one object behind many unrelated callback interfaces. A constructor records a kind and a
 * target, and each role's methods cast target to the type that role needs, so a method whose cast
 * does not match target fails with ClassCastException. Only get and then branch on kind; the other
 * methods assume target was chosen for them. Roles include RecyclerView bounds and fling hooks,
 * Binder dispatch to a remote worker, search query callbacks, database-name checks, batched SQLite
 * updates drained from a concurrent map, rope balancing on a stack, pooled stream-to-file copying,
 * Firebase task continuations and analytics session timing.
 */
package unnamed;

import android.app.ActivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.recyclerview.widget.RecyclerView;
import androidx.work.multiprocess.RemoteListenableDelegatingWorker;

import com.google.android.gms.internal.firebase_auth_api.zzair;
import com.google.android.gms.internal.firebase_auth_api.zzaix;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.recaptcha.RecaptchaAction;
import com.google.android.recaptcha.RecaptchaTasksClient;
import com.google.firebase.auth.ActionCodeSettings;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GetTokenResult;
import com.google.firebase.auth.internal.zzbu;
import com.google.firebase.auth.internal.zzcc;
import com.google.firebase.firestore.local.SQLitePersistence;

import com.rb.rocketbook.ui.home.destinations.configuration.TreeItemComparator;

import j$.util.concurrent.ConcurrentHashMap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.Stack;

/**
 * Nothing checks that kind and target suit the interface method being called; whoever builds the
 * instance picks the pairing.
 */
public final class ObjectAdapter implements Updater, QueryListener, RemoteCall, BoundsCallback, ClassSerializer, LookupSource, FlingTarget, FileEncoder, ProviderFactory2, Provider2, AvailabilityCheck, Continuation, AppUpdateTask {

    /**
     * Fixed at construction. The driver constructor sets 7 and the window constructor sets 13, and
     * get and then read it to pick a branch.
     */
    public final int kind;
    /**
     * The int constructor leaves this null for kind 11; the other constructors store a map, a
     * stack, a driver, a controller or the object passed in.
     */
    public Object target;

    /**
     * SDK levels are tested from the highest down, so the first match wins. For example, SDK 33
     * fails the 35 check and gets SystemBarsController30. The same Clock2 built around view goes
     * to whichever controller is chosen.
     */
    public ObjectAdapter(Window window, View view) {
        kind = 13;
        Clock2 reality = new Clock2(view);
        int i = Build.VERSION.SDK_INT;
        if (i >= 35) {
            this.target = new SystemBarsController35(window, reality);
        } else if (i >= 30) {
            this.target = new SystemBarsController30(window, reality);
        } else if (i >= 26) {
            this.target = new SystemBarsController26(window, reality);
        } else {
            this.target = new SystemBarsControllerBase(window, reality);
        }
    }

    /**
     * Kind 14 hands back target unchanged. Any other kind treats target as a LazyProvider and
     * wraps its current Input3 in a new InputWrapper on every call.
     */
    @Override
    public Object get() {

        switch (kind) {
            case 14:
                return this.target;
            default:
                return new InputWrapper(((Input3) ((LazyProvider) this.target).get()));
        }
    }

    @Override
    public final int getChildStart(View view) {
        // The view's layout params must be ItemLayoutParams. The left margin is subtracted from
        // the value a.L gives for the view, so the start takes in the margin.
        ViewGroup.MarginLayoutParams marginLayoutParams = (ItemLayoutParams) view.getLayoutParams();
        return androidx.recyclerview.widget.a.L(view) - marginLayoutParams.leftMargin;
    }

    @Override
    public final void dispatch(
            IInterface iInterface,
            RemoteCallback callback)
            throws RemoteException {
        // The getClass calls on service and payload only serve to throw NullPointerException early
        // on a null value.
        RemoteWorkerService service = (RemoteWorkerService) iInterface;
        service.getClass();
        // The delegate class name comes from the worker's input arguments under the
        // RemoteListenableDelegatingWorker key; without it, no transaction is sent and
        // CoroutineErrors.fail is called.
        String str = ((RemoteListenableDelegatingWorker) this.target).b.b.a("androidx.work.multiprocess.RemoteListenableDelegatingWorker.ARGUMENT_REMOTE_LISTENABLE_WORKER_NAME");
        if (str != null) {
            byte[] payload = CharUtils.marshall(new RemoteWorkerRequest(str, ((RemoteListenableDelegatingWorker) this.target).f));
            payload.getClass();
            BinderWrapper binderWrapper = (BinderWrapper) service;
            Parcel parcelObtain = Parcel.obtain();
            try {
                // The write order (token, then payload, then callback) is the order the receiving
                // side must read. Flag 1 is IBinder.FLAG_ONEWAY, so transact does not wait and no
                // reply parcel is passed.
                parcelObtain.writeInterfaceToken(RemoteWorkerService.DESCRIPTOR);
                parcelObtain.writeByteArray(payload);
                parcelObtain.writeStrongInterface(callback);
                binderWrapper.binder.transact(3, parcelObtain, null, 1);
                return;
            } finally {
                // The parcel is recycled even when transact throws RemoteException.
                parcelObtain.recycle();
            }
        }
        CoroutineErrors.fail("Need to specify a class name for the RemoteListenableWorker to delegate to.");
    }

    @Override
    public boolean onQueryChanged(String str) {
        // A null query throws NullPointerException here. Otherwise the filter is rebuilt from the
        // query text, with the other object arguments passed as null.
        str.getClass();
        DestinationTreeAdapter destinationTreeAdapter = ((TreeItemComparator) this.target).adapter;
        if (destinationTreeAdapter != null) {
            DestinationTreeAdapter.applyFilterWithDefaults(destinationTreeAdapter, null, null, str, null, 11);
            return false;
        }
        // throwUninitialized reports the unset adapter. The throw null after it runs only if that
        // call returns, and then it raises NullPointerException.
        LateinitErrors.throwUninitialized("adapter");
        throw null;
    }

    @Override
    public LookupResult open(String str) {
        str.getClass();
        DatabaseDriver driver = (DatabaseDriver) this.target;
        String databaseName = driver.getDatabaseName();
        // A null database name means the driver is set up for an in-memory database, so only the
        // name ":memory:" is accepted.
        if (databaseName == null) {
            if (str.equals(":memory:")) {
                return new DatabaseConnection(driver.openHandle());
            }
            // If raise returns instead of throwing, open returns null.
            Unreachable.raise(CodeHelpers.concat("This driver is configured to open an in-memory database but a file-based named '", str, "' was requested."));
            return null;
        }
        // A name matches when the whole string is equal or when both strings give the same
        // substringAfterLast result for '/'. Each accepted request opens a new handle from the
        // driver.
        if (databaseName.equals(str) || StringUtils.substringAfterLast(databaseName, '/').equals(StringUtils.substringAfterLast(str, '/'))) {
            return new DatabaseConnection(driver.openHandle());
        }
        String message = "This driver is configured to open a database named '" + ((DatabaseDriver) this.target).getDatabaseName() + "' but '" + str + "' was requested.";
        throw new IllegalArgumentException(message.toString());
    }

    /**
     * getParentStart and getParentEnd give the range from the layout manager's left padding to a1
     * less its right padding; getChildStart and getChildEnd widen each child by its horizontal
     * margins.
     */
    @Override
    public final int getParentStart() {
        return ((androidx.recyclerview.widget.a) this.target).getPaddingLeft();
    }

    @Override
    public boolean onQuerySubmitted(String str) {
        str.getClass();
        BoundViews viewBinding = ((TreeItemComparator) this.target).binding;
        // The binding must already be set; a null binding throws NullPointerException at this
        // getClass call before focus is cleared.
        viewBinding.getClass();
        ((DestinationsConfigureDriveBinding) viewBinding).searchView.clearFocus();
        return false;
    }

    /**
     * Drains the map into UPDATE statements that set document_type for each path and read-time
     * key. Each pass removes one batch of entries, builds a statement from them and runs it; the
     * outer loop repeats until a pass finds nothing to write.
     */
    public final void updateDocumentReadTimes(SQLitePersistence sQLitePersistence) {
        while (true) {
            ConcurrentHashMap concurrentHashMap = (ConcurrentHashMap) this.target;
            DocumentStore update = null;
            if (!concurrentHashMap.isEmpty()) {
                ArrayList arrayList = new ArrayList();
                StringBuilder sb = new StringBuilder();
                StringBuilder sb2 = new StringBuilder();
                Iterator it = concurrentHashMap.keySet().iterator();
                int i = 0;
                // at most 900 bound arguments per statement
                while (true) {
                    // Each entry adds four arguments, so a batch stops after 225 entries: 224
                    // entries make 896 arguments, still under the limit, and the 225th brings the
                    // count to exactly 900.
                    if (it.hasNext() && arrayList.size() < 900) {
                        DocumentCacheKey documentCacheKey = (DocumentCacheKey) it.next();
                        // Entries are removed before they are written. An entry already taken by
                        // another thread returns null and is skipped, and removed entries are not
                        // put back if execute later throws.
                        CachedDocument cachedDocument = (CachedDocument) concurrentHashMap.remove(documentCacheKey);
                        if (cachedDocument != null) {
                            i++;
                            arrayList.add(documentCacheKey.path);
                            // Placeholders are numbered by the list size after each add, which is
                            // one-based. The first entry uses ?1 to ?4 and the second ?5 to ?8,
                            // and each number is shared by the CASE arm and the WHERE clause.
                            int size = arrayList.size();
                            arrayList.add(Integer.valueOf(documentCacheKey.readTimeSeconds));
                            int size2 = arrayList.size();
                            arrayList.add(Integer.valueOf(documentCacheKey.readTimeNanos));
                            int size3 = arrayList.size();
                            arrayList.add(Integer.valueOf(cachedDocument.documentType));
                            int size4 = arrayList.size();
                            sb.append(" WHEN path=?");
                            sb.append(size);
                            sb.append(" AND read_time_seconds=?");
                            sb.append(size2);
                            sb.append(" AND read_time_nanos=?");
                            sb.append(size3);
                            sb.append(" THEN ?");
                            sb.append(size4);
                            // OR goes only between conditions, so the WHERE clause never starts
                            // with one.
                            if (sb2.length() > 0) {
                                sb2.append(" OR");
                            }
                            sb2.append(" (path=?");
                            sb2.append(size);
                            sb2.append(" AND read_time_seconds=?");
                            sb2.append(size2);
                            sb2.append(" AND read_time_nanos=?");
                            sb2.append(size3);
                            sb2.append(')');
                        }
                    } else {
                        break;
                    }
                }
                // i counts the entries actually removed. If every key was already gone, no
                // statement is built and the method returns.
                if (i != 0) {
                    update = new DocumentStore(1, "UPDATE remote_documents SET document_type = CASE" + ((Object) sb) + " ELSE NULL END WHERE" + ((Object) sb2), arrayList.toArray(), false);
                }
            }
            // The map is read again on each pass, so keys added while a statement runs are picked
            // up by a later pass.
            if (update == null) {
                return;
            }
            sQLitePersistence.execute((String) update.sql, (Object[]) update.bindArgs);
        }
    }

    @Override
    public final int getParentEnd() {
        return ((androidx.recyclerview.widget.a) this.target).a1 - ((androidx.recyclerview.widget.a) this.target).getPaddingRight();
    }

    /**
     * When d1.p() holds, the velocity truncated to int becomes the second argument of K, with zero
     * as the first. When only d1.o() holds, it becomes the first argument instead. u0 runs before
     * K.
     */
    @Override
    public boolean fling(float f) {
        int i;
        int i2;
        RecyclerView recyclerView = (RecyclerView) this.target;
        if (recyclerView.d1.p()) {
            i = (int) f;
            i2 = 0;
        } else if (recyclerView.d1.o()) {
            i2 = (int) f;
            i = 0;
        } else {
            i = 0;
            i2 = 0;
        }
        // A velocity that truncates to zero, such as 0.7f, or a case where neither check holds,
        // returns false without calling u0 or K.
        if (i2 == 0 && i == 0) {
            return false;
        }
        recyclerView.u0();
        return recyclerView.K(i2, i, 0, Integer.MAX_VALUE);
    }

    @Override
    public final View getChildAt(int i) {
        return ((androidx.recyclerview.widget.a) this.target).F(i);
    }

    @Override
    public final int getChildEnd(View view) {
        // Mirrors getChildStart: the right margin is added to the value a.O gives for the view.
        ViewGroup.MarginLayoutParams marginLayoutParams = (ItemLayoutParams) view.getLayoutParams();
        return androidx.recyclerview.widget.a.O(view) + marginLayoutParams.rightMargin;
    }

    /**
     * A balanced piece is pushed directly or merged with smaller pieces already on the stack. An
     * unbalanced RopeNode is split, and its left half is pushed before its right, which keeps the
     * bytes in order.
     */
    public final void pushByteString(
            UnknownFields byteString) {
        if (byteString.isBalanced()) {
            int iSize = byteString.size();
            int[] iArr = RopeNode.minLengthByDepth;
            int iBinarySearch = Arrays.binarySearch(iArr, iSize);
            // not found: use the insertion point minus one
            if (iBinarySearch < 0) {
                iBinarySearch++;
                // For example, if the table held 1, 2, 3, 5, 8 and the size were 4, binarySearch
                // returns -4, these steps give 2, and i below becomes the next entry, 5.
                iBinarySearch = -iBinarySearch - 1;
            }
            // The table must have an entry past the found index.
            int i = iArr[iBinarySearch + 1];
            Stack stack = (Stack) this.target;
            // When the stack top is shorter than i, it is popped and joined with each further top
            // shorter than i2. Each RopeNode puts the older, deeper piece on the left, so byte
            // order is kept.
            if (!stack.isEmpty() && ((UnknownFields) stack.peek()).size() < i) {
                int i2 = iArr[iBinarySearch];
                UnknownFields unknownFieldsPop = (UnknownFields) stack.pop();
                while (!stack.isEmpty() && ((UnknownFields) stack.peek()).size() < i2) {
                    unknownFieldsPop = new RopeNode((UnknownFields) stack.pop(), unknownFieldsPop);
                }
                RopeNode rope = new RopeNode(unknownFieldsPop, byteString);
                // The joined rope keeps absorbing stack tops while each top is shorter than the
                // table entry after the one found for the rope's own length, and stops at the
                // first top that is long enough.
                while (!stack.isEmpty()) {
                    int[] iArr2 = RopeNode.minLengthByDepth;
                    int iBinarySearch2 = Arrays.binarySearch(iArr2, rope.totalLength);
                    if (iBinarySearch2 < 0) {
                        iBinarySearch2++;
                        iBinarySearch2 = -iBinarySearch2 - 1;
                    }
                    if (((UnknownFields) stack.peek()).size() >= iArr2[iBinarySearch2 + 1]) {
                        break;
                    } else {
                        rope = new RopeNode((UnknownFields) stack.pop(), rope);
                    }
                }
                stack.push(rope);
                return;
            }
            // When the stack is empty or its top is at least i long, the piece is pushed
            // unchanged.
            stack.push(byteString);
            return;
        }
        if (byteString instanceof RopeNode) {
            RopeNode ropeNode = (RopeNode) byteString;
            pushByteString(ropeNode.left);
            pushByteString(ropeNode.right);
        } else {
            // Any other unbalanced type is reported through CoroutineErrors.fail with its class
            // name.
            String strValueOf = String.valueOf(byteString.getClass());
            CoroutineErrors.fail(MathUtils.build(new StringBuilder(strValueOf.length() + 49), "Has a new type of ByteString been created? Found ", strValueOf));
        }
    }

    @Override
    public float getScaledScrollFactor() {
        RecyclerView recyclerView = (RecyclerView) this.target;
        if (recyclerView.d1.p()) {
            return -recyclerView.P1;
        }
        if (recyclerView.d1.o()) {
            return -recyclerView.O1;
        }
        return 0.0f;
    }

    @Override
    public final void stopFling() {
        ((RecyclerView) this.target).u0();
    }

    @Override
    public final void onResult(CallbackResult result) {
        ((ResultCallback3) this.target).onResult(result);
    }

    /**
     * Both setters forward to AtomicHelper, so target must be one when they are used.
     */
    public final void setScrollingEnabled(boolean z) {
        ((AtomicHelper) this.target).applyScrollingEnabled(z);
    }

    /**
     * obj must be an InputStream. It is read to the end but not closed here, so the caller keeps
     * ownership of it.
     */
    @Override
    public boolean encode(Object obj, File file, EncodeOptions options) {
        InputStream inputStream = (InputStream) obj;
        ByteArrayPool arrayPool = (ByteArrayPool) this.target;
        // The 65536-byte buffer is borrowed from the pool and returned in the finally block on
        // every path, so it must not be kept after encode returns.
        byte[] bArr = (byte[]) arrayPool.get(65536, byte[].class);
        boolean z = false;
        OutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(file);
            while (true) {
                int i = inputStream.read(bArr);
                if (i == -1) {
                    break;
                }
                fileOutputStream.write(bArr, 0, i);
            }
            // Closing inside try lets a failing close count as a failure. The second close in
            // finally has no effect on an already closed FileOutputStream.
            fileOutputStream.close();
            z = true;
        } catch (IOException e) {
            // Level 3 is Log.DEBUG, so the failure is logged only when debug logging is on for
            // this tag; encode then returns false.
            if (Log.isLoggable("StreamEncoder", 3)) {
                Log.d("StreamEncoder", "Failed to encode data onto the OutputStream", e);
            }
        } finally {
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException unused) {
                }
            }
            arrayPool.put(bArr);
        }
        return z;
    }

    public final void setLayoutFrozen(boolean z) {
        ((AtomicHelper) this.target).applyLayoutFrozen(z);
    }

    @Override
    public boolean isAvailable() {
        return true;
    }

    /**
     * Kinds 17 and 18 have their own branches. Every other kind falls to the default branch, which
     * expects a StartTotpMfaEnrollmentResponse result.
     */
    @Override
    public Object then(Task task) {
        int i = this.kind;
        Task taskForException = null;
        switch (i) {
            case 17:
                // getResult throws when the task failed, so a failed token fetch surfaces from
                // this continuation; a null token fails Checks.notNull.
                GetTokenResult tokenResult = (GetTokenResult) task.getResult();
                FirebaseAuth firebaseAuth = FirebaseAuth.getInstance(((FirebaseUser) this.target).zza());
                String str = tokenResult.getToken();
                Checks.notNull(str);
                return firebaseAuth.zza((ActionCodeSettings) null, str);
            case 18:
                if (task.isSuccessful()) {
                    return ((RecaptchaTasksClient) task.getResult()).executeTask((RecaptchaAction) this.target);
                }
                // Only zzbu errors are swallowed: they are logged at level 4 (Log.INFO) and
                // replaced by a task that resolves to an empty string. Any other error is passed
                // on as a failed task.
                Exception exception = task.getException();
                Checks.notNull(exception);
                if (!(exception instanceof zzbu)) {
                    return Tasks.forException(exception);
                }
                if (Log.isLoggable("RecaptchaHandler", 4)) {
                    Log.i("RecaptchaHandler", "Ignoring error related to fetching recaptcha config - ".concat(String.valueOf(exception.getMessage())));
                }
                return Tasks.forResult("");
            default:
                // A failed task is passed on as a new failed task with the same exception.
                if (!task.isSuccessful()) {
                    Exception exception2 = task.getException();
                    Checks.notNull(exception2);
                    taskForException = Tasks.forException(exception2);
                } else {
                    zzair response = (zzair) task.getResult();
                    if (response instanceof zzaix) {
                        zzaix totpResponse = (zzaix) response;
                        String strZzf = totpResponse.zzf();
                        // Three string fields must be non-empty before the zzcc is built with the
                        // target FirebaseAuth; the numeric fields are passed through unchecked.
                        Checks.notEmpty(strZzf);
                        String strZze = totpResponse.zze();
                        Checks.notEmpty(strZze);
                        int iZzc = totpResponse.zzc();
                        int iZzb = totpResponse.zzb();
                        long jZzd = totpResponse.zzd();
                        String strZza = totpResponse.zza();
                        Checks.notEmpty(strZza);
                        taskForException = Tasks.forResult(new zzcc(strZzf, strZze, iZzc, iZzb, jZzd, strZza, (FirebaseAuth) this.target));
                    } else {
                        // If fail returns, taskForException is still null, and null is what then
                        // returns.
                        CoroutineErrors.fail(CodeHelpers.concat("Response should be an instance of StartTotpMfaEnrollmentResponse but was ", response.getClass().getName(), "."));
                    }
                }
                return taskForException;
        }
    }

    @Override
    public Object getValue() {
        return ((ValueHolder) this.target).value;
    }

    public ObjectAdapter(Object source, Object target, int i) {
        this.kind = i;
        this.target = target;
    }

    /**
     * Kind 7 requires a non-null driver, checked by getClass; open reads it.
     */
    public ObjectAdapter(DatabaseDriver driver) {
        this.kind = 7;
        driver.getClass();
        this.target = driver;
    }

    /**
     * Generic form: target is stored as given, so the caller must pass the type that the chosen
     * role casts to.
     */
    public ObjectAdapter(Object target, int i) {
        this.kind = i;
        this.target = target;
    }

    /**
     * Kind 4 gets the ConcurrentHashMap drained by updateDocumentReadTimes, and kind 11 gets no
     * target. Any other kind gets an empty Stack for pushByteString.
     */
    public ObjectAdapter(int i) {
        this.kind = i;
        switch (i) {
            case 4:
                this.target = new ConcurrentHashMap();
                break;
            case 11:
                break;
            default:
                this.target = new Stack();
                break;
        }
    }

    /**
     * Must run on the worker thread that checkOnWorkerThread requires. When the session has timed
     * out at the current wall-clock time, a new session is flagged as pending. It starts at once
     * only if the process importance is 100 (RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
     * otherwise the flag waits for onActivityResumed.
     */
    public void checkForegroundSession() {
        TimingEventModule timingEventModule = (TimingEventModule) this.target;
        timingEventModule.checkOnWorkerThread();
        MeasurementHost host = (MeasurementHost) timingEventModule.host;
        PersistedState state = host.state;
        MeasurementHost.requireState(state);
        // The getClass call only null-checks the clock; the time itself comes from
        // System.currentTimeMillis.
        host.clock.getClass();
        if (state.isSessionTimedOut(System.currentTimeMillis())) {
            PersistedState state2 = host.state;
            MeasurementHost.requireState(state2);
            state2.sessionStartPending.set(true);
            ActivityManager.RunningAppProcessInfo runningAppProcessInfo = new ActivityManager.RunningAppProcessInfo();
            ActivityManager.getMyMemoryState(runningAppProcessInfo);
            if (runningAppProcessInfo.importance == 100) {
                EventLogger logger = host.logger;
                MeasurementHost.requireLogger(logger);
                logger.debug.log("Detected application was in foreground");
                host.clock.getClass();
                startNewSession(System.currentTimeMillis());
            }
        }
    }

    /**
     * Does nothing when the host is disabled, leaving sessionStartPending as it was. The session
     * id is j in whole seconds, so j = 5123 gives 5. The id is written as the _sid property,
     * stored in state and sent with the _s event, and then the pending flag is cleared.
     */
    public void startNewSession(long j) {
        TimingEventModule timingEventModule = (TimingEventModule) this.target;
        timingEventModule.checkOnWorkerThread();
        MeasurementHost host = (MeasurementHost) timingEventModule.host;
        if (host.isEnabled()) {
            PersistedState state = host.state;
            MeasurementHost.requireState(state);
            state.lastEventTime.set(j);
            host.clock.getClass();
            long jElapsedRealtime = SystemClock.elapsedRealtime();
            EventLogger logger = host.logger;
            MeasurementHost.requireLogger(logger);
            logger.debug.logValue(jElapsedRealtime, "Session started, time");
            long j2 = j / 1000;
            Long sessionIdValue = Long.valueOf(j2);
            EventTracker tracker = host.tracker;
            MeasurementHost.requireTracker(tracker);
            tracker.setProperty(j, sessionIdValue, "auto", "_sid");
            MeasurementHost.requireState(state);
            state.sessionId.set(j2);
            state.sessionStartPending.set(false);
            Bundle bundle = new Bundle();
            bundle.putLong("_sid", j2);
            MeasurementHost.requireTracker(tracker);
            tracker.logEvent("auto", "_s", bundle, j);
            // A non-empty pending referrer adds an _ssr event that carries it under _ffr; an empty
            // or null referrer ends the method.
            String referrer = state.pendingReferrer.get();
            if (TextUtils.isEmpty(referrer)) {
                return;
            }
            Bundle bundle2 = new Bundle();
            bundle2.putString("_ffr", referrer);
            MeasurementHost.requireTracker(tracker);
            tracker.logEvent("auto", "_ssr", bundle2, j);
        }
    }

    /**
     * A timeout at j flags a pending session and asks the session module to start one.
     * lastEventTime is then set to j, after the timeout check. Any pending flag, including one
     * left by checkForegroundSession, starts a new session at j.
     */
    public void onActivityResumed(long j) {
        TimingEventModule timingEventModule = (TimingEventModule) this.target;
        timingEventModule.checkOnWorkerThread();
        timingEventModule.ensureHandler();
        MeasurementHost host = (MeasurementHost) timingEventModule.host;
        PersistedState state = host.state;
        MeasurementHost.requireState(state);
        if (state.isSessionTimedOut(j)) {
            MeasurementHost.requireState(state);
            state.sessionStartPending.set(true);
            host.getSessionModule().startSession();
        }
        MeasurementHost.requireState(state);
        state.lastEventTime.set(j);
        if (state.sessionStartPending.get()) {
            startNewSession(j);
        }
    }
}
