/*
 * Holds a tag string, a strict flag and a byte payload that can be sent through an Android Parcel,
 * with equality based on the content of all three values.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import j$.util.Objects;

import java.util.Arrays;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

public final class ParcelableBytesRecord extends AbstractSafeParcelable {
    public static final Parcelable.Creator<ParcelableBytesRecord> CREATOR = new ParcelCreator(15);
    public final boolean strict;
    public final byte[] payload;
    public final String tag;

    public ParcelableBytesRecord(String tag, boolean strict, byte[] payload) {
        if (strict) {
            // Null checks run only in strict mode; a non-strict record may hold a null payload or
            // tag.
            ArgumentChecks.checkNotNull(payload);
            ArgumentChecks.checkNotNull(tag);
        }
        this.strict = strict;
        this.payload = payload;
        this.tag = tag;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ParcelableBytesRecord)) {
            return false;
        }
        ParcelableBytesRecord parcelableBytesRecord = (ParcelableBytesRecord) obj;
        // Arrays.equals compares the payload by content, so two records holding separate but
        // identical byte arrays are equal.
        return this.strict == parcelableBytesRecord.strict && Arrays.equals(this.payload, parcelableBytesRecord.payload) && Objects.equals(this.tag, parcelableBytesRecord.tag);
    }

    @Override
    public final int hashCode() {
        // Uses the payload content and the same two other fields as equals, keeping hashCode
        // consistent with it.
        return Arrays.hashCode(this.payload) + (Objects.hash(Boolean.valueOf(this.strict), this.tag) * 31);
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int headerPosition = ParcelWriter.beginObject(20293, parcel);
        // Field 1 is written as a 4-byte int holding 1 or 0 for the boolean.
        ParcelWriter.writeHeader(parcel, 1, 4);
        parcel.writeInt(this.strict ? 1 : 0);
        ParcelWriter.writeByteArray(parcel, 2, this.payload, false);
        ParcelWriter.writeString(parcel, 3, this.tag, false);
        // Closes the object that beginObject opened, using the position it returned.
        ParcelWriter.finishObject(headerPosition, parcel);
    }
}
