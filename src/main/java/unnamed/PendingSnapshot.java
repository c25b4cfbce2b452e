/*
 * Value object for one requested snapshot: JPEG quality, rotation in degrees and the completer
 * that gets its result. Equality and hashing cover all three fields.
 */
package unnamed;

import androidx.concurrent.futures.CallbackToFutureAdapter;

public final class PendingSnapshot {
    public final CallbackToFutureAdapter.Completer completer;
    public final int jpegQuality;
    public final int rotationDegrees;

    public PendingSnapshot(int jpegQuality, int rotationDegrees, CallbackToFutureAdapter.Completer failureCallback) {
        this.jpegQuality = jpegQuality;
        this.rotationDegrees = rotationDegrees;
        this.completer = failureCallback;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof PendingSnapshot)) {
            return false;
        }
        PendingSnapshot other = (PendingSnapshot) obj;
        // The completer is compared by identity, not by equals.
        if (this.jpegQuality == other.jpegQuality && this.rotationDegrees == other.rotationDegrees && this.completer == other.completer) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Mixes the fields with the multiplier 1000003: (quality ^ 1000003) × 1000003, XOR
        // rotation, × 1000003 again, then XOR the completer hash, with int overflow wrapping. A
        // null completer throws.
        return this.completer.hashCode() ^ ((((this.jpegQuality ^ 1000003) * 1000003) ^ this.rotationDegrees) * 1000003);
    }

    @Override
    public final String toString() {
        return "PendingSnapshot{jpegQuality=" + this.jpegQuality + ", rotationDegrees=" + this.rotationDegrees + ", completer=" + this.completer + "}";
    }
}
