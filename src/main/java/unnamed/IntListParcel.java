/*
 * Parcelable wrapper around a list of Integer values, written as one optional field.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

public final class IntListParcel extends AbstractSafeParcelable {
    public static final Parcelable.Creator<IntListParcel> CREATOR = new IndexedCreator(8);
    public final List values;

    public IntListParcel(ArrayList arrayList) {
        this.values = arrayList;
    }

    /**
     * Only the first option's value is taken; further options are ignored, and a call with no
     * options throws ArrayIndexOutOfBoundsException.
     */
    public static IntListParcel fromSingleValue(NumericOption... options) {
        ArrayList arrayList = new ArrayList(1);
        int value = options[0].value;
        arrayList.add(Integer.valueOf(value));
        return new IntListParcel(arrayList);
    }

    public final void writeToParcel(Parcel parcel, int flags) {
        int start = ParcelWriter.beginObject(20293, parcel);
        List list = this.values;
        // Field 1 is written only when values is non-null, as the element count followed by each
        // int; a null list leaves the object with no fields. A null element would fail during
        // unboxing.
        if (list != null) {
            int listStart = ParcelWriter.beginObject(1, parcel);
            int size = list.size();
            parcel.writeInt(size);
            for (int index = 0; index < size; index++) {
                parcel.writeInt(((Integer) list.get(index)).intValue());
            }
            ParcelWriter.endObject(listStart, parcel);
        }
        ParcelWriter.endObject(start, parcel);
    }
}
