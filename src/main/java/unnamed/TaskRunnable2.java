/*
 * One Runnable type carries many unrelated deferred actions: the constructor records a kind, a
 * target and an argument, and run switches on the kind, casts the target and argument to the types
 * that branch expects and makes one call, most often to a listener method or a library static
 * helper. Callers must pair each kind with matching object types, or the cast throws
 * ClassCastException. Case 0 posts a new instance of case 1 onto a listener's executor, so one
 * output-format change is handled in two hops. Any kind outside 0 to 28 runs the LocalStore
 * default branch.
 */
package unnamed;

import android.app.job.JobParameters;
import android.content.Intent;
import android.media.ImageWriter;
import android.media.MediaFormat;
import android.util.Log;
import android.view.Surface;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.events.Event;
import com.google.firebase.events.EventHandler;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.LoadBundleTask;
import com.google.firebase.firestore.LoadBundleTaskProgress;
import com.google.firebase.firestore.OnProgressListener;
import com.google.firebase.firestore.auth.User;
import com.google.firebase.firestore.bundle.BundleMetadata;
import com.google.firebase.firestore.core.FirestoreClient;
import com.google.firebase.firestore.local.LocalStore;
import com.google.firebase.firestore.util.ExponentialBackoff;
import com.google.firebase.messaging.ImageDownload;
import com.mixpanel.android.util.RemoteService$ServiceUnavailableException;
import com.rb.rocketbook.ui.home.destinations.configuration.EvernoteConfigurationFragment;
import com.rb.rocketbook.ui.home.destinations.configuration.GoogleDriveConfigurationFragment;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.Semaphore;

import kotlin.Unit;

import org.json.JSONException;

public final class TaskRunnable2 implements Runnable {
    /**
     * Each value from 0 to 28 has its own case, and every other value goes to the default branch.
     */
    public final int kind;
    public final Object target;
    public final Object argument;

    public TaskRunnable2(Object t, Object a, int k) {
        this.kind = k;
        this.target = t;
        this.argument = a;
    }

    @Override
    public final void run() {
        int i = this.kind;
        // Only case 5 reads or clears this flag.
        boolean allowGoingToCurrentPosition = true;
        Object obj = this.target;
        Object obj2 = this.argument;
        switch (i) {
            case 0:
                CodecController codecController = (CodecController) obj;
                MediaFormat mediaFormat = (MediaFormat) obj2;
                // A format change that arrives after the codec was reset is logged as a warning
                // and dropped.
                if (codecController.resetting) {
                    Futures.reportWarning(codecController.state.tag, "Receives onOutputFormatChanged after codec is reset.");
                    return;
                }
                CodecState codecState = codecController.state;
                // Categories 0, 7 and 8 are ignored, 1 to 6 forward the format, and any other
                // category logs a warning with the state's name.
                switch (Comparisons.categorize(codecState.stateCode)) {
                    case 0:
                    case 7:
                    case 8:
                        return;
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                        CodecState codecState2 = codecController.state;
                        // The time-lapse keys go into the format only when time-lapse is both
                        // enabled and active, with the rate read from the state's config as a
                        // TimeLapseConfig.
                        if (codecState2.timeLapseEnabled && codecState2.isTimeLapseActive()) {
                            mediaFormat.setInteger("time-lapse-enable", 1);
                            mediaFormat.setInteger("time-lapse-fps", ((TimeLapseConfig) codecController.state.config).fps);
                        }
                        CodecListener codecStateListener;
                        Executor executorService;
                        // Listener and executor are read together under the state lock so they
                        // come from the same state, and the lock is released before execute is
                        // called.
                        synchronized (codecController.state.lock) {
                            CodecState postListenerCodecState = codecController.state;
                            codecStateListener = postListenerCodecState.listener;
                            executorService = postListenerCodecState.executor;
                        }
                        try {
                            // Kind 1 makes the new task hand the format to the listener on the
                            // executor's thread. A rejected post is reported and not rethrown.
                            executorService.execute(new TaskRunnable2(codecStateListener, mediaFormat, 1));
                            return;
                        } catch (RejectedExecutionException e) {
                            Futures.reportException(codecController.state.tag, "Unable to post to the supplied executor.", e);
                            return;
                        }
                    default:
                        Logger4.warn("Unknown state: ".concat(CodecHelpers.stateName(codecController.state.stateCode)));
                        return;
                }
            case 1:
                CodecListener codecListener = (CodecListener) obj;
                codecListener.dispatch(new RequestTransport((MediaFormat) obj2, 24));
                return;
            case 2:
                ((SurfaceListener) obj).onSurface((Surface) obj2);
                return;
            case 3:
                // The entry's key is the handler, and its value isn't used.
                Map.Entry key = (Map.Entry) obj;
                Event event = (Event) obj2;
                Object key2 = key.getKey();
                ((EventHandler) key2).handle(event);
                return;
            case 4:
                ((EvernoteConfigurationFragment) obj).onItemSelected((TreeItem) obj2);
                return;
            case 5:
                TrackSelectionState trackSelectionState = (TrackSelectionState) obj;
                TrackUpdate trackUpdate = (TrackUpdate) obj2;
                // Each update subtracts its count from the pending total, and playback is updated
                // only when the total reaches zero. For example, pendingCount 3 minus 2 leaves 1
                // and nothing else happens, and a later update with count 1 brings it to 0 and
                // applies the update.
                trackSelectionState.pendingCount -= trackUpdate.count;
                // A reset update records its position and sets pendingFlag, which stays set across
                // calls until the total reaches zero.
                if (trackUpdate.resetFlag) {
                    trackSelectionState.pendingPosition = trackUpdate.position;
                    trackSelectionState.pendingFlag = true;
                }
                if (trackSelectionState.pendingCount == 0) {
                    Timeline timeline = ((PlaybackInfo) trackUpdate.info).timeline;
                    // If the player's timeline had entries and the new one is empty, the window
                    // index becomes -1 and the position 0.
                    if (!trackSelectionState.player.timeline.isEmpty() && timeline.isEmpty()) {
                        trackSelectionState.windowIndex = -1;
                        trackSelectionState.positionMs = 0;
                    }
                    if (!timeline.isEmpty()) {
                        List asList = Arrays.asList(((ArrayTimeline) timeline).windows);
                        // The window count must equal the number of track holders, because each
                        // holder gets the window at its own index.
                        Preconditions2.checkArgument(asList.size() == trackSelectionState.trackHolders.size());
                        for (int i2 = 0; i2 < asList.size(); i2++) {
                            ((TrackHolder) trackSelectionState.trackHolders.get(i2)).period = (Timeline) asList.get(i2);
                        }
                    }
                    // These keep their starting values unless a move to the current position is
                    // allowed below.
                    int currentWindowIndex = -1;
                    long currentMediaPositionMs = -9223372036854775807L;
                    if (trackSelectionState.pendingFlag) {
                        boolean bothTimelinesEmpty = ((PlaybackInfo) trackUpdate.info).timeline.isEmpty() && trackSelectionState.player.timeline.isEmpty();
                        boolean useCurrentPeriod = ((PlaybackInfo) trackUpdate.info).periodId.equals(trackSelectionState.player.periodId);
                        boolean useCurrentPosition = ((PlaybackInfo) trackUpdate.info).positionMs == trackSelectionState.player.currentPositionMs;
                        // Moving is suppressed when both timelines are empty, or when the new
                        // period id and position both equal the player's, for example the same
                        // period at positionMs 5000 on both sides.
                        if (bothTimelinesEmpty || useCurrentPeriod && useCurrentPosition) {
                            allowGoingToCurrentPosition = false;
                        }
                        if (allowGoingToCurrentPosition) {
                            currentWindowIndex = trackSelectionState.getCurrentWindowIndex();
                            // For a non-empty timeline and a non-ad period, the position is made
                            // window-relative, so positionMs 5000 in a period at
                            // positionInWindowMs 2000 gives 7000. Otherwise the raw positionMs is
                            // used.
                            if (!timeline.isEmpty() && !((PlaybackInfo) trackUpdate.info).periodId.isAd()) {
                                long startPositionMs = ((PlaybackInfo) trackUpdate.info).positionMs;
                                timeline.getPeriodByUid(((PlaybackInfo) trackUpdate.info).periodId.periodUid, trackSelectionState.period);
                                currentMediaPositionMs = startPositionMs + trackSelectionState.period.positionInWindowMs;
                            } else {
                                currentMediaPositionMs = ((PlaybackInfo) trackUpdate.info).positionMs;
                            }
                        }
                    } else {
                        // Without a pending reset, no move to the current position is requested.
                        allowGoingToCurrentPosition = false;
                    }
                    // The flag is cleared before updatePlayback so the next batch starts without
                    // it. pendingPosition is left as it was.
                    trackSelectionState.pendingFlag = false;
                    trackSelectionState.updatePlayback((PlaybackInfo) trackUpdate.info, 1, allowGoingToCurrentPosition, trackSelectionState.pendingPosition, currentMediaPositionMs, currentWindowIndex, false);
                    return;
                }
                return;
            case 6:
                ExponentialBackoff.a((ExponentialBackoff) obj, (Runnable) obj2);
                return;
            case 7:
                ((com.google.firebase.messaging.b) obj).a((Intent) obj2);
                return;
            case 8:
                CameraPresenceProvider cameraPresenceProvider = (CameraPresenceProvider) obj;
                FeatureFlagEvent flag = (FeatureFlagEvent) obj2;
                // Failures are only logged, never rethrown, with a separate message for each
                // exception type. The specific catches come before the general Exception catch,
                // which gets the rest.
                try {
                    cameraPresenceProvider.recordFirstTimeEvent(flag);
                    ViewBindings.info("MixpanelAPI.FeatureFlagManager", "First-time event recorded successfully: ".concat(flag.getEventName()));
                    return;
                } catch (RemoteService$ServiceUnavailableException e2) {
                    String message = "Recording API failed for event " + flag.getEventName() + " - Service unavailable: " + e2.getMessage() + ". Event tracked locally but server may not be notified.";
                    // Level 5 is Android's WARN level, so these warnings are written only when
                    // warnings are loggable.
                    if (ViewBindings.isLoggable(5)) {
                        Log.w("MixpanelAPI.FeatureFlagManager", message, e2);
                    }
                    return;
                } catch (IOException e3) {
                    String message = "Recording API failed for event " + flag.getEventName() + " - Network error: " + e3.getMessage() + ". Event tracked locally but server may not be notified.";
                    if (ViewBindings.isLoggable(5)) {
                        Log.w("MixpanelAPI.FeatureFlagManager", message, e3);
                    }
                    return;
                } catch (JSONException e4) {
                    ViewBindings.error("MixpanelAPI.FeatureFlagManager", "Recording API failed for event " + flag.getEventName() + " - Invalid request data: " + e4.getMessage() + ". This may indicate a bug.", e4);
                    return;
                } catch (Exception e5) {
                    ViewBindings.error("MixpanelAPI.FeatureFlagManager", "Recording API failed for event " + flag.getEventName() + " - Unexpected error: " + e5.getClass().getName() + ": " + e5.getMessage(), e5);
                    return;
                }
            case 9:
                FirebaseFirestore.a((FirebaseFirestore) obj, (TaskCompletionSource) obj2);
                return;
            case 10:
                FirestoreClient.o((FirestoreClient) obj, (TaskCompletionSource) obj2);
                return;
            case 11:
                FirestoreClient.v((FirestoreClient) obj, (User) obj2);
                return;
            case 12:
                FirestoreClient.s((List) obj2, (FirestoreClient) obj);
                return;
            case 13:
                ((CameraSession) obj).handleResult((CompletionSource) obj2);
                return;
            case 14:
                Future future = (Future) obj2;
                ((CompletionSource) obj).setResult(null);
                future.cancel(true);
                return;
            case 15:
                ((GoogleDriveConfigurationFragment) obj).onItemSelected((TreeItem) obj2);
                return;
            case 16:
                ((Continuation1) obj).resumeWith((ResultValue) obj2, Unit.INSTANCE);
                return;
            case 17:
                ((CaptureSessionHandle) obj).close();
                // The second handle is optional, and the first is always closed.
                if (obj2 != null) {
                    ((CaptureSessionHandle) obj2).close();
                    return;
                }
                return;
            case 18:
                ImageDownload.a((ImageDownload) obj, (TaskCompletionSource) obj2);
                return;
            case 19:
                ((ImageReleaseListener) obj).onImageReleased((ImageWriter) obj2);
                return;
            case 20:
                JobInfoSchedulerService this$0 = (JobInfoSchedulerService) obj;
                int i3 = JobInfoSchedulerService.a;
                // Passing false tells the job scheduler the job doesn't need to be rescheduled.
                this$0.jobFinished((JobParameters) obj2, false);
                return;
            case 21:
                ContextWrapper2 remoteHostHandler = (ContextWrapper2) obj;
                EventSink eventSinkRef = (EventSink) obj2;
                Set accumulator = new HashSet<>();
                // A null handler adds no items.
                if (remoteHostHandler != null) {
                    accumulator.addAll((LinkedHashSet) remoteHostHandler.items);
                }
                // This getClass call throws NullPointerException when the sink or its owner is
                // null.
                eventSinkRef.owner.getClass();
                return;
            case 22:
                TaskQueue this$02 = (TaskQueue) obj;
                Runnable runnable = (Runnable) obj2;
                // The finally block releases the permit and calls finishTask even when the
                // runnable throws, so the queue can move on. The exception still propagates.
                Semaphore semaphore = (Semaphore) this$02.semaphore;
                try {
                    runnable.run();
                    return;
                } finally {
                    semaphore.release();
                    this$02.finishTask();
                }
            case 23:
                ContentClip this$03 = (ContentClip) obj;
                CompletionSource outSource = (CompletionSource) obj2;
                ObservableValue value1 = (ObservableValue) ((ObservableSubject) this$03.subject).get();
                // An empty subject fails the source with IllegalStateException instead of
                // completing it with a value.
                if (value1 == null) {
                    outSource.fail(new IllegalStateException("Observable has not yet been initialized with a value."));
                    return;
                } else {
                    outSource.setResult(value1.value);
                    return;
                }
            case 24:
                Map.Entry callbackEntry = (Map.Entry) obj;
                ObservableValue value = (ObservableValue) obj2;
                ResultCallback6 callback = (ResultCallback6) callbackEntry.getKey();
                // This getClass call throws NullPointerException on a null value before the
                // callback runs.
                value.getClass();
                callback.onResult(value.value);
                return;
            case 25:
                ContentClip this$04 = (ContentClip) obj;
                ResultCallback6 callback2 = (ResultCallback6) obj2;
                ObservableValue value2 = (ObservableValue) ((ObservableSubject) this$04.subject).get();
                // Unlike case 23, an empty subject here just skips the callback without reporting
                // anything.
                if (value2 != null) {
                    callback2.onResult(value2.value);
                    return;
                }
                return;
            case 26:
                LoadBundleTask this$05 = (LoadBundleTask) obj;
                LoadBundleTask.a(this$05, (OnProgressListener) obj2);
                return;
            case 27:
                ProgressNotifier notifier = (ProgressNotifier) obj;
                LoadBundleTaskProgress progress2 = (LoadBundleTaskProgress) obj2;
                notifier.listener.onProgress(progress2);
                return;
            case 28:
                LocalStore this$06 = (LocalStore) obj;
                BundleMetadata entry2 = (BundleMetadata) obj2;
                LocalStore.h(this$06, entry2);
                return;
            default:
                // Kinds 29 and up, and negative kinds, reach this branch.
                LocalStore this$07 = (LocalStore) obj;
                ChangeBatch changeBatch = (ChangeBatch) obj2;
                LocalStore.q(this$07, changeBatch);
                return;
        }
    }
}
