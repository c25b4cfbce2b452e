/*
 * Parcelable saved state that carries one nested Parcelable after the state written by
 * SavedStateBase.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class SavedState2 extends SavedStateBase {

    public static final Parcelable.Creator<SavedState2> CREATOR = new ParcelableCreatorFactory(10);

    public Parcelable savedState;

    public SavedState2(Parcel parcel, ClassLoader classLoader) {
        super(parcel, classLoader);
        // A null class loader falls back to the loader of androidx.recyclerview.widget.a to
        // resolve the nested Parcelable's class.
        if (classLoader != null) {
            this.savedState = parcel.readParcelable(classLoader);
        } else {
            this.savedState = parcel.readParcelable(androidx.recyclerview.widget.a.class.getClassLoader());
        }
    }

    /**
     * savedState stays null until it is assigned.
     */
    public SavedState2(Parcelable parcelable) {
        super(parcelable);
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        super.writeToParcel(parcel, i);
        // Written after the base state, in the same order the parcel constructor reads it back.
        parcel.writeParcelable(this.savedState, 0);
    }

}
