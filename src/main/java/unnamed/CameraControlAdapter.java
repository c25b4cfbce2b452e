/*
 * Lets the same camera-control methods run one of two ways, chosen by the constructor. With a bare
 * CameraControlInternal (mode 0), torch, the two float setters and focus/metering go straight to
 * that object. With a CallbackAdapter (mode 1), those calls fall through to the superclass. Still
 * capture is the reverse: mode 1 builds its own future chain and mode 0 defers to the superclass.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;

public final class CameraControlAdapter extends ForwardingCameraControl {
   /**
    * 0 means target holds the CameraControlInternal and 1 means it holds the CallbackAdapter; the
    * casts to CameraControlInternal rely on mode being 0.
    */
   public final int mode;
   public final Object target;


   public CameraControlAdapter(CameraControlInternal control) {
      super(control);
      mode = 0;
      target = control;
   }

   public CameraControlAdapter(CameraControlInternal control, CallbackAdapter callback) {
      super(control);
      mode = 1;
      target = callback;
   }

   public final ListenableFuture enableTorch(boolean torch) {
      if(mode == 0) {
         return ((CameraControlInternal)target).enableTorch(torch);
      }
      return super.enableTorch(torch);
   }

   public final ListenableFuture C(float value) {
      if(mode == 0) {
         return ((CameraControlInternal)target).C(value);
      }
      return super.C(value);
   }

   public final ListenableFuture q(float value) {
      if(mode == 0) {
         return ((CameraControlInternal)target).q(value);
      }
      return super.q(value);
   }

   public final ListenableFuture startFocusAndMetering(FocusMeteringAction action) {
      if(mode == 0) {
         Object future;
         // A null action gets an already-failed future carrying an IllegalStateException instead
         // of reaching the target.
         if(action == null) {
            IllegalStateException exception = new IllegalStateException("FocusMetering is not supported");
            future = new FailedFuture(exception, 1);
         } else {
            future = ((CameraControlInternal)target).startFocusAndMetering(action);
         }

         return (ListenableFuture)future;
      }

      return super.startFocusAndMetering(action);
   }

   public final ListenableFuture submitStillCaptureRequests(ArrayList captureConfigs, int requestType, int requestFlags) {
      if(mode == 1) {
         // Exactly one capture config is accepted, so the list cannot be empty or hold several
         // entries.
         Preconditions.h(captureConfigs.size() == 1, "Only support one capture config.");
         ListenableFuture pipeline = ((CameraControlInternal)a).D0(requestType);
         // Three steps run in order on the same executor: IndexedFunction 1 over the wrapped
         // pipeline future, then ResultTransform with the configs, then IndexedFunction 2; each
         // step waits for the one before it.
         ListenableFuture chain = Futures.k0(
            Futures.k0(
               Futures.k0(
                  FutureWrapper.wrap(pipeline), new IndexedFunction(pipeline, 1), Executors2.executor()
               ),
               new ResultTransform(this, captureConfigs, 15),
               Executors2.executor()
            ),
            new IndexedFunction(pipeline, 2),
            Executors2.executor()
         );
         // The single chained future is wrapped in a one-element list before Futures.c is applied.
         return Futures.c(Collections.singletonList(chain));
      }

      return super.submitStillCaptureRequests(captureConfigs, requestType, requestFlags);
   }
}
