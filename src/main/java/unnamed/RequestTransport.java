/*
 * Routes many callback interfaces through one object. The int kind picks which branch a shared
 * method runs, and target holds the collaborator, which is cast to the type that branch needs.
 * Both fields are final, so one instance keeps a single behaviour for its whole life. A kind
 * paired with a target of another type fails with ClassCastException at the cast. The methods
 * cover uploading a gzip JSON batch over HTTP, building a timeout future, camera frame and image
 * handling, reflective construction, player state updates and camera repository shutdown.
 */
package unnamed;

import android.util.Log;

import androidx.camera.core.ImageCaptureException;
import androidx.camera.view.CameraController;
import androidx.media3.common.PlaybackException;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.firebase.crashlytics.internal.CrashlyticsNativeComponentDeferredProxy;
import com.google.firebase.crashlytics.internal.concurrency.CrashlyticsWorker;
import com.google.firebase.encoders.EncodingException;
import com.google.firebase.firestore.remote.Datastore;
import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;
import com.google.firebase.sessions.EventGDTLogger;
import com.google.firebase.sessions.SessionEvent;
import com.rb.rocketbook.ui.home.destinations.configuration.SlackConfigurationFragment;
import com.rb.rocketbook.ui.scan.ScanActivity;
import com.rb.rocketbook.ui.smartLists.CategoryFragment;
import com.rb.rocketbook.ui.smartLists.DirectoryFragment;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.Collection;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import kotlin.Unit;

public final class RequestTransport implements FutureOwner, Function23, ValueMapper, Callback, Supplier, Consumer, Handler, Deferred.DeferredHandler, Continuation, ActivityResultCallback, Listener, Observer, ValueFunction, ObjectPredicate {
   /**
    * Selects the switch branch in the multi-purpose methods. Any value with no case of its own
    * falls to that method's default branch.
    */
   public final int kind;
   public final Object target;

   /**
    * Fixes kind at 20. Neither eventContext nor timestamp is kept.
    */
   public RequestTransport(EventContext eventContext, Object target, long timestamp) {
      this.kind = 20;
      this.target = target;
   }

   /**
    * POSTs the request body as gzip-compressed JSON and reduces the outcome to an HttpResponse.
    * Connection failures while writing become 500 and encoding or other write failures become 400.
    * A 200 reply carries the wait time parsed from the body, and a 301, 302 or 307 reply carries
    * the Location URL. Any other code is returned with no URL and zero wait.
    */
   public HttpResponse upload(DbxClient request) throws IOException {
      UploadBackend backend = (UploadBackend)this.target;
      URL url = (URL)request.url;
      String tag = LogUtil.tagFor("CctTransportBackend");
      // Level 4 is Log.INFO, so the URL is formatted only when info logging is on.
      if (Log.isLoggable(tag, 4)) {
         Log.i(tag, String.format("Making request to: %s", url));
      }

      HttpURLConnection connection = (HttpURLConnection)url.openConnection();
      // The connect timeout is fixed at 30 seconds, while the read timeout comes from the backend.
      connection.setConnectTimeout(30000);
      connection.setReadTimeout(backend.readTimeout);
      connection.setDoOutput(true);
      // Redirects are not followed automatically, so the redirect code and Location reach the
      // caller.
      connection.setInstanceFollowRedirects(false);
      connection.setRequestMethod("POST");
      connection.setRequestProperty("User-Agent", "datatransport/3.3.0 android/");
      connection.setRequestProperty("Content-Encoding", "gzip");
      connection.setRequestProperty("Content-Type", "application/json");
      connection.setRequestProperty("Accept-Encoding", "gzip");
      String apiKey = (String)request.apiKey;
      // The key header is sent only when the request has a non-null key.
      if (apiKey != null) {
         connection.setRequestProperty("X-Goog-Api-Key", apiKey);
      }

      // Closing the gzip stream writes its trailer before the response code is requested below.
      try (OutputStream outputStream = connection.getOutputStream();
           OutputStream stream = new GZIPOutputStream(outputStream)) {
         backend.encoder.encode((BatchRequest)request.body, new BufferedWriter(new OutputStreamWriter(stream)));
      } catch (ConnectException | UnknownHostException e) {
         LogUtil.error(e, "CctTransportBackend", "Couldn't open connection, returning with 500");
         return new HttpResponse(500, null, 0L);
      } catch (EncodingException | IOException e) {
         LogUtil.error(e, "CctTransportBackend", "Couldn't encode request, returning with 400");
         return new HttpResponse(400, null, 0L);
      }

      // This call and the reads after it sit outside the try, so IOExceptions here reach the
      // caller rather than becoming 400 or 500.
      int responseCode = connection.getResponseCode();
      Integer code = responseCode;
      String statusTag = LogUtil.tagFor("CctTransportBackend");
      if (Log.isLoggable(statusTag, 4)) {
         Log.i(statusTag, String.format("Status Code: %d", code));
      }

      LogUtil.debug("CctTransportBackend", "Content-Type: %s", connection.getHeaderField("Content-Type"));
      LogUtil.debug("CctTransportBackend", "Content-Encoding: %s", connection.getHeaderField("Content-Encoding"));
      // The redirect codes skip both the error return and the body parsing and go to the Location
      // lookup.
      if (responseCode != 302 && responseCode != 301 && responseCode != 307) {
         if (responseCode != 200) {
            return new HttpResponse(responseCode, null, 0L);
         }

         // The body is gunzipped only when the server declares gzip in Content-Encoding.
         try (InputStream inputStream = connection.getInputStream();
              InputStream stream = "gzip".equals(connection.getHeaderField("Content-Encoding")) ? new GZIPInputStream(inputStream) : inputStream) {
            long waitMillis = UploadResponse.parse(new BufferedReader(new InputStreamReader(stream))).waitMillis;
            return new HttpResponse(responseCode, null, waitMillis);
         }
      }

      // Redirect: follow up with the location the server named
      String location = connection.getHeaderField("Location");
      return new HttpResponse(responseCode, new URL(location), 0L);
   }

   /**
    * Returns an already completed future unless value is Boolean.TRUE. A null or false value
    * therefore never registers a checker.
    */
   @Override
   public ObservableFuture apply(Object value) {
      RetryConfig config = (RetryConfig)this.target;
      Boolean enabled = (Boolean)value;
      if (Boolean.TRUE.equals(enabled)) {
         long timeout = config.timeout;
         ScheduledExecutorService executor = config.executor;
         ListenerRegistry registry = config.registry;
         Completer completer = new Completer(0);
         // Converts nanoseconds to milliseconds by integer division: 3,000,000,000 becomes 3000,
         // and anything under 1,000,000 becomes 0.
         long timeoutMillis = timeout / 1000000L;
         ThreeAResultChecker checker = new ThreeAResultChecker(completer);
         registry.add(checker);
         DispatchRunnable2 removal = new DispatchRunnable2(registry, checker, 0);
         TaskExecutor registryExecutor = registry.executor;
         CompletionFuture future = checker.future;
         // Runs on the registry's executor once the checker's future completes.
         future.listeners.add(removal, registryExecutor);
         return AbstractQueueUpdater.wrap(new TimeoutFuture(future, executor, timeoutMillis, 1));
      }

      return FailedFuture.COMPLETED;
   }

   /**
    * Kind 7 schedules the category fragment's action and every other kind the directory
    * fragment's. Either way the action waits until the fragment's lifecycle reaches RESUMED.
    */
   @Override
   public void perform() {
      LifecycleState state = LifecycleState.RESUMED;
      switch (this.kind) {
         case 7:
            CategoryFragment categoryFragment = (CategoryFragment)this.target;
            LifecycleLaunchers.launchWhenResumed(categoryFragment, state, new SuspendActionRunner(categoryFragment, null, 4));
            return;
         default:
            DirectoryFragment directoryFragment = (DirectoryFragment)this.target;
            LifecycleLaunchers.launchWhenResumed(directoryFragment, state, new SuspendActionRunner(directoryFragment, null, 7));
      }
   }

   /**
    * A non-null image goes straight to the factory. A null image, or an IllegalStateException from
    * acquiring one, fails the pending capture with an ImageCaptureException, which has the
    * exception as its cause in the second case.
    */
   @Override
   public void onImageAvailable(SurfaceProducer producer) {
      Factory11 factory = (Factory11)this.target;

      try {
         CloseableResource image = producer.acquireLatestImage2();
         if (image != null) {
            factory.closeWith(image);
            return;
         }

         ActiveRef ref = (ActiveRef)factory.pending;
         if (ref != null) {
            // The pending reference is read again after the main-thread check. The error is
            // delivered only if the same capture, matched by id, is still pending.
            int id = ref.id;
            ImageCaptureException error = new ImageCaptureException("Failed to acquire latest image", null);
            Executors2.checkMainThread();
            ActiveRef current = (ActiveRef)factory.pending;
            if (current != null && current.id == id) {
               CaptureHolder holder = current.holder;
               ImageLimiter limiter = holder.limiter;
               Executors2.checkMainThread();
               if (!holder.closed) {
                  Executors2.checkMainThread();
                  int permits = limiter.permits;
                  boolean acquired;
                  // Takes one permit when any are left: with 2 permits, 1 remains and acquired is
                  // true. With 0, nothing is taken and the error is also dispatched on the
                  // limiter's executor.
                  if (permits > 0) {
                     limiter.permits = permits - 1;
                     acquired = true;
                  } else {
                     acquired = false;
                  }

                  if (!acquired) {
                     Executors2.checkMainThread();
                     limiter.executor.execute(new DispatchRunnable4(limiter, error, 2));
                  }

                  holder.release();
                  holder.callback.onError(error);
                  // The limiter goes back through the releaser only when a permit was taken above.
                  if (acquired) {
                     holder.releaser.release(limiter);
                     return;
                  }
               }
            }
         }
      } catch (IllegalStateException e) {
         // Same failure delivery as the null-image path, but the exception is kept as the cause.
         ActiveRef ref = (ActiveRef)factory.pending;
         if (ref != null) {
            int id = ref.id;
            ImageCaptureException error = new ImageCaptureException("Failed to acquire latest image", e);
            Executors2.checkMainThread();
            ActiveRef current = (ActiveRef)factory.pending;
            if (current != null && current.id == id) {
               CaptureHolder holder = current.holder;
               ImageLimiter limiter = holder.limiter;
               Executors2.checkMainThread();
               if (!holder.closed) {
                  Executors2.checkMainThread();
                  int permits = limiter.permits;
                  boolean acquired = false;
                  if (permits > 0) {
                     limiter.permits = permits - 1;
                     acquired = true;
                  }

                  if (!acquired) {
                     Executors2.checkMainThread();
                     limiter.executor.execute(new DispatchRunnable4(limiter, error, 2));
                  }

                  holder.release();
                  holder.callback.onError(error);
                  if (acquired) {
                     holder.releaser.release(limiter);
                  }
               }
            }
         }
      }
   }

   /**
    * Kind 10 calls a no-arg constructor, and any other kind allocates the class through
    * InstanceAllocator. An InstantiationException is rethrown as a RuntimeException. The other
    * failures go to ErrorReporter, and if the reporter returns, result is still null.
    */
   @Override
   public Object construct() {
      Object result = null;
      switch (this.kind) {
         case 10:
            Constructor constructor = (Constructor)this.target;

            try {
               result = constructor.newInstance();
            } catch (InstantiationException e) {
               throw new RuntimeException("Failed to invoke constructor '" + TypeNames.describe(constructor) + "' with no args", e);
            } catch (InvocationTargetException e) {
               // getCause passes on the constructor's own exception rather than the reflection
               // wrapper.
               ErrorReporter.report("Failed to invoke constructor '" + TypeNames.describe(constructor) + "' with no args", e.getCause());
            } catch (IllegalAccessException e) {
               BitmapConverter converter = TypeNames.converter;
               ErrorReporter.report("Unexpected IllegalAccessException occurred (Gson 2.13.2). Certain ReflectionAccessFilter features require Java >= 9 to work correctly. If you are not using ReflectionAccessFilter, report this to the Gson maintainers.", e);
            }

            return result;
         default:
            Class type = (Class)this.target;

            try {
               result = InstanceAllocator.INSTANCE.allocate(type);
            } catch (Exception e) {
               ErrorReporter.report(CommonUtils.concatClassWithSuffix(type, "Unable to create instance of ", ". Registering an InstanceCreator or a TypeAdapter for this type, or adding a no-args constructor may fix this problem."), e);
            }

            return result;
      }
   }

   /**
    * Kind 15 hands the string to the destination fragment. Other kinds parse it into the channel
    * settings state and then launch a task with it while the fragment is created.
    */
   @Override
   public void accept(Object value) {
      switch (this.kind) {
         case 15:
            BaseDestinationFragment2 destinationFragment = (BaseDestinationFragment2)this.target;
            String text = (String)value;
            // Throws NullPointerException for a null string before any fragment state changes.
            text.getClass();
            destinationFragment.applyText(text);
            break;
         default:
            SlackConfigurationFragment fragment = (SlackConfigurationFragment)this.target;
            String channel = (String)value;
            channel.getClass();
            IntParser.parseInto(channel, fragment.getSlackSettings().channelState.value, false);
            fragment.launchWhenCreated(false, new SuspendTask(fragment, channel, null, 0));
      }
   }

   /**
    * Builds one output per track in the group, pairing track i with supports[i]. supports needs at
    * least group.length entries, and an empty group yields an empty list.
    */
   @Override
   public ReadOnlyList combineOutputs(int rendererIndex, TrackGroup group, int[] supports) {
      SnapshotOptions options = (SnapshotOptions)this.target;
      ImmutableListBuilder builder = ListFactory.builder();

      for(int index = 0; index < group.length; ++index) {
         builder.add(new ListOutput(rendererIndex, group, index, options, supports[index]));
      }

      return builder.build();
   }

   /**
    * When the emulator feature is on, the activity first gets a background action. The normal
    * frame action is posted only if that path did not report the frame as handled.
    */
   @Override
   public void analyze(FrameProxy frame) {
      ScanCameraHelper helper = (ScanCameraHelper)this.target;

      // The frame is closed on every path, passing along any failure
      try {
         ScanActivity activity = helper.activity;
         boolean emulator = TestFeatures.SCAN_EMULATOR.isEnabled();
         boolean handled = false;
         if (emulator) {
            BooleanHolder result = new BooleanHolder();
            activity.postAction(new BackgroundActionFunction(activity, result, 0));
            handled = result.value;
         }

         if (!handled) {
            activity.postAction(new MultiActionFunction(frame, 21));
         }

         Unit unit = Unit.INSTANCE;
      } catch (Throwable e) {
         try {
            // The original throwable is rethrown, and the finally block closes the frame with it
            // as the recorded failure.
            throw e;
         } finally {
            ComparableBase.closeQuietly(frame, e);
         }
      }

      // Success path: the frame is closed with no failure attached.
      ComparableBase.closeQuietly(frame, null);
   }

   @Override
   public Object get() {
      // Returns the target itself, and the cast checks its type.
      return (SingletonHolder)this.target;
   }

   @Override
   public void handle(Provider provider) {
      // Passes the provider to the proxy's static handler along with the target proxy.
      CrashlyticsNativeComponentDeferredProxy.b((CrashlyticsNativeComponentDeferredProxy)this.target, provider);
   }

   /**
    * Applies the target to a player snapshot or event sink. Kind 18 stores a playback exception
    * and 19 adds buffered counts. Kind 20 only checks that the value is not null, 27 emits an
    * item, 28 emits a page, and the default emits a notice.
    */
   @Override
   public void invoke(Object value) {
      switch (this.kind) {
         case 18:
            PlaybackException exception = (PlaybackException)this.target;
            ((PlayerState)((PlayerSnapshot)value)).playbackException = exception;
            break;
         case 19:
            CountsDelta delta = (CountsDelta)this.target;
            PlayerState state = (PlayerState)((PlayerSnapshot)value);
            // Additive: a bufferedCount of 3 with a delta count of 2 becomes 5, and bufferedBytes
            // follows the same rule.
            state.bufferedCount += delta.count;
            state.bufferedBytes += delta.bytes;
            break;
         case 20:
            ((PlayerSnapshot)value).getClass();
            break;
         case 27:
            ItemEvent item = (ItemEvent)this.target;
            ((EventSink)value).emitItem(item);
            break;
         case 28:
            TrackOverrides overrides = (TrackOverrides)this.target;
            ((EventSink)value).emitPage(overrides);
            break;
         default:
            Notice notice = (Notice)this.target;
            ((EventSink)value).emitEvent(notice);
      }
   }

   /**
    * Kind 1 queues a session check on the registry executor and reports a failure to the callback
    * if the executor rejects it. Other kinds shut down the camera registry and notify the callback
    * when its deinit future completes. The returned string labels the operation.
    */
   @Override
   public Object shutdownRepository(FailureCallback callback) {
      switch (this.kind) {
         case 1:
            ListenerRegistry registry = (ListenerRegistry)this.target;

            try {
               registry.executor.execute(new SessionUpdateRunnable(registry, callback, 1));
            } catch (RejectedExecutionException e) {
               callback.onFailure(new RuntimeException("Unable to check if repeating request is available. Camera executor shut down."));
            }

            return "isRepeatingRequestAvailable";
         default:
            BackgroundWorker worker = (BackgroundWorker)this.target;
            // The worker is started before the registry is touched.
            worker.worker.ensureStarted();
            CameraRegistry cameraRegistry = worker.registry;
            Object lock = cameraRegistry.lock;
            ObservableFuture future;
            synchronized(lock) {
               // All registry fields are read and changed under its lock, so concurrent shutdowns
               // share one deinit job.
               boolean empty = cameraRegistry.cameras.isEmpty();
               future = cameraRegistry.job;
               if (empty) {
                  // With no cameras, an existing job is reused so the caller still waits for a
                  // deinit already under way, and otherwise the future is already complete.
                  if (future == null) {
                     future = FailedFuture.COMPLETED;
                  }
               } else {
                  if (future == null) {
                     FailureCallback completer = new FailureCallback();
                     completer.handler = new Handler2();
                     CompletionFuture pending = new CompletionFuture(completer);
                     future = pending;
                     completer.future = pending;
                     completer.tag = Comparisons.class;

                     try {
                        // Java monitors are re-entrant, so taking the same lock again here does
                        // not block.
                        synchronized(cameraRegistry.lock) {
                           cameraRegistry.pendingCompletion = completer;
                        }

                        completer.tag = "CameraRepository-deinit";
                     } catch (Exception e) {
                        pending.setException(e);
                     }

                     cameraRegistry.job = pending;
                  }

                  // Cameras are recorded as closing before each release starts.
                  cameraRegistry.closingCameras.addAll(cameraRegistry.cameras.values());

                  for (CameraOwner camera : (Collection<CameraOwner>)cameraRegistry.cameras.values()) {
                     camera.release().addListener(new DispatchRunnable2(cameraRegistry, camera, 5), Executors2.mainThreadExecutor());
                  }

                  // The map is cleared only after the loop, because removing entries while
                  // iterating its values would throw ConcurrentModificationException.
                  cameraRegistry.cameras.clear();
               }
            }

            // The callback listener is added outside the lock and runs on the worker's executor.
            future.addListener(new DispatchRunnable2(worker, callback, 6), worker.executor);
            return "CameraX shutdownInternal";
      }
   }

   /**
    * Kinds 13 and 14 delegate to the worker's static continuations with a Runnable or a
    * SuccessContinuation target. Any other kind delegates to the datastore helper.
    */
   @Override
   public Object then(Task task) {
      switch (this.kind) {
         case 13:
            return CrashlyticsWorker.d((Runnable)this.target, task);
         case 14:
            return CrashlyticsWorker.e((SuccessContinuation)this.target, task);
         default:
            return Datastore.a((Datastore)this.target, task);
      }
   }

   /**
    * The event context is not stored, and only kind and target are kept.
    */
   public RequestTransport(EventContext eventContext, Object target, int kind) {
      this.kind = kind;
      this.target = target;
   }

   public RequestTransport(Object target, int kind) {
      this.kind = kind;
      this.target = target;
   }

   /**
    * Kind 3 applies a zoom event to the camera controller and kind 23 passes a Long to the
    * consumer. Other kinds log a session event through the event logger.
    */
   @Override
   public Object applySecond(Object value) {
      switch (this.kind) {
         case 3:
            return CameraController.a((CameraController)this.target, (ZoomEvent)value);
         case 23:
            return ((LongConsumer)this.target).accept((Long)value);
         default:
            return EventGDTLogger.a((EventGDTLogger)this.target, (SessionEvent)value);
      }
   }
}
