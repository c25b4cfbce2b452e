/*
 * Saved view state that adds one string, mSavedInput, to the base state written to and read from a
 * Parcel.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.AbsSavedState;

public final class ViewSavedState extends SavedStateBase {

    public static final Parcelable.Creator<ViewSavedState> CREATOR = new ParcelCreatorImpl(15);
    public String mSavedInput;


    public ViewSavedState(Parcel source) {
        super(source, 0);
        // Read after the base state, matching the order in which writeToParcel writes it.
        mSavedInput = source.readString();
    }

    public ViewSavedState() {
        super(AbsSavedState.EMPTY_STATE);
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeString(mSavedInput);
    }
}
