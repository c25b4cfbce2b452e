/*
 * String list whose entries may be held as String, ByteSequence or byte[] and are turned into
 * Strings when read. get decodes raw entries as UTF-8 and stores the String back only when the
 * bytes are valid UTF-8, so later reads skip decoding. Each structural change first calls
 * ensureMutable and then bumps modCount. The no-argument constructor builds an immutable empty
 * list; the others build a mutable one around a backing ArrayList.
 */
package unnamed;

import j$.util.DesugarCollections;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.RandomAccess;

public final class LazyStringArrayList extends MutabilityGuardedList implements RawStringList, RandomAccess {
    public final List list;

    public LazyStringArrayList() {
        super(false);
        this.list = Collections.EMPTY_LIST;
    }

    /**
     * Keeps the given list itself rather than a copy, so changes made through either reference are
     * seen by both.
     */
    public LazyStringArrayList(final ArrayList list) {
        super(true);
        this.list = list;
    }

    public LazyStringArrayList(final int initialCapacity) {
        this((ArrayList)new ArrayList<Object>(initialCapacity));
    }

    /**
     * Exposes the raw entries, undecoded, behind a read-only wrapper; addAll uses this to copy
     * from another such list without converting its bytes.
     */
    @Override
    public List underlyingElements() {
        return DesugarCollections.unmodifiableList((List<?>)this.list);
    }

    @Override
    public void add(int n, final Object o) {
        final String s = (String)o;
        this.ensureMutable();
        this.list.add(n, s);
        ++this.modCount;
    }

    public boolean addAll(final int index, final Collection collection) {
        this.ensureMutable();
        // For another raw string list, the raw entries are copied as they are, so their decoding
        // stays deferred.
        Collection elements = collection;
        if (collection instanceof RawStringList) {
            elements = ((RawStringList)collection).underlyingElements();
        }
        final boolean addAll = this.list.addAll(index, elements);
        ++this.modCount;
        return addAll;
    }

    public boolean addAll(final Collection collection) {
        return this.addAll(this.list.size(), collection);
    }

    public void clear() {
        this.ensureMutable();
        this.list.clear();
        ++this.modCount;
    }

    @Override
    public RawStringList unmodifiableView() {
        // Only a mutable list needs a wrapper; an immutable one already rejects changes, so it is
        // returned itself.
        if (super.mutable) {
            return new UnmodifiableStringListView(this);
        }
        return this;
    }

    @Override
    public CapacityCopyableList copyWithCapacity(final int i) {
        // The new capacity must cover every current entry. With 3 entries, 10 gives a mutable copy
        // with room for 10, while 2 goes to Errors.fail.
        if (i >= this.list.size()) {
            final ArrayList arrayList = new ArrayList(i);
            arrayList.addAll(this.list);
            return new LazyStringArrayList(arrayList);
        }
        Errors.fail();
        return null;
    }

    @Override
    public void addBytes(final ByteSequence byteSequence) {
        this.ensureMutable();
        // Stores the bytes raw; get decodes them on first read.
        this.list.add(byteSequence);
        ++this.modCount;
    }

    public Object get(int n) {
        final Object value = this.list.get(n);
        if (value instanceof String) {
            return (String)value;
        }
        // Decoded entries replace the raw ones once they are known to be valid UTF-8
        if (value instanceof ByteSequence) {
            final ByteSequence byteSequence = (ByteSequence)value;
            final String c = byteSequence.toStringUtf8();
            if (byteSequence.isValidUtf8()) {
                this.list.set(n, c);
            }
            return c;
        }
        // Any entry that is neither a String nor a ByteSequence is taken to be a byte array.
        final byte[] array = (byte[])value;
        final String str = new String(array, Encodings.UTF_8);
        if (Utf8Validation.processor.isValid(0, array, array.length)) {
            this.list.set(n, str);
        }
        return str;
    }

    @Override
    public Object getRaw(final int n) {
        return this.list.get(n);
    }

    /**
     * Returns the removed entry as a String, decoding raw forms without caching, since the entry
     * leaves the list.
     */
    public Object remove(final int n) {
        this.ensureMutable();
        final Object remove = this.list.remove(n);
        ++this.modCount;
        if (remove instanceof String) {
            return (String)remove;
        }
        if (remove instanceof ByteSequence) {
            return ((ByteSequence)remove).toStringUtf8();
        }
        return new String((byte[])remove, Encodings.UTF_8);
    }

    @Override
    public Object set(final int index, final Object o) {
        final String s = (String)o;
        this.ensureMutable();
        final Object set = this.list.set(index, s);
        if (set instanceof String) {
            return (String)set;
        }
        if (set instanceof ByteSequence) {
            return ((ByteSequence)set).toStringUtf8();
        }
        return new String((byte[])set, Encodings.UTF_8);
    }

    public int size() {
        return this.list.size();
    }

    static {
        new LazyStringArrayList();
    }
}
