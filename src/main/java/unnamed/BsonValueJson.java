/*
 * Wraps one string taken from a BsonSource, or from a field mask plus a decoded string. Equality,
 * hashing and printing all use only that string.
 */
package unnamed;

public final class BsonValueJson {

    public static final BsonValueJsonCompanion Companion = new BsonValueJsonCompanion();
    public final String data;

    public BsonValueJson(BsonSource bsonSource) {
        // getClass() is used only as a null check, so a null source throws before its data is
        // read.
        bsonSource.getClass();
        String valueOf = String.valueOf(bsonSource.data);
        valueOf.getClass();
        this.data = valueOf;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof BsonValueJson)) {
            return false;
        }
        String str = this.data;
        String str2 = ((BsonValueJson) obj).data;
        // Two instances are equal exactly when their data strings compare equal, which matches
        // hashCode using data alone.
        if (!ObjectChecks.areEqual(str, str2)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return this.data.hashCode();
    }

    @Override
    public final String toString() {
        return StringBuilders.appendClosing(new StringBuilder("BsonValueJson(data="), this.data, ')');
    }

    public BsonValueJson(int i, String data) {
        // the single field is required; a missing one is reported as an error
        if (1 != (i & 1)) {
            SerializationErrors.throwMissingFieldException(i, 1, BsonValueJsonSerializer.descriptor);
            // throw null ends this branch, so the constructor never falls through to assign data
            // when the bit is clear.
            throw null;
        }
        this.data = data;
    }
}
