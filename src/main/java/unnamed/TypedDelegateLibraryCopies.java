/*
 * Gives many unrelated callback and helper roles one class. Each instance holds a kind number and
 * a delegate object, and every method casts delegate to the type its role needs, so calling a
 * method on an instance built for another role fails with ClassCastException. The constructors
 * pick kind and delegate. Some methods change state held in the delegate: Mixpanel people
 * payloads, keyset keys, Polynomial coefficient arrays, a linked list's head. The Realm converters
 * build tagged realm_value_t values; string and binary ones are also recorded in a
 * MultiPurposeHandler, so cleanupValues can later free every value recorded so far.
 */
package unnamed;

// Copies of library internals that R8 merged into TypedDelegate (one callback object per role, told apart
// by `kind`): moved here verbatim from TypedDelegate.java (all but the crop screen's save callback, kind
// 28, which stays built there): Realm value conversion, BouncyCastle's polynomial arithmetic, Mixpanel
// people properties, CameraX quirks and surfaces, RxJava observers, Play's install results, scrolling and
// others. They reach names missing from the app or private members of the served libraries, so they
// can't compile here. This file stays in build/excluded.txt.

import android.content.ClipDescription;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.Parcel;
import android.os.StatFs;
import android.os.SystemClock;
import android.util.Log;
import android.view.Surface;

import androidx.camera.camera2.internal.compat.quirk.CaptureSessionOnClosedNotCalledQuirk;
import androidx.camera.core.internal.compat.quirk.IncorrectJpegMetadataQuirk;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.profileinstaller.ProfileInstallReceiver;
import androidx.work.impl.WorkDatabase;

import com.google.android.gms.internal.auth_blockstore.zza;
import com.google.android.gms.internal.auth_blockstore.zzc;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.rb.rocketbook.ui.custom.activity.RBCropActivity;
import com.yalantis.ucrop.callback.BitmapCropCallback;

import io.realm.kotlin.internal.interop.realm_binary_t;
import io.realm.kotlin.internal.interop.realm_decimal128_t;
import io.realm.kotlin.internal.interop.realm_link_t;
import io.realm.kotlin.internal.interop.realm_query_arg_t;
import io.realm.kotlin.internal.interop.realm_timestamp_t;
import io.realm.kotlin.internal.interop.realm_value_t;
import io.realm.kotlin.internal.interop.realmcJNI;

import java.util.Collections;
import java.util.concurrent.ConcurrentHashMap;

import java.io.File;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;

import org.json.JSONException;
import org.json.JSONObject;
import androidx.concurrent.futures.CallbackToFutureAdapter;

/**
 * The interfaces let one instance stand in as any of these callbacks; which methods make sense
 * depends on the constructor used, not on the type.
 */
public final class TypedDelegateLibraryCopies implements ActivityResultCallback, ScrollHandler, SuccessCallback, CompletionCallback, FutureOwner, MaybeObserver, ElementSink, Updater, ReleaseCallback {
    /**
     * Chooses the branch in onSuccess, onReleaseError and toString (5, 18, 6, 26 have their own
     * branches), and records which constructor built the instance.
     */
    public final int kind;
    /**
     * Typed only as Object, because each role stores a different type here and every method casts
     * it back; detachStream and unlinkNode also replace it.
     */
    public Object delegate;
    /**
     * Only kinds 2 and 14 get special delegates; any other kind starts with a new MutableStore.
     * Kind 14 is the one whose MultiPurposeHandler toStringValue, toBinaryValue and cleanupValues
     * rely on.
     */
    public TypedDelegateLibraryCopies(int kind) {
        this.kind = kind;
        switch (kind) {
            case 2:
                delegate = new ConcurrentHashMap();
                break;
            case 14:
                delegate = new MultiPurposeHandler(12);
                break;
            default:
                delegate = new MutableStore();
                break;
        }
    }

    /**
     * Sets the new distinct id while holding the people object's lock, so buildTrackingPayload,
     * which reads it under the same lock, never sees a half-done change. Then it posts the id and
     * token to the message channel's handler.
     */
    public static void enqueueEvent(TypedDelegate typedDelegate, String str) {
        synchronized (((MixpanelCore) typedDelegate.delegate).people) {
            ((MixpanelCore) typedDelegate.delegate).people.setDistinctId(str);
        }
        MixpanelCore mixpanelCore = (MixpanelCore) typedDelegate.delegate;
        MessageChannel messageChannel = mixpanelCore.messageChannel;
        ChannelEvent event = new ChannelEvent(str, mixpanelCore.token);
        // getClass() on a null channel throws NullPointerException here, before any message is
        // obtained.
        messageChannel.getClass();
        Message obtain = Message.obtain();
        obtain.what = 4;
        obtain.obj = event;
        messageChannel.handler.sendMessage(obtain);
    }

    /**
     * Reports the free space of the folder that holds the output file. Any RuntimeException while
     * finding the folder or reading StatFs gives Long.MAX_VALUE. So a failed check never limits
     * recording.
     */
    public final long getAvailableOutputBytes() {
        OutputOptions outputOptions = (OutputOptions) this.delegate;
        try {
            if (!(outputOptions instanceof FileOutputOptions)) {
                // AssertionError is an Error, not a RuntimeException, so the catch below lets it
                // through to the caller.
                throw new AssertionError("Unknown OutputOptions: " + outputOptions);
            }
            File parentFile = ((FileOutputOptions) outputOptions).destination.file.getParentFile();
            // A file with no parent folder gives a null here, and the NullPointerException is
            // caught below, which yields Long.MAX_VALUE.
            parentFile.getClass();
            String path = parentFile.getPath();
            path.getClass();
            return new StatFs(path).getAvailableBytes();
        } catch (RuntimeException e) {
            Futures.warn("OutputStorageImpl", "Fail to access the available bytes.", e);
            return Long.MAX_VALUE;
        }
    }

    public final synchronized ContentClip toKeysetHandle() {
        return ContentClip.fromKeyset((KeysetProto) ((KeysetManager) this.delegate).build());
    }

    /**
     * Sends an "$add" record of one property, e.g. ("pages", 3.0) becomes {"pages":3.0} under
     * "$add". Nothing is sent while the user is opted out; a JSON failure is logged, not thrown.
     */
    public final void incrementProperty(String str, double d) {
        MixpanelCore mixpanelCore = (MixpanelCore) this.delegate;
        if (mixpanelCore.isOptedOut()) {
            return;
        }
        HashMap hashMap = new HashMap();
        hashMap.put(str, Double.valueOf(d));
        if (mixpanelCore.isOptedOut()) {
            return;
        }
        try {
            MixpanelCore.sendRecord(mixpanelCore, buildTrackingPayload(new JSONObject(hashMap), "$add"));
        } catch (JSONException e) {
            ViewBindings.logError("MixpanelAPI.API", "Exception incrementing properties", e);
        }
    }

    /**
     * Rewrites every polynomial's 256 coefficients into a new array that replaces the old one.
     * With i3 = 1, 2, 4 … 128 there are eight passes, using 128 + 64 + … + 1 = 255 roots, read
     * from index 255 down to 1.
     */
    public final void forwardNtt() {
        int i = 0;
        while (true) {
            Polynomial[] polynomialArr = (Polynomial[]) this.delegate;
            if (i >= polynomialArr.length) {
                return;
            }
            Polynomial polynomial = polynomialArr[i];
            int[] iArr = (int[]) polynomial.coefficients;
            int[] iArr2 = new int[AtomicHelper.clampIndex(0, iArr.length)];
            System.arraycopy(iArr, 0, iArr2, 0, Math.min(iArr.length, iArr2.length));
            int i2 = 256;
            // Butterfly passes over the 256 coefficients, consuming the roots table from the end.
            for (int i3 = 1; i3 < 256; i3 <<= 1) {
                int i4;
                for (int i5 = 0; i5 < 256; i5 = i4 + i3) {
                    i2--;
                    // The root is negated before use, so each butterfly multiplies by minus the
                    // table entry.
                    int i6 = AssetsHolder.roots[i2] * (-1);
                    for (i4 = i5; i4 < i5 + i3; i4++) {
                        int i7 = iArr2[i4];
                        int i8 = i4 + i3;
                        // Butterfly: the first slot gets a + b unreduced; the second gets a − b,
                        // times the negated root, passed through reduceModulus.
                        iArr2[i4] = iArr2[i8] + i7;
                        iArr2[i8] = i7 - iArr2[i8];
                        iArr2[i8] = ProtoJsonUtils.reduceModulus((long) i6 * iArr2[i8]);
                    }
                }
            }
            // A final pass multiplies every coefficient by 41978 and reduces it, after all eight
            // passes are done.
            for (int i9 = 0; i9 < 256; i9++) {
                iArr2[i9] = ProtoJsonUtils.reduceModulus(iArr2[i9] * 41978L);
            }
            polynomial.coefficients = iArr2;
            i++;
        }
    }

    /**
     * Scans the keyset's keys in order and stops at the first id match. An empty keyset gives
     * false.
     */
    public final boolean containsKeyId(int i) {
        synchronized (this) {
            Iterator it = Collections.unmodifiableList(((KeysetProto) ((KeysetManager) this.delegate).message).getKeys()).iterator();
            do {
                if (!it.hasNext()) {
                    return false;
                }
            } while (((KeyProto) it.next()).getKeyId() != i);
            return true;
        }
    }

    /**
     * Tag 0 marks a null input and leaves the value unset; tag 1 goes with the integer setter. The
     * same pattern holds in the other to…Value converters.
     */
    public final realm_value_t toLongValue(Long l) {
        realm_value_t realm_value_tVar = new realm_value_t();
        realm_value_tVar.g(l == null ? 0 : 1);
        if (l != null) {
            long longValue = l.longValue();
            realmcJNI.realm_value_t_integer_set(realm_value_tVar.a, realm_value_tVar, longValue);
        }
        return realm_value_tVar;
    }

    public final synchronized KeyProto newKeyFromTemplate(KeyTemplate keyTemplate) throws GeneralSecurityException {
        return newKey(KeyFormatConverter.convert(keyTemplate), keyTemplate.getOutputPrefixType());
    }

    /**
     * Draws random ids until one is unused in the keyset. The lock on this is reentrant, so
     * containsKeyId's synchronized block does not block this call.
     */
    public final synchronized int nextKeyId() {
        int nextId;
        nextId = RandomIds.nextId();
        while (containsKeyId(nextId)) {
            nextId = RandomIds.nextId();
        }
        return nextId;
    }

    /**
     * Gives up ownership: the stream is returned once and delegate becomes null, so a second call
     * returns null and the caller must close the stream.
     */
    public final InputStream detachStream() {
        InputStream inputStream = (InputStream) this.delegate;
        this.delegate = null;
        return inputStream;
    }

    public final realm_value_t nullValue() {
        realm_value_t realm_value_tVar = new realm_value_t();
        realm_value_tVar.g(0);
        return realm_value_tVar;
    }

    /**
     * Works pair by pair: this instance's polynomial i keeps the high part, and typedDelegate's
     * polynomial i receives the low part. Both arrays must hold at least 256 coefficients.
     */
    public final void decomposePolynomials(TypedDelegate typedDelegate) {
        int i = 0;
        while (true) {
            Polynomial[] polynomialArr = (Polynomial[]) this.delegate;
            if (i >= polynomialArr.length) {
                return;
            }
            Polynomial polynomial = polynomialArr[i];
            Polynomial polynomial2 = ((Polynomial[]) typedDelegate.delegate)[i];
            // Splits each coefficient into a high part (kept here) and a low remainder (stored in the other set).
            for (int i2 = 0; i2 < 256; i2++) {
                int i3 = ((int[]) polynomial.coefficients)[i2];
                // high = (x + 4095) >> 13 and low = x − high·8192. For x = 10000: high = 1, low =
                // 1808. For x = 12289: high = 2, low = −4095. So low always lies in −4095..4096.
                int i4 = ((i3 + 4095) >> 13) << 13;
                ((int[]) polynomial.coefficients)[i2] = (i3 + 4095) >> 13;
                ((int[]) polynomial2.coefficients)[i2] = i3 - i4;
            }
            polynomial.getClass();
            i++;
        }
    }

    /**
     * The link is taken from the object's native pointer, and tag 10 pairs with the link setter. A
     * null object gives an empty tag-0 value.
     */
    public final realm_value_t toLinkValue(RealmObjectRef realmObjectRef) {
        realm_value_t realm_value_tVar = new realm_value_t();
        realm_value_tVar.g(realmObjectRef == null ? 0 : 10);
        if (realmObjectRef != null) {
            long ptr = realmObjectRef.objectRef.getPtr$cinterop_release();
            // Reading this field forces NativeLoader's class initialization.
            int loaderStatus = NativeLoader.status;
            realm_value_tVar.f(new realm_link_t(realmcJNI.realm_object_as_link(ptr), true));
        }
        return realm_value_tVar;
    }

    /**
     * Subtracts 8380417 times ((x + 4194304) >> 23). For x = 10000000 the factor is 1, giving
     * 1619583. For x = 4194303 the factor is 0, so x is unchanged.
     */
    public final void reducePolynomials() {
        int i = 0;
        while (true) {
            Polynomial[] polynomialArr = (Polynomial[]) this.delegate;
            if (i >= polynomialArr.length) {
                return;
            }
            Polynomial polynomial = polynomialArr[i];
            for (int i2 = 0; i2 < 256; i2++) {
                int[] iArr = (int[]) polynomial.coefficients;
                iArr[i2] = iArr[i2] - (((iArr[i2] + 4194304) >> 23) * 8380417);
            }
            polynomial.getClass();
            i++;
        }
    }

    /**
     * Unlinks the node from a doubly linked list whose head is delegate. A node with no prev is
     * the head, so its next becomes the new head. The node's own links are cleared, so it can be
     * reinserted cleanly.
     */
    public final synchronized void unlinkNode(ListNode listNode) {
        ListNode listNode2 = listNode.next;
        ListNode listNode3 = listNode.prev;
        listNode.next = null;
        listNode.prev = null;
        if (listNode3 != null) {
            listNode3.next = listNode2;
        } else {
            this.delegate = listNode2;
        }
        if (listNode2 != null) {
            listNode2.prev = listNode3;
        }
    }

    /**
     * Builds a "$set" record from the super properties, with each key of jSONObject put over them,
     * so a given key wins over a super property of the same name. Opted-out users send nothing.
     */
    public final void setPeopleProperties(JSONObject jSONObject) {
        MixpanelCore mixpanelCore = (MixpanelCore) this.delegate;
        if (mixpanelCore.isOptedOut()) {
            return;
        }
        try {
            JSONObject jSONObject2 = new JSONObject(mixpanelCore.superProperties);
            Iterator<String> keys = jSONObject.keys();
            while (keys.hasNext()) {
                String next = keys.next();
                jSONObject2.put(next, jSONObject.get(next));
            }
            MixpanelCore.sendRecord(mixpanelCore, buildTrackingPayload(jSONObject2, "$set"));
        } catch (JSONException e) {
            ViewBindings.logError("MixpanelAPI.API", "Exception setting people properties", e);
        }
    }

    /**
     * Scans the keys in order. The first key with a matching id must be ENABLED to become primary;
     * a disabled match or no match at all throws GeneralSecurityException.
     */
    public final synchronized void setPrimaryKey(int i) throws GeneralSecurityException {
        for (int i2 = 0; i2 < ((KeysetProto) ((KeysetManager) this.delegate).message).getKeyCount(); i2++) {
            KeyProto key = ((KeysetProto) ((KeysetManager) this.delegate).message).getKey(i2);
            if (key.getKeyId() == i) {
                if (key.getStatus().equals(KeyStatus.ENABLED)) {
                    ProtoBuilder protoBuilder = (KeysetManager) this.delegate;
                    protoBuilder.ensureMutable();
                    KeysetProto.setPrimaryKeyId((KeysetProto) protoBuilder.message, i);
                    return;
                }
                throw new GeneralSecurityException("cannot set key as primary because it's not enabled: " + i);
            }
        }
        throw new GeneralSecurityException("key not found: " + i);
    }

    /**
     * Puts obj under the operation name str and adds token, current time and metadata. The
     * distinct id is loaded on first use, and it fills both $distinct_id and $user_id; each is
     * left out when the id is null, as $device_id is when there is none.
     */
    public final JSONObject buildTrackingPayload(Object obj, String str) throws JSONException {
        JSONObject jSONObject = new JSONObject();
        PeopleIdentity peopleIdentity = ((MixpanelCore) this.delegate).people;
        String str2 = null;
        synchronized (peopleIdentity) {
            if (!peopleIdentity.initialized) {
                peopleIdentity.ensureLoaded();
            }
            str2 = peopleIdentity.distinctId;
        }
        MixpanelCore mixpanelCore = (MixpanelCore) this.delegate;
        String deviceId = mixpanelCore.deviceId();
        jSONObject.put(str, obj);
        jSONObject.put("$token", mixpanelCore.token);
        jSONObject.put("$time", System.currentTimeMillis());
        jSONObject.put("$had_persisted_distinct_id", mixpanelCore.people.hasPersistedDistinctId());
        if (deviceId != null) {
            jSONObject.put("$device_id", deviceId);
        }
        if (str2 != null) {
            jSONObject.put("$distinct_id", str2);
            jSONObject.put("$user_id", str2);
        }
        jSONObject.put("$mp_metadata", mixpanelCore.metadataProvider.toJson(false));
        return jSONObject;
    }

    /**
     * Tag 3 pairs with the string setter. Each result, null input included, is recorded in the
     * handler's set, so cleanupValues must run once these values are no longer used.
     */
    public final realm_value_t toStringValue(String str) {
        realm_value_t realm_value_tVar = new realm_value_t();
        realm_value_tVar.g(str == null ? 0 : 3);
        if (str != null) {
            realmcJNI.realm_value_t_string_set(realm_value_tVar.a, realm_value_tVar, str);
        }
        MultiPurposeHandler multiPurposeHandler = (MultiPurposeHandler) this.delegate;
        multiPurposeHandler.getClass();
        ((LinkedHashSet) multiPurposeHandler.values).add(realm_value_tVar);
        return realm_value_tVar;
    }

    /**
     * Seconds and nanoseconds go into a separate realm_timestamp_t, which is then copied into the
     * value under tag 5.
     */
    public final realm_value_t toTimestampValue(TimestampValue timestampValue) {
        realm_value_t realm_value_tVar = new realm_value_t();
        realm_value_tVar.g(timestampValue == null ? 0 : 5);
        if (timestampValue != null) {
            realm_timestamp_t realmTimestampT = new realm_timestamp_t(realmcJNI.new_realm_timestamp_t(), true);
            realmcJNI.realm_timestamp_t_seconds_set(realmTimestampT.a, realmTimestampT, timestampValue.seconds());
            realmcJNI.realm_timestamp_t_nanoseconds_set(realmTimestampT.a, realmTimestampT, timestampValue.nanoseconds());
            realmcJNI.realm_value_t_timestamp_set(realm_value_tVar.a, realm_value_tVar, realmTimestampT.a, realmTimestampT);
        }
        return realm_value_tVar;
    }

    /**
     * Takes the pending count and clears it in one step under its lock, so each pending value is
     * handled once. onCountChanged runs only when a count was pending and differs from the current
     * one.
     */
    public final void drainPendingCount() {
        CountWatcher countWatcher = (CountWatcher) this.delegate;
        synchronized (countWatcher.pending) {
            Integer num = (Integer) countWatcher.pending.getAndSet(null);
            if (num != null) {
                if (num.intValue() != countWatcher.currentCount()) {
                    countWatcher.onCountChanged();
                }
            }
        }
    }

    /**
     * Builds the path "/" + endpoint path. A body is Base64-encoded into the query, as in
     * "/path?<encoded>", and marks the session as having a body. Dispatch holds the transport's
     * lock.
     */
    public final void sendRequest(TransportRequest transportRequest, byte[] bArr) {
        TracingScope.begin();
        try {
            String str = "/" + ((TransportSession) this.delegate).endpoint.path;
            if (bArr != null) {
                ((TransportSession) this.delegate).hasBody = true;
                str = str + "?" + Base64Encoding.instance.encode(bArr);
            }
            synchronized (((TransportSession) this.delegate).transport.lock) {
                RequestDispatcher.dispatch(((TransportSession) this.delegate).transport, transportRequest, str);
            }
        } catch (Throwable th) {
            try {
                TracingScope.closeable.getClass();
            } catch (Throwable th2) {
                th.addSuppressed(th2);
            }
            throw th;
        }
        TracingScope.closeable.getClass();
    }

    @Override
    public final void handleEvent(EventArgs eventArgs) {
        EventDispatcher.dispatch((TaskWrapper) this.delegate, eventArgs);
    }

    /**
     * Writes the request and a holder for the completion source into a parcel after the interface
     * token, then makes transaction 4. Any failure, checked or not, leaves through sneakyThrow.
     */
    @Override
    public final void accept(Object obj, Object obj2) {
        try {
            ServiceRequest serviceRequest = (ServiceRequest) this.delegate;
            ServiceClient serviceClient = (ServiceHost) obj;
            TaskSourceHolder taskSourceHolder = new TaskSourceHolder(0, (TaskCompletionSource) obj2);
            zza service = (ServiceStub) (ServiceBinder) serviceClient.getService();
            Parcel parcel = service.obtainAndWriteInterfaceToken();
            zzc.zzb(parcel, serviceRequest);
            zzc.zzc(parcel, taskSourceHolder);
            service.transactAndReadExceptionReturnVoid(4, parcel);
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    @Override
    public final realm_value_t createEmptyValue() {
        return new realm_value_t();
    }

    /**
     * Attaching a sink takes no action for this role.
     */
    @Override
    public final void onSinkAttached(SinkElement sinkElement) {
    }

    /**
     * Does nothing while there is no surface. With a surface, the handler gets it along with the
     * current elapsed-realtime stamp. The surface is marked available even when no handler exists
     * to post to.
     */
    @Override
    public final void onSurfaceAvailable() {
        VideoRecorder videoRecorder = (VideoRecorder) this.delegate;
        Surface surface = videoRecorder.surface;
        if (surface != null) {
            PreviewState previewState = videoRecorder.previewState;
            Handler handler = previewState.handler;
            if (handler != null) {
                long elapsedRealtime = SystemClock.elapsedRealtime();
                handler.post(new SurfaceRunnable(previewState, surface, elapsedRealtime));
            }
            videoRecorder.surfaceAvailable = true;
        }
    }

    /**
     * The first pending request is taken out before the fragment is looked up, so a result for an
     * unknown fragment still uses up its request. Each missing piece logs a warning and drops the
     * result.
     */
    @Override
    public final void onIntentSenderResult(Object obj) {
        ActivityResult activityResult = (ActivityResult) obj;
        FragmentManager fragmentManager = (FragmentManager) this.delegate;
        IntentSenderRequest intentSenderRequest = (IntentSenderRequest) fragmentManager.D.pollFirst();
        if (intentSenderRequest == null) {
            Log.w("FragmentManager", "No IntentSenders were started for " + this);
            return;
        }
        String str = intentSenderRequest.fragmentId;
        int i = intentSenderRequest.requestCode;
        Fragment fragment = fragmentManager.c.c(str);
        if (fragment == null) {
            Log.w("FragmentManager", "Intent Sender result delivered for unknown Fragment " + str);
            return;
        }
        fragment.onActivityResult(i, activityResult.resultCode, activityResult.data);
    }

    @Override
    public final void onDiagnosticCompressed() {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED");
    }

    /**
     * Kind 5 fails the waiting completer with the error. Any other kind only logs the audio
     * source's hash in hex, e.g. 255 prints as 0xff.
     */
    @Override
    public final void onReleaseError(Throwable th) {
        switch (this.kind) {
            case 5:
                ((CallbackToFutureAdapter.Completer) this.delegate).fail(th);
                return;
            default:
                Futures.log("Recorder", String.format("An error occurred while attempting to release audio source: 0x%x", Integer.valueOf(((AudioSource) this.delegate).hashCode())));
                return;
        }
    }

    /**
     * Turns the install result code into its name for the log and passes the raw code on as the
     * receiver's result code.
     */
    @Override
    public final void onInstallResult(int i, Object obj) {
        String str;
        switch (i) {
            case 1:
                str = "RESULT_INSTALL_SUCCESS";
                break;
            case 2:
                str = "RESULT_ALREADY_INSTALLED";
                break;
            case 3:
                str = "RESULT_UNSUPPORTED_ART_VERSION";
                break;
            case 4:
                str = "RESULT_NOT_WRITABLE";
                break;
            case 5:
                str = "RESULT_DESIRED_FORMAT_UNSUPPORTED";
                break;
            case 6:
                str = "RESULT_BASELINE_PROFILE_NOT_FOUND";
                break;
            case 7:
                str = "RESULT_IO_EXCEPTION";
                break;
            case 8:
                str = "RESULT_PARSE_EXCEPTION";
                break;
            // Codes without a name, 9 among them, log an empty message.
            default:
                str = "";
                break;
            case 10:
                str = "RESULT_INSTALL_SKIP_FILE_SUCCESS";
                break;
            case 11:
                str = "RESULT_DELETE_SKIP_FILE_SUCCESS";
                break;
        }
        // Only codes 6, 7 and 8 treat obj as a Throwable and log an error; the rest log at debug
        // level.
        if (i == 6 || i == 7 || i == 8) {
            Log.e("ProfileInstaller", str, (Throwable) obj);
        } else {
            Log.d("ProfileInstaller", str);
        }
        ((ProfileInstallReceiver) this.delegate).setResultCode(i);
    }

    /**
     * A zero velocity returns false and leaves the scroll alone. Any other value stops the running
     * scroll, then is passed on cut to an int, e.g. 1234.9f becomes 1234.
     */
    @Override
    public final boolean onFling(float f) {
        if (f == 0.0f) {
            return false;
        }
        stopScroll();
        ((NestedScrollView) this.delegate).j((int) f);
        return true;
    }

    /**
     * The key is built, with a fresh unused id, before the builder is made mutable, so a template
     * failure leaves the keyset unchanged.
     */
    public final synchronized void addKey(KeyTemplate keyTemplate) throws GeneralSecurityException {
        KeyProto newKeyFromTemplate = newKeyFromTemplate(keyTemplate);
        ProtoBuilder protoBuilder = (KeysetManager) this.delegate;
        protoBuilder.ensureMutable();
        KeysetProto.addKeyInternal((KeysetProto) protoBuilder.message, newKeyFromTemplate);
    }

    /**
     * With no surface there is nothing to change.
     */
    @Override
    public final void onSurfaceDestroyed() {
        VideoRecorder videoRecorder = (VideoRecorder) this.delegate;
        if (videoRecorder.surface != null) {
            videoRecorder.setSurfaceState(0, 1);
        }
    }

    @Override
    public final void stopAnimation() {
        AnimationHandler animationHandler = ((VideoRecorder) this.delegate).animationHandler;
        if (animationHandler != null) {
            animationHandler.cancel();
        }
    }

    /**
     * The scroll factor is negated before it is returned.
     */
    @Override
    public final float getScrollOffset() {
        return -((NestedScrollView) this.delegate).getVerticalScrollFactorCompat();
    }

    @Override
    public final void stopScroll() {
        ((NestedScrollView) this.delegate).d.abortAnimation();
    }

    /**
     * Forwards completion to the observer held by the wrapped task.
     */
    @Override
    public final void onComplete() {
        ((MaybeObserver) ((TaskWrapper) this.delegate).observer).onComplete();
    }

    @Override
    public final void onError(Throwable th) {
        ((MaybeObserver) ((TaskWrapper) this.delegate).observer).onError(th);
    }

    /**
     * Kind 5 completes the future and, if succeed throws, fails it with that error. Kind 18
     * forwards the value to the wrapped observer. Other kinds log a successful audio release.
     */
    @Override
    public final void onSuccess(Object obj) {
        switch (this.kind) {
            case 5:
                CallbackToFutureAdapter.Completer failureCallback = (CallbackToFutureAdapter.Completer) this.delegate;
                try {
                    failureCallback.succeed(obj);
                    return;
                } catch (Throwable th) {
                    failureCallback.fail(th);
                    return;
                }
            case 18:
                ((MaybeObserver) ((TaskWrapper) this.delegate).observer).onSuccess(obj);
                return;
            default:
                Object[] objArr = {Integer.valueOf(((AudioSource) this.delegate).hashCode())};
                Futures.log("Recorder", String.format("Released audio source successfully: 0x%x", Arrays.copyOf(objArr, objArr.length)));
                return;
        }
    }

    /**
     * Allocates a native array of i values. A zero pointer gives a null value, and the getClass()
     * call then throws NullPointerException instead of returning a holder.
     */
    public final FactoryHolder createValueArray(int i) {
        int loaderStatus = NativeLoader.status;
        long new_valueArray = realmcJNI.new_valueArray(i);
        realm_value_t realm_value_tVar = new_valueArray == 0 ? null : new realm_value_t(new_valueArray, false);
        realm_value_tVar.getClass();
        return new FactoryHolder(i, realm_value_tVar, 13);
    }

    /**
     * NoOpInterpolator is returned as it is. Any other interpolator is wrapped with the drawable's
     * amount, negated.
     */
    public final Interpolator2 wrapInterpolator(Interpolator2 interpolator2) {
        if (interpolator2 instanceof NoOpInterpolator) {
            return interpolator2;
        }
        return new ScrollEffect(-((ShapeDrawable) this.delegate).getAmount(), interpolator2);
    }

    /**
     * Tag 2 pairs with the boolean setter; unlike the string and binary converters, nothing is
     * recorded for cleanup.
     */
    public final realm_value_t toBooleanValue(Boolean bool) {
        realm_value_t realm_value_tVar = new realm_value_t();
        realm_value_tVar.g(bool == null ? 0 : 2);
        if (bool != null) {
            boolean booleanValue = bool.booleanValue();
            realmcJNI.realm_value_t__boolean_set(realm_value_tVar.a, realm_value_tVar, booleanValue);
        }
        return realm_value_tVar;
    }

    /**
     * The bytes and their length are set on a separate realm_binary_t, which is copied in under
     * tag 4. The result is recorded for cleanupValues like a string value.
     */
    public final realm_value_t toBinaryValue(byte[] bArr) {
        realm_value_t realm_value_tVar = new realm_value_t();
        realm_value_tVar.g(bArr == null ? 0 : 4);
        if (bArr != null) {
            realm_binary_t realmBinaryT = new realm_binary_t(realmcJNI.new_realm_binary_t(), true);
            realmcJNI.realm_binary_t_data_set(realmBinaryT.a, realmBinaryT, bArr);
            realmcJNI.realm_binary_t_size_set(realmBinaryT.a, realmBinaryT, bArr.length);
            realmcJNI.realm_value_t_binary_set(realm_value_tVar.a, realm_value_tVar, realmBinaryT.a, realmBinaryT);
        }
        MultiPurposeHandler multiPurposeHandler = (MultiPurposeHandler) this.delegate;
        multiPurposeHandler.getClass();
        ((LinkedHashSet) multiPurposeHandler.values).add(realm_value_tVar);
        return realm_value_tVar;
    }

    /**
     * Stores the completer once. A second call finds it already set, so checkState fails. The
     * returned text labels the future in its toString.
     */
    @Override
    public final Object setFutureResult(CallbackToFutureAdapter.Completer failureCallback) {
        FutureState futureState = (FutureState) this.delegate;
        boolean z = true;
        if (futureState.failureCallback != null) {
            z = false;
        }
        Preconditions.checkState(z, "The result can only set once!");
        futureState.failureCallback = failureCallback;
        return "ListFuture[" + this + "]";
    }

    @Override
    public final String toString() {
        switch (this.kind) {
            case 6:
                return String.format("FeatureTable[lookupListIndiciesCount=%d]", Integer.valueOf(((int[]) this.delegate).length));
            // Lists the polynomials with their indexes, joined by a comma and newline; two give
            // "[0 p0,\n1 p1]" and none give "[]".
            case 26:
                Polynomial[] polynomialArr = (Polynomial[]) this.delegate;
                String str = "[";
                for (int i = 0; i < polynomialArr.length; i++) {
                    str = str + i + " " + polynomialArr[i].toString();
                    if (i != polynomialArr.length - 1) {
                        str = str.concat(",\n");
                    }
                }
                return str.concat("]");
            default:
                return super.toString();
        }
    }

    /**
     * Adds 8380417 only to negative coefficients, since x >> 31 is all ones exactly when x < 0.
     * For example −5 becomes 8380412, and 7 stays 7.
     */
    public final void normalizePolynomials() {
        int i = 0;
        while (true) {
            Polynomial[] polynomialArr = (Polynomial[]) this.delegate;
            if (i >= polynomialArr.length) {
                return;
            }
            Polynomial polynomial = polynomialArr[i];
            for (int i2 = 0; i2 < 256; i2++) {
                int[] iArr = (int[]) polynomial.coefficients;
                iArr[i2] = iArr[i2] + ((iArr[i2] >> 31) & 8380417);
            }
            polynomial.getClass();
            i++;
        }
    }

    /**
     * The id is drawn before the prefix check, so even a rejected UNKNOWN_PREFIX call draws one.
     * ensureMutable runs before each field is set.
     */
    public final synchronized KeyProto newKey(KeyFormat keyFormat, OutputPrefixType outputPrefixType) throws GeneralSecurityException {
        int nextKeyId = nextKeyId();
        if (outputPrefixType == OutputPrefixType.UNKNOWN_PREFIX) {
            throw new GeneralSecurityException("unknown output prefix type");
        }
        ProtoBuilder newBuilder = KeyProto.newBuilder();
        newBuilder.ensureMutable();
        KeyProto.setKeyData((KeyProto) newBuilder.message, keyFormat);
        newBuilder.ensureMutable();
        KeyProto.setKeyId((KeyProto) newBuilder.message, nextKeyId);
        newBuilder.ensureMutable();
        KeyProto.markEnabled((KeyProto) newBuilder.message);
        newBuilder.ensureMutable();
        KeyProto.setOutputPrefixType((KeyProto) newBuilder.message, outputPrefixType);
        return (KeyProto) newBuilder.build();
    }

    /**
     * The high word is written before the low one into a two-element array, which sets the decimal
     * under tag 8.
     */
    public final realm_value_t toDecimalValue(DecimalValue decimalValue) {
        realm_value_t realm_value_tVar = new realm_value_t();
        realm_value_tVar.g(decimalValue == null ? 0 : 8);
        if (decimalValue != null) {
            realm_decimal128_t realmDecimal128T = new realm_decimal128_t(realmcJNI.new_realm_decimal128_t(), true);
            Decimal128Parts decimal128Parts = decimalValue.parts;
            long[] copyOf = Arrays.copyOf(new long[]{decimal128Parts.high, decimal128Parts.low}, 2);
            realmcJNI.realm_decimal128_t_w_set(realmDecimal128T.a, realmDecimal128T, copyOf);
            realmcJNI.realm_value_t_decimal128_set(realm_value_tVar.a, realm_value_tVar, realmDecimal128T.a, realmDecimal128T);
        }
        return realm_value_tVar;
    }

    /**
     * Tag 7 pairs with the double setter.
     */
    public final realm_value_t toDoubleValue(Double d) {
        realm_value_t realm_value_tVar = new realm_value_t();
        realm_value_tVar.g(d == null ? 0 : 7);
        if (d != null) {
            double doubleValue = d.doubleValue();
            realmcJNI.realm_value_t_dnum_set(realm_value_tVar.a, realm_value_tVar, doubleValue);
        }
        return realm_value_tVar;
    }

    /**
     * Tag 6 pairs with the float setter.
     */
    public final realm_value_t toFloatValue(Float f) {
        realm_value_t realm_value_tVar = new realm_value_t();
        realm_value_tVar.g(f == null ? 0 : 6);
        if (f != null) {
            float floatValue = f.floatValue();
            realmcJNI.realm_value_t_fnum_set(realm_value_tVar.a, realm_value_tVar, floatValue);
        }
        return realm_value_tVar;
    }

    /**
     * Frees every recorded entry by its type: values are cleaned up, and query-argument and value
     * arrays are deleted; entries of other types are skipped. The set itself is not emptied, so a
     * second call reaches the same entries again.
     */
    public final void cleanupValues() {
        for (Object obj : (LinkedHashSet) ((MultiPurposeHandler) this.delegate).values) {
            if (obj instanceof realm_value_t) {
                realm_value_t realm_value_tVar = (realm_value_t) obj;
                int loaderStatus = NativeLoader.status;
                realmcJNI.realm_value_t_cleanup(realm_value_tVar.a, realm_value_tVar);
            } else if (obj instanceof QueryArgHolder) {
                realm_query_arg_t queryArg = ((QueryArgHolder) obj).arg;
                int loaderStatus = NativeLoader.status;
                realmcJNI.delete_queryArgArray(queryArg.a, queryArg);
            } else if (obj instanceof DelegatingHandle) {
                realm_value_t valueArray = (realm_value_t) ((DelegatingHandle) obj).wrapped.value;
                int loaderStatus = NativeLoader.status;
                realmcJNI.delete_valueArray(valueArray.a, valueArray);
            }
        }
    }

    /**
     * Kind 26: one Polynomial per count of the source, which the polynomial methods and toString
     * work on.
     */
    public TypedDelegateLibraryCopies(FeatureTableSource featureTableSource) {
        this.kind = 26;
        this.delegate = new Polynomial[featureTableSource.count];
        for (int i = 0; i < featureTableSource.count; i++) {
            ((Polynomial[]) this.delegate)[i] = new Polynomial(featureTableSource);
        }
    }

    /**
     * Takes any delegate as it is. The caller must pair the kind with a delegate of the type that
     * kind's methods cast to.
     */
    public TypedDelegateLibraryCopies(Object obj, int i) {
        this.kind = i;
        this.delegate = obj;
    }

    /**
     * Sets only the kind; delegate stays null.
     */
    public TypedDelegateLibraryCopies(int i, boolean z) {
        this.kind = i;
    }

    public TypedDelegateLibraryCopies(WorkDatabase workDatabase) {
        this.kind = 8;
        // getClass() rejects a null database with NullPointerException before it is stored.
        workDatabase.getClass();
        this.delegate = workDatabase;
    }

    /**
     * Kind 25 is the role getAvailableOutputBytes serves; a null options object fails here, not
     * later.
     */
    public TypedDelegateLibraryCopies(FileOutputOptions fileOutputOptions) {
        this.kind = 25;
        fileOutputOptions.getClass();
        this.delegate = fileOutputOptions;
    }

    /**
     * Kind 13 looks up the JPEG metadata quirk; every other kind looks up the capture-session
     * quirk.
     */
    public TypedDelegateLibraryCopies(QuirkRegistry quirkRegistry, int i) {
        this.kind = i;
        switch (i) {
            case 13:
                this.delegate = (IncorrectJpegMetadataQuirk) quirkRegistry.getQuirk(IncorrectJpegMetadataQuirk.class);
                return;
            default:
                this.delegate = (CaptureSessionOnClosedNotCalledQuirk) quirkRegistry.getQuirk(CaptureSessionOnClosedNotCalledQuirk.class);
                return;
        }
    }

    /**
     * On SDK 25 and later the clip is a ClipDataUri; earlier versions build a ContentClip from the
     * same three values.
     */
    public TypedDelegateLibraryCopies(Uri uri, ClipDescription clipDescription, Uri uri2) {
        this.kind = 10;
        if (Build.VERSION.SDK_INT >= 25) {
            this.delegate = new ClipDataUri(uri, clipDescription, uri2);
        } else {
            this.delegate = new ContentClip(uri, clipDescription, uri2, 10);
        }
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked, so the compiler's checked-exception rules don't apply.
        // Because the method is declared to return RuntimeException, callers can write "throw
        // sneakyThrow(th)".
        throw (T) thrown;
    }
}
