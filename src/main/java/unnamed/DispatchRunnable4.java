/*
 * Packs many small deferred tasks into one Runnable. The kind picks a case in run(), which casts
 * target and argument to the types that case expects and performs one action, such as delivering
 * an event, removing a listener, reporting a capture error, running work and then counting down a
 * latch or releasing a semaphore, or updating player state. Each case returns after its action, so
 * no case falls through. Callers must pair each kind with matching target and argument types, or
 * the casts throw ClassCastException. Kind 24 starts a thread that runs a new instance with kind
 * 25, which releases the wake lock.
 */
package unnamed;

import android.graphics.SurfaceTexture;
import android.media.ImageWriter;
import android.os.PowerManager;
import android.view.Surface;
import android.view.View;

import androidx.camera.core.ImageCaptureException;

import com.google.firebase.crashlytics.internal.metadata.UserMetadata;
import com.parse.boltsinternal.Task;
import com.parse.boltsinternal.TaskCompletionSource;
import com.rb.rocketbook.ui.home.destinations.configuration.TodoistConfigurationFragment;
import com.rb.rocketbook.ui.home.destinations.configuration.TrelloConfigurationFragment;
import com.rb.rocketbook.ui.home.destinations.configuration.TreeItemComparator;

import j$.util.Objects;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import kotlin.jvm.functions.Function1;

public final class DispatchRunnable4 implements Runnable {
   public final int kind;
   public final Object target;
   public final Object argument;

   public DispatchRunnable4(Object target, Object argument, int kind) {
      super();
      this.kind = kind;
      this.target = target;
      this.argument = argument;
   }

   /**
    * Used by kind 25. Reading the flag and the wake lock inside the controller's monitor keeps
    * them consistent with other code that locks the same controller; nothing is released when the
    * flag is false or no wake lock is held.
    */
   private final void releaseWakeLock() {
      WakeLockController controller = (WakeLockController)this.target;
      AtomicBoolean active = (AtomicBoolean)this.argument;
      synchronized (controller) {
         if(active.get()) {
            PowerManager.WakeLock wakeLock = (PowerManager.WakeLock)controller.wakeLock;
            if(wakeLock != null) {
               wakeLock.release();
            }
         }
      }
   }

   public final void run() {
      switch(this.kind) {
      // Kind 0: the consumer is read from the AtomicReference at run time, so one stored after
      // this task was created is still used; a null value throws NullPointerException.
      case 0:
         ((EventConsumer)((AtomicReference)this.argument).get()).accept(new SourceEvent((EventSource)this.target));
         return;
      // Kind 1: unregisters the argument from the target registry's listener collection.
      case 1:
         ((ListenerRegistry)this.target).listeners.remove((RegisteredListener)this.argument);
         return;
      // Kind 2: forwards the capture error to the holder's callback; with no callback it calls
      // CoroutineErrors.fail with the one-callback message instead.
      case 2: {
         CaptureCallbackHolder holder = (CaptureCallbackHolder)this.target;
         ImageCaptureException exception = (ImageCaptureException)this.argument;
         CaptureCallback callback = holder.callback;
         if(callback != null) {
            callback.onError(exception);
         } else {
            CoroutineErrors.fail("One and only one callback is allowed.");
         }

         return;
      }
      // Kind 3: hands the captured resource to the scan helper's image handler; both the callback
      // and the resource must be non-null.
      case 3: {
         CaptureCallbackHolder holder = (CaptureCallbackHolder)this.target;
         CloseableResource resource = (CloseableResource)this.argument;
         CaptureCallback callback = holder.callback;
         Objects.requireNonNull(callback);
         Objects.requireNonNull(resource);
         ScanCameraHelper helper = ((ScanCaptureCallback)callback).helper;
         // The resource is closed afterwards, passing along any failure
         try {
            helper.imageHandler.handleImage(resource);
         } catch (Throwable error) {
            try {
               throw error;
            } finally {
               CredentialFactory.closeFinally(resource, error);
            }
         }

         // Only the success path reaches here, because the catch above rethrows, so closeFinally
         // gets null as the error.
         CredentialFactory.closeFinally(resource, null);
         return;
      }
      // Kind 4: passes the callable and its completion source to Task.j.
      case 4:
         Task.j((Callable)this.argument, (TaskCompletionSource)this.target);
         return;
      case 5:
         ((com.google.firebase.storage.e)this.target).c(this.argument);
         return;
      // Kind 6: the request and surface are cleared only when the argument is the same active
      // request by identity, so a stale request cannot wipe a newer one. A pending completer is
      // run and then dropped so that a later run does not call it again.
      case 6: {
         PreviewSurfaceState state = (PreviewSurfaceState)this.target;
         SurfaceRequestRef request = (SurfaceRequestRef)this.argument;
         SurfaceRequestRef activeRequest = state.activeRequest;
         if(activeRequest != null && activeRequest == request) {
            state.activeRequest = null;
            state.activeSurface = null;
         }

         androidx.camera.view.c completer = state.completer;
         if(completer != null) {
            completer.a();
            state.completer = null;
         }

         return;
      }
      // Kind 7: logs a frame update and runs the runner held as the listener's target.
      case 7: {
         FrameListener listener = (FrameListener)this.target;
         ((SurfaceTexture)this.argument).getTimestamp();
         TaskRunner runner = (TaskRunner)((CallbackAdapter)listener).target;
         AppLog.logger.i("previewview - onFrameUpdate");
         runner.run();
         return;
      }
      // Kind 8: the finally block counts the latch down even if run() throws, so a thread waiting
      // on the latch is not left blocked.
      case 8: {
         TaskRunner runner = (TaskRunner)this.target;
         CountDownLatch latch = (CountDownLatch)this.argument;

         try {
            runner.run();
            return;
         } finally {
            latch.countDown();
         }
      }
      // Kind 9: the same pattern with a semaphore, where the permit is released whether or not the
      // runnable throws.
      case 9: {
         SemaphoreHolder holder = (SemaphoreHolder)this.target;
         try {
            ((Runnable)this.argument).run();
            return;
         } finally {
            ((Semaphore)holder.semaphore).release();
         }
      }
      // Kind 10: schedules the request on the delegate controller, passing 3.
      case 10: {
         BuilderHolder holder = (BuilderHolder)this.target;
         PendingRequest request = (PendingRequest)this.argument;
         ((WakeLockController)holder.delegate).schedule(request, 3);
         return;
      }
      // Kind 11 (and kind 14 below for the other fragment): passes the selected tree item to the
      // fragment.
      case 11:
         ((TodoistConfigurationFragment)this.target).onItemSelected((TreeItem)this.argument);
         return;
      // Kind 12: tracker.complete() runs even when the runnable throws.
      case 12: {
         Runnable runnable = (Runnable)this.target;
         CompletionTracker tracker = (CompletionTracker)this.argument;
         try {
            runnable.run();
            return;
         } finally {
            tracker.complete();
         }
      }
      // Kind 13: needs the comparator's adapter to be set. If throwUninitialized returns, throw
      // null raises NullPointerException, so the case never goes on with a null adapter.
      case 13: {
         TreeItemComparator comparator = (TreeItemComparator)this.target;
         String query = (String)this.argument;
         DestinationTreeAdapter adapter = comparator.adapter;
         if(adapter == null) {
            PropertyErrors.throwUninitialized("adapter");
            throw null;
         }

         String selectedKey = adapter.selectedKey;
         // Looks up the item for the query string and applies it together with the adapter's
         // current selected key.
         comparator.applySelection(comparator.lookupItem(query), selectedKey, null);
         return;
      }
      case 14:
         ((TrelloConfigurationFragment)this.target).onItemSelected((TreeItem)this.argument);
         return;
      // Kind 15: forwards the list to UserMetadata.b.
      case 15:
         UserMetadata.b((UserMetadata)this.target, (List)this.argument);
         return;
      // Kind 16: the identity check finishes only when the completed handle is still the owner's
      // active task, so the completion of a replaced task is ignored.
      case 16: {
         ActiveTaskOwner owner = (ActiveTaskOwner)this.target;
         if((TaskHandle)this.argument == owner.activeTask) {
            owner.onActiveTaskDone();
         }

         return;
      }
      // Kind 17: removes the observer from both the owner's observer list and the pending set.
      case 17: {
         StateObserver observer = (StateObserver)this.target;
         ObserverRegistry registry = (ObserverRegistry)this.argument;
         ((ArrayList)registry.owner.observers).remove(observer);
         registry.pending.remove(observer);
         return;
      }
      // Kind 18: hands the surface to the owner's consumer.
      case 18: {
         SurfaceOwner owner = (SurfaceOwner)this.target;
         Surface surface = (Surface)this.argument;
         ((SurfaceConsumer)owner.surfaceConsumer).accept(surface);
         return;
      }
      // Kinds 19 to 21 reach the player through the bridge's holder; kind 19 dispatches the update
      // to the player's listener state.
      case 19: {
         PlayerEventBridge bridge = (PlayerEventBridge)this.target;
         PlayerUpdate update = (PlayerUpdate)this.argument;
         PlayerHolder holder = bridge.holder;
         String deviceInfo = DeviceInfo.summary;
         ListenerDispatch.dispatch(holder.player.listenerState, update);
         return;
      }
      // Kind 20: stores the new video size on the player, then sends event code 25 carrying that
      // size.
      case 20: {
         PlayerEventBridge bridge = (PlayerEventBridge)this.target;
         VideoDimensions size = (VideoDimensions)this.argument;
         PlayerHolder holder = bridge.holder;
         String deviceInfo = DeviceInfo.summary;
         PlayerCore player = holder.player;
         player.videoSize = size;
         player.listeners.sendEvent(25, new VideoSizeEvent(size));
         return;
      }
      // Kind 21: builds an event context for the analytics queue tracker's current period and
      // sends event 1020 with an action wrapping the counters.
      case 21: {
         PlayerEventBridge bridge = (PlayerEventBridge)this.target;
         CounterSnapshot counters = (CounterSnapshot)this.argument;
         synchronized (counters) {}
         PlayerHolder holder = bridge.holder;
         String deviceInfo = DeviceInfo.summary;
         AnalyticsDispatcher analytics = holder.player.analytics;
         EventContext eventContext = analytics.createEventContext((PeriodKey)analytics.queueTracker.currentPeriod);
         analytics.sendEvent(eventContext, 1020, new EventAction(eventContext, counters, 19));
         return;
      }
      // Kinds 22 and 23 invoke the stored function with a binding or a view.
      case 22:
         ((Function1)this.target).invoke((Binding)this.argument);
         return;
      case 23:
         ((Function1)this.target).invoke((View)this.argument);
         return;
      // Kind 24: only when the flag is set, it starts a named thread that runs kind 25 with the
      // same controller and flag, so the release happens off the calling thread.
      case 24: {
         RealmHolder holder = (RealmHolder)this.target;
         AtomicBoolean active = (AtomicBoolean)this.argument;
         WakeLockController controller = (WakeLockController)holder.wakeLockController;
         controller.getClass();
         if(active.get()) {
            Thread thread = new Thread(new DispatchRunnable4(controller, active, 25), "ExoPlayer:WakeLockManager");
            thread.start();
         }

         return;
      }
      case 25:
         this.releaseWakeLock();
         return;
      // Any kind not listed, for example 26, releases the resource, clears the writer holder's
      // active flag, and closes the image writer if one is present.
      default: {
         ReleasableResource resource = (ReleasableResource)this.target;
         ImageWriterHolder holder = (ImageWriterHolder)this.argument;
         resource.release();
         ((AtomicBoolean)holder.active).set(false);
         ImageWriter writer = (ImageWriter)holder.writer;
         if(writer != null) {
            writer.close();
         }

         return;
      }
      }
   }
}
