/*
 * Groups four library callbacks that each cast one shared target to the type their own role needs.
 * then hands the target, as a CountDownLatch, and the task to Utils.a and returns its result.
 * onStreamUpdate tags the session with the completer's hash and registers a capture callback that
 * shares a done flag with a cancellation listener. onImageReceived queues the latest image from a
 * surface. loadPendingTransports reads every transport context that still has events inside one
 * transaction, then schedules each of them.
 */
package unnamed;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Base64;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.firebase.crashlytics.internal.common.Utils;

import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;

import androidx.concurrent.futures.CallbackToFutureAdapter;

// The library roles of MultiEventHandler, kept verbatim (Crashlytics' task continuation, CameraX
// VideoCapture's stream update and ZSL image queue, datatransport's pending-transport loader): they
// need VideoCaptureSource, StreamUpdateTarget, FutureOwner, ImageAvailableListener, GuardedSection,
// ZslController, BuilderHolder, TransportDescriptor and the other minified library members, none in
// the build.
final class MultiEventHandlerPendingRoles {
    public MultiEventHandler(VideoCaptureSource source, StreamUpdateTarget target) {
       this.target = target;
    }

    @Override
    public final Object then(Task task) {
        return Utils.a((CountDownLatch)this.target, task);
    }

    @Override
    public final Object onStreamUpdate(CallbackToFutureAdapter.Completer completer) {
        StreamUpdateTarget owner = (StreamUpdateTarget)this.target;
        // The completer's hash code is both the tag stored under the streamUpdate key and the
        // number in the returned text; for example, hash 255 gives
        // "androidx.camera.video.VideoCapture.streamUpdate[0xff]".
        Integer id = completer.hashCode();
        ((ArrayMapWrapper)owner.sessionBuilder.tagBundle).map.put("androidx.camera.video.VideoCapture.streamUpdate", id);
        // done is handed to both the capture callback and the cancellation listener, so they share
        // one flag.
        AtomicBoolean done = new AtomicBoolean(false);
        StreamUpdateCaptureCallback callback = new StreamUpdateCaptureCallback(done, completer, owner);
        // The cancellation listener is attached before the callback is added to the session
        // builder.
        completer.addCancellationListener(new ItemRunnable(done, owner, callback, 14), Executors2.directExecutor());
        owner.sessionBuilder.addCaptureCallback(callback);
        return String.format("%s[0x%x]", "androidx.camera.video.VideoCapture.streamUpdate", id);
     }

    @Override
    public final void onImageReceived(SurfaceProducer producer) {
        ZslController controller = (ZslController)this.target;
        controller.getClass();

        try {
           CloseableResource image = producer.acquireLatestImage2();
           // A null image means nothing is queued.
           if (image != null) {
              controller.imageQueue.enqueue(image);
           }
        } catch (IllegalStateException e) {
           CameraLog.warn("ZslControlImpl", "Failed to acquire latest image IllegalStateException = " + e.getMessage());
        }
    }

    // Reads every transport context that still has events and schedules an upload for each.
    @Override
    public final Object loadPendingTransports() {
        BuilderHolder holder = (BuilderHolder)this.target;
        SQLiteDatabase database = ((DatabaseOpener)holder.databaseOpener).getDatabase();
        // The reads run inside a transaction: setTransactionSuccessful is reached only if every
        // row was read without throwing, and endTransaction runs in either case.
        database.beginTransaction();

        ArrayList contexts;
        try {
           // distinct keeps one row per context no matter how many events point to it, so a
           // context with three events yields one descriptor.
           Cursor cursor = database.rawQuery("SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id", new String[0]);

           try {
              contexts = new ArrayList();
              while(cursor.moveToNext()) {
                 TransportDescriptorBuilder builder = TransportDescriptor.builder();
                 String backendName = cursor.getString(1);
                 builder.setBackendName(backendName);
                 builder.priority = PriorityMapping.fromValue(cursor.getInt(2));
                 String extras = cursor.getString(3);
                 byte[] decodedExtras;
                 // A null extras column stays null, and stored text is Base64-decoded with flags
                 // 0.
                 if (extras == null) {
                    decodedExtras = null;
                 } else {
                    decodedExtras = Base64.decode(extras, 0);
                 }

                 builder.extras = decodedExtras;
                 contexts.add(builder.build());
              }
           } finally {
              // The cursor is closed even if building a descriptor throws.
              cursor.close();
           }

           database.setTransactionSuccessful();
        } finally {
           database.endTransaction();
        }

        // Scheduling starts only after the transaction has ended, with one schedule call for each
        // context read.
        for (TransportDescriptor context : (ArrayList<TransportDescriptor>) contexts) {
           ContentClip scheduler = (ContentClip)holder.scheduler;
           scheduler.schedule(context, 1, false);
        }

        // Always returns null; the work is the scheduling done above.
        return null;
     }
}
