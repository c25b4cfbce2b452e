/*
 * Bundles many small, unrelated tasks into one Runnable whose run() switches on kind, using two
 * untyped slots, target and payload, whose types depend on that kind. Constructors differ in which
 * argument lands in which slot: the three-argument form puts the first into payload, the boolean
 * form puts it into target. Some kinds chain: kind 14 creates a hedged substream and submits a
 * kind-13 task, which may schedule another kind 14 after a delay. Kind 18 drains a shared task
 * queue under that queue's monitor, and toString reports its state only for kind 18.
 */
package unnamed;

import android.animation.LayoutTransition;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GetTokenResult;
import com.google.firebase.auth.internal.zzaq;
import com.google.firebase.storage.UploadTask;
import com.google.firebase.storage.internal.Util;
import com.google.firebase.storage.network.NetworkRequest;
import com.google.firebase.storage.network.ResumableUploadCancelRequest;
import com.rb.rocketbook.ui.preview.PreviewTranscriptionFragment;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.BrokenBarrierException;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.CyclicBarrier;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.logging.Level;

import kotlin.Unit;

public final class DispatchRunnable implements Runnable {
    /**
     * Selects the branch of run(); fixed at construction.
     */
    public final int kind;
    /**
     * Per-kind subject; not final because drainQueue stores the task it is running here and clears
     * it afterwards, and toString reads it.
     */
    public Object target;
    /**
     * Per-kind context object, cast in run() to the type the chosen branch expects; a mismatched
     * type fails there with ClassCastException.
     */
    public final Object payload;

    /**
     * Kind 28: keeps the token helper in payload and the app name in target, which run() uses to
     * look up the FirebaseApp.
     */
    public DispatchRunnable(zzaq tokenRefresher, String appName) {
        this.kind = 28;
        this.payload = tokenRefresher;
        xq1.h(appName);
        this.target = appName;
    }

    /**
     * Kind 13: payload is the kind-14 task that created this one (its target holds the ya8
     * canceller, its payload the bc5 stream) and target is the new substream. The decision is made
     * under the stream's lock i; the calls on the substream and the scheduling happen after the
     * lock is released.
     */
    private final void runHedge() {
        boolean unneeded;
        ya8 canceller;
        synchronized (((bc5) ((DispatchRunnable) this.payload).payload).i) {
            DispatchRunnable scheduled = (DispatchRunnable) this.payload;
            // Once the b flag of the canceller held by the scheduling task is set, the new
            // substream counts as unneeded.
            boolean cancelled = ((ya8) scheduled.target).b;
            unneeded = true;
            canceller = null;
            if (!cancelled) {
                bc5 stream = (bc5) scheduled.payload;
                // Records the new substream in the stream's state before deciding whether another
                // one may follow.
                stream.o = stream.o.a((hm7) this.target);
                boolean hedge = false;
                if (stream.s(stream.o)) {
                    im7 throttle = stream.m;
                    // Hedging continues when s() accepts the new state and either there is no
                    // throttle or its d value exceeds b; for example d=3, b=2 continues, while
                    // d=2, b=2 stops.
                    hedge = throttle == null || throttle.d.get() > throttle.b;
                }
                if (hedge) {
                    // A fresh canceller replaces stream.w, and the next kind-14 task is built
                    // around it, so the following kind-13 run checks this object's flag rather
                    // than the old one.
                    canceller = new ya8(stream.i);
                    stream.w = canceller;
                } else {
                    // Freeze hedging so no further hedged attempts are started.
                    em7 state = stream.o;
                    // Rebuilds em7 with its seventh argument set to true only when h is not
                    // already set, copying every other field unchanged.
                    stream.o = !state.h
                            ? new em7(state.b, state.c, state.d, state.f, state.g, state.a, true, state.e)
                            : state;
                    stream.w = null;
                }
                unneeded = false;
            }
        }
        // An unneeded substream gets a gm7 task registered through j() and is then cancelled with
        // the Unneeded hedging status; q() is not called for it.
        if (unneeded) {
            hm7 substream = (hm7) this.target;
            substream.a.j(new gm7((bc5) ((DispatchRunnable) this.payload).payload, substream, 0));
            ((hm7) this.target).a.d(pk8.f.h("Unneeded hedging"));
            return;
        }
        if (canceller != null) {
            bc5 stream = (bc5) ((DispatchRunnable) this.payload).payload;
            // Schedules the next kind-14 attempt on stream.d after stream.g.b nanoseconds and
            // hands the resulting future to the canceller through u().
            canceller.u(stream.d.schedule(new DispatchRunnable(stream, canceller, 14), stream.g.b, TimeUnit.NANOSECONDS));
        }
        ((bc5) ((DispatchRunnable) this.payload).payload).q((hm7) this.target);
    }

    /**
     * Kind 18 entry: drainQueue catches RuntimeExceptions per task, so only an Error reaches here;
     * it resets state c to 1 (IDLE in toString) under the queue lock before rethrowing, so the
     * executor is not left marked RUNNING.
     */
    private final void runWorkerSafely() {
        try {
            this.drainQueue();
            return;
        }
        catch (Error error) {
            synchronized (((y28) this.payload).b) {
                ((y28) this.payload).c = 1;
            }
            throw error;
        }
    }

    /**
     * Kind 19: runs payload, then calls c() on the d38 under its lock e in the finally block, so
     * c() runs even when the task throws.
     */
    private final void runAndRelease() {
        try {
            ((Runnable) this.payload).run();
            return;
        }
        finally {
            Object lock = ((d38) this.target).e;
            synchronized (lock) {
                ((d38) this.target).c();
            }
        }
    }

    /**
     * Kind 20: looks up an i3a by the target string and stores it, along with a job from h2a.a, in
     * the owner's maps f and q, both keyed by w38.q(spec).
     */
    private final void registerChannel() {
        i3a spec = ((bz8) this.payload).a.f.c((String) this.target);
        // Nothing is registered when the lookup returns null or when do9.g matches ni1.j against
        // spec.j.
        if (spec == null) return;
        if (do9.g(ni1.j, spec.j)) return;
        // Both map updates and the job creation happen while holding the owner's lock c.
        synchronized (((bz8) this.payload).c) {
            ((bz8) this.payload).f.put(w38.q(spec), spec);
            bz8 owner = (bz8) this.payload;
            gi8 job = h2a.a(owner.x, spec, owner.b.b, owner);
            ((bz8) this.payload).q.put(w38.q(spec), job);
            return;
        }
    }

    /**
     * Runs the y28 executor's queued tasks one at a time until the queue is empty. As toString
     * shows, state c is 1 IDLE, 2 QUEUING, 3 QUEUED, 4 RUNNING.
     */
    public void drainQueue() {
        boolean hasSetRunning = false;
        boolean interrupted = false;
        try {
            while (true) {
                ArrayDeque queue = ((y28) this.payload).b;
                synchronized (queue) {
                    // The first pass claims the executor: if the state is already RUNNING it
                    // returns at once; otherwise it increments d and sets RUNNING, once per drain.
                    if (!hasSetRunning) {
                        y28 executor = (y28) this.payload;
                        if (executor.c == 4) {
                            return;
                        }
                        executor.d += 1L;
                        executor.c = 4;
                        hasSetRunning = true;
                    }
                    // An empty poll sets IDLE inside the same locked block and ends the drain; a
                    // polled task runs only after the lock is released.
                    if ((this.target = (Runnable) ((y28) this.payload).b.poll()) == null) {
                        ((y28) this.payload).c = 1;
                        return;
                    }
                }
                // Clears the interrupt flag before each task so one task's interrupt does not
                // reach the next; any interrupt seen is restored in the outer finally.
                interrupted |= Thread.interrupted();
                try {
                    ((Runnable) this.target).run();
                }
                catch (RuntimeException runtimeException) {
                    // A RuntimeException is logged and the loop moves on to the next task; Errors
                    // escape to runWorkerSafely.
                    y28.f.log(Level.SEVERE, "Exception while executing runnable " + this.target, runtimeException);
                }
                finally {
                    // Cleared so toString reports the executor state instead of a finished task.
                    this.target = null;
                }
            }
        } finally {
            if (interrupted) {
                Thread.currentThread().interrupt();
            }
        }
    }

    @Override
    public final void run() {
        switch (this.kind) {
            // Kind 0: payload is a ya8 holding transport c and subchannel d; target is the pk8
            // status. Handles a transport that has ended, and does nothing once the subchannel is
            // SHUTDOWN.
            case 0: {
                vc groupKey = lr2.e;
                vc transportKey = ev5.a;
                if (((ff4) ((ya8) this.payload).d).x.a == bh1.SHUTDOWN) {
                    return;
                }
                bf4 activeTransport = ((ff4) ((ya8) this.payload).d).w;
                ya8 listener = (ya8) this.payload;
                bf4 transport = (bf4) listener.c;
                ff4 subchannel = (ff4) listener.d;
                // When the ended transport is the active one, the subchannel drops it, rewinds its
                // address index, goes IDLE and logs the change.
                if (activeTransport == transport) {
                    subchannel.w = null;
                    subchannel.m.f();
                    ff4.f(subchannel, bh1.IDLE);
                    tt8 channelLogger = subchannel.z;
                    String authority = subchannel.A;
                    String transportValue = ya8.a(listener, subchannel.m.d(), transportKey);
                    String groupValue = ya8.a(listener, subchannel.m.d(), groupKey);
                    qt attributes = subchannel.m.d();
                    String attributeValue = ya8.d(listener, (i18) attributes.a.get(av3.a));
                    channelLogger.a.a(tt8.b, g94.t(authority), g94.z(transportValue, groupValue, "unknown"));
                    channelLogger.a.b(tt8.e, g94.t(authority), g94.z(attributeValue, transportValue, groupValue));
                } else if (subchannel.v == transport) {
                    tt8 channelLogger = subchannel.z;
                    String authority = subchannel.A;
                    String transportValue = ya8.a(listener, subchannel.m.d(), transportKey);
                    String groupValue = ya8.a(listener, subchannel.m.d(), groupKey);
                    channelLogger.a.a(tt8.d, g94.t(authority), g94.x(transportValue, groupValue));
                    boolean connecting = subchannel.x.a == bh1.CONNECTING;
                    pw1.v(subchannel.x.a, "Expected state is CONNECTING, actual state is %s", connecting);
                    // Advance to the next address, moving to the next group when this one is exhausted.
                    r66 addressIndex = subchannel.m;
                    lr2 group = (lr2) ((List) addressIndex.d).get(addressIndex.b);
                    // Example: with groups of sizes [2, 1] at b=0, c=1, c becomes 2, which reaches
                    // size 2, so b=1 and c=0; a failure there then makes b=2.
                    if (++addressIndex.c >= group.a.size()) {
                        addressIndex.b++;
                        addressIndex.c = 0;
                    }
                    // While b still points at a group, ff4.g tries the next address; once every
                    // group is used up, the index is reset and the subchannel enters
                    // TRANSIENT_FAILURE with the status.
                    if (subchannel.m.b < ((List) subchannel.m.d).size()) {
                        ff4.g(subchannel);
                    } else {
                        subchannel.v = null;
                        subchannel.m.f();
                        pk8 status = (pk8) this.target;
                        subchannel.l.m();
                        pw1.o(!status.f(), "The error status must not be OK");
                        subchannel.h(new ch1(bh1.TRANSIENT_FAILURE, status));
                        // Unless j is set, a reconnect is scheduled: o is created lazily through
                        // tq2.o(), the delay is o.a() minus p.a() in nanoseconds, and the ye4 task
                        // is stored in q, which must be empty.
                        if (!subchannel.j) {
                            if (subchannel.o == null) {
                                subchannel.c.getClass();
                                subchannel.o = tq2.o();
                            }
                            long delay = subchannel.o.a() - subchannel.p.a();
                            subchannel.i.P(2, "TRANSIENT_FAILURE ({0}). Will reconnect after {1} ns", ff4.i(status), delay);
                            pw1.x(subchannel.q == null, "previous reconnectTask is not done");
                            subchannel.q = subchannel.l.f(new ye4(subchannel, 0), delay, TimeUnit.NANOSECONDS, subchannel.f);
                        }
                    }
                }
                return;
            }
            // Kind 1: finishes an item recovery animation, and drops the task when the
            // RecyclerView is gone, i1 is false, the animation's k is set or the holder's b() is
            // -1.
            case 1: {
                og4 recoverAnimation = (og4) this.target;
                ud7 viewHolder = recoverAnimation.e;
                sg4 helper = (sg4) this.payload;
                RecyclerView recyclerView = helper.r;
                if (recyclerView != null && recyclerView.i1 && !recoverAnimation.k && viewHolder.b() != -1) {
                    bd7 itemAnimator = helper.r.getItemAnimator();
                    // The holder is passed to helper.m.u only when no item animator is running and
                    // every animation in p has l set; otherwise this task reposts itself to the
                    // RecyclerView and retries later.
                    if (itemAnimator == null || !itemAnimator.j()) {
                        ArrayList animations = helper.p;
                        int size = animations.size();
                        int index = 0;
                        while (true) {
                            if (index >= size) {
                                helper.m.u(viewHolder);
                                return;
                            }
                            if (!((og4) animations.get(index)).l) {
                                break;
                            }
                            index++;
                        }
                    }
                    helper.r.post(this);
                }
                return;
            }
            // Kind 2: runs target, then keeps taking tasks from the j05 dispatcher through s()
            // until it returns null; a task's Throwable goes to xga.J and does not stop the loop.
            case 2: {
                int runs = 0;
                try {
                    while (true) {
                        try {
                            ((Runnable) this.target).run();
                        } catch (Throwable throwable) {
                            xga.J(go2.a, throwable);
                        }
                        Runnable next = ((j05) this.payload).s();
                        if (next == null) {
                            return;
                        }
                        this.target = next;
                        // Yield back to the dispatcher after a batch of tasks.
                        if (++runs >= 16) {
                            j05 dispatcher = (j05) this.payload;
                            if (jd2.c(dispatcher.d, dispatcher)) {
                                jd2.b(dispatcher.d, dispatcher, this);
                                return;
                            }
                        }
                    }
                } catch (Throwable throwable) {
                    // A Throwable from s(), jd2 or xga.J lands here; the dispatcher's counter y is
                    // decremented under lock x before it is rethrown.
                    j05 dispatcher = (j05) this.payload;
                    synchronized (dispatcher.x) {
                        j05.y.decrementAndGet(dispatcher);
                    }
                    throw throwable;
                }
            }
            // Kind 3: passes the pk8 status in target to fc5.G.
            case 3: {
                ((fc5) this.payload).G((pk8) this.target);
                return;
            }
            // Kind 4: while the transport's a equals mc5.j0, the stream is parked in client.B
            // instead of started; the set is created on first use, and only then is U0(C, true)
            // called on Z. Otherwise stream.i() runs.
            case 4: {
                ic5 stream = (ic5) this.target;
                jc5 transport = (jc5) this.payload;
                mc5 client = transport.d;
                if (transport.a.get() == mc5.j0) {
                    if (client.B == null) {
                        client.B = new LinkedHashSet<>();
                        client.Z.U0(client.C, true);
                    }
                    client.B.add(stream);
                } else {
                    stream.i();
                }
                return;
            }
            // Kind 5: runs the u81, then submits an h22 for the stream to stream.n.d.n, so the h22
            // is queued only after u81 has returned.
            case 5: {
                ((u81) this.target).run();
                ic5 stream = (ic5) this.payload;
                stream.n.d.n.execute(new h22(stream, 1));
                return;
            }
            // Kind 6: delivers the xc1 value through vg5.b; a receiver that is not a vg5 fails the
            // cast.
            case 6: {
                ph5 receiver = (ph5) this.payload;
                xc1 value = (xc1) this.target;
                ((vg5) receiver).b(value);
                return;
            }
            // Kind 7: delivers a background result to the uea loader. A cancelled task, or one
            // that is no longer loader.g, only clears loader.h and calls b() when it is that task;
            // the current task delivers only when loader.c is false.
            case 7: {
                xr task = (xr) this.payload;
                Object result = this.target;
                boolean cancelled = task.c.get();
                uea loader = task.e;
                if (cancelled) {
                    if (loader.h == task) {
                        SystemClock.uptimeMillis();
                        loader.h = null;
                        loader.b();
                    }
                } else if (loader.g != task) {
                    if (loader.h == task) {
                        SystemClock.uptimeMillis();
                        loader.h = null;
                        loader.b();
                    }
                } else if (!loader.c) {
                    SystemClock.uptimeMillis();
                    loader.g = null;
                    it5 listener = loader.a;
                    if (listener != null) {
                        // The result goes to j() on the main thread and to k() on any other
                        // thread.
                        if (Looper.myLooper() == Looper.getMainLooper()) {
                            listener.j(result);
                        } else {
                            listener.k(result);
                        }
                    }
                }
                // Every path sets the task's b to 3, including results that were dropped.
                task.b = 3;
                return;
            }
            // Kind 8: waits up to 1000 ms at the barrier, then waits on the latch with no timeout.
            // A broken or timed-out barrier skips the latch wait; an interrupt ends the wait and
            // restores the thread's interrupt flag.
            case 8: {
                try {
                    ((CyclicBarrier) this.target).await(1000L, TimeUnit.MILLISECONDS);
                    ((CountDownLatch) this.payload).await();
                }
                catch (BrokenBarrierException | TimeoutException exception) {
                    // Proceed when the barrier breaks or times out.
                }
                catch (InterruptedException interruptedException) {
                    Thread.currentThread().interrupt();
                }
                return;
            }
            // Kind 9: gives the content layout and the header container their own LayoutTransition
            // each. Types 0 to 4 are enabled and 3 is then disabled, so change-appearing,
            // change-disappearing, appearing and changing animate while disappearing does not.
            case 9: {
                ContentBinding binding = (ContentBinding) this.payload;
                ViewGroup layout = (ConstraintLayout) binding.layout;
                LayoutTransition layoutTransition = new LayoutTransition();
                layoutTransition.enableTransitionType(0);
                layoutTransition.enableTransitionType(1);
                layoutTransition.enableTransitionType(2);
                layoutTransition.enableTransitionType(3);
                layoutTransition.enableTransitionType(4);
                layoutTransition.disableTransitionType(3);
                Unit unit = Unit.INSTANCE;
                layout.setLayoutTransition(layoutTransition);
                ViewGroup container = ((HeaderBinding) binding.header).container;
                LayoutTransition containerTransition = new LayoutTransition();
                containerTransition.enableTransitionType(0);
                containerTransition.enableTransitionType(1);
                containerTransition.enableTransitionType(2);
                containerTransition.enableTransitionType(3);
                containerTransition.enableTransitionType(4);
                containerTransition.disableTransitionType(3);
                container.setLayoutTransition(containerTransition);
                return;
            }
            // Kind 10: resumes the fragment's postponed enter transition.
            case 10: {
                ((PreviewTranscriptionFragment) this.payload).startPostponedEnterTransition();
                return;
            }
            // Kind 11: target consumes payload.
            case 11: {
                ((zk2) this.target).accept(this.payload);
                return;
            }
            // Kind 12: calls C on the hy0 with the yt2 and Unit.
            case 12: {
                ((hy0) this.payload).C((yt2) this.target, Unit.INSTANCE);
                return;
            }
            // Kind 13: see runHedge.
            case 13: {
                this.runHedge();
                return;
            }
            // Kind 14: runs after the hedging delay; asks the stream for a new substream through
            // o(stream.o.e, false) and, when one comes back, runs a kind-13 task on stream.b with
            // this task as payload so runHedge can read this task's canceller.
            case 14: {
                bc5 stream = (bc5) this.payload;
                hm7 substream = stream.o(stream.o.e, false);
                if (substream != null) {
                    ((bc5) this.payload).b.execute(new DispatchRunnable(this, substream, 13));
                }
                return;
            }
            // Kinds 15 to 17: payload is a gm7 whose c is the bc5 stream; they pass an nn5 to u.f,
            // hand the substream to q(), and pass a gw2 to u.i.
            case 15: {
                ((bc5) ((gm7) this.payload).c).u.f((nn5) this.target);
                return;
            }
            case 16: {
                bc5 stream = (bc5) ((gm7) this.payload).c;
                hm7 substream = (hm7) this.target;
                fn5 headerKey = bc5.E;
                stream.q(substream);
                return;
            }
            case 17: {
                ((bc5) ((gm7) this.payload).c).u.i((gw2) this.target);
                return;
            }
            // Kind 18: the sequential queue worker.
            case 18: {
                this.runWorkerSafely();
                return;
            }
            case 19: {
                this.runAndRelease();
                return;
            }
            case 20: {
                this.registerChannel();
                return;
            }
            // Kind 21: sends the resumable upload cancel request, reading the current auth and App
            // Check tokens from the upload task's providers at run time, with the context of the
            // storage reference's app.
            case 21: {
                NetworkRequest request = (ResumableUploadCancelRequest) this.target;
                UploadTask uploadTask = (UploadTask) this.payload;
                request.performRequest(Util.getCurrentAuthToken(uploadTask.mAuthProvider),
                        Util.getCurrentAppCheckToken(uploadTask.mAppCheckProvider),
                        uploadTask.mStorageRef.getApp().getApplicationContext());
                return;
            }
            // Kind 22: runs a taa for the bundle through handler.b and calls owner.h.a() only when
            // that returns true.
            case 22: {
                l9a owner = (l9a) this.target;
                Bundle bundle = (Bundle) this.payload;
                zaa handler = owner.g;
                handler.getClass();
                if ((Boolean) handler.b(new taa(handler, bundle, 0))) {
                    owner.h.a();
                }
                return;
            }
            // Kind 23: hands the intent to owner.b.b.
            case 23: {
                eba owner = (eba) this.target;
                Intent intent = (Intent) this.payload;
                owner.b.b(intent);
                return;
            }
            // Kind 24: forwards the action, d and code to p9a.a; this message type keeps the code
            // in c.
            case 24: {
                kba owner = (kba) this.target;
                jba message = (jba) this.payload;
                p9a receiver = owner.a;
                String action = (String) message.b;
                int code = message.c;
                receiver.a(action, message.d, code);
                return;
            }
            // Kind 25: same forwarding as kind 24, except this message type keeps the code in d
            // and the value in e.
            case 25: {
                tba owner = (tba) this.target;
                qba message = (qba) this.payload;
                p9a receiver = owner.a;
                String action = (String) message.b;
                int code = message.d;
                receiver.a(action, message.e, code);
                return;
            }
            // Kind 26: handles a connection result for the api client that the manager stores
            // under callback.c; nothing happens when there is none.
            case 26: {
                sg1 result = (sg1) this.target;
                xx1 callback = (xx1) this.payload;
                qt3 manager = (qt3) callback.f;
                ej client = (ej) callback.b;
                eda apiClient = (eda) manager.X.get((tj) callback.c);
                if (apiClient != null) {
                    // Success sets callback.a. Clients that need no sign-in connect at once with
                    // the connectionless scopes; a SecurityException disconnects and reports code
                    // 10 to the api client.
                    if (result.D()) {
                        callback.a = true;
                        if (!client.requiresSignIn()) {
                            try {
                                client.getRemoteService(null, client.getScopesForConnectionlessNonSignIn());
                            }
                            catch (SecurityException securityException) {
                                Log.e("GoogleApiManager", "Failed to get service from broker. ", securityException);
                                client.disconnect("Failed to get service from broker.");
                                apiClient.n(new sg1(10, null, null), null);
                            }
                        } else if (callback.a) {
                            x44 accessor = (x44) callback.d;
                            if (accessor != null) {
                                client.getRemoteService(accessor, (Set) callback.e);
                            }
                        }
                    } else {
                        // A failed result goes to the api client unchanged.
                        apiClient.n(result, null);
                    }
                }
                return;
            }
            // Kind 27: handles a sign-in response; every path disconnects coordinator.f, including
            // the early return after a resolve failure.
            case 27: {
                nda coordinator = (nda) this.payload;
                hea response = (hea) this.target;
                coordinator.getClass();
                sg1 connectionResult = response.b;
                if (connectionResult.D()) {
                    rea resolveResponse = response.c;
                    xq1.k(resolveResponse);
                    sg1 resolveResult = resolveResponse.c;
                    // A resolve failure after a successful sign-in is logged with Log.wtf and
                    // reported through p.a.
                    if (!resolveResult.D()) {
                        String resultText = String.valueOf(resolveResult);
                        Exception exception = new Exception();
                        Log.wtf("SignInCoordinator", "Sign-in succeeded with resolve account failure: ".concat(resultText),
                                exception);
                        coordinator.p.a(resolveResult);
                        coordinator.f.disconnect();
                        return;
                    }
                    xx1 callback = coordinator.p;
                    IBinder binder = resolveResponse.b;
                    x44 accessor;
                    // A null binder gives no accessor; a binder in the same process gives its
                    // local x44, otherwise ooa wraps the binder for the named interface.
                    if (binder == null) {
                        accessor = null;
                    } else {
                        int version = p6.a;
                        IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.common.internal.IAccountAccessor");
                        if (localInterface instanceof x44) {
                            accessor = (x44) localInterface;
                        } else {
                            accessor = new ooa(binder, "com.google.android.gms.common.internal.IAccountAccessor");
                        }
                    }
                    Set scopes = coordinator.d;
                    callback.getClass();
                    // Stores the accessor and scopes for kind 26 and connects now if kind 26 has
                    // already set a; a missing accessor or missing scopes report code 4 instead.
                    if (accessor != null && scopes != null) {
                        callback.d = accessor;
                        callback.e = scopes;
                        if (callback.a) {
                            ((ej) callback.b).getRemoteService(accessor, scopes);
                        }
                    } else {
                        Log.wtf("GoogleApiManager", "Received null response from onSignInSuccess", new Exception());
                        callback.a(new sg1(4, null, null));
                    }
                } else {
                    coordinator.p.a(connectionResult);
                }
                coordinator.f.disconnect();
                return;
            }
            // Kind 28: for the named app, when a user is signed in, forces a token refresh with
            // getAccessToken(true) and attaches a kn failure listener holding this task; with no
            // user nothing happens.
            case 28: {
                FirebaseAuth auth = FirebaseAuth.getInstance(FirebaseApp.getInstance((String) this.target));
                if (auth.getCurrentUser() != null) {
                    Task<GetTokenResult> accessToken = auth.getAccessToken(true);
                    zzaq.zza().e("Token refreshing started");
                    accessToken.addOnFailureListener(new kn(1, this));
                }
                return;
            }
            // Any other kind: the vka service first runs U(); when gh8.l() is true, the task is
            // reposted through service.B().f1 and nothing else happens.
            default: {
                vka service = (vka) this.target;
                service.U();
                if (gh8.l()) {
                    service.B().f1(this);
                } else {
                    uga scheduled = (uga) this.payload;
                    // Otherwise c is cleared and a() is called only if c was nonzero, so a second
                    // run without a new nonzero c does nothing.
                    boolean wasScheduled = scheduled.c != 0L;
                    scheduled.c = 0L;
                    if (wasScheduled) {
                        scheduled.a();
                    }
                }
                return;
            }
        }
    }

    @Override
    public String toString() {
        // Only the kind-18 worker has its own text: it names the running task or, between tasks,
        // the executor state, showing any unknown value as null.
        if (this.kind != 18) {
            return super.toString();
        }
        Runnable running = (Runnable) this.target;
        if (running != null) {
            return "SequentialExecutorWorker{running=" + running + "}";
        }
        int state = ((y28) this.payload).c;
        String stateName = state != 1 ? (state != 2 ? (state != 3 ? (state != 4 ? "null" : "RUNNING") : "QUEUED") : "QUEUING") : "IDLE";
        return "SequentialExecutorWorker{state=" + stateName + "}";
    }

    /**
     * Generic form: first goes to payload, second to target.
     */
    public DispatchRunnable(Object first, Object second, int kind) {
        this.kind = kind;
        this.payload = first;
        this.target = second;
    }

    /**
     * Alternate form with the slots reversed, first to target and second to payload; the flag only
     * selects this overload.
     */
    public DispatchRunnable(int kind, Object first, Object second, boolean flag) {
        this.kind = kind;
        this.target = first;
        this.payload = second;
    }

    /**
     * Kind 18 worker; target starts null and later holds the running task.
     */
    public DispatchRunnable(y28 executor) {
        this.kind = 18;
        this.payload = executor;
    }

    /**
     * Kind-1 task pairing a helper with an item recovery animation.
     */
    public DispatchRunnable(sg4 helper, og4 recoverAnimation, int kind) {
        this.kind = 1;
        this.payload = helper;
        this.target = recoverAnimation;
    }
}
