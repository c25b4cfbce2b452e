/*
 * Parcelable request for either a named set of keys or all keys, never both.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import j$.util.DesugarCollections;

import java.util.ArrayList;
import java.util.Iterator;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

public final class KeyListRequest extends AbstractSafeParcelable {
    public static final Parcelable.Creator<KeyListRequest> CREATOR = new CreatorFactory(8);
    public final ArrayList keys;
    public final boolean retrieveAll;

    public KeyListRequest(ArrayList list, boolean retrieveAll) {
        // retrieveAll requires that no keys are given: true with null or an empty list passes,
        // while true with ["a"] fails the check.
        if (retrieveAll) {
            boolean noKeys = false;
            if (list == null || list.isEmpty()) {
                noKeys = true;
            }
            ArgumentChecks.checkArgument(noKeys, "retrieveAll was set to true but other constraint(s) was also provided: keys");
        }
        this.retrieveAll = retrieveAll;
        // keys is always a fresh list, empty when the argument is null. Each element must be a
        // non-empty string, so ["a", ""] is rejected.
        ArrayList arrayList = new ArrayList();
        this.keys = arrayList;
        if (list != null) {
            Iterator it = list.iterator();
            while (it.hasNext()) {
                String str = (String) it.next();
                ArgumentChecks.checkNotEmpty(str, "Element in keys cannot be null or empty");
                arrayList.add(str);
            }
        }
    }

    public final void writeToParcel(Parcel parcel, int flags) {
        int start = ParcelWriter.beginObject(20293, parcel);
        ParcelWriter.writeStringList(parcel, 1, DesugarCollections.unmodifiableList(this.keys));
        // Field 2 gets a header declaring four bytes, followed by the flag as the int 1 or 0.
        ParcelWriter.writeHeader(parcel, 2, 4);
        parcel.writeInt(this.retrieveAll ? 1 : 0);
        ParcelWriter.endObject(start, parcel);
    }
}
