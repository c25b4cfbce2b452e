/*
 * Binder proxy for RemoteService. It only passes binder, descriptor and kind to its base.
 */
package unnamed;

import android.os.IBinder;

public final class RemoteServiceProxy extends RemoteInterfaceBase implements RemoteService {

    public RemoteServiceProxy(IBinder iBinder, String descriptor, int kind) {
        super(iBinder, descriptor, kind);
    }
}
