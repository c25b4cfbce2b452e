/*
 * Pairs a value with a flag saying whether it was given as Serializable: of sets the flag to false
 * and ofSerializable sets it to true. The flag therefore reflects which factory was used, not the
 * value's runtime type.
 */
package unnamed;

import java.io.Serializable;

public final class TaggedValue {
    public final boolean serializable;
    public final Object value;

    public TaggedValue(Object value, boolean serializable) {
        this.serializable = serializable;
        this.value = value;
    }

    public static TaggedValue of(Object value) {
        return new TaggedValue(value, false);
    }

    public static TaggedValue ofSerializable(Serializable serializable) {
        return new TaggedValue(serializable, true);
    }
}
