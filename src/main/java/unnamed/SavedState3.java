/*
 * Saved view state on n0 that adds an index and a selected flag, written after the superclass
 * data; the flag travels as the int 1 or 0.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class SavedState3 extends n0 {
    public static final Parcelable.Creator<SavedState3> CREATOR = new ParcelableCreatorFactory(1);
    public int index;
    public boolean selected;

    /**
     * Reads must follow the write order: index first, then the selected flag.
     */
    public SavedState3(Parcel parcel, ClassLoader classLoader) {
        super(parcel, classLoader);
        this.index = parcel.readInt();
        this.selected = parcel.readInt() != 0;
    }

    /**
     * Wraps the superstate only; index and selected keep their defaults 0 and false.
     */
    public SavedState3(Parcelable parcelable) {
        super(parcelable);
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int selectedValue;
        super.writeToParcel(parcel, flags);
        parcel.writeInt(this.index);
        if (this.selected) {
            selectedValue = 1;
        } else {
            selectedValue = 0;
        }
        parcel.writeInt(selectedValue);
    }
}
