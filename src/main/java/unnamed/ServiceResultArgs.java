/*
 * Carries a named request with two Bundles and an optional origin, package name and ResultReceiver
 * across a Parcel. The constructor rejects a null name, data or extras by throwing
 * NullPointerException, while the other three may be null. writeToParcel writes the six fields
 * with ids 1 to 6, in constructor order, between the vb5.y0 and vb5.z0 calls.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.ResultReceiver;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

public final class ServiceResultArgs extends AbstractSafeParcelable {
    public static final Parcelable.Creator<ServiceResultArgs> CREATOR = new SafeParcelCreator(16);
    public final String name;
    public final Bundle data;
    public final Bundle extras;
    public final String origin;
    public final String packageName;
    public final ResultReceiver resultReceiver;

    public ServiceResultArgs(String name, Bundle data, Bundle extras, String origin, String packageName, ResultReceiver resultReceiver) {
        name.getClass();
        data.getClass();
        extras.getClass();
        this.name = name;
        this.data = data;
        this.extras = extras;
        this.origin = origin;
        this.packageName = packageName;
        this.resultReceiver = resultReceiver;
    }

    @Override // android.os.Parcelable
    public final void writeToParcel(Parcel parcel, int i) {
        parcel.getClass();
        int header = vb5.y0(20293, parcel);
        vb5.s0(parcel, 1, this.name, false);
        vb5.k0(parcel, 2, this.data, false);
        vb5.k0(parcel, 3, this.extras, false);
        vb5.s0(parcel, 4, this.origin, false);
        vb5.s0(parcel, 5, this.packageName, false);
        // The flags argument i is passed on for writing the ResultReceiver.
        vb5.r0(parcel, 6, this.resultReceiver, i, false);
        vb5.z0(header, parcel);
    }
}
