/*
 * SafeParcelable holding an int type code and a list. It writes them as field 1 and field 2 inside
 * one header block, and its CREATOR comes from CreatorFactory with code 11.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

public final class ParcelableIntList extends AbstractSafeParcelable {
    public static final Parcelable.Creator<ParcelableIntList> CREATOR = new CreatorFactory(11);
    public final int type;
    public final List entries;

    public ParcelableIntList(int type, ArrayList entries) {
        this.type = type;
        CoroutineUtils.k(entries);
        this.entries = entries;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int headerStart = ParcelWriter.beginHeader(20293, parcel);
        // Field 1 is declared with size 4, matching the four bytes of the int written right after
        // it.
        ParcelWriter.writeHeader(parcel, 1, 4);
        parcel.writeInt(this.type);
        ParcelWriter.writeList(parcel, 2, this.entries, false);
        ParcelWriter.finishHeader(headerStart, parcel);
    }
}
