/*
 * Options value extending TrackOverrides with seven boolean flags, a SparseArray of per-key maps
 * and a SparseBooleanArray, all copied from a SnapshotOptionsBuilder. toBuilder goes the other
 * way, so a copy can be edited and rebuilt. Equality and hashing add these fields to the
 * superclass's.
 */
package unnamed;

import android.util.SparseArray;
import android.util.SparseBooleanArray;

import java.util.Objects;

import java.util.Map;
import java.util.Set;

public final class SnapshotOptions extends TrackOverrides {

  /**
   * The defaults are whatever a fresh builder holds.
   */
  public static final SnapshotOptions DEFAULT = new SnapshotOptions(new SnapshotOptionsBuilder());

  public final boolean flagOne;
  public final boolean flagTwo;
  public final boolean flagThree;
  public final boolean flagFour;
  public final boolean flagFive;
  public final boolean flagSix;
  public final boolean flagSeven;

  public final SparseArray sparseMaps;
  public final SparseBooleanArray booleanFlags;

  static {
    Integer valueOf = 1000;
    Comparisons.of(valueOf, 1001, 1002, 1003, 1004);
    valueOf = 1005;
    Comparisons.of(valueOf, 1006, 1007, 1008, 1009);
    valueOf = 1010;
    Comparisons.of(valueOf, 1011, 1012, 1013, 1014);
    valueOf = 1015;
    Bundling.key(valueOf);
    valueOf = 1016;
    Bundling.key(valueOf);
    valueOf = 1017;
    Bundling.key(valueOf);
    valueOf = 1018;
    Bundling.key(valueOf);
  }

  public SnapshotOptions(SnapshotOptionsBuilder builder) {
    super(builder);

    flagOne = builder.flagOne;
    flagTwo = builder.flagTwo;
    flagThree = builder.flagThree;
    flagFour = builder.flagFour;
    flagFive = builder.flagFive;
    flagSix = builder.flagSix;
    flagSeven = builder.flagSeven;

    sparseMaps = builder.sparseMaps;
    booleanFlags = builder.booleanFlags;
  }

  @Override
  public final TrackOverridesBuilder toBuilder() {
    return new SnapshotOptionsBuilder(this);
  }

  @Override
  public final boolean equals(Object obj) {
    if (this == obj) return true;
    if (obj == null) return false;
    // Requires an exact class match, so an instance of any other TrackOverrides type is never
    // equal.
    if (!getClass().equals(obj.getClass())) return false;

    SnapshotOptions other = (SnapshotOptions) obj;
    if (!super.equals(other)) return false;

    if (flagOne != other.flagOne
        || flagTwo != other.flagTwo
        || flagThree != other.flagThree
        || flagFour != other.flagFour
        || flagFive != other.flagFive
        || flagSix != other.flagSix
        || flagSeven != other.flagSeven) return false;

    SparseBooleanArray otherFlags = other.booleanFlags;
    SparseBooleanArray currentFlags = this.booleanFlags;
    // The boolean arrays count as equal when they have the same size and every key of this one is
    // present in the other.
    int length = currentFlags.size();
    if (otherFlags.size() != length) return false;

    for (int i = 0; i < length; i++) {
      int key = currentFlags.keyAt(i);
      if (otherFlags.indexOfKey(key) < 0) return false;
    }

    SparseArray otherMaps = other.sparseMaps;
    SparseArray currentMaps = this.sparseMaps;
    int count = currentMaps.size();
    if (otherMaps.size() != count) return false;

    for (int i = 0; i < count; i++) {
      int key = currentMaps.keyAt(i);
      int index = otherMaps.indexOfKey(key);
      if (index < 0) return false;

      // Values are paired by key, not by position: index comes from indexOfKey on the other array.
      Map currentMap = (Map) currentMaps.valueAt(i);
      Map otherMap = (Map) otherMaps.valueAt(index);
      int mapSize = currentMap.size();
      if (otherMap.size() != mapSize) return false;

      for (Map.Entry<TrackGroupArray, Object> entry : (Set<Map.Entry>) currentMap.entrySet()) {
        TrackGroupArray trackGroupArray = (TrackGroupArray) entry.getKey();
        // Each entry must exist in the other map with an equal value; Objects.equals lets null
        // values match, so {g→null} equals {g→null} but not {g→x}.
        if (!otherMap.containsKey(trackGroupArray) ||
                !Objects.equals(entry.getValue(), otherMap.get(trackGroupArray))) {
          return false;
        }
      }
    }

    return true;
  }

  @Override
  public final int hashCode() {
    // The sparse arrays are left out, which keeps equal objects hashing equal. The multipliers 961
    // and 28629151 are 31 squared and 31 to the fifth, so each flag is folded in after scaling by
    // a power of 31. With a super hash of 0 and every flag false, the result is 31 to the
    // sixteenth, wrapped to int.
    int result = super.hashCode() + 31;

    result = result * 31 + (flagOne ? 1 : 0);
    result = result * 961 + (flagTwo ? 1 : 0);
    result = result * 961 + (flagThree ? 1 : 0);
    result = result * 28629151 + (flagFour ? 1 : 0);
    result = result * 31 + (flagFive ? 1 : 0);
    result = result * 31 + (flagSix ? 1 : 0);
    result = result * 961 + (flagSeven ? 1 : 0);

    return result * 31;
  }
}
