/*
 * Describes the serial shape named kotlinx.serialization.json.JsonArray as kind LIST with one
 * element, named by its index as a string. Index-based lookups in d and i go to an ArrayListType
 * built from ElementSerializer's descriptor. g and j also call the delegate first, then return an
 * empty list or false regardless of its answer. c and isInline return false.
 */
package unnamed;

import java.util.List;
import java.util.Objects;

public final class yj4 implements a38 {

    // Element lookups are answered by a list descriptor of JSON elements.
    public final ArrayListType delegate;

    public static final yj4 INSTANCE;

    static {
        yj4 instance = new yj4();
        INSTANCE = instance;
    }

    public static final String serialName = "kotlinx.serialization.json.JsonArray";

    public yj4() {
        ElementSerializer serializer = ElementSerializer.INSTANCE;
        // requireNonNull throws NullPointerException while the class loads if the element
        // descriptor is null, since INSTANCE is built in the static block.
        this.delegate = new ArrayListType(Objects.requireNonNull(serializer.getDescriptor()));
    }

    @Override
    public final String a() {
        return serialName;
    }

    @Override
    public final boolean c() {
        return false;
    }

    @Override
    public final int d(String name) {
        return this.delegate.d(name);
    }

    @Override
    public final int e() {
        return 1;
    }

    @Override
    public final String f(int index) {
        return String.valueOf(index);
    }

    @Override
    public final List g(int index) {
        this.delegate.g(index);
        return EmptyListHolder.INSTANCE;
    }

    @Override
    public final List getAnnotations() {
        return EmptyListHolder.INSTANCE;
    }

    @Override
    public final z40 h() {
        return KindConstants.LIST;
    }

    @Override
    public final a38 i(int index) {
        return this.delegate.i(index);
    }

    @Override
    public final boolean isInline() {
        return false;
    }

    @Override
    public final boolean j(int index) {
        this.delegate.j(index);
        return false;
    }

}
