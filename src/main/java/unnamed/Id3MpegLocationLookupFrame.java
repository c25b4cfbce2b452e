/*
 * Immutable holder for the values of an ID3 "MLLT" frame, with equals and hashCode covering the
 * three counts and the two arrays, so frames built from equal values compare equal.
 */
package unnamed;

import java.util.Arrays;

/**
 * MPEG location lookup table frame.
 */
public final class Id3MpegLocationLookupFrame extends Id3Frame {

    public final int framesBetweenReferences;
    public final int bytesBetweenReferences;
    public final int millisecondsBetweenReferences;
    public final int[] bitsForBytesDeviation;
    public final int[] bitsForMillisecondsDeviation;

    public Id3MpegLocationLookupFrame(
            int framesBetweenReferences,
            int bytesBetweenReferences,
            int millisecondsBetweenReferences,
            int[] bitsForBytesDeviation,
            int[] bitsForMillisecondsDeviation) {
        super("MLLT");
        this.framesBetweenReferences = framesBetweenReferences;
        this.bytesBetweenReferences = bytesBetweenReferences;
        this.millisecondsBetweenReferences = millisecondsBetweenReferences;
        // The array references are stored as given, so changing an array's elements later changes
        // this frame's equals and hashCode results.
        this.bitsForBytesDeviation = bitsForBytesDeviation;
        this.bitsForMillisecondsDeviation = bitsForMillisecondsDeviation;
    }

    // Object overrides.

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }

        Id3MpegLocationLookupFrame other = (Id3MpegLocationLookupFrame) obj;
        // Arrays.equals compares contents element by element, and it treats two null arrays as
        // equal, so distinct arrays with the same ints still match.
        return framesBetweenReferences == other.framesBetweenReferences
                && bytesBetweenReferences == other.bytesBetweenReferences
                && millisecondsBetweenReferences == other.millisecondsBetweenReferences
                && Arrays.equals(bitsForBytesDeviation, other.bitsForBytesDeviation)
                && Arrays.equals(bitsForMillisecondsDeviation, other.bitsForMillisecondsDeviation);
    }

    @Override
    public int hashCode() {
        // The seed 17 is multiplied by 31 before each field is added, in the same field order as
        // equals, and int overflow wraps silently. For example, with all three counts 0 and both
        // arrays null (Arrays.hashCode gives 0), the result is 17 × 31^5 = 486695567.
        int result = 17;
        result = 31
                * result
                + framesBetweenReferences;
        result = 31 * result + bytesBetweenReferences;
        result = 31 * result + millisecondsBetweenReferences;
        result = 31 * result + Arrays.hashCode(bitsForBytesDeviation);
        result = 31 * result + Arrays.hashCode(bitsForMillisecondsDeviation);
        return result;
    }

}
