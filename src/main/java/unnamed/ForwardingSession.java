/*
 * Camera owner that forwards nearly every call to a wrapped owner. getConfig and getSettings
 * return its own config instead. getState and getMetadata return a CameraControlAdapter built
 * around the delegate's state. reset does nothing, so the delegate is never reset through this
 * object. Construction requires the config's options to be a TaggedDelegate and calls ensureReady
 * on them before the adapter is built.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;

public final class ForwardingSession
      implements
      CameraOwner {
   public final CameraOwner delegate;
   public final ConfiguredDelegate config;
   public final CameraControlAdapter wrapper;

   public ForwardingSession(CameraOwner delegate, ConfiguredDelegate config) {
      this.delegate = delegate;
      this.config = config;
      CameraConfig options = config.options;
      CameraControlInternal state = delegate.getState();
      // Throws ClassCastException if the options are of another type. ensureReady runs once,
      // before any forwarded call.
      TaggedDelegate taggedOptions = (TaggedDelegate)options;
      taggedOptions.ensureReady();
      // The delegate's state is read once, here. Both getState and getMetadata return this same
      // adapter for the object's life.
      this.wrapper = new CameraControlAdapter(state);
   }

   @Override
   public final CameraOutput getOutput() {
      return this.delegate.getOutput();
   }

   @Override
   public final SettingsHolder getConfig() {
      // The same config object also answers getSettings.
      return this.config;
   }

   @Override
   public final void setInput(CameraConfig input) {
      this.delegate.setInput(input);
   }

   @Override
   public final CameraControlInternal getMetadata() {
      return this.wrapper;
   }

   @Override
   public final void addListener(CameraCallback listener) {
      this.delegate.addListener(listener);
   }

   @Override
   public final boolean isActive() {
      return this.delegate.isActive();
   }

   @Override
   public final void removeListener(CameraCallback listener) {
      this.delegate.removeListener(listener);
   }

   @Override
   public final CameraControlInternal getState() {
      return this.wrapper;
   }

   @Override
   public final CameraConfig getFormat() {
      return this.delegate.getFormat();
   }

   @Override
   public final void addCallback(CameraCallback callback) {
      this.delegate.addCallback(callback);
   }

   @Override
   public final void setEnabled(boolean enabled) {
      this.delegate.setEnabled(enabled);
   }

   @Override
   public final void setAll(Collection items) {
      this.delegate.setAll(items);
   }

   @Override
   public final void setItems(ArrayList items) {
      this.delegate.setItems(items);
   }

   /**
    * Has an empty body and never reaches the delegate, unlike the other mutating calls.
    */
   @Override
   public final void reset() {
   }

   @Override
   public final boolean isReleased() {
      return this.delegate.isReleased();
   }

   @Override
   public final void setPaused(boolean paused) {
      this.delegate.setPaused(paused);
   }

   @Override
   public final CameraSettings getSettings() {
      return this.config;
   }

   @Override
   public final void removeCallback(CameraCallback callback) {
      this.delegate.removeCallback(callback);
   }

   @Override
   public final ListenableFuture release() {
      // The delegate's future is returned as is, so its completion follows the delegate's release.
      return this.delegate.release();
   }
}
