/*
 * Wraps a non-null Bundle so it can be written to a Parcel in the safe-parcel layout.
 * writeToParcel opens an object header, writes the bundle as field 1, then closes the header at
 * its recorded start.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

public final class BundleParcelable extends AbstractSafeParcelable {
    public static final Parcelable.Creator<BundleParcelable> CREATOR = new BundleParcelableCreator(19);
    public final Bundle bundle;

    public BundleParcelable(Bundle bundle) {
        // getClass rejects a null bundle at construction.
        bundle.getClass();
        this.bundle = bundle;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        parcel.getClass();
        int headerStart = ParcelWriter.beginObjectHeader(20293, parcel);
        ParcelWriter.writeBundle(parcel, 1, this.bundle, false);
        // Must receive the position returned by beginObjectHeader so the header is closed where it
        // began.
        ParcelWriter.endObjectHeader(headerStart, parcel);
    }
}
