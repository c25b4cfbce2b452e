/*
 * Small int tuple whose equality and hash look only at the first coordinate, except when that
 * coordinate is 12.
 */
package unnamed;

import java.util.Arrays;

public final class IntTuple {
    public int[] coordinates;

    public IntTuple(int a, int b) {
        coordinates = new int[]{a, b};
    }

    public IntTuple(int a) {
        coordinates = new int[]{a};
    }

    public IntTuple() {
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof IntTuple) {
            IntTuple second = (IntTuple) obj;
            // With 12 first, [12,5] equals [12,5] but not [12,9], and [12] equals only a
            // single-element 12 tuple. Otherwise [7,1] equals [7,9]. The no-arg constructor leaves
            // coordinates null, so it must be set before comparing.
            if (coordinates[0] == 12 && second.coordinates[0] == 12) {
                if (coordinates.length > 1 && second.coordinates.length > 1)
                    return coordinates[1] == second.coordinates[1];

                return coordinates.length == second.coordinates.length;

            } else {
                return coordinates[0] == second.coordinates[0];
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // [12,5] hashes to 12^5 = 9; other tuples hash their first coordinate, matching equals.
        return coordinates[0] == 12 && coordinates.length > 1 ? (coordinates[0] ^ coordinates[1]) : coordinates[0];
    }

    @Override
    public String toString() {
        return Arrays.toString(coordinates);
    }

}
