/*
 * Abstract base that builds its zzb superclass with a null argument and also implements
 * ServiceBinder.
 */
package unnamed;

import com.google.android.gms.internal.auth_blockstore.zzb;

public abstract class AbstractBlockStoreCall extends zzb implements ServiceBinder {

   public static final int DEFAULT_MODE = 0;

   protected AbstractBlockStoreCall() {
      super(null);
   }
}
