/*
 * Immutable list of track groups with value equality and a lazily cached hash; duplicate groups
 * are tolerated but logged.
 */
package unnamed;

public final class TrackGroupArray {
    public static final TrackGroupArray EMPTY = new TrackGroupArray();

    static {
        Bundling.keyFor(0);
    }
    public final int length;
    public final ImmutableList trackGroups;
    public int cachedHash;

    public TrackGroupArray(TrackGroup... trackGroupArr) {
        this.trackGroups = ListFactory.fromArray(trackGroupArr);
        this.length = trackGroupArr.length;
        int i = 0;
        // Checks every group against each later one, which is quadratic in the count; a match logs
        // an IllegalArgumentException instead of throwing, so construction still succeeds.
        while (i < this.trackGroups.size) {
            int i2 = i + 1;
            for (int i3 = i2; i3 < this.trackGroups.size; i3++) {
                if (((TrackGroup) this.trackGroups.get(i)).equals(this.trackGroups.get(i3))) {
                    Await.log("TrackGroupArray", "", new IllegalArgumentException("Multiple identical TrackGroups added to one TrackGroupArray."));
                }
            }
            i = i2;
        }
    }

    public final TrackGroup getTrackGroup(int i) {
        return (TrackGroup) this.trackGroups.get(i);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || TrackGroupArray.class != obj.getClass()) {
            return false;
        }
        TrackGroupArray trackGroupArray = (TrackGroupArray) obj;
        // length is compared first as a cheap check before the lists themselves are compared.
        return this.length == trackGroupArray.length && this.trackGroups.equals(trackGroupArray.trackGroups);
    }

    @Override
    public final int hashCode() {
        // Zero means the hash is not yet computed, so a list whose hash really is 0 is rehashed on
        // every call.
        if (this.cachedHash == 0) {
            this.cachedHash = this.trackGroups.hashCode();
        }
        return this.cachedHash;
    }

    @Override
    public final String toString() {
        return this.trackGroups.toString();
    }
}
