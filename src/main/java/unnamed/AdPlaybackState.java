/*
 * Holds a fixed array of ad groups and hands them out by index, answering negative indices with
 * one shared placeholder group built once in the static initializer, while equality and hashing go
 * element by element over the array.
 */
package unnamed;

import java.util.Arrays;

/**
 * Represents ad groups.
 */
public final class AdPlaybackState {

  /** The number of ad groups. */
  public final int adGroupCount;

  /**
   * Stored as the caller's array itself, not a copy, and adGroupCount is taken from its length
   * only at construction.
   */
  public final AdGroup[] adGroups;

  /** {@code AdPlaybackState} with no ad groups. */
  public static final AdPlaybackState EMPTY = new AdPlaybackState(new AdGroup[0]);

  /** Ad group returned for a negative index. */
  public static final AdGroup PLACEHOLDER_GROUP;

  static {
    // Template group whose arrays are all empty, so every copy below with Math.max(0, length) is
    // also empty, the fills write nothing, and the placeholder differs from the template only in
    // its first constructor argument.
    AdGroup group =
        new AdGroup(-1, -1, new int[0], new AdMediaInfo[0], new long[0], new String[0], new AdGroupState[0]);
    int[] counts = group.counts;
    int countsLength = counts.length;
    int countsMax = Math.max(0, countsLength);
    int[] newCounts = Arrays.copyOf(counts, countsMax);
    Arrays.fill(newCounts, countsLength, countsMax, 0);
    long[] durationsUs = group.durationsUs;
    int durationsLength = durationsUs.length;
    int durationsMax = Math.max(0, durationsLength);
    long[] newDurationsUs = Arrays.copyOf(durationsUs, durationsMax);
    Arrays.fill(newDurationsUs, durationsLength, durationsMax, -9223372036854775807L);
    AdMediaInfo[] newMediaInfos = Arrays.copyOf(group.mediaInfos, 0);
    String[] newNames = Arrays.copyOf(group.names, 0);
    AdGroupState[] states = group.states;
    AdGroupState[] newStates = Arrays.copyOf(states, Math.max(0, states.length));
    PLACEHOLDER_GROUP =
        new AdGroup(0, group.originalTimeUs, newCounts, newMediaInfos, newDurationsUs, newNames, newStates);
    MediaUtil.keyForField(1);
    MediaUtil.keyForField(2);
    MediaUtil.keyForField(3);
    MediaUtil.keyForField(4);
  }

  /**
   * Creates a new ad playback state with the given ad groups.
   *
   * @param adGroups The ad groups.
   */
  public AdPlaybackState(
      AdGroup[] adGroups) {
    this.adGroupCount = adGroups.length;
    this.adGroups = adGroups;
  }

  /** Returns the specified {@link AdGroup}. */
  public final AdGroup getAdGroup(int adGroupIndex) {
    // Any index at or above adGroupCount throws ArrayIndexOutOfBoundsException.
    return adGroupIndex < 0 ? PLACEHOLDER_GROUP : adGroups[adGroupIndex];
  }

  @Override
  public final boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (o == null || AdPlaybackState.class != o.getClass()) {
      return false;
    }
    AdPlaybackState that = (AdPlaybackState) o;
    return adGroupCount == that.adGroupCount
        && Arrays.equals(adGroups, that.adGroups);
  }

  @Override
  public final int hashCode() {
    // For EMPTY this gives (0 * 29791 + 1) * 961 = 961, plus 1 from Arrays.hashCode of an empty
    // array, so 962; both terms follow the fields compared in equals, so equal states hash alike.
    int result = (adGroupCount * 29791 + 1) * 961;
    return Arrays.hashCode(adGroups) + result;
  }

  @Override
  public final String toString() {
    return StringConcat.concatPair("AdPlaybackState(adsId=null, adResumePositionUs=0, adGroups=[", "])");
  }
}
