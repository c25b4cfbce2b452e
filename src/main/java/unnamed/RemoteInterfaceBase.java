/*
 * Base for a Binder client proxy that holds the remote binder and interface descriptor, builds
 * request parcels headed by that descriptor and sends them one-way. Callers take a parcel from
 * newRequestParcel, write their arguments and pass it to transact, which consumes it.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class RemoteInterfaceBase implements IInterface {
    public final IBinder remote;
    public final String descriptor;
    public final int mode;

    public RemoteInterfaceBase(IBinder remote, String descriptor, int mode) {
        this.remote = remote;
        this.descriptor = descriptor;
        this.mode = mode;
    }

    @Override
    public final IBinder asBinder() {

        // Every mode value returns the same remote binder.
        switch (mode) {
            case 0:
                return remote;

            default:
                return remote;

        }
    }

    public Parcel newRequestParcel() {
        Parcel parcel = Parcel.obtain();
        parcel.writeInterfaceToken(descriptor);
        return parcel;
    }


    public final void transact(int i, Parcel parcel) throws RemoteException {
        switch (mode) {
            case 0:
                IBinder iBinder = this.remote;

                try {
                    // Flag 1 is FLAG_ONEWAY: no reply parcel is used, and the call returns without
                    // waiting for the remote side.
                    iBinder.transact(i, parcel, null, 1);
                } finally {
                    // The parcel is recycled even if the call throws, so callers must not touch it
                    // afterward.
                    parcel.recycle();
                }
                break;
            
            default:
                IBinder iBinder2 = this.remote;

                try {
                    iBinder2.transact(i, parcel, null, 1);
                } finally {
                    parcel.recycle();
                }
                break;
        }
    }
}
