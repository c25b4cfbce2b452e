/*
 * Bundles several unrelated callbacks behind three shared Object fields whose runtime types depend
 * on which constructor built the instance, so each method casts them to the types its matching
 * constructor stored. Built with a key prefix and a DataMap, the put methods read prefix-plus-key
 * entries from the map and copy typed values into a fresh Bundle under the bare key, falling back
 * to defaults when the stored value has another type. As an upload listener, kind selects sgtm
 * status handling, forwarding to UploadManager, or upload-queue bookkeeping. Other instances act
 * as a token continuation, as providers for ContextHolder and Input5, and as a rate-limited
 * telemetry sender.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.ActionCodeSettings;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GetTokenResult;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

public final class Factory18 implements StoreFactory, Provider2, Continuation, AppUpdateTask, UploadResultListener, UploadCallback {
    public static Factory18 instance;
    /**
     * Selects the branch in onUploadFinished: 6 and 7 have their own cases and every other value
     * takes the queue branch. The dedicated constructors fix it at 0, 1, 3 or 4.
     */
    public final int kind;
    /**
     * These three fields change meaning per constructor, so a cast that does not match the
     * constructor used fails with ClassCastException.
     */
    public final Object owner;
    public final Object bundle;
    public final Object store;

    public Factory18(Object first, Object second, Object third, int kind) {
        this.kind = kind;
        this.owner = first;
        this.store = second;
        this.bundle = third;
    }

    public Factory18(String first, String second, byte[] data) {
        this.kind = 3;
        this.store = data;
        this.owner = first;
        this.bundle = second;
    }

    /**
     * Arguments are stored in a different order from the first constructor: target goes to bundle
     * and name goes to owner.
     */
    public Factory18(int kind, Object target, Object value, String name) {
        this.kind = kind;
        this.owner = name;
        this.store = value;
        this.bundle = target;
    }

    /**
     * Starts an empty Bundle that the put methods and getStringArrayList fill, keyed without the
     * prefix.
     */
    public Factory18(String prefix, DataMap dataMap) {
        this.kind = 0;
        this.bundle = new Bundle();
        this.owner = prefix;
        this.store = dataMap;
    }

    /**
     * -1 in the AtomicLong marks that no report has been sent yet; reportRateLimited reads it.
     */
    public Factory18(Context context, ServiceContext service) {
        this.kind = 4;
        this.bundle = new AtomicLong(-1L);
        ClientOptions options = new ClientOptions("measurement:api");
        this.store = new ApiClient(context, null, ApiClient.API, options, ClientSettings.DEFAULT);
        this.owner = service;
    }

    public Factory18(LazyProvider storeProvider, Holder holder, LazyProvider primaryProvider, LazyProvider extraProvider) {
        this.kind = 1;
        this.owner = storeProvider;
        this.store = holder;
        this.bundle = primaryProvider;
    }

    @Override
    public final ArrayList getStringArrayList(String str) {
        // A missing array returns an empty list and leaves the Bundle untouched. Empty strings
        // become null entries, so ["a", ""] yields [a, null].
        String[] stringArray = ((DataMap) this.store).getStringArray(((String) this.owner).concat(str));
        if (stringArray == null) {
            return new ArrayList();
        }
        ArrayList arrayList = new ArrayList(stringArray.length);
        for (int i = 0; i < stringArray.length; i++) {
            String value = stringArray[i];
            if (true == value.isEmpty()) {
                value = null;
            }
            arrayList.add(value);
        }
        ((Bundle) this.bundle).putStringArrayList(str, arrayList);
        return arrayList;
    }

    @Override
    public final void putDefaultLongValue(String key) {
        // Any stored value that is not a Long falls back to 0, so an Integer 5 under the key still
        // puts 0.
        long defaultValue = 0;
        String str = (String) this.owner;
        DataMap dataMap = (DataMap) this.store;
        String concat = str.concat(key);
        dataMap.getClass();
        Object obj = dataMap.values.get(concat);
        if (!(obj instanceof Long)) {
            obj = Long.valueOf(defaultValue);
        }
        long longValue = ((Number) obj).longValue();
        ((Bundle) this.bundle).putLong(key, longValue);
    }

    @Override
    public final void putIntentArrayValue(String key) {
        String str = (String) this.owner;
        // The suffix is added before prefixing; prefix "p" and key "k" read "pk:intent_data".
        String concat = str.concat(key + ":intent_data");
        String[] stringArray = ((DataMap) this.store).getStringArray(concat);
        if (stringArray == null) {
            return;
        }
        ArrayList arrayList = new ArrayList(stringArray.length);
        for (String value : stringArray) {
            // Each non-empty string becomes an Intent whose data is the parsed Uri; empty strings
            // become null entries.
            arrayList.add(value.isEmpty() ? null : new Intent().setData(Uri.parse(value)));
        }
        ((Bundle) this.bundle).putParcelableArrayList(key, arrayList);
    }

    /**
     * Same lookup as putDefaultLongValue, but the caller supplies the fallback used when the value
     * is absent or not a Long.
     */
    @Override
    public final void putLongValue(long defaultValue, String key) {
        long longValue;
        String concat = ((String) this.owner).concat(key);
        DataMap dataMap = (DataMap) this.store;
        dataMap.getClass();
        Object obj = dataMap.values.get(concat);
        if (obj instanceof Long) {
            longValue = ((Number) obj).longValue();
        } else {
            longValue = defaultValue;
        }
        ((Bundle) this.bundle).putLong(key, longValue);
    }

    @Override
    public final void putNotificationIntentFlag() {
        String str = (String) this.owner;
        DataMap dataMap = (DataMap) this.store;
        // The same fixed key is prefixed for the map lookup and left bare in the Bundle; any
        // non-Boolean value becomes false.
        String concat = str.concat("notification_intent_reconstruct_from_data");
        dataMap.getClass();
        Object obj = dataMap.values.get(concat);
        if (!(obj instanceof Boolean)) {
            obj = Boolean.FALSE;
        }
        ((Bundle) this.bundle).putBoolean("notification_intent_reconstruct_from_data", (Boolean) obj);
    }

    @Override
    public final void putStringValue(String key) {
        String str = (String) this.owner;
        ((Bundle) this.bundle).putString(key, ((DataMap) this.store).getString(str.concat(key)));
    }

    /**
     * Only an Integer counts; a Long stored under the key still yields 0.
     */
    @Override
    public final void putIntValue(String key) {
        int intValue;
        String concat = ((String) this.owner).concat(key);
        DataMap dataMap = (DataMap) this.store;
        int i = 0;
        dataMap.getClass();
        Object obj = dataMap.values.get(concat);
        if (obj instanceof Integer) {
            intValue = ((Number) obj).intValue();
        } else {
            intValue = i;
        }
        ((Bundle) this.bundle).putInt(key, intValue);
    }

    @Override
    public final Object then(Task task) {
        // Runs after the token task, so getResult returns the completed token result; the token
        // then goes through Checks.requireValue before use.
        GetTokenResult tokenResult = (GetTokenResult) task.getResult();
        FirebaseAuth auth = FirebaseAuth.getInstance(((FirebaseUser) this.bundle).zza());
        String token = tokenResult.getToken();
        Checks.requireValue(token);
        return auth.zza(token, (String) this.owner, (ActionCodeSettings) this.store);
    }

    @Override
    public final Object provide() {
        // Both providers are invoked; the holder takes the component and the context from the
        // bundle adapter's target.
        Object component = ((AppUpdateTask) this.owner).provide();
        ServiceConfig config = (ServiceConfig) ((AppUpdateTask) this.store).provide();
        return new ContextHolder((ServiceComponent) component, ((AppUpdateContext) ((ObjectAdapter) this.bundle).target).context);
    }

    @Override
    public final void onUploadFinished(String key, int responseCode, Throwable error, byte[] body, Map headers) {
        switch (this.kind) {
            case 6:
                SgtmUploader uploader = (SgtmUploader) this.owner;
                uploader.checkOnWorkerThread();
                QueuedUpload upload = (QueuedUpload) this.bundle;
                UploadStatus status = UploadStatus.FAILURE;
                // 200, 204 and 304 count as success when no exception occurred
                if (responseCode == 200 || responseCode == 204 || responseCode == 304) {
                    if (error == null) {
                        EventLogger logger = ((ServiceContext) uploader.service).logger;
                        ServiceContext.checkInitialized(logger);
                        logger.verbose.logArg(upload.time, "[sgtm] Upload succeeded for row_id");
                        status = UploadStatus.SUCCESS;
                    }
                }
                if (status == UploadStatus.FAILURE) {
                    EventLogger logger = ((ServiceContext) uploader.service).logger;
                    ServiceContext.checkInitialized(logger);
                    logger.error.logFormatted("[sgtm] Upload failed for row_id. response, exception", Long.valueOf(upload.time), Integer.valueOf(responseCode), error);
                    // Response codes listed in the backoff setting are retried later
                    List backoffCodes = Arrays.asList(((String) EmptyProtoLists.backoffStatusCodes.get(null)).split(","));
                    // The setting is split on commas and compared as strings, so a code is BACKOFF
                    // only if its decimal text appears exactly in the list, for example "503".
                    status = backoffCodes.contains(String.valueOf(responseCode)) ? UploadStatus.BACKOFF : UploadStatus.FAILURE;
                }
                // Another thread may be waiting on this reference. The status update is posted
                // first, then the result is set and notifyAll is called under the reference's own
                // monitor to wake any waiters.
                AtomicReference result = (AtomicReference) this.store;
                ServiceClient serviceClient = ((ServiceContext) uploader.service).getServiceClient();
                long time = upload.time;
                UploadStatusUpdate update = new UploadStatusUpdate(time, upload.duration, status.code);
                serviceClient.checkOnWorkerThread();
                serviceClient.checkReady();
                ServiceRequest request = serviceClient.createRequest(true);
                serviceClient.runOnService(new ServiceTask(23, serviceClient, request, update, false));
                EventLogger statusLogger = ((ServiceContext) uploader.service).logger;
                ServiceContext.checkInitialized(statusLogger);
                statusLogger.verbose.logArgs(time, status, "[sgtm] Updated status for row_id");
                synchronized (result) {
                    result.set(status);
                    result.notifyAll();
                }
                return;
            case 7:
                ((UploadManager) this.bundle).handleUploadResult(true, responseCode, error, body, (String) this.owner, (ArrayList) this.store);
                return;
            default:
                // In this branch store holds the queued entry, owner the app ID and bundle the
                // manager.
                long uploadId = ((UploadEntry) this.store).id;
                String appId = (String) this.owner;
                UploadManager manager = (UploadManager) this.bundle;
                manager.getScheduler().checkOnWorkerThread();
                manager.ensureInitialized();
                try {
                    // A null body is treated as empty so it can be decoded for the failure
                    // message.
                    if (body == null) {
                        body = new byte[0];
                    }
                    int statusCode = responseCode;
                    boolean succeeded = true;
                    // Only 200 and 204 succeed; statusCode always ends up equal to responseCode.
                    if (responseCode != 200) {
                        if (responseCode == 204) {
                            statusCode = 204;
                        } else {
                            succeeded = false;
                        }
                    }
                    if (!succeeded || error != null) {
                        String text = new String(body, StandardCharsets.UTF_8);
                        // The failure detail is at most the first 32 characters of the body, for
                        // example 32 of a 100-character body, and the exception replaces it when
                        // one is present.
                        Object failure = text.substring(0, Math.min(32, text.length()));
                        if (error != null) {
                            failure = error;
                        }
                        manager.getLogger().warning.logFormatted("Network upload failed. Will retry later. appId, status, error", appId, Integer.valueOf(statusCode), failure);
                        UploadStore uploadStore = manager.database;
                        UploadManager.checkRegistered(uploadStore);
                        // The row is marked failed rather than deleted, and uploads are
                        // rescheduled for a later retry.
                        uploadStore.markUploadFailed(uploadId);
                        manager.scheduleUploads();
                    } else {
                        UploadStore uploadStore = manager.database;
                        UploadManager.checkRegistered(uploadStore);
                        uploadStore.deleteQueuedUpload(uploadId);
                        manager.getLogger().verbose.logArgs(appId, Integer.valueOf(statusCode), "Successfully uploaded batch from upload queue. appId, status");
                        NetworkMonitor networkMonitor = manager.networkMonitor;
                        UploadManager.checkRegistered(networkMonitor);
                        // After a successful delete, the next upload for the same app starts right
                        // away only when the network is connected and rows are still pending;
                        // otherwise uploads are rescheduled.
                        if (networkMonitor.isConnected()) {
                            UploadStore pendingStore = manager.database;
                            UploadManager.checkRegistered(pendingStore);
                            if (pendingStore.hasPendingUploads(appId)) {
                                manager.uploadNext(appId);
                            } else {
                                manager.scheduleUploads();
                            }
                        } else {
                            manager.scheduleUploads();
                        }
                    }
                    return;
                } finally {
                    // Runs on every exit from the branch, including exceptions, so the uploading
                    // flag is always cleared and finishUpload always runs.
                    manager.uploading = false;
                    manager.finishUpload();
                }
        }
    }

    public synchronized void reportRateLimited(int statusCode, int responseCode, long firstMessageTimestamp, long lastMessageTimestamp) {
        ServiceContext service = (ServiceContext) this.owner;
        service.clock.getClass();
        // Elapsed realtime keeps counting while the device sleeps and is not affected by changes
        // to the wall clock.
        long now = SystemClock.elapsedRealtime();
        AtomicLong lastReport = (AtomicLong) this.bundle;
        // Reports at most once every 30 minutes
        if (lastReport.get() == -1 || now - lastReport.get() > 1800000) {
            ((ApiClient) this.store).send(new ParcelableItems(0, Arrays.asList(new TelemetryEvent(36301, statusCode, 0, firstMessageTimestamp, lastMessageTimestamp, null, null, 0, responseCode)))).addOnFailureListener(new RateLimitFailureListener(this, now));
        }
    }

    @Override
    public final Object createStore() {
        // Resolves the owner provider as Input3 and the bundle provider as PrimaryStore, and wraps
        // the Holder in a new LazyProvider so it is resolved lazily.
        return new Input5((Input3) ((LazyProvider) this.owner).get(), new LazyProvider(new ProviderSupplier((Holder) this.store, 18)), (PrimaryStore) ((LazyProvider) this.bundle).get());
    }
}
