/*
 * Parcelable holder of a name, a timestamp and a count, written in the safe-parcel layout: an
 * object header, then numbered fields that each carry a size header, and then the object header is
 * finished.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

public final class ParcelableValue extends AbstractSafeParcelable {

	public static final Parcelable.Creator<ParcelableValue> CREATOR = new ParcelableCreator(6);

	public final int count;

	public final String name;

	public final long timestamp;

	public ParcelableValue(final String name, final long timestamp, final int n) {
		this.count = n;
		this.name = name;
		this.timestamp = timestamp;
	}

	@Override
	public final void writeToParcel(final Parcel out, final int flags) {
		// The returned position is kept so the header can be finished after all fields are
		// written.
		final int headerPosition = BundleCompat.beginObjectHeader(20293, out);
		BundleCompat.writeString(out, 1, name, false);
		// field 2: 8-byte long
		BundleCompat.writeHeader(out, 2, 8);
		out.writeLong(timestamp);
		// field 3: 4-byte int
		BundleCompat.writeHeader(out, 3, 4);
		out.writeInt(count);

		BundleCompat.finishObjectHeader(headerPosition, out);
	}
}
