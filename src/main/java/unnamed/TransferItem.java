/*
 * Immutable pairing of a file and a name, compared and hashed by both fields.
 */
package unnamed;

import java.io.File;
import java.util.Objects;

public final class TransferItem {
    public final File file;
    public final String name;

    public TransferItem(File file, String name) {
        // name must also be non-null for equals and hashCode, which call its methods, though only
        // file is checked here.
        Objects.requireNonNull(file);
        this.name = name;
        this.file = file;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof TransferItem) {
            TransferItem transferItem = (TransferItem) obj;
            if (this.name.equals(transferItem.name) && kotlin.jvm.internal.Intrinsics.areEqual(this.file, transferItem.file)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Consistent with equals because both read the same two fields, so items with an equal
        // file and name always hash alike.
        return this.file.hashCode() + (this.name.hashCode() * 31);
    }

    @Override
    public final String toString() {
        return "TransferItem(name=" + this.name + ", file=" + this.file + ")";
    }
}
