/*
 * Value key that pairs a classifier kind with an integer arity; equals, hashCode and toString all
 * use both fields.
 */
package unnamed;

public final class KindWithArity {
    public final ClassifierInfo kind;
    public final int arity;

    public KindWithArity(ClassifierInfo kind, int arity) {
        this.kind = kind;
        this.arity = arity;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (!(obj instanceof KindWithArity)) {
                return false;
            }
            KindWithArity kindWithArity = (KindWithArity) obj;
            // kind must not be null, because equals and hashCode call its methods directly.
            if (!kind.equals(kindWithArity.kind) || this.arity != kindWithArity.arity) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Example: a kind hash of 2 and an arity of 3 give 2*31+3 = 65.
        return (kind.hashCode() * 31) + this.arity;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("KindWithArity(kind=");
        sb.append(kind);
        sb.append(", arity=");
        return CodeHelpers.appendIntChar(sb, arity, ')');
    }
}
