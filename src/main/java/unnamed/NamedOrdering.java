/*
 * Base for named values that may be ordered by codes in the shared TypeCodes.codes table.
 * compareIndex returns 0 for the same instance, returns the difference of the two codes when both
 * are present and differ, and returns null otherwise, leaving the decision to the caller. toString
 * goes through getName, so a subclass that overrides getName changes it too.
 */
package unnamed;

public abstract class NamedOrdering
{
    public final String name;
    public final boolean flag;
    
    public NamedOrdering(final String name, final boolean flag) {
        this.name = name;
        this.flag = flag;
    }
    
    public Integer compareIndex(final NamedOrdering namedOrdering) {
        final md5 codes = TypeCodes.codes;
        if (this == namedOrdering) {
            return 0;
        }
        final Integer value = (Integer) TypeCodes.codes.get(this);
        final Integer value2 = (Integer) TypeCodes.codes.get(namedOrdering);
        if (value != null && value2 != null && !value.equals(value2)) {
            // For example, codes 5 and 2 give 3. Distinct objects with equal codes fall through to
            // null.
            return value - value2;
        }
        return null;
    }
    
    public String getName() {
        return this.name;
    }
    
    public NamedOrdering resolve() {
        return this;
    }
    
    @Override
    public final String toString() {
        return this.getName();
    }
}
