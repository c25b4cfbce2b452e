/*
 * Runs one of several actions chosen by an integer given at construction, against a target object
 * given at the same time. run casts the target to the type its case expects and calls into it, so
 * an id paired with a target of the wrong type fails with ClassCastException when run. Ids 0 to 28
 * have their own cases, and any other id falls to the default case. Implementing Runnable lets the
 * chosen action be executed later by whatever receives the instance; it keeps no state beyond its
 * two final fields.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.os.SystemClock;
import android.os.Trace;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Surface;

import androidx.media3.ui.PlayerView;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.sidesheet.SideSheetBehavior;
import com.google.firebase.firestore.core.OnlineState;
import com.google.firebase.firestore.local.IndexBackfiller;
import com.google.firebase.firestore.local.LruGarbageCollector;
import com.google.firebase.firestore.local.SQLiteOverlayMigrationManager;
import com.google.firebase.firestore.util.Assert;
import com.google.firebase.storage.StorageTask;
import com.rb.rocketbook.ui.custom.view.recyclerview.CustomRecyclerView;
import com.rb.rocketbook.ui.preview.PreviewFragment;
import com.rb.rocketbook.ui.review.ReviewFragment;
import com.rb.rocketbook.ui.scan.ScanActivity;
import com.rb.rocketbook.ui.smartLists.SLDetectedActivity;

import java.util.AbstractMap;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Unit;

public final class TaskRunner implements Runnable {
    /**
     * Selects the case in run; for example 6 runs the online-state timeout, and 30 falls to the
     * default case.
     */
    public final int optionalParameter;
    /**
     * Target of the action; its runtime type must match the cast used by the case that
     * optionalParameter selects.
     */
    public final Object scriptFile;

    public TaskRunner(Object target, int id) {
        this.optionalParameter = id;
        this.scriptFile = target;
    }

    @Override
    public final void run() {
        ViewPager2 viewPager2 = null;
        switch (this.optionalParameter) {
            case 0:
                IndexBackfiller.Scheduler.a((IndexBackfiller.Scheduler) this.scriptFile);
                return;
            // Checks for the main thread, sets operating mode 0 and unbinds the builder's keys
            // inside a trace section. Then, holding the repository lock, it removes the entry for
            // each key; when keys is null, every key in the repository map is visited, and keys
            // missing from the map are skipped.
            case 1: {
                Builder builder = (Builder) this.scriptFile;
                Trace.beginSection(Preconditions2.traceSection("CX:unbindAll"));
                try {
                    Executors2.checkMainThread();
                    Builder.setOperatingMode(builder, 0);
                    ((TokenResponse2) builder.repository).unbindAll((HashSet) builder.keys);
                    Unit unit = Unit.INSTANCE;
                } finally {
                    // In finally so the trace section closes even when unbindAll throws.
                    Trace.endSection();
                }
                TokenResponse2 repository = (TokenResponse2) builder.repository;
                Set keys = (HashSet) builder.keys;
                synchronized (repository.lockOrPreferences) {
                    for (Iterator iterator = (keys == null ? ((HashMap) repository.mapOrKey).keySet() : keys).iterator(); iterator.hasNext();) {
                        LifecycleKey key = (LifecycleKey) iterator.next();
                        if (((HashMap) repository.mapOrKey).containsKey(key)) {
                            repository.removeEntry((LifecycleEntry) ((HashMap) repository.mapOrKey).get(key));
                        }
                    }
                }
                return;
            }
            // A null job makes this a no-op.
            case 2: {
                Job job = (Job) this.scriptFile;
                if (job != null) {
                    job.cancel(null);
                }
                return;
            }
            case 3:
                LruGarbageCollector.GCScheduler.a((LruGarbageCollector.GCScheduler) this.scriptFile);
                return;
            case 4:
                MaterialButton.a((MaterialButton) this.scriptFile);
                return;
            // Handles a network type change for a listener that may already be gone, since only a
            // weak reference is held and a cleared one does nothing.
            case 5: {
                NetworkTypeCallback callback = (NetworkTypeCallback) this.scriptFile;
                NetworkTypeListener listener = (NetworkTypeListener) callback.listenerRef.get();
                if (listener != null) {
                    int networkType = callback.typeSource.getNetworkType();
                    BandwidthEstimator estimator = listener.estimator;
                    synchronized (estimator) {
                        int previousType = estimator.networkType;
                        // The estimator changes only when no type was recorded yet or resetting on
                        // type change is enabled.
                        if (previousType == 0 || estimator.resetOnNetworkTypeChange) {
                            // A repeat of the same type with a known country returns early, so
                            // duplicate callbacks do not reset the estimate.
                            if (previousType == networkType && estimator.countryCode != null) {
                                return;
                            }
                            estimator.networkType = networkType;
                            // Types 0, 1 and 8 only record the new type and skip the reset below.
                            if (networkType != 1 && networkType != 0 && networkType != 8) {
                                if (estimator.countryCode == null) {
                                    Context context = estimator.context;
                                    String deviceInfo = DeviceUtil.deviceInfo;
                                    String country;
                                    TelephonyManager telephonyManager;
                                    String networkCountryIso;
                                    // The country comes from the network's ISO code, falling back
                                    // to the default locale when there is no context, no telephony
                                    // service or an empty code, and is upper-cased either way.
                                    if (context != null && (telephonyManager = (TelephonyManager) context.getSystemService("phone")) != null
                                            && !TextUtils.isEmpty(networkCountryIso = telephonyManager.getNetworkCountryIso())) {
                                        country = CommonUtils2.toUpperAscii(networkCountryIso);
                                    } else {
                                        country = CommonUtils2.toUpperAscii(Locale.getDefault().getCountry());
                                    }
                                    estimator.countryCode = country;
                                }
                                estimator.bitrateEstimate = estimator.initialBitrateEstimate(networkType);
                                // getClass throws NullPointerException if clock is null, before
                                // any counters are touched.
                                estimator.clock.getClass();
                                long elapsedRealtime = SystemClock.elapsedRealtime();
                                // Example: with 2 streams, a sample start of 1,000 ms and now
                                // 4,500 ms, elapsedMs is 3,500; with no streams it is 0.
                                int elapsedMs = estimator.streamCount > 0 ? (int) (elapsedRealtime - estimator.sampleStartTimeMs) : 0;
                                // The bytes gathered so far are passed on before the counters are
                                // zeroed, so the sample taken under the old type is not lost.
                                estimator.notifyBandwidthSample(estimator.sampleBytesTransferred, estimator.bitrateEstimate, elapsedMs);
                                estimator.sampleStartTimeMs = elapsedRealtime;
                                estimator.sampleBytesTransferred = 0L;
                                estimator.totalBytesTransferred = 0L;
                                estimator.totalElapsedTimeMs = 0L;
                                // Emptying the percentile window means the next estimate is built
                                // only from samples taken after the switch.
                                SlidingPercentile percentile = estimator.slidingPercentile;
                                ((ArrayList) percentile.samples).clear();
                                percentile.sortOrder = -1;
                                percentile.nextSampleIndex = 0;
                                percentile.totalWeight = 0;
                                return;
                            }
                            return;
                        }
                    }
                    return;
                }
                return;
            }
            // Timeout for the online state: it drops the timer reference, asserts the state is
            // still UNKNOWN, logs the reason and moves to OFFLINE.
            case 6: {
                OnlineStateMonitor monitor = (OnlineStateMonitor) this.scriptFile;
                monitor.timer = null;
                Assert.hardAssert(monitor.state == OnlineState.UNKNOWN,
                        "Timer should be canceled if we transitioned to a different state.");
                Locale locale = Locale.ENGLISH;
                monitor.logOfflineReason("Backend didn't respond within 10 seconds\n");
                monitor.setState(OnlineState.OFFLINE);
                return;
            }
            case 7:
                ((DeferredTask) this.scriptFile).perform();
                return;
            case 8:
                ((RequestQueue) this.scriptFile).drain();
                return;
            case 9:
                ((ResultQueue) this.scriptFile).drain();
                return;
            case 10:
                ((PendingCounter) this.scriptFile).pending--;
                return;
            case 11:
                ((TrackSelectionFragment) this.scriptFile).refresh();
                return;
            case 12:
                ((PlayerView) this.scriptFile).invalidate();
                return;
            case 13:
                ((ViewUpdater) this.scriptFile).update();
                return;
            // viewPager2 stays null, so with no binding there is no pager and nothing is
            // scheduled; otherwise a ViewTaskRunner with a PagerTransformer runs once the pager is
            // ready.
            case 14: {
                ScreenBinding binding = ((PreviewFragment) this.scriptFile).binding;
                ViewPager2 pager = binding != null ? (ViewPager2) ((FragmentPreviewBinding) binding).pagerContainer.viewPager : viewPager2;
                if (pager != null) {
                    PagerTransformer transformer = new PagerTransformer(1);
                    ViewUtils.runWhenReady(pager, new ViewTaskRunner(11, pager, transformer, pager, false));
                }
                return;
            }
            // ON_PAUSE goes out only when nothing is resumed. ON_STOP needs no started activities
            // and a pause already sent, so a stop never precedes its pause. Example: resumed 0 and
            // started 1 sends only ON_PAUSE.
            case 15: {
                ProcessLifecycleTracker tracker = (ProcessLifecycleTracker) this.scriptFile;
                LifecycleDispatcher registry = tracker.registry;
                if (tracker.resumedCount == 0) {
                    tracker.pauseSent = true;
                    registry.handleEvent(LifecycleEvent.ON_PAUSE);
                }
                if (tracker.startedCount == 0 && tracker.pauseSent) {
                    registry.handleEvent(LifecycleEvent.ON_STOP);
                    tracker.stopSent = true;
                }
                return;
            }
            case 16:
                ((UpdateScheduler) this.scriptFile).dispatchUpdate();
                return;
            // Retries video setup unless cancelled; the retry waits on the session's ready future
            // and runs on the session's executor.
            case 17: {
                SetupVideoTask task = (SetupVideoTask) ((SourceState) this.scriptFile).task;
                if (!task.cancelled) {
                    Futures.logDebug("Recorder", "Retry setupVideo #" + task.attempt);
                    VideoSetupRequest request = (VideoSetupRequest) task.request;
                    Function function = (Function) task.function;
                    EncoderSession session = (EncoderSession) task.session;
                    session.readyFuture().addListener(new ItemRunnable(task, request, function, 9), session.executor);
                }
                return;
            }
            // Does nothing without a binding; otherwise the list task runs once the recycler view
            // is ready.
            case 18: {
                ReviewFragment reviewFragment = (ReviewFragment) this.scriptFile;
                ScreenBinding binding = reviewFragment.binding;
                if (binding != null) {
                    CustomRecyclerView rvStudents = ((FragmentReviewBinding) binding).rvStudents;
                    ViewUtils.runWhenReady(rvStudents, new ReviewListTask(rvStudents, reviewFragment));
                }
                return;
            }
            // Fails when the adapter was never set. It scrolls to the last item, e.g. 5 items give
            // position 4.
            case 19: {
                SLDetectedActivity activity = (SLDetectedActivity) this.scriptFile;
                HistoryAdapter historyAdapter = activity.smartListsAdapter;
                if (historyAdapter == null) {
                    Intrinsics.throwUninitialized("smartListsAdapter");
                    throw null;
                }
                int lastPosition = historyAdapter.itemCount() - 1;
                ScreenBinding binding = activity.binding;
                ((ActivitySmartListsDetectedBinding) binding).recyclerView.p0(lastPosition);
                return;
            }
            case 20:
                SQLiteOverlayMigrationManager.a((SQLiteOverlayMigrationManager) this.scriptFile);
                return;
            // compareAndSet lets only one run proceed, and overlapping runs return at once. When
            // the emulator feature is enabled and reports the scan handled, frame capture is
            // skipped. A captured bitmap is recycled once the task returns.
            case 21: {
                ScanActivity scanActivity = (ScanActivity) this.scriptFile;
                AtomicBoolean processing = scanActivity.processing;
                if (processing.compareAndSet(false, true)) {
                    boolean handled;
                    if (!TestFeatures.SCAN_EMULATOR.isEnabled()) {
                        handled = false;
                    } else {
                        BooleanHolder emulator = new BooleanHolder();
                        scanActivity.runTask(new BackgroundActionFunction(scanActivity, emulator, 0));
                        handled = emulator.value;
                    }
                    if (!handled) {
                        ObjectHolder frame = new ObjectHolder();
                        scanActivity.runTask(new ScanActionRunner(frame, scanActivity, 29));
                        Bitmap bitmap = (Bitmap) frame.value;
                        if (bitmap != null) {
                            bitmap.recycle();
                        }
                    }
                    processing.set(false);
                }
                return;
            }
            case 22:
                ((DeferredCall) this.scriptFile).invoke();
                return;
            // Joins the queue into one string with the separator after every entry, e.g. a and b
            // with "," give "a,b,". The join runs under the queue lock so entries cannot change
            // midway, and commit writes synchronously.
            case 23: {
                TokenResponse2 tokenResponse2 = (TokenResponse2) this.scriptFile;
                synchronized ((ArrayDeque) tokenResponse2.queue) {
                    SharedPreferences.Editor editor = ((SharedPreferences) tokenResponse2.lockOrPreferences).edit();
                    String key = (String) tokenResponse2.mapOrKey;
                    StringBuilder builder = new StringBuilder();
                    for (String entry : (ArrayDeque<String>) tokenResponse2.queue) {
                        builder.append(entry);
                        builder.append((String) tokenResponse2.separator);
                    }
                    editor.putString(key, builder.toString()).commit();
                }
                return;
            }
            // Clears the posted flag first so a new run can be scheduled. While the drag helper is
            // still settling, the target state is rescheduled; otherwise it is applied only when h
            // is 2.
            case 24: {
                IntentLauncher intentLauncher = (IntentLauncher) this.scriptFile;
                intentLauncher.posted = false;
                SideSheetBehavior sideSheetBehavior = (SideSheetBehavior) intentLauncher.behavior;
                DragHelper dragHelper = sideSheetBehavior.i;
                if (dragHelper != null && dragHelper.isSettling()) {
                    intentLauncher.schedule(intentLauncher.targetState);
                } else if (sideSheetBehavior.h == 2) {
                    sideSheetBehavior.x(intentLauncher.targetState);
                }
                return;
            }
            // Marks the animator ready; it starts now only if its state is 2.
            case 25: {
                PendingAnimator animator = (PendingAnimator) ((TaggedDelegate) this.scriptFile).delegate;
                animator.ready = true;
                if (animator.state == 2) {
                    animator.start();
                }
                return;
            }
            // Listeners are given a null surface before the surface is released. Clearing both
            // fields makes a second run do nothing.
            case 26: {
                SurfaceOwner owner = (SurfaceOwner) this.scriptFile;
                Surface surface = owner.surface;
                if (surface != null) {
                    for (SurfaceListener surfaceListener : (CopyOnWriteArrayList<SurfaceListener>) owner.listeners) {
                        surfaceListener.target.setSurface(null);
                    }
                }
                SurfaceTexture surfaceTexture = owner.surfaceTexture;
                if (surfaceTexture != null) {
                    surfaceTexture.release();
                }
                if (surface != null) {
                    surface.release();
                }
                owner.surfaceTexture = null;
                owner.surface = null;
                return;
            }
            case 27:
                StorageTask.b((StorageTask) this.scriptFile);
                return;
            // Releases every value of the entry map; a null map is skipped.
            case 28: {
                AbstractMap entries = (EntryMap) ((Polynomial) this.scriptFile).entries;
                if (entries != null) {
                    for (Releasable item : (Collection<Releasable>) entries.values()) {
                        item.release();
                    }
                }
                return;
            }
            // Any id outside 0 to 28 lands here.
            default:
                ((androidx.camera.view.c) this.scriptFile).a();
                return;
        }
    }
}
