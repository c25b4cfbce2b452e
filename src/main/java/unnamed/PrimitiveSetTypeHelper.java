/*
 * Singleton factory that reports Primitive as both its primitive class and its key class, and
 * produces a Primitive from a primitive set. getPrimitive requires the set's primary entry: with
 * none it calls Assertions3.fail and returns null if that call returns, and otherwise it returns a
 * new Primitive.
 */
package unnamed;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentMap;

public final class PrimitiveSetTypeHelper implements PrimitiveFactory {
    public static final PrimitiveSetTypeHelper INSTANCE = new PrimitiveSetTypeHelper();

    @Override
    public final Class getPrimitiveClass() {
        return Primitive.class;
    }

    @Override
    public final Class getKeyClass() {
        return Primitive.class;
    }

    @Override
    public final Object getPrimitive(Polynomial polynomial) {
        if (((PrimitiveEntry) polynomial.primary) == null) {
            Assertions3.fail("no primary in primitive set");
            return null;
        }
        Iterator it = ((ConcurrentMap) polynomial.primitives).values().iterator();
        while (it.hasNext()) {
            for (PrimitiveEntry primitiveEntry : (List<PrimitiveEntry>) it.next()) {
                Primitive primitive = (Primitive) primitiveEntry.primitive;
            }
        }
        return new Primitive();
    }
}
