/*
 * View saved state that stores a position, an offset and a nested parcelable after the base state.
 * writeToParcel writes them in that order, and the class-loader constructor reads them back in the
 * same order, so the two must change together. The plain Parcel constructor reads only the base
 * state, leaving position and offset at 0 and extraState null.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

public final class ExtendedSavedState extends View.BaseSavedState {
    public static final Parcelable.Creator<ExtendedSavedState> CREATOR = new ParcelableCreatorFactory(15);
    public Parcelable extraState;
    public int offset;
    public int position;

    @Override // android.view.AbsSavedState, android.view.View.BaseSavedState, android.os.Parcelable
    public final void writeToParcel(Parcel parcel, int i) {
        super.writeToParcel(parcel, i);
        parcel.writeInt(this.position);
        parcel.writeInt(this.offset);
        parcel.writeParcelable(this.extraState, i);
    }

    public ExtendedSavedState(Parcelable parcelable) {
        super(parcelable);
    }

    public ExtendedSavedState(Parcel parcel) {
        super(parcel);
    }

    public ExtendedSavedState(Parcel parcel, ClassLoader classLoader) {
        super(parcel, classLoader);
        this.position = parcel.readInt();
        this.offset = parcel.readInt();
        this.extraState = parcel.readParcelable(classLoader);
    }
}
