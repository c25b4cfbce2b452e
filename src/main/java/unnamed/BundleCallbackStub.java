/*
 * Receives binder transactions that each carry a single Bundle and routes them by transaction code
 * to one of four abstract handlers that a subclass implements. dispatchTransaction reads the
 * Bundle from the incoming Parcel, passes it to the matching handler and reports whether the code
 * was recognised.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

public abstract class BundleCallbackStub extends InterfaceBinder {
    public abstract void onPayloadTwo(Bundle bundle);

    public abstract void onPayloadThree(Bundle bundle);

    public abstract void onPayloadFour(Bundle bundle);

    public abstract void onPayloadFive(Bundle bundle);

    @Override
    public final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        Bundle bundle;
        Parcelable.Creator<Bundle> creator;

        switch(code) {
            case 2:
                creator = Bundle.CREATOR;
                bundle = (Bundle)ParcelHelper.readParcelable(data);
                ParcelHelper.skipTrailing(data);
                this.onPayloadTwo(bundle);
                return true;
            case 3:
                creator = Bundle.CREATOR;
                bundle = (Bundle)ParcelHelper.readParcelable(data);
                ParcelHelper.skipTrailing(data);
                this.onPayloadThree(bundle);
                return true;
            case 4:
                creator = Bundle.CREATOR;
                bundle = (Bundle)ParcelHelper.readParcelable(data);
                ParcelHelper.skipTrailing(data);
                this.onPayloadFour(bundle);
                return true;
            case 5:
                creator = Bundle.CREATOR;
                bundle = (Bundle)ParcelHelper.readParcelable(data);
                ParcelHelper.skipTrailing(data);
                this.onPayloadFive(bundle);
                return true;
            // Any other code returns false, which tells the base binder the transaction was not
            // handled here; the reply Parcel is never written.
            default:
                return false;
        }
    }

    /**
     * The descriptor goes unchanged to InterfaceBinder.
     */
    public BundleCallbackStub(String descriptor) {
        super(descriptor);
    }
}
