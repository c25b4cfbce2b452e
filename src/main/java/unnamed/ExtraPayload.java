/*
 * Holds seven values and writes them as a safe-parcel. writeToParcel opens a header, writes each
 * field under its own id from 1 to 7, and closes with the position returned at the start. Reading
 * back goes through CREATOR, a ParcelCreatorGroup with selector 7.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

public final class ExtraPayload extends AbstractSafeParcelable {
    public static final Parcelable.Creator<ExtraPayload> CREATOR = new ParcelCreatorGroup(7);

    public final long time;
    public final Bundle extras;

    public final String tag;

    public final int flags;

    public byte[] data;
    public final long duration;
    public String label;

    public ExtraPayload(long time,
        byte[] data, String tag, Bundle extras, int flags, long duration, String label) {
        this.time = time;
        this.data = data;
        this.tag = tag;
        this.extras = extras;
        this.flags = flags;
        this.duration = duration;
        this.label = label;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        int start = ParcelWriter.y0(20293, dest);
        // Fixed-size fields get an explicit header with their byte size, 8 for a long and 4 for an
        // int, followed by the raw value. The byte array, strings and bundle go through helpers,
        // each given false as its last argument.
        ParcelWriter.x0(dest, 1, 8);
        dest.writeLong(this.time);
        ParcelWriter.l0(dest, 2, this.data, false);
        ParcelWriter.s0(dest, 3, this.tag, false);
        ParcelWriter.k0(dest, 4, this.extras, false);
        ParcelWriter.x0(dest, 5, 4);
        dest.writeInt(this.flags);
        ParcelWriter.x0(dest, 6, 8);
        dest.writeLong(this.duration);
        ParcelWriter.s0(dest, 7, this.label, false);
        ParcelWriter.z0(start, dest);
    }
}
