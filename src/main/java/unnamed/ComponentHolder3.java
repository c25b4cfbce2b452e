/*
 * Holds a store, a typed config and a scheduler fixed at construction, plus a mutable pending item
 * that starts as null.
 */
package unnamed;

public final class ComponentHolder3 {
   public PendingItem pending = null;
   public final Store store;
   public final TypedHolder config;
   public final Scheduler scheduler;

   public ComponentHolder3(Store store, TypedHolder config, Scheduler scheduler) {
      super();
      this.store = store;
      this.config = config;
      this.scheduler = scheduler;
   }
}
