/*
 * Wraps one boolean as a BSON value that compares, orders and hashes only by that boolean.
 */
package unnamed;

public final class BsonBoolean extends BsonValue implements Comparable {
    public static final BsonBooleanCompanion Companion = new BsonBooleanCompanion();
    public final boolean value;

    public BsonBoolean(boolean z) {
        this.value = z;
    }

    @Override
    public final int bsonType() {
        return 9;
    }

    @Override // java.lang.Comparable
    public final int compareTo(Object obj) {
        BsonBoolean bsonBoolean = (BsonBoolean) obj;
        // A null argument fails here with NullPointerException before comparing; Boolean.compare
        // puts false before true.
        bsonBoolean.getClass();
        return Boolean.compare(this.value, bsonBoolean.value);
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Equality needs the other object's class, as resolved through
        // ReflectionFactory.INSTANCE.classOf, to match BsonBoolean's, and it must hold the same
        // boolean.
        return obj != null && ReflectionFactory.INSTANCE.classOf(BsonBoolean.class).equals(ReflectionFactory.INSTANCE.classOf(obj.getClass())) && this.value == ((BsonBoolean) obj).value;
    }

    @Override
    public final int hashCode() {
        // Hash is 1 for true and 0 for false, so it agrees with equals.
        return this.value ? 1 : 0;
    }

    @Override
    public final String toString() {
        return "BsonBoolean(value=" + this.value + ")";
    }
}
