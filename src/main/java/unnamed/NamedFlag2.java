/*
 * Parcelable pair of a name and an enabled flag, compared and hashed on both fields. The name is
 * written as field 1 and the flag as field 2, which is stored as a 4-byte int.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

public final class NamedFlag2 extends AbstractSafeParcelable {
    public static final Parcelable.Creator<NamedFlag2> CREATOR = new ParcelCreator(9);
    public final boolean enabled;
    public final String name;

    public NamedFlag2(String str, boolean z) {
        this.name = str;
        this.enabled = z;
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof NamedFlag2)) {
            return false;
        }
        NamedFlag2 namedFlag2 = (NamedFlag2) obj;
        // A null name makes equals throw NullPointerException rather than return false.
        return this.name.equals(namedFlag2.name) && this.enabled == namedFlag2.enabled;
    }

    @Override
    public final int hashCode() {
        Boolean valueOf = Boolean.valueOf(this.enabled);
        return Arrays.hashCode(new Object[]{this.name, valueOf});
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        int beginHeader = SafeParcelHelper.beginHeader(20293, parcel);
        SafeParcelHelper.writeString(parcel, 1, this.name, false);
        // Field 2 gets a header declaring 4 bytes, filled by the writeInt that follows.
        SafeParcelHelper.writeHeader(parcel, 2, 4);
        // The flag is stored as 1 for true and 0 for false.
        parcel.writeInt(this.enabled ? 1 : 0);
        // Closes the header opened by beginHeader, so the object's written length covers both
        // fields.
        SafeParcelHelper.finishHeader(beginHeader, parcel);
    }
}
