/*
 * Parcelable holder of an int count and a list of items, written as numbered fields: count as 1,
 * items as 2.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

public final class ParcelableItems extends AbstractSafeParcelable {
    public static final Parcelable.Creator<ParcelableItems> CREATOR = new ParcelCreator2(16);

    public final int count;
    public List<Object> items;

    public ParcelableItems(int i, List list) {
        this.count = i;
        this.items = list;
    }

    @Override // android.os.Parcelable
    public final void writeToParcel(Parcel parcel, int i) {

        // The position from vb5.y0 is passed back to vb5.z0 after all fields, so any new field
        // must be written between these two calls.
        int position = vb5.y0(20293, parcel);

        int i2 = this.count;
        vb5.x0(parcel, 1, 4);
        parcel.writeInt(i2);
        vb5.v0(parcel, 2, this.items, false);

        vb5.z0(position, parcel);
    }
}
