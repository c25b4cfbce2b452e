/*
 * Writes a byte array, a boolean flag and a string to a Parcel as a safe-parcel object, with
 * CREATOR supplied by CreatorFactory.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

public final class ParcelableBytes extends AbstractSafeParcelable {
  public static final Parcelable.Creator<ParcelableBytes> CREATOR = new CreatorFactory(15);
  public final byte[] bytes;
  public final boolean flag;
  public final String string;

  @Override
  public void writeToParcel(Parcel parcel, int flags) {
    // The object header opened here is closed by endObject, which must come after all three
    // fields.
    int header = ParcelWriter.beginObject(20293, parcel);
    ParcelWriter.writeByteArray(parcel, 1, this.bytes, false);
    // The flag has no writer helper, so a four-byte header is written for field 2 and the flag
    // follows as the int 1 or 0.
    ParcelWriter.writeHeader(parcel, 2, 4);
    parcel.writeInt(this.flag ? 1 : 0);
    ParcelWriter.writeString(parcel, 3, this.string, false);
    ParcelWriter.endObject(header, parcel);
  }

  /**
   * The arguments come in reverse order of the fields: string, flag, bytes.
   */
  public ParcelableBytes(String string, boolean flag, byte[] bytes) {
    this.bytes = bytes;
    this.flag = flag;
    this.string = string;
  }
}
