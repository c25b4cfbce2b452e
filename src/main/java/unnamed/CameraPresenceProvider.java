/*
 * Holds the state for one of two unrelated jobs, picked by the constructor, and casts its untyped
 * fields to whatever that constructor stored in them. The core-based constructor serves feature
 * flags: it parses pending first-time events from JSON, copies matching flag variants out of the
 * shared flag map, and posts first-time events over HTTP using the core's identity, token and
 * socket factory. The executor-based constructor serves camera presence: startMonitoring sets an
 * atomic flag and hooks the availability source, observers are then added and removed per camera
 * under the shared lock, and stopMonitoring tears everything down. Most methods fail on their
 * casts when called on an instance built by the other constructor.
 */
package unnamed;

import android.os.HandlerThread;

import com.mixpanel.android.util.RemoteService;

import java.util.Collections;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.net.ssl.SSLSocketFactory;

import kotlin.Unit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CameraPresenceProvider {
    /**
     * In flag mode, a weak reference to the core, so holding the provider does not keep the core
     * alive; in camera mode, the executor on which presence callbacks are delivered.
     */
    public final Object delegateOrExecutor;
    /**
     * Monitor held around flag map reads and around every change to the camera observer map.
     */
    public final Object lock;
    public final Object handlerOrObserver;
    /**
     * Volatile, so a list replaced by start or stop monitoring is seen by other threads without
     * the lock; in flag mode it is a map from flag key to variant, read under the lock, and may be
     * null.
     */
    public volatile Object flagsOrCameras;
    /**
     * A single-thread executor in flag mode; in camera mode, the flag that start and stop flip
     * atomically, so each takes effect only once per cycle.
     */
    public final Object executorOrMonitoring;
    public Object listeners;
    public Object callbacks;
    /**
     * A synchronized set of composite keys in flag mode; in camera mode, a map from camera id to
     * its state observer, kept in insertion order and changed only under the lock.
     */
    public final Object keysOrObservers;
    /**
     * The flag endpoint string in flag mode; in camera mode, the camera registry, set by
     * startMonitoring and reset to null by stopMonitoring.
     */
    public Object endpointOrRegistry;
    /**
     * The remote client in flag mode; the camera availability source in camera mode.
     */
    public Object clientOrSource;
    public Object config;

    public CameraPresenceProvider(MixpanelCore mixpanelCore, RemoteClient client, FlagsConfig flagsConfig) {
        lock = new Object();
        flagsOrCameras = null;
        new HashSet<>();
        listeners = new ArrayList<>();
        callbacks = Collections.synchronizedMap(new HashMap<>());
        keysOrObservers = Collections.synchronizedSet(new HashSet<>());
        delegateOrExecutor = new WeakReference<>(mixpanelCore);
        MixpanelSettings settings = mixpanelCore.settings;
        String serverUrl = settings.serverUrl;
        endpointOrRegistry = settings.flagsEndpoint;
        this.clientOrSource = client;
        this.config = flagsConfig;
        HandlerThread featureFlagWorker = new HandlerThread("com.mixpanel.android.FeatureFlagManagerWorker", 1);
        // Started before getLooper, which returns null for a thread that has not been started.
        featureFlagWorker.start();
        handlerOrObserver = new WorkerHandler(this, featureFlagWorker.getLooper(), 2);
        executorOrMonitoring = Executors.newSingleThreadExecutor();
    }

    /**
     * Camera-mode setup: monitoring begins switched off, and the camera list stays empty until
     * startMonitoring runs.
     */
    public CameraPresenceProvider(Executor executor) {
        this.delegateOrExecutor = executor;
        lock = new Object();
        handlerOrObserver = new PresenceObserver(this, 0);
        flagsOrCameras = EmptyCollections.LIST;
        executorOrMonitoring = new AtomicBoolean(false);
        listeners = new CopyOnWriteArrayList<>();
        callbacks = new CopyOnWriteArrayList<>();
        keysOrObservers = new LinkedHashMap<>();
    }

    /**
     * Returns an empty map when the key is absent, and whatever was parsed so far when the key
     * does not hold an array. Each entry needs all five strings and a pending_variant object,
     * while property_filters is optional and becomes null when missing. A bad entry is logged with
     * its index and skipped, so one malformed element does not drop the rest.
     */
    public static HashMap parsePendingFirstTimeEvents(JSONObject object) {
        HashMap map = new HashMap<>();
        try {
            if (!object.has("pending_first_time_events")) {
                return map;
            }
            JSONArray jsonArray = object.getJSONArray("pending_first_time_events");
            for (int i = 0; i < jsonArray.length(); i++) {
                try {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    String flagKey = jsonObject.getString("flag_key");
                    String flagId = jsonObject.getString("flag_id");
                    String projectId = jsonObject.getString("project_id");
                    String eventHash = jsonObject.getString("first_time_event_hash");
                    String eventName = jsonObject.getString("event_name");
                    JSONObject propertyFilters = jsonObject.optJSONObject("property_filters");
                    FlagVariant variant = FlagParser.parseVariant(jsonObject.getJSONObject("pending_variant"));
                    PendingFirstTimeEvent event = new PendingFirstTimeEvent(flagKey, flagId, projectId, eventHash, eventName, propertyFilters, variant);
                    // Keyed by composite key, so a later entry with the same key replaces an
                    // earlier one.
                    map.put(event.compositeKey(), event);
                } catch (Exception e) {
                    MixpanelLog.error("MixpanelAPI.FeatureFlagManager",
                            "Failed to parse pending first-time event at index " + i + ": " + e.getMessage());
                }
            }
            MixpanelLog.verbose("MixpanelAPI.FeatureFlagManager", "Parsed " + map.size() + " pending first-time events");
            return map;
        } catch (JSONException e) {
            MixpanelLog.error("MixpanelAPI.FeatureFlagManager", "Failed to parse pending_first_time_events array: " + e.getMessage());
            return map;
        }
    }

    /**
     * Only logs when the core has already been collected. Otherwise it posts a UTF-8 JSON body
     * with the distinct id, project id and event hash to the flag's first-time-events path, with
     * Basic auth built from the token and a fresh trace header. Network and JSON errors propagate
     * to the caller.
     */
    public void recordFirstTimeEvent(PendingFirstTimeEvent event) throws RemoteService.ServiceUnavailableException, IOException, JSONException {
        FlagsDelegate delegate = (FlagsDelegate) ((WeakReference) this.delegateOrExecutor).get();
        if (delegate == null) {
            MixpanelLog.warn("MixpanelAPI.FeatureFlagManager", "Delegate is null, cannot record first-time event");
            return;
        }
        // No separator is added between the endpoint and the flag id, so any slash between them
        // has to come from the endpoint itself.
        String url = StringHelpers.concat(new StringBuilder().append((String) endpointOrRegistry), event.flagId, "/first-time-events");
        JSONObject object = new JSONObject();
        MixpanelCore mixpanelCore = (MixpanelCore) delegate;
        MixpanelSettings settings = mixpanelCore.settings;
        object.put("distinct_id", mixpanelCore.identity.getDistinctId());
        object.put("project_id", event.projectId);
        object.put("first_time_event_hash", event.eventHash);
        byte[] bytes = object.toString().getBytes(StandardCharsets.UTF_8);
        // The token is the user name and the password is empty, following the Basic scheme's
        // user:password form.
        String credentials = Base64Helper.encode(mixpanelCore.token + ":");
        HashMap headers = new HashMap<>();
        headers.put("Authorization", "Basic ".concat(credentials));
        headers.put("Content-Type", "application/json; charset=utf-8");
        SecureRandom random = TraceIds.random;
        byte[] traceId = new byte[16];
        random.nextBytes(traceId);
        String traceHex = TraceIds.toHex(traceId);
        byte[] spanId = new byte[8];
        random.nextBytes(spanId);
        // Follows the W3C traceparent form: version 00, a random 16-byte trace id and a random
        // 8-byte span id in hex, and flags 01 marking the request as sampled.
        headers.put("traceparent", "00-" + traceHex + "-" + TraceIds.toHex(spanId) + "-01");
        RemoteClient client = (RemoteClient) this.clientOrSource;
        SSLSocketFactory socketFactory;
        // Read while holding the settings object's monitor, so the read is ordered with any writer
        // that synchronizes on the same object.
        synchronized (settings) {
            socketFactory = settings.sslSocketFactory;
        }
        client.performRequest(2, url, null, headers, bytes, socketFactory);
    }

    /**
     * Returns quietly once stopMonitoring has cleared the registry. An unknown id makes the
     * registry throw, which is logged, and no observer is added.
     */
    public void observeCamera(String cameraId) {
        CameraRegistry cameraRegistry = (CameraRegistry) this.endpointOrRegistry;
        if (cameraRegistry == null) {
            return;
        }
        try {
            CameraDescriptor descriptor = cameraRegistry.getCamera(cameraId).getDescriptor();
            registerStateObserver(descriptor);
            return;
        } catch (IllegalArgumentException e) {
            CameraLog.warn("CameraPresencePrvdr", "CameraInternal not found for " + cameraId + ". Cannot setup state observer.");
            return;
        }
    }

    /**
     * For each stored composite key, the text before the first colon is the flag key, so "a:b"
     * gives "a". When that flag has a variant, the variant is copied into flags and the key's
     * entry is dropped from pendingEvents. Keys without a colon are logged and skipped, and so are
     * flags not yet loaded.
     */
    public void extractMatchingFlags(HashMap flags, HashMap pendingEvents) {
        for (String key : (Set<String>) keysOrObservers) {
            int index = key.indexOf(":");
            if (index == -1) {
                MixpanelLog.warn("MixpanelAPI.FeatureFlagManager", "Malformed composite key (missing colon): ".concat(key));
                continue;
            }
            String flagKey = key.substring(0, index);
            FlagVariant variant;
            // The check and the read share one lock hold, so the variant cannot disappear between
            // containsKey and get.
            synchronized (lock) {
                if ((Map) flagsOrCameras == null || !((Map) flagsOrCameras).containsKey(flagKey)) {
                    continue;
                }
                variant = (FlagVariant) ((Map) flagsOrCameras).get(flagKey);
            }
            flags.put(flagKey, variant);
            pendingEvents.remove(key);
        }
    }

    /**
     * Logs the size of each non-empty set; an empty set produces no log.
     */
    public void notifyCamerasChanged(Set toAdd, Set toRemove) {
        CopyOnWriteArrayList localListeners = (CopyOnWriteArrayList) this.callbacks;
        if (!toAdd.isEmpty()) {
            CameraLog.info("CameraPresencePrvdr", "Notifying " + toAdd.size() + " cameras added.");
            // Any registered listener is rejected here.
            Iterator iterator = localListeners.iterator();
            if (iterator.hasNext()) {
                throw ErrorUtils.unexpectedElement(iterator);
            }
        }
        if (!toRemove.isEmpty()) {
            CameraLog.info("CameraPresencePrvdr", "Notifying " + toRemove.size() + " cameras removed.");
            Iterator iterator = localListeners.iterator();
            if (iterator.hasNext()) {
                throw ErrorUtils.unexpectedElement(iterator);
            }
        }
    }

    public void removeStateObserver(String cameraId) {
        synchronized (lock) {
            // The entry leaves the map even when the later detach fails, so the same id can be
            // registered again.
            StateObserver observer = (StateObserver) ((LinkedHashMap) keysOrObservers).remove(cameraId);
            CameraRegistry cameraRegistry = (CameraRegistry) this.endpointOrRegistry;
            if (observer != null && cameraRegistry != null) {
                try {
                    CameraOwner cameraOwner = cameraRegistry.getCamera(cameraId);
                    // The detach runs later on the main executor, not on the calling thread.
                    CommonUtils.mainExecutor().execute(new ObserverTask(cameraOwner, observer, 3));
                    CameraLog.debug("CameraPresencePrvdr", "Removed state observer for: " + cameraId);
                } catch (IllegalArgumentException e) {
                    // The camera is no longer known; nothing to detach.
                }
            }
            Unit unit = Unit.INSTANCE;
        }
    }

    /**
     * Ignored unless monitoring is on. A camera already in the map keeps its existing observer, so
     * repeated calls for one id attach it only once.
     */
    public void registerStateObserver(CameraDescriptor descriptor) {
        String cameraId = descriptor.getCameraId();
        if (!((AtomicBoolean) executorOrMonitoring).get()) {
            return;
        }
        synchronized (lock) {
            if (!((LinkedHashMap) keysOrObservers).containsKey(cameraId)) {
                CameraStateObserver observer = new CameraStateObserver(this, cameraId, 0);
                // Posting and recording both happen under the lock, so a concurrent remove or stop
                // finds the observer in the map as soon as its attach is queued.
                CommonUtils.mainExecutor().execute(new ObserverTask(descriptor, observer, 4));
                ((LinkedHashMap) keysOrObservers).put(cameraId, observer);
                CameraLog.debug("CameraPresencePrvdr", "Registered state observer for camera: ".concat(cameraId));
                Unit unit = Unit.INSTANCE;
                return;
            }
        }
    }

    public void stopMonitoring() {
        // getAndSet lets exactly one of several concurrent callers run the shutdown; the others
        // log and return.
        if (!((AtomicBoolean) executorOrMonitoring).getAndSet(false)) {
            CameraLog.debug("CameraPresencePrvdr", "Shutdown called when not monitoring. Ignoring.");
            return;
        }
        CameraLog.info("CameraPresencePrvdr", "Shutting down CameraPresenceProvider monitoring.");
        CameraAvailabilitySource source = (CameraAvailabilitySource) this.clientOrSource;
        if (source != null) {
            // Detached first, so no new presence callbacks arrive while the observers are being
            // cleared.
            source.removeObserver((PresenceObserver) handlerOrObserver);
        }
        clearObservers: {
            Map observerSnapshot;
            synchronized (lock) {
                if (((LinkedHashMap) keysOrObservers).isEmpty()) {
                    break clearObservers;
                }
                // The map is copied and cleared under the lock, and the cleanup tasks are posted
                // only after the lock is released.
                observerSnapshot = MapUtils.copyOf((LinkedHashMap) keysOrObservers);
                ((LinkedHashMap) keysOrObservers).clear();
                Unit unit = Unit.INSTANCE;
            }
            CameraRegistry cameraRegistry = (CameraRegistry) this.endpointOrRegistry;
            // When no registry is set, the snapshot is dropped and no cleanup tasks are posted.
            if (cameraRegistry != null) {
                Iterable cameras = cameraRegistry.getCameras();
                ArrayList descriptors = new ArrayList<>(IterableUtils.sizeOrDefault(cameras, 10));
                for (CameraOwner cameraOwner : (Iterable<CameraOwner>) cameras) {
                    descriptors.add(cameraOwner.getDescriptor());
                }
                CameraLog.debug("CameraPresencePrvdr", "Clearing all " + observerSnapshot.size() + " state observers.");
                ArrayList results = new ArrayList<>(observerSnapshot.size());
                for (Map.Entry entry : (Set<Map.Entry>) observerSnapshot.entrySet()) {
                    String key = (String) entry.getKey();
                    StateObserver value = (StateObserver) entry.getValue();
                    // Each cleanup task receives the descriptors of every camera the registry
                    // lists, together with one camera id and its observer.
                    CommonUtils.mainExecutor().execute(new ObserverCleanupTask(descriptors, value, key, 11));
                    results.add(Unit.INSTANCE);
                }
            }
        }
        ((CopyOnWriteArrayList) listeners).clear();
        ((CopyOnWriteArrayList) callbacks).clear();
        // Returns the fields to their constructor state, so a later startMonitoring starts from
        // scratch.
        flagsOrCameras = EmptyCollections.LIST;
        config = null;
        this.endpointOrRegistry = null;
    }

    /**
     * compareAndSet makes the call a no-op while monitoring is already on. Each camera id becomes
     * an entry holding a one-element id list and a null; for ids "0" and "1" that gives two
     * entries, one for ["0"] and one for ["1"].
     */
    public void startMonitoring(SessionState sessionState, CameraRegistry cameraRegistry) {
        if (((AtomicBoolean) executorOrMonitoring).compareAndSet(false, true)) {
            CameraLog.info("CameraPresencePrvdr", "Starting CameraPresenceProvider monitoring.");
            Iterable cameraIds = sessionState.getCameraIds();
            ArrayList entries = new ArrayList<>(IterableUtils.sizeOrDefault(cameraIds, 10));
            Iterator iterator = cameraIds.iterator();
            while (iterator.hasNext()) {
                String[] ids = new String[1];
                ids[0] = (String) iterator.next();
                ArrayList idList = ListUtils.arrayListOf(ids);
                entries.add(new CameraEntry(idList, null));
            }
            // The list is filled completely before it is stored in the volatile field, so readers
            // never see it half built.
            flagsOrCameras = entries;
            this.config = sessionState;
            this.endpointOrRegistry = cameraRegistry;
            CameraAvailabilitySource source = sessionState.availabilitySource;
            clientOrSource = source;
            if (source != null) {
                // Presence callbacks are delivered on the executor passed to the constructor.
                source.addObserver((Executor) delegateOrExecutor, (PresenceObserver) handlerOrObserver);
            }
        }
    }
}
