/*
 * Function object that, when invoked with a list target, inserts a new nested collection at a
 * fixed index of the parent Realm list, clears it, and fills it from the target using the shared
 * converter and cache.
 */
package unnamed;

import io.realm.kotlin.internal.interop.LongPointerWrapper;
import io.realm.kotlin.internal.interop.realmcJNI;

import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Inserts a nested list (kind 0) or dictionary (other kinds) into a Realm list at an index and fills it.
 */
public final class RealmListInserter implements Function1 {
    public final int kind;
    public final RealmHolder collection;
    public final int index;
    public final ValueConverter converter;
    public final Map cache;

    public RealmListInserter(RealmHolder collection, int index, ValueConverter converter, Map cache, int kind) {
        this.kind = kind;
        this.collection = collection;
        this.index = index;
        this.converter = converter;
        this.cache = cache;
    }

    @Override
    public final Object invoke(Object obj) {
        // kind 0 inserts a nested list and returns addAllToList's result; every other kind inserts
        // a nested dictionary and returns Unit.
        switch (this.kind) {
            case 0: {
                ListTarget listTarget = (ListTarget) obj;
                LongPointerWrapper parent = (LongPointerWrapper) this.collection.parentPointer;
                long j = parent.getPtr$cinterop_release();
                // The native call inserts the nested list at index in the parent list, and the
                // clear that follows empties it before values are added from position 0.
                LongPointerWrapper longPointerWrapper = new LongPointerWrapper(realmcJNI.realm_list_insert_list(j, this.index), false, 2, null);
                realmcJNI.realm_list_clear(longPointerWrapper.getPtr$cinterop_release());
                // The parent collection's typed holder, class info, path and schema are reused for
                // the nested list.
                return RealmListOperator.addAllToList(Preconditions2.createList((TypedHolder) this.collection.typedHolder, (ClassInfo) this.collection.classInfo, longPointerWrapper, this.collection.path, this.collection.schema), 0, ((ListTargetValue) listTarget).value(), this.converter, this.cache);
            }
            default: {
                ListTarget listTarget2 = (ListTarget) obj;
                LongPointerWrapper parent2 = (LongPointerWrapper) this.collection.parentPointer;
                long j2 = parent2.getPtr$cinterop_release();
                LongPointerWrapper longPointerWrapper2 = new LongPointerWrapper(realmcJNI.realm_list_insert_dictionary(j2, this.index), false, 2, null);
                // Cleared before putAllMap so the dictionary ends up holding only the target's
                // entries.
                realmcJNI.realm_dictionary_clear(longPointerWrapper2.getPtr$cinterop_release());
                RealmListOperator.putAllMap(RealmDictionaries.createDictionary((TypedHolder) this.collection.typedHolder, (ClassInfo) this.collection.classInfo, longPointerWrapper2, this.collection.path, this.collection.schema), ((ListTargetValue) listTarget2).dictionary(), this.converter, this.cache);
                return Unit.INSTANCE;
            }
        }
    }
}
