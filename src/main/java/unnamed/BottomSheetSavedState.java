/*
 * Parcelable snapshot of a bottom sheet's peek height, state, and hideable, skip-collapsed and
 * fit-to-contents flags. One constructor captures these from a BottomSheetBehavior and the other
 * reads them back from a Parcel. writeToParcel writes peek height, then state, then the three
 * flags as 1 or 0, and the Parcel constructor depends on that same order.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.AbsSavedState;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

public final class BottomSheetSavedState extends BaseSavedState {
   public static final Parcelable.Creator<BottomSheetSavedState> CREATOR = new ParcelableCreatorFactory(2);

   public final int peekHeight;

   public final boolean hideable;

   public final boolean skipCollapsed;

   public final boolean fitToContents;

   public final int state;

   public BottomSheetSavedState(Parcel parcel, ClassLoader classLoader) {
      super(parcel, classLoader);
      this.peekHeight = parcel.readInt();
      this.state = parcel.readInt();
      // Any stored value other than 1 reads back as false.
      this.hideable = parcel.readInt() == 1;
      this.skipCollapsed = parcel.readInt() == 1;
      this.fitToContents = parcel.readInt() == 1;
   }

   @Override
   public final void writeToParcel(Parcel parcel, int n) {
      super.writeToParcel(parcel, n);
      parcel.writeInt(this.peekHeight);
      parcel.writeInt(this.state);
      // The last flag goes through n, which is set to 1 and reset to 0 when fitToContents is
      // false; the incoming flags argument is overwritten once the super call has used it.
      int n2 = 1;
      parcel.writeInt(this.hideable ? 1 : 0);
      parcel.writeInt(this.skipCollapsed ? 1 : 0);
      n = n2;
      if (!this.fitToContents) {
         n = 0;
      }
      parcel.writeInt(n);
   }

   public BottomSheetSavedState(BottomSheetBehavior bottomSheetBehavior) {
      super(AbsSavedState.EMPTY_STATE);
      this.peekHeight = bottomSheetBehavior.N;
      this.state = bottomSheetBehavior.e;
      this.hideable = bottomSheetBehavior.b;
      this.skipCollapsed = bottomSheetBehavior.I;
      this.fitToContents = bottomSheetBehavior.J;
   }
}
