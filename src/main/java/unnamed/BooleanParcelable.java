/*
 * Parcelable wrapper for one boolean, written in the safe-parcel layout: an object header, then
 * field 1 with a declared size of 4 holding the value.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

public final class BooleanParcelable extends AbstractSafeParcelable {
    public static final Parcelable.Creator<BooleanParcelable> CREATOR = new ParcelableCreatorFactory(12);
    public final boolean value;

    public BooleanParcelable(boolean value) {
        this.value = value;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.getClass();
        int beginObjectHeader = ParcelHeaderWriter.beginHeader(20293, parcel);
        ParcelHeaderWriter.writeHeader(parcel, 1, 4);
        // Written as int 1 or 0, matching the 4-byte size declared above.
        parcel.writeInt(this.value ? 1 : 0);
        ParcelHeaderWriter.endHeader(beginObjectHeader, parcel);
    }

}
