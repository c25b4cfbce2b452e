/*
 * Client-side binder proxy for the credentials service; the constructor hands the binder and
 * string to the superclass and adds nothing else.
 */
package unnamed;

import android.os.IBinder;

import com.google.android.gms.internal.identity_credentials.zza;

/* 
 * Binder proxy for CredentialsService.
 */
public final class CredentialsServiceProxy extends zza implements CredentialsService {
    public CredentialsServiceProxy(IBinder iBinder, String str) {
        super(iBinder, str);
    }
}
