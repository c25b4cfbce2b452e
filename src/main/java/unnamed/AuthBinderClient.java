/*
 * Passes an IBinder and a string unchanged to the zba base constructor.
 */
package unnamed;

import android.os.IBinder;

import com.google.android.gms.internal.auth_api.zba;

public final class AuthBinderClient extends zba {
  public AuthBinderClient(final IBinder iBinder, final String s) {
    super(iBinder, s);
  }
}
