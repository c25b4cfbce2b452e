/*
 * Packs up to three arguments and an integer kind into one Runnable, so that many unrelated
 * deferred actions can be handed to executors and handlers as a single type. run() casts the
 * stored arguments back according to the kind and performs that action. Kinds 0 through 28 each
 * have their own case, and any other kind falls to the default call to FirestoreClient.h. The
 * general constructor stores its arguments in order, while the typed constructors fix the kind and
 * put each argument in the slot its case reads, which is not always the parameter order.
 */
package unnamed;

import android.animation.Animator;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.camera2.CameraCaptureSession;
import android.media.AudioTrack;
import android.os.Build;
import android.os.Handler;
import android.util.ArrayMap;
import android.util.Log;
import android.view.Surface;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.animation.AccelerateInterpolator;

import androidx.camera.video.internal.compat.quirk.StopCodecAfterSurfaceRemovalCrashMediaServerQuirk;
import androidx.camera.video.internal.encoder.EncodeException;

import com.dropbox.core.android.AuthActivity;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.crashlytics.internal.common.CrashlyticsCore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.LoadBundleTask;
import com.google.firebase.firestore.bundle.BundleReader;
import com.google.firebase.firestore.core.AsyncEventListener;
import com.google.firebase.firestore.core.FirestoreClient;
import com.google.firebase.firestore.util.AsyncQueue;
import com.google.firebase.inappmessaging.FirebaseInAppMessagingDisplayCallbacks;
import com.google.firebase.inappmessaging.internal.DeveloperListenerManager;
import com.google.firebase.inappmessaging.model.Action;
import com.google.firebase.inappmessaging.model.InAppMessage;
import com.google.firebase.messaging.EnhancedIntentService;

import j$.util.DesugarCollections;
import j$.util.Objects;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.Semaphore;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;
import androidx.camera.core.DynamicRange;
import androidx.concurrent.futures.CallbackToFutureAdapter;

/** Runs one of several deferred tasks, selected by {@code taskKind}, on up to three captured arguments. */
public final class TaskRunnable4 implements Runnable {
    /**
     * Selects the switch case in run(), and so also fixes which types the three slots must hold.
     */
    public final int taskKind;
    /**
     * Slots are cast in run() without checks, so a kind paired with the wrong argument types fails
     * with ClassCastException only when the task runs.
     */
    public final Object firstArg;
    public final Object secondArg;
    public final Object thirdArg;

    public TaskRunnable4(Object first, Object second, Object third, int kind) {
        this.taskKind = kind;
        this.firstArg = first;
        this.secondArg = second;
        this.thirdArg = third;
    }

    /**
     * Places the cause in firstArg, the encoder events in secondArg and the message in thirdArg,
     * which are the slots case 22 reads.
     */
    public TaskRunnable4(EncoderEvents encoderEvents, int marker, String format, Throwable cause) {
        this.taskKind = 22;
        this.secondArg = encoderEvents;
        this.thirdArg = format;
        this.firstArg = cause;
    }

    public TaskRunnable4(EffectHost effectHost, DynamicRange dynamicRangeProfile, CallbackToFutureAdapter.Completer completer) {
        this.taskKind = 19;
        Map map = Collections.EMPTY_MAP;
        this.firstArg = effectHost;
        this.secondArg = dynamicRangeProfile;
        this.thirdArg = completer;
    }

    /**
     * The throwable goes to firstArg and the core to secondArg; case 13 passes them on to
     * CrashlyticsCore.i as core, throwable, map.
     */
    public TaskRunnable4(CrashlyticsCore crashlyticsCore, Throwable throwable, Map map) {
        this.taskKind = 13;
        this.secondArg = crashlyticsCore;
        this.firstArg = throwable;
        this.thirdArg = map;
    }

    public TaskRunnable4(ProcessorHost processorHost, DynamicRange dynamicRangeProfile, CallbackToFutureAdapter.Completer completer) {
        this.taskKind = 15;
        Map map = Collections.EMPTY_MAP;
        this.firstArg = processorHost;
        this.secondArg = dynamicRangeProfile;
        this.thirdArg = completer;
    }

    /**
     * The list goes to thirdArg and the completion source to secondArg; case 28 swaps them back
     * into FirestoreClient.d's parameter order.
     */
    public TaskRunnable4(FirestoreClient firestoreClient, List list, TaskCompletionSource taskCompletionSource) {
        this.taskKind = 28;
        this.firstArg = firestoreClient;
        this.thirdArg = list;
        this.secondArg = taskCompletionSource;
    }

    @Override
    public void run() {
        int kind = this.taskKind;
        Object match = null;
        switch (kind) {
            case 0:
                Throwable error = (Throwable) this.firstArg;
                ResultRelay relay = (ResultRelay) this.secondArg;
                List results = (List) this.thirdArg;
                // An error takes precedence: when one is present the results are not delivered,
                // even if a list was also captured.
                if (error != null) {
                    relay.listener.onError(error);
                    return;
                } else {
                    relay.listener.onResult(results);
                    return;
                }
            case 1:
                // Kinds 1 to 3 only forward their three slots, in order, to the library helpers.
                AsyncEventListener.a((AsyncEventListener) this.firstArg, this.secondArg, (FirebaseFirestoreException) this.thirdArg);
                return;
            case 2:
                AsyncQueue.b((Runnable) this.firstArg, (Throwable[]) this.secondArg, (Semaphore) this.thirdArg);
                return;
            case 3:
                AsyncQueue.c((Callable) this.firstArg, (Executor) this.secondArg, (TaskCompletionSource) this.thirdArg);
                return;
            case 4:
                AudioInput audioInput = (AudioInput) this.firstArg;
                Executor executor = (Executor) this.secondArg;
                SourceState sourceState = (SourceState) this.thirdArg;
                // The callback and executor are stored only while the input's state has ordinal 0.
                // Ordinals 1 and 2 pass the illegal-state message on and keep the previous
                // callback, and any higher ordinal is ignored without a message.
                int stateIndex = Comparisons.ordinalOf(audioInput.state);
                if (stateIndex != 0) {
                    if (stateIndex == 1 || stateIndex == 2) {
                        CoroutineErrors.illegalState("The audio recording callback must be registered before the audio source is started.");
                        return;
                    }
                    return;
                }
                audioInput.callbackExecutor = executor;
                audioInput.callback = sourceState;
                return;
            case 5:
                AudioTrack audioTrack = (AudioTrack) this.firstArg;
                Handler handler = (Handler) this.secondArg;
                ReleaseListener releaseListener = (ReleaseListener) this.thirdArg;
                // The finally block runs even if flush or release throws, so the shared release
                // count is decremented once per task.
                try {
                    audioTrack.flush();
                    audioTrack.release();
                } finally {
                    // A handler whose looper thread has ended does not deliver posted messages, so
                    // the release notice is posted only while that thread is alive.
                    if (handler.getLooper().getThread().isAlive()) {
                        handler.post(new DispatchRunnable(releaseListener, 11));
                    }
                    // The count is shared across tasks and guarded by releaseLock. The task that
                    // brings it to 0 shuts the shared executor down and nulls the field.
                    synchronized (CameraWrapper.releaseLock) {
                        int remaining = CameraWrapper.releaseCount - 1;
                        CameraWrapper.releaseCount = remaining;
                        if (remaining == 0) {
                            ExecutorService releaseExecutor = CameraWrapper.releaseExecutor;
                            Objects.requireNonNull(releaseExecutor);
                            releaseExecutor.shutdown();
                            CameraWrapper.releaseExecutor = null;
                        }
                    }
                }
                return;
            case 6:
                AuthActivity authActivity = (AuthActivity) this.firstArg;
                Intent finalAuthIntent = (Intent) this.secondArg;
                String authStateNonce = (String) this.thirdArg;
                Object activityState = AuthActivity.b;
                Log.d("com.dropbox.core.android.AuthActivity", "running startActivity in handler");
                try {
                    String[] authValues = AuthConfig.values;
                    Context applicationContext = authActivity.getApplicationContext();
                    // The intent is started only if it resolves; otherwise authActivity.b is
                    // called with the nonce.
                    if (IntentResolver.resolve(applicationContext, finalAuthIntent) != null) {
                        authActivity.startActivity(finalAuthIntent);
                    } else {
                        authActivity.b(authStateNonce);
                    }
                } catch (ActivityNotFoundException notFound) {
                    Log.e("com.dropbox.core.android.AuthActivity", "Could not launch intent. User may have restricted profile", notFound);
                    authActivity.finish();
                    return;
                }
                ConfigDefaults2.DEFAULTS.pendingNonce = authStateNonce;
                return;
            case 7:
                AudioCapture audioCapture = (AudioCapture) this.firstArg;
                TaggedDelegate callback = (TaggedDelegate) this.secondArg;
                OrderedExecutor callbackExecutor = (OrderedExecutor) this.thirdArg;
                RecordingStream stream = audioCapture.stream;
                bl3.l(!stream.started.get(), "AudioStream can not be started when setCallback.");
                stream.checkNotReleased();
                stream.callback = callback;
                stream.callbackExecutor = callbackExecutor;
                // Platform recording callbacks exist only from API level 29; below that, only the
                // stream's fields change. On 29 and up, any existing callback is unregistered
                // first. It is then reused, because a new one is created only when the field is
                // still null, so the same object is registered again with the new executor.
                if (Build.VERSION.SDK_INT >= 29) {
                    if (stream.recordingCallback != null) {
                        CameraLauncher.unregisterRecordingCallback(stream.audioRecord, stream.recordingCallback);
                    }
                    if (stream.recordingCallback == null) {
                        stream.recordingCallback = new RecordingCallback(stream);
                    }
                    CameraLauncher.registerRecordingCallback(stream.audioRecord, callbackExecutor, stream.recordingCallback);
                    return;
                }
                return;
            case 8:
                ListenerRegistry listenerRegistry = (ListenerRegistry) this.firstArg;
                Executor listenerExecutor = (Executor) this.secondArg;
                StateListener stateListener = (StateListener) this.thirdArg;
                ListenerSet listenerSet = listenerRegistry.listenerSet;
                ((HashSet) listenerSet.listeners).add(stateListener);
                ((ArrayMap) listenerSet.executors).put(stateListener, listenerExecutor);
                return;
            case 9:
                FlashPreCaptureTask flashTask = (FlashPreCaptureTask) this.firstArg;
                AtomicReference flashListenerRef = (AtomicReference) this.secondArg;
                CallbackToFutureAdapter.Completer failureCallback = (CallbackToFutureAdapter.Completer) this.thirdArg;
                d8a.A("Camera2CapturePipeline", "ScreenFlashTask#preCapture: invoking applyScreenFlashUi");
                // The flash UI gets a deadline 3000 ms after the current wall-clock time. The
                // completer succeeds as soon as apply returns, without waiting for the listener.
                flashTask.screenFlash.apply(System.currentTimeMillis() + 3000, (FlashListener) flashListenerRef.get());
                failureCallback.succeed(null);
                return;
            case 10:
                SessionCallbackRelay sessionRelay = (SessionCallbackRelay) this.firstArg;
                CameraCaptureSession cameraCaptureSession = (CameraCaptureSession) this.secondArg;
                Surface surface = (Surface) this.thirdArg;
                sessionRelay.callback.onSurfacePrepared(cameraCaptureSession, surface);
                return;
            case 11:
                ArrayList cameraList = (ArrayList) this.firstArg;
                h66 stateCallback = (h66) this.secondArg;
                String cameraId = (String) this.thirdArg;
                try {
                    // Linear search for the first entry for which do9.g returns true against the
                    // requested id. No match, or a match without a state source, ends the task
                    // with no subscription.
                    Iterator cameraIterator = cameraList.iterator();
                    while (true) {
                        if (!cameraIterator.hasNext()) {
                            match = null;
                            break;
                        }
                        match = cameraIterator.next();
                        if (do9.g(((CameraSettings) match).getCameraId(), cameraId)) {
                            break;
                        }
                    }
                    CameraSettings cameraSettings = (CameraSettings) match;
                    if (cameraSettings == null) {
                        return;
                    }
                    StateSource stateSource = cameraSettings.getStateSource();
                    if (stateSource != null) {
                        stateSource.subscribe(stateCallback);
                        return;
                    }
                    return;
                } catch (IllegalArgumentException ignored) {
                    // Ids that cannot be compared are skipped.
                    return;
                }
            case 12:
                TokenResponse2 revealHost = (TokenResponse2) this.firstArg;
                View view = (View) this.secondArg;
                HomeLazyProvider homeBinding = (HomeLazyProvider) this.thirdArg;
                // A null view falls back to the host's default anchor, which must then be non-null
                // for the size and position reads below.
                if (view == null) {
                    view = revealHost.defaultAnchor;
                }
                View revealTarget = revealHost.revealView;
                Rect rect = xq1.J(view);
                // The reveal starts from a circle whose radius is half the anchor's smaller side,
                // so 48x64 gives 24. It is centred on the rectangle from xq1.J. With a container
                // present, the point from xq1.D is subtracted, so a centre of (300, 500) with
                // offset (0, 200) becomes (300, 300).
                float radius = Math.min(view.getWidth(), view.getHeight()) / 2.0f;
                int centerX = rect.centerX();
                int centerY = rect.centerY();
                RevealCircle circle = new RevealCircle(centerX, radius, centerY);
                View container = (View) revealHost.lazyContainer.getValue();
                if (container != null) {
                    Point offset = xq1.D(container);
                    circle = new RevealCircle(centerX - offset.x, radius, centerY - offset.y);
                }
                int revealX = circle.centerX;
                int revealY = circle.centerY;
                Animator animator = ViewAnimationUtils.createCircularReveal(revealTarget, revealX, revealY, circle.radius,
                        RevealMath.endRadius(revealTarget, revealX, revealY));
                // The end radius comes from RevealMath for the target and centre, and the
                // animation runs 400 ms with an accelerating interpolator.
                animator.setDuration(400L);
                animator.setInterpolator(new AccelerateInterpolator());
                animator.addListener(new RevealStateListener(revealHost, 1));
                animator.addListener(new RevealEndListener(homeBinding, 0));
                // Any reveal still running is cancelled before the new one is recorded, so
                // currentAnimator holds at most one animator. The second state listener is
                // attached only after that swap.
                Animator runningAnimator = revealHost.currentAnimator;
                if (runningAnimator != null) {
                    runningAnimator.cancel();
                }
                revealHost.currentAnimator = animator;
                animator.addListener(new RevealStateListener(revealHost, 2));
                animator.start();
                return;
            case 13:
                CrashlyticsCore.i((CrashlyticsCore) this.secondArg, (Throwable) this.firstArg, (Map) this.thirdArg);
                return;
            case 14:
                androidx.fragment.app.f transition = (androidx.fragment.app.f) this.firstArg;
                View transitionView = (View) this.secondArg;
                androidx.fragment.app.e completion = (androidx.fragment.app.d) this.thirdArg;
                // The view transition is ended on the container before completion is signalled.
                transition.a.endViewTransition(transitionView);
                completion.a();
                return;
            case 15:
                ProcessorHost processorHost = (ProcessorHost) this.firstArg;
                DynamicRange dynamicRangeProfile = (DynamicRange) this.secondArg;
                Map map = Collections.EMPTY_MAP;
                CallbackToFutureAdapter.Completer completer = (CallbackToFutureAdapter.Completer) this.thirdArg;
                try {
                    // Only a RuntimeException fails the completer; an Error escapes run() and
                    // leaves the future unresolved. Kind 19 follows the same rule for its effect
                    // processor.
                    processorHost.processor.applyProfile(dynamicRangeProfile);
                    completer.succeed(null);
                    return;
                } catch (RuntimeException processorError) {
                    completer.fail(processorError);
                    return;
                }
            case 16:
                ProcessorHost releasedHost = (ProcessorHost) this.firstArg;
                Runnable releasedAction = (Runnable) this.secondArg;
                Runnable activeAction = (Runnable) this.thirdArg;
                // The released flag is read when the task runs, not when it was created, so the
                // choice between the two actions reflects that moment. Kind 20 does the same for
                // an effect host.
                if (releasedHost.released) {
                    releasedAction.run();
                    return;
                } else {
                    activeAction.run();
                    return;
                }
            case 17:
                // Kinds 17 and 18 forward to the in-app messaging listener helpers.
                DeveloperListenerManager.a((InAppMessageErrorHandler) this.firstArg, (InAppMessage) this.secondArg,
                        (FirebaseInAppMessagingDisplayCallbacks.InAppMessagingErrorReason) this.thirdArg);
                return;
            case 18:
                DeveloperListenerManager.b((InAppClickListenerHolder) this.firstArg, (InAppMessage) this.secondArg, (Action) this.thirdArg);
                return;
            case 19:
                EffectHost effectHost = (EffectHost) this.firstArg;
                DynamicRange effectProfile = (DynamicRange) this.secondArg;
                Map emptyMap = Collections.EMPTY_MAP;
                CallbackToFutureAdapter.Completer effectCompleter = (CallbackToFutureAdapter.Completer) this.thirdArg;
                try {
                    effectHost.processor.applyProfile(effectProfile);
                    effectCompleter.succeed(null);
                    return;
                } catch (RuntimeException effectError) {
                    effectCompleter.fail(effectError);
                    return;
                }
            case 20:
                EffectHost releasedEffectHost = (EffectHost) this.firstArg;
                Runnable effectReleasedAction = (Runnable) this.secondArg;
                Runnable effectActiveAction = (Runnable) this.thirdArg;
                if (releasedEffectHost.released) {
                    effectReleasedAction.run();
                    return;
                } else {
                    effectActiveAction.run();
                    return;
                }
            case 21:
                ComponentModule componentModule = (ComponentModule) this.firstArg;
                d8a loaderCallback = (d8a) this.secondArg;
                ThreadPoolExecutor threadPoolExecutor = (ThreadPoolExecutor) this.thirdArg;
                try {
                    // A missing font request is thrown as a RuntimeException into the same catch.
                    // Every failure path, including one from accept, therefore reports to the
                    // callback and shuts the pool down.
                    EmojiFontRequest fontRequest = CharUtils.findFontRequest(componentModule.context);
                    if (fontRequest != null) {
                        SynchronizedFontLoader fontLoader = (SynchronizedFontLoader) fontRequest.layoutManager;
                        synchronized (fontLoader.lock) {
                            fontLoader.executor = threadPoolExecutor;
                        }
                        ((Acceptor) fontRequest.layoutManager).accept(new FontLoadCallback(loaderCallback, threadPoolExecutor));
                        return;
                    }
                    throw new RuntimeException("EmojiCompat font provider not available on this device.");
                } catch (Throwable loadError) {
                    loaderCallback.Z(loadError);
                    threadPoolExecutor.shutdown();
                    return;
                }
            case 22:
                EncoderEvents encoderEvents = (EncoderEvents) this.secondArg;
                String message = (String) this.thirdArg;
                Throwable cause = (Throwable) this.firstArg;
                // The message and cause captured at construction are wrapped into one
                // EncodeException for the listener.
                encoderEvents.onEncodeError(new EncodeException(message, cause));
                return;
            case 23:
                MediaEncoder mediaEncoder = (MediaEncoder) this.firstArg;
                ArrayList returnedBuffers = (ArrayList) this.secondArg;
                Runnable onStopped = (Runnable) this.thirdArg;
                // In state 8 the codec is not touched at all; in any other state it is stopped or
                // flushed. Non-surface input, a detached surface or the media-server quirk force a
                // stop. Otherwise a pending stop request stops and anything else flushes, and
                // codecResetDone is then set so the reset below is skipped.
                if (mediaEncoder.state != 8) {
                    if (!returnedBuffers.isEmpty()) {
                        d8a.A(mediaEncoder.tag, "encoded data and input buffers are returned");
                    }
                    if (!(mediaEncoder.encoderInput instanceof SurfaceInput) || mediaEncoder.surfaceDetached
                            || QuirkRegistry.quirks.get(StopCodecAfterSurfaceRemovalCrashMediaServerQuirk.class) != null) {
                        d8a.A(mediaEncoder.tag, "mMediaCodec.stop()");
                        mediaEncoder.mediaCodec.stop();
                    } else {
                        if (mediaEncoder.stopRequested) {
                            d8a.A(mediaEncoder.tag, "mMediaCodec.stop()");
                            mediaEncoder.mediaCodec.stop();
                        } else {
                            d8a.A(mediaEncoder.tag, "mMediaCodec.flush()");
                            mediaEncoder.mediaCodec.flush();
                        }
                        mediaEncoder.codecResetDone = true;
                    }
                }
                // onStopped runs in every state, including 8, before any release or reset.
                onStopped.run();
                int previousState = mediaEncoder.state;
                // Previous state 7 releases the codec and ends here. Otherwise the codec is reset
                // unless already done, the state becomes 1, states 5 and 6 resume it, and 6 also
                // pauses it again. From state 6 after a flush this gives: no reset, state 1,
                // resume, pause.
                if (previousState == 7) {
                    mediaEncoder.releaseCodec();
                    return;
                }
                if (!mediaEncoder.codecResetDone) {
                    mediaEncoder.resetCodec();
                }
                mediaEncoder.setState(1);
                if (previousState == 5 || previousState == 6) {
                    mediaEncoder.resumeCodec();
                    if (previousState == 6) {
                        mediaEncoder.pauseCodec();
                        return;
                    }
                    return;
                }
                return;
            case 24:
                CallbackRegistry callbackRegistry = (CallbackRegistry) this.firstArg;
                ResultCallback6 resultCallback = (ResultCallback6) this.secondArg;
                Executor deliveryExecutor = (Executor) this.thirdArg;
                Map registered = callbackRegistry.callbacks;
                // Both values are null-checked before the put, so a null never leaves a
                // half-registered entry.
                Objects.requireNonNull(resultCallback);
                Objects.requireNonNull(deliveryExecutor);
                registered.put(resultCallback, deliveryExecutor);
                StateSnapshot state = callbackRegistry.state;
                // A new registrant immediately receives the current state snapshot on its own
                // executor.
                deliveryExecutor.execute(new StateNotifyRunnable(resultCallback, state, 26));
                return;
            case 25:
                EncoderControl encoderControl = (EncoderControl) this.firstArg;
                Executor postExecutor = (Executor) this.secondArg;
                EncoderEvents eventTarget = (EncoderEvents) this.thirdArg;
                MediaEncoder controlledEncoder = encoderControl.encoder;
                // An encoder in state 8 gets no event.
                if (controlledEncoder.state == 8) {
                    return;
                }
                try {
                    Objects.requireNonNull(eventTarget);
                    postExecutor.execute(new EncoderEventRunnable(eventTarget, 1));
                    return;
                } catch (RejectedExecutionException rejected) {
                    d8a.E(controlledEncoder.tag, "Unable to post to the supplied executor.", rejected);
                    return;
                }
            case 26:
                EnhancedIntentService.b((EnhancedIntentService) this.firstArg, (Intent) this.secondArg, (TaskCompletionSource) this.thirdArg);
                return;
            case 27:
                CameraPresenceProvider cameraPresenceProvider = (CameraPresenceProvider) this.firstArg;
                String eventName = (String) this.secondArg;
                JSONObject payload = (JSONObject) this.thirdArg;
                // Each pending entry fires at most once. It needs a key not yet in observers, a
                // trigger equal to the event name, and either no conditions or conditions the
                // payload matches. A match records the key in observers and removes the entry
                // through the iterator, which avoids a ConcurrentModificationException.
                if (!((Map) cameraPresenceProvider.callbacks).isEmpty()) {
                    Iterator entries = ((Map) cameraPresenceProvider.callbacks).entrySet().iterator();
                    while (entries.hasNext()) {
                        Map.Entry entry = (Map.Entry) entries.next();
                        String flagKey = (String) entry.getKey();
                        ConditionalFlag payloadParser = (ConditionalFlag) entry.getValue();
                        if (!((Set) cameraPresenceProvider.observers).contains(flagKey) && eventName.equals(payloadParser.trigger)
                                && (payloadParser.conditions == null || payloadParser.conditions.length() <= 0
                                        || JsonMatcher.matches(payload, payloadParser.conditions))) {
                            ((Set) cameraPresenceProvider.observers).add(flagKey);
                            entries.remove();
                            // The flag cache is copied, updated and republished as an unmodifiable
                            // map under the lock, so a map handed out earlier never changes.
                            synchronized (cameraPresenceProvider.lock) {
                                if (((Map) cameraPresenceProvider.flagCache) == null) {
                                    cameraPresenceProvider.flagCache = new HashMap();
                                }
                                HashMap updated = new HashMap((Map) cameraPresenceProvider.flagCache);
                                updated.put(payloadParser.key, payloadParser.value);
                                cameraPresenceProvider.flagCache = DesugarCollections.unmodifiableMap(updated);
                            }
                            ((ExecutorService) cameraPresenceProvider.monitoring).execute(new TaskRunnable2(cameraPresenceProvider, payloadParser, 8));
                        }
                    }
                    return;
                }
                return;
            case 28:
                FirestoreClient.d((FirestoreClient) this.firstArg, (List) this.thirdArg, (TaskCompletionSource) this.secondArg);
                return;
            default:
                // Any kind not listed above, including negative values, lands here.
                FirestoreClient.h((FirestoreClient) this.firstArg, (BundleReader) this.secondArg, (LoadBundleTask) this.thirdArg);
                return;
        }
    }
}
