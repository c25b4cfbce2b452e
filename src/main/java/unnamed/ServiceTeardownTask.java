/*
 * Runs one of two teardown steps on a BoundServiceManager, chosen by kind. Kind 0 releases one
 * call's hold on the connection under the manager's lock, and unbinds only when no calls remain.
 * Any other kind unlinks the death recipient from the service binder and marks the manager
 * unbound.
 */
package unnamed;

public final class ServiceTeardownTask extends ServiceTask {
   public final int kind;
   public final Object target;

   public ServiceTeardownTask(Object target, int kind) {
      super();
      this.kind = kind;
      this.target = target;
   }

   @Override
   public void run() {
      switch(this.kind) {
      case 0: {
         Object lock = ((BoundServiceManager)this.target).lock;
         synchronized(lock) {
            // With 2 active calls the count drops to 1 and the connection stays. With 1 it drops
            // to 0 and the unbind path runs. With 0 it is not decremented and the unbind path also
            // runs.
            if (((BoundServiceManager)this.target).activeCalls.get() > 0 && ((BoundServiceManager)this.target).activeCalls.decrementAndGet() > 0) {
               ((BoundServiceManager)this.target).logger.info("Leaving the connection open for other ongoing calls.");
            } else {
               BoundServiceManager manager = (BoundServiceManager)this.target;
               if (manager.service != null) {
                  manager.logger.info("Unbind from service.");
                  manager.context.unbindService(manager.connection);
                  manager.bound = false;
                  manager.service = null;
                  manager.connection = null;
               }

               // Runs whether or not a service was bound.
               manager.onDisconnected();
            }
         }

         return;
      }
      default: {
         // Here the target is a ServiceDeathHandler, and its manager is used. This path takes no
         // lock and reads service without a null check.
         BoundServiceManager manager = (BoundServiceManager)((ServiceDeathHandler)this.target).manager;
         manager.logger.info("unlinkToDeath");
         manager.service.asBinder().unlinkToDeath(manager.deathRecipient, 0);
         manager.service = null;
         manager.bound = false;
         return;
      }
      }
   }
}
