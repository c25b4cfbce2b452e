/*
 * Set view over a native Realm set, reached through a pointer wrapper. Adding, removing, contains
 * and clear go through the operations helper. Size and delete call the native layer directly on
 * the pointer, and iteration uses a separate iterator bound to this wrapper.
 */
package unnamed;

import io.realm.kotlin.internal.interop.LongPointerWrapper;
import io.realm.kotlin.internal.interop.realmcJNI;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;

public final class RealmSetWrapper extends BaseMutableSet implements MutableSetLike, SetLike, Deletable {
    public final LongPointerWrapper nativePointer;
    public final RealmSetOperations operations;

    public RealmSetWrapper(LongPointerWrapper nativePointer, RealmSetOperations operations) {
        super(0);
        this.nativePointer = nativePointer;
        this.operations = operations;
    }

    @Override
    public final boolean add(Object element) {
        // Each call hands insert a new local cache together with ValueConverter.ALL, so no cache
        // entries carry over between additions.
        LinkedHashMap cache = new LinkedHashMap<>();
        return this.operations.insert(element, ValueConverter.ALL, cache);
    }

    @Override
    public final void clear() {
        this.operations.clear();
    }

    @Override
    public final boolean contains(Object element) {
        return this.operations.contains(element);
    }

    @Override
    public final void delete() {
        LongPointerWrapper pointer = this.nativePointer;
        long ptr = pointer.getPtr$cinterop_release();
        // reading the field makes sure the loader class is initialized before the native call
        int loaderState = NativeLoader.state;
        realmcJNI.realm_set_remove_all(ptr);
    }

    @Override
    public final Iterator iterator() {
        return new RealmSetIterator(this);
    }

    @Override
    public final int getSize() {
        // Size first checks that the realm is still open before touching the pointer. delete makes
        // no such check.
        this.operations.getRealm().checkNotClosed();
        LongPointerWrapper pointer = this.nativePointer;
        // The native call writes the count into this one-element array, and the count is narrowed
        // to int on return.
        long[] sizeOut = new long[1];
        long ptr = pointer.getPtr$cinterop_release();
        int loaderState = NativeLoader.state;
        realmcJNI.realm_set_size(ptr, sizeOut);
        return (int) sizeOut[0];
    }

    @Override
    public final boolean remove(Object element) {
        return this.operations.removeItem(element);
    }

    @Override
    public final boolean removeAll(Collection elements) {
        return this.operations.removeAll(elements);
    }
}
