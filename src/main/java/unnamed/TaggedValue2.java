package unnamed;

import java.util.Arrays;

/**
 * Kind-tagged value; the two shared constants have value left null.
 */
public final class TaggedValue2 {

    public static final TaggedValue2 STATE_TWO;
    public static final TaggedValue2 STATE_THREE;

    public int kind;
    public TaggedData value;

    static {
        TaggedValue2 two = new TaggedValue2();
        two.kind = 2;
        STATE_TWO = two;
        TaggedValue2 three = new TaggedValue2();
        three.kind = 3;
        STATE_THREE = three;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj == null || !(obj instanceof TaggedValue2)) {
            return false;
        }
        TaggedValue2 data = (TaggedValue2) obj;
        if (kind != data.kind) {
            return false;
        }

        // Only type 0 compares the payload; types 1 and 2 count as equal once the kinds match, and
        // any other type never does.
        switch (Comparisons.typeOf(kind)) {
            case 0:
                // The identity check comes first, so two null values compare equal; a null value
                // against a non-null one does not.
                return value == data.value || (value != null && value.equals(data.value));
            case 1:
            case 2:
                return true;
            default:
                return false;
        }
    }

    @Override
    public final int hashCode() {
        // The kind key is hashed together with the value, which only counts for type 0.
        return Arrays.hashCode(new Object[]{Comparisons.keyOf(kind), Comparisons.typeOf(kind) == 0 ? value : null});
    }

    @Override
    public final String toString() {
        return Printer.DEFAULT.print(this, false);
    }
}
