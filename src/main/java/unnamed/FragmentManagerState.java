/*
 * Parcelable snapshot of fragment manager state. writeToParcel writes the fields in a fixed order,
 * and whatever reads the parcel through CREATOR must follow that order exactly.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public final class FragmentManagerState implements Parcelable {
    public static final Creator<FragmentManagerState> CREATOR = new ParcelCreatorImpl(2);
    public ArrayList activeFragments;
    public ArrayList savedStates;
    public ArrayList addedFragments;
    public androidx.fragment.app.b[] backStackStates;
    public int index;
    public String primaryNavActive;
    public ArrayList fragmentNames;
    public ArrayList backStackNames;


    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeStringList(this.fragmentNames);
        dest.writeStringList(this.backStackNames);
        dest.writeTypedArray(this.backStackStates, flags);
        dest.writeInt(this.index);
        dest.writeString(this.primaryNavActive);
        // addedFragments is written as a string list, while activeFragments and savedStates are
        // typed lists and so must hold Parcelable elements.
        dest.writeStringList(this.addedFragments);
        dest.writeTypedList(this.activeFragments);
        dest.writeTypedList(this.savedStates);
    }

}
