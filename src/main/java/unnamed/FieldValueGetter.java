package unnamed;

import java.lang.reflect.Field;

/**
 * Reads the value of a field from a bound target object.
 */
public final class FieldValueGetter extends FieldCallerBase implements Caller {
    public final Object target;

    public FieldValueGetter(Object target, Field field) {
        super(field, false);
        this.target = target;
    }

    /**
     * Arguments are checked first, and the field is always read from the bound target.
     */
    @Override
    public final Object call(Object[] args) throws IllegalAccessException {
        checkArguments(args);
        return ((Field)this.member).get(this.target);
    }
}
