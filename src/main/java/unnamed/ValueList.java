/*
 * A value node holding an ordered list of child nodes, compared and hashed by those elements and
 * iterable over them.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;

public final class ValueList extends ValueNode implements Iterable {
    public final ArrayList elements = new ArrayList();

    @Override
    public final String asString() {
        ArrayList arrayList = this.elements;
        int size = arrayList.size();
        // asString is defined only for exactly one element, whose text it returns; a size of 0 or
        // 2 goes to Checks.illegalState with the size in the message.
        if (size == 1) {
            return ((ValueNode) arrayList.get(0)).asString();
        }
        Checks.illegalState(CommonUtils.concatIntAndString(size, "Array must have size 1, but has size "));
        return null;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj != this) {
            // Two lists are equal when their elements are equal in order, which keeps equals
            // consistent with hashCode.
            return (obj instanceof ValueList) && ((ValueList) obj).elements.equals(this.elements);
        }
        return true;
    }

    @Override
    public final int hashCode() {
        return this.elements.hashCode();
    }

    @Override // java.lang.Iterable
    public final Iterator iterator() {
        return this.elements.iterator();
    }
}
