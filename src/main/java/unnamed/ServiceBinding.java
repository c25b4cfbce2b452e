/*
 * Immutable value that holds a service object, its callback and its ComponentName together.
 */
package unnamed;

import android.content.ComponentName;

public final class ServiceBinding {
   public final c54 service;
   public final dq1 callback;
   public final ComponentName componentName;

   public ServiceBinding(c54 service, dq1 callback, ComponentName componentName) {
      super();
      this.service = service;
      this.callback = callback;
      this.componentName = componentName;
   }
}
