/*
 * Saved instance state for a search view that adds a single isIconified flag to the base state.
 * The Parcel constructor reads in the same order writeToParcel writes: base state first, then the
 * flag.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class SearchViewSavedState extends BaseSavedState {
  public static final Parcelable.Creator<SearchViewSavedState> CREATOR = new SavedStateCreator(11);
  public boolean isIconified;

  public SearchViewSavedState(Parcel parcel, ClassLoader classLoader) {
    super(parcel, classLoader);
    // The value is cast to Boolean because writeToParcel stores the flag with writeValue as a
    // Boolean.
    this.isIconified = ((Boolean) parcel.readValue(null)).booleanValue();
  }

  public SearchViewSavedState(Parcelable parcelable) {
    super(parcelable);
  }

  @Override
  public final String toString() {
    StringBuilder sb = new StringBuilder("SearchView.SavedState{");
    sb.append(Integer.toHexString(System.identityHashCode(this)));
    sb.append(" isIconified=");
    return Comparisons.appendTail(sb, this.isIconified, "}");
  }

  @Override
  public final void writeToParcel(Parcel parcel, int i) {
    super.writeToParcel(parcel, i);
    parcel.writeValue(Boolean.valueOf(this.isIconified));
  }
}
