/*
 * Parcelable holding an anchor position and offset, written as two ints in that order; the CREATOR
 * has to read them back in the same order.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class SavedState implements Parcelable {
  public int anchorPosition, anchorOffset;

  public static final Parcelable.Creator<SavedState> CREATOR = new ParcelCreatorImpl(0);

  @Override
  public final int describeContents() {
    // Returns 0 because only ints are written and no file descriptors.
    return 0;
  }

  @Override
  public final String toString() {
    return "SavedState{" +
            "mAnchorPosition=" + anchorPosition +
            ", mAnchorOffset=" + anchorOffset +
            '}';
  }

  @Override
  public final void writeToParcel(Parcel parcel, int flags) {
    parcel.writeInt(anchorPosition);
    parcel.writeInt(anchorOffset);
  }
}
