package unnamed;

// Copies of library internals that R8 merged into DeferredAction (one Runnable per role, told apart by
// `kind`): moved here verbatim from DeferredAction.java (its first constructor, and kinds 0, 1 and the
// default of run()): androidx.fragment's special-effects transition step over b0 operations, a CameraX
// session request and a camera launcher task. The served libraries hold them; they reach names missing
// from the app (UnusedParam, TransitionCallbackHolder, CameraSession, SessionListener, CameraLauncher),
// so they can't compile here. This file stays in build/excluded.txt.

import android.content.Context;

import androidx.camera.core.CameraControl;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.b0;

import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.HashSet;
import androidx.concurrent.futures.CallbackToFutureAdapter;

/**
 * One runnable holds several deferred actions. The kind decides how first and second are cast in
 * run().
 */
public final class DeferredActionLibraryCopies implements Runnable {
    // Selects which of the deferred actions below run() performs
    public final int kind;
    public final Object first;
    public final Object second;
    public final boolean flag;

    /**
     * This constructor always yields kind 0: two fragment operations and a flag.
     */
    public DeferredActionLibraryCopies(b0 firstOperation, b0 secondOperation, boolean flag, UnusedParam unusedParam) {
        this.kind = 0;
        this.first = firstOperation;
        this.second = secondOperation;
        this.flag = flag;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0: {
                b0 firstOperation = (b0) this.first;
                b0 secondOperation = (b0) this.second;
                boolean flag = this.flag;
                Fragment firstFragment = firstOperation.c;
                Fragment secondFragment = secondOperation.c;
                TransitionCallbackHolder transitionCallbackHolder = TransitionUtil.impl;
                firstFragment.getClass();
                secondFragment.getClass();
                // The flag chooses whose enter transition callback is read: the second fragment's
                // when true, the first's otherwise.
                if (flag) {
                    secondFragment.getEnterTransitionCallback();
                    return;
                } else {
                    firstFragment.getEnterTransitionCallback();
                    return;
                }
            }
            case 1: {
                CameraSession cameraSession = (CameraSession) this.first;
                boolean flag = this.flag;
                CallbackToFutureAdapter.Completer failureCallback = (CallbackToFutureAdapter.Completer) this.second;
                ListenerRegistry listenerRegistry = cameraSession.registry;
                SessionListener previousListener = cameraSession.listener;
                ((HashSet) listenerRegistry.core.listeners).remove(previousListener);
                cameraSession.requestedState = flag;
                if (!cameraSession.active) {
                    failureCallback.setException(new CameraControl.OperationCanceledException("Camera is not active."));
                    return;
                }
                // Each request gets a fresh id. Storing the listener on the session lets the next
                // run remove it.
                long nextId = cameraSession.registry.nextId();
                SessionListener newListener = cameraSession.listener = new SessionListener(cameraSession, nextId, failureCallback);
                cameraSession.registry.addListener(newListener);
                return;
            }
            default:
                CameraLauncher.launch((Context) this.first, this.flag, (TaskCompletionSource) this.second);
                return;
        }
    }

    public DeferredActionLibraryCopies(int kind, Object first, Object second, boolean flag) {
        this.kind = kind;
        this.first = first;
        this.flag = flag;
        this.second = second;
    }
}
