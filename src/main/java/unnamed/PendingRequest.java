/*
 * Base for requests registered with a ServiceClient, created active and unfinished; subclasses
 * supply process and handleResult. unregister deactivates the request first, then removes it from
 * the client's pending collection while holding that collection's lock.
 */
package unnamed;

import android.os.Bundle;

public abstract class PendingRequest {
   public final ServiceClient serviceClient;
   public final ServiceClient client;
   public Boolean active;
   public final Bundle extras;
   public boolean finished;
   public final int requestCode;

   public abstract void handleResult(ServiceResult result);

   public abstract boolean process();

   public PendingRequest(ServiceClient serviceClient, int requestCode, Bundle bundle) {
      this.serviceClient = serviceClient;
      this.client = serviceClient;
      this.active = true;
      this.finished = false;
      this.requestCode = requestCode;
      this.extras = bundle;
   }

   public final void unregister() {
      this.deactivate();
      ServiceClient serviceClient = this.client;
      synchronized(serviceClient.getPendingRequests()) {
         serviceClient.getPendingRequests().remove(this);
      }
   }

   public final void deactivate() {
      synchronized(this) {
         // Inactive is marked by null rather than false, set under this object's lock.
         this.active = null;
      }
   }
}
