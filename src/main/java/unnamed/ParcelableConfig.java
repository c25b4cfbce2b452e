/*
 * Immutable configuration made of two required sub-configs, optional options and extras, a tag,
 * two flags and a priority, written to a Parcel as a safe-parcel object with numbered fields. The
 * constructor fills absent optional parts with default instances, so equals, hashCode and
 * writeToParcel always see non-null options and extras. equals and hashCode cover the same eight
 * fields, which keeps them consistent.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Arrays;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

public final class ParcelableConfig extends AbstractSafeParcelable {
    public static final Parcelable.Creator<ParcelableConfig> CREATOR = new ParcelCreator(7);

    public final SecondaryConfig secondary;
    public final PrimaryConfig primary;
    public final ExtrasConfig extras;
    public final String tag;
    public final ParcelableBytesRecord options;
    public final boolean enabled;
    public final int priority;
    public final boolean flagged;

    public ParcelableConfig(PrimaryConfig primary, SecondaryConfig secondary, String str, boolean z, int i, ParcelableBytesRecord parcelableBytesRecord, ExtrasConfig extrasConfig, boolean z2) {
        CoroutineUtils.requireNonNull(primary);
        this.primary = primary;
        CoroutineUtils.requireNonNull(secondary);
        this.secondary = secondary;
        this.tag = str;
        this.enabled = z;
        this.priority = i;
        this.options = parcelableBytesRecord == null ? new ParcelableBytesRecord(null, false, null) : parcelableBytesRecord;
        this.extras = extrasConfig == null ? new ExtrasConfig(false, null) : extrasConfig;
        this.flagged = z2;
    }

    @Override
    public final boolean equals(Object obj) {
        // The instanceof test also returns false for null.
        if (!(obj instanceof ParcelableConfig)) {
            return false;
        }
        ParcelableConfig parcelableConfig = (ParcelableConfig) obj;
        return PluralResources.equal(this.primary, parcelableConfig.primary) && PluralResources.equal(this.secondary, parcelableConfig.secondary) && PluralResources.equal(this.options, parcelableConfig.options) && PluralResources.equal(this.extras, parcelableConfig.extras) && PluralResources.equal(this.tag, parcelableConfig.tag) && this.enabled == parcelableConfig.enabled && this.priority == parcelableConfig.priority && this.flagged == parcelableConfig.flagged;
    }

    @Override
    public final int hashCode() {
        Boolean valueOf = Boolean.valueOf(this.enabled);
        Integer valueOf2 = Integer.valueOf(this.priority);
        // The booleans and the int are boxed so all eight fields feed one array hash, in the same
        // order equals checks them.
        return Arrays.hashCode(new Object[]{this.primary, this.secondary, this.options, this.extras, this.tag, valueOf, valueOf2, Boolean.valueOf(this.flagged)});
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        // beginObject returns a position that finishObject needs to close the object, so every
        // field write must happen between these two calls.
        int y0 = ParcelWriter.beginObject(20293, parcel);
        // Field numbers 1 to 8 identify each value in the parcel; changing any of them changes the
        // wire format.
        ParcelWriter.writeParcelable(parcel, 1, this.primary, i, false);
        ParcelWriter.writeParcelable(parcel, 2, this.secondary, i, false);
        ParcelWriter.writeString(parcel, 3, this.tag, false);
        // Each primitive field gets a header with its number and a 4-byte size, followed by the
        // value as an int, with booleans written as 1 or 0.
        ParcelWriter.writeHeader(parcel, 4, 4);
        parcel.writeInt(this.enabled ? 1 : 0);
        ParcelWriter.writeHeader(parcel, 5, 4);
        parcel.writeInt(this.priority);
        ParcelWriter.writeParcelable(parcel, 6, this.options, i, false);
        ParcelWriter.writeParcelable(parcel, 7, this.extras, i, false);
        ParcelWriter.writeHeader(parcel, 8, 4);
        parcel.writeInt(this.flagged ? 1 : 0);
        ParcelWriter.finishObject(y0, parcel);
    }
}
