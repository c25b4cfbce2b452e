/*
 * Parcelable record of a named rollout with a version, a fallback version and a fully-rolled-out
 * flag. Equality, hashing, toString and the parcel all use the effective version rather than the
 * raw fields, so two objects that resolve to the same version compare equal. The parcel is written
 * field by field with numbered headers between beginObject and finishObject.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

public final class FeatureRollout extends AbstractSafeParcelable {
    public static final Parcelable.Creator<FeatureRollout> CREATOR = new CreatorFactory(1);
    public final boolean fullyRolledOut;
    public final String name;
    public final long version;
    public final int fallbackVersion;

    public FeatureRollout(String str, int i, long j, boolean z) {
        this.name = str;
        this.fallbackVersion = i;
        this.version = j;
        this.fullyRolledOut = z;
    }

    /**
     * A version of -1 means unset, and the fallback is returned instead: version -1 with fallback
     * 5 gives 5, while version 7 gives 7 whatever the fallback.
     */
    public final long getEffectiveVersion() {
        long j = this.version;
        long j2 = this.fallbackVersion;
        return j == -1 ? j2 : this.version;
    }

    public final boolean equals(Object obj) {
        if (!(obj instanceof FeatureRollout)) {
            return false;
        }
        FeatureRollout featureRollout = (FeatureRollout) obj;
        // fallbackVersion is not compared directly; it counts only when it becomes the effective
        // version.
        return ObjectsUtil.equal(this.name, featureRollout.name) && getEffectiveVersion() == featureRollout.getEffectiveVersion() && this.fullyRolledOut == featureRollout.fullyRolledOut;
    }

    public final int hashCode() {
        return Arrays.hashCode(new Object[]{this.name, Long.valueOf(getEffectiveVersion()), Boolean.valueOf(this.fullyRolledOut)});
    }

    public final String toString() {
        FieldStringHelper helper = new FieldStringHelper(this);
        helper.add(this.name, "name");
        helper.add(Long.valueOf(getEffectiveVersion()), "version");
        helper.add(Boolean.valueOf(this.fullyRolledOut), "is_fully_rolled_out");
        return helper.toString();
    }

    @Override // android.os.Parcelable
    public final void writeToParcel(Parcel parcel, int i) {
        // Returns the position of the object header so finishObject can fill in the total length
        // once every field is written.
        int headerPosition = ParcelWriteHelper.beginObject(20293, parcel);
        ParcelWriteHelper.writeString(parcel, 1, this.name, false);
        // Each header carries the field number and the payload size in bytes: 4 for the int fields
        // and 8 for the long.
        ParcelWriteHelper.writeHeader(parcel, 2, 4);
        parcel.writeInt(this.fallbackVersion);
        long effectiveVersion = getEffectiveVersion();
        // Field 3 stores the effective version, so a -1 version is written as the fallback value.
        ParcelWriteHelper.writeHeader(parcel, 3, 8);
        parcel.writeLong(effectiveVersion);
        boolean z = this.fullyRolledOut;
        ParcelWriteHelper.writeHeader(parcel, 4, 4);
        parcel.writeInt(z ? 1 : 0);
        ParcelWriteHelper.finishObject(headerPosition, parcel);
    }

    /**
     * Marks the fallback as unset with -1 and the rollout as not fully done.
     */
    public FeatureRollout(String str, long j) {
        this(str, -1, j, false);
    }
}
