/*
 * Gson type adapter whose behaviour is fixed by the constructor through kind. Kind 0 reads and
 * writes a Collection built by the d46 constructor, handing each element to the ce5 adapter. Kind
 * 1 forwards to the delegate held by the lf9 factory and, on read, checks that the result is an
 * instance of the given class. typeAdapter and factory hold different types in each kind, so every
 * cast depends on kind.
 */
package unnamed;

import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.util.Collection;
import java.util.Iterator;

public final class GsonCollectionAdapter extends qe9 {
    /**
     * 0 selects collection handling; any other value takes the delegate path in both b and c.
     */
    public final int kind;
    public final Object typeAdapter;
    public final Object factory;

    public GsonCollectionAdapter(ce5 elementAdapter, d46 constructor) {
        super();
        this.kind = 0;
        this.typeAdapter = elementAdapter;
        this.factory = constructor;
    }

    @Override
    public final Object b(pl4 jsonReader) {
        int i2 = this.kind;
        Object obj = this.factory;
        Object obj2 = this.typeAdapter;
        switch (i2) {
            case 0:
                Collection collection;
                // token 9 is a null value, read as a null collection
                if (jsonReader.o0() == 9) {
                    jsonReader.a0();
                    collection = null;
                } else {
                    // Each read gets a fresh collection from the constructor, filled through the
                    // element adapter's inner adapter c until v returns false.
                    collection = (Collection) ((d46) obj).d();
                    jsonReader.a();
                    while (jsonReader.v()) {
                        collection.add(((ce5) obj2).c.b(jsonReader));
                    }
                    jsonReader.m();
                }
                return collection;
        }

        Class cls = (Class) obj2;
        Object objB = ((lf9) obj).c.b(jsonReader);
        // Null passes through unchecked; a non-null result of the wrong class throws
        // JsonSyntaxException naming both classes and the reader path.
        if (objB == null || cls.isInstance(objB)) {
            return objB;
        }
        throw new JsonSyntaxException("Expected a " + cls.getName() + " but was " + objB.getClass().getName() + "; at path " + jsonReader.u(true));
    }

    @Override
    public final void c(km4 jsonWriter, Object obj) throws IOException {
        int i = this.kind;
        Object obj2 = this.factory;
        Object obj3 = this.typeAdapter;
        switch (i) {
            case 0:
                Collection collection = (Collection) obj;
                // A null collection is written through v, matching the null token accepted on
                // read.
                if (collection == null) {
                    jsonWriter.v();
                } else {
                    jsonWriter.d();
                    Iterator it = collection.iterator();
                    // Each element goes through ce5.c itself, while reading uses its inner adapter
                    // c.
                    while (it.hasNext()) {
                        ((ce5) obj3).c(jsonWriter, it.next());
                    }
                    jsonWriter.m();
                }
                break;
            default:
                ((lf9) obj2).c.c(jsonWriter, obj);
                return;
        }
    }

    public GsonCollectionAdapter(lf9 delegateFactory, Class cls) {
        super();
        this.kind = 1;
        this.factory = delegateFactory;
        // In this kind, typeAdapter holds the Class checked on read, not an adapter.
        this.typeAdapter = cls;
    }
}
