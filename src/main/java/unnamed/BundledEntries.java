/*
 * Parcelable pair of a Bundle and a list of BundleEntry items, created through CreatorFactory kind
 * 12. It is written with ParcelWriter inside one header block, with the bundle as field 1 and the
 * list as field 2.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

public final class BundledEntries extends AbstractSafeParcelable {
   public static final Parcelable.Creator<BundledEntries> CREATOR = new CreatorFactory(12);
   public final Bundle extras;
   public final List items;

   public BundledEntries(Bundle extras, ArrayList items) {
      this.extras = extras;
      this.items = items;
      HashMap entriesByKey = new HashMap<>();
      // Each item must be a BundleEntry, or the loop's cast throws ClassCastException.
      for (BundleEntry entry : (ArrayList<BundleEntry>) items) {
         entriesByKey.put(entry.key, entry);
      }
   }

   @Override
   public final void writeToParcel(Parcel parcel, int flags) {
      // beginHeader returns the position that endHeader needs to close the block, so both field
      // writes must stay between the two calls.
      int headerPosition = ParcelWriter.beginHeader(20293, parcel);
      ParcelWriter.writeBundle(parcel, 1, this.extras, false);
      ParcelWriter.writeList(parcel, 2, this.items, false);
      ParcelWriter.endHeader(headerPosition, parcel);
   }
}
