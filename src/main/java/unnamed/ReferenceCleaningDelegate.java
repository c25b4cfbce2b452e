/*
 * Wraps a Player as a ConnectionChannel and pairs it with a DelegateReference built on a shared
 * reference queue and map. Description and new sessions go to the player's channel, while waiting,
 * flushing and state go to the player itself. Each close method first marks the reference cleared,
 * at most once across both because the flag is an atomic getAndSet. It then shuts the player down
 * gracefully or quietly and returns the player, not this wrapper.
 */
package unnamed;

import j$.util.concurrent.ConcurrentHashMap;

import java.lang.ref.ReferenceQueue;
import java.util.logging.Logger;

public final class ReferenceCleaningDelegate extends ConnectionChannel {
   /**
    * Shared by every instance. Each wrapper's DelegateReference is created against this queue and
    * map.
    */
   public static final ReferenceQueue referenceQueue;
   public static final ConcurrentHashMap referenceMap;
   public static final Logger logger;
   public final Player delegate;
   public final DelegateReference cleaner;

   public ReferenceCleaningDelegate(Player delegate) {
      super();
      this.delegate = delegate;
      this.cleaner = new DelegateReference(this, delegate, referenceQueue, referenceMap);
   }

   @Override
   public String getDescription() {
      return this.delegate.channel.getDescription();
   }

   @Override
   public ChannelCall newSession(CallDescriptor executor, CallSettings callback) {
      return this.delegate.channel.newSession(executor, callback);
   }

   @Override
   public boolean awaitSignal(long timeout) throws InterruptedException {
      return this.delegate.awaitSignal(timeout);
   }

   @Override
   public void flushPending() {
      this.delegate.flushPending();
   }

   @Override
   public ChannelState getState() {
      return this.delegate.getState();
   }

   @Override
   public void setState(ChannelState stage, StateListener value) {
      this.delegate.setState(stage, value);
   }

   @Override
   public ConnectionChannel closeAndDetach() {
      DelegateReference cleaner = this.cleaner;
      // clear the reference only once
      if (!cleaner.cleared.getAndSet(true)) {
         // The clear runs before the player shuts down, so the reference is released even if
         // shutdown throws.
         cleaner.clear();
      }
      Player result = this.delegate;
      result.shutdownGracefully();
      return result;
   }

   @Override
   public ConnectionChannel closeQuietly() {
      DelegateReference cleaner = this.cleaner;
      // Uses the same flag as closeAndDetach, so whichever close runs first is the only one that
      // clears.
      if (!cleaner.cleared.getAndSet(true)) {
         cleaner.clear();
      }
      Player result = this.delegate;
      result.closeQuietly();
      return result;
   }

   @Override
   public String toString() {
      // Prints this wrapper with the delegate as a node named "delegate".
      ToStringPrinter printer = Executors2.printerFor(this);
      printer.addNode(this.delegate, "delegate");
      return printer.toString();
   }

   static {
      referenceQueue = new ReferenceQueue<>();
      referenceMap = new ConcurrentHashMap<>();
      logger = Logger.getLogger(ReferenceCleaningDelegate.class.getName());
   }
}
