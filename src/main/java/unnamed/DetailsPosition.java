/*
 * Immutable value that pairs a Details object with an integer position, and builds equality, hash
 * and text from both fields.
 */
package unnamed;

import com.rb.rocketbook.store.model.destination.Details;

public final class DetailsPosition {
    public final int position;
    public final Details details;

    public DetailsPosition(Details details, int position) {
        // getClass() makes a null details throw NullPointerException at construction, so equals
        // and hashCode can rely on details being non-null.
        details.getClass();
        this.position = position;
        this.details = details;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof DetailsPosition)) {
            return false;
        }
        DetailsPosition other = (DetailsPosition) o;
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.details, other.details)) {
            return false;
        }
        return this.position == other.position;
    }

    @Override
    public final int hashCode() {
        // For example, a details hash of 2 and a position of 5 give 2 * 31 + 5 = 67.
        return (this.details.hashCode() * 31) + this.position;
    }

    @Override
    public final String toString() {
        return "DetailsPosition(details=" + this.details + ", position=" + this.position + ")";
    }
}
