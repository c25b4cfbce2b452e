/*
 * Implements two unrelated callbacks in one Function1, selected by caseId over five captured
 * values. Case 0 handles one back stack entry. It marks a shared flag, takes the slice of the
 * entry list from the last consumed index through this entry, advances that index, and passes the
 * slice to the controller. Any other caseId imports an element into a realm link. It resolves the
 * element as a model object and makes sure that object is managed by the importer's realm, copying
 * it in if it is unmanaged. It then stores it through a native call under the given key and
 * returns a pair of the new element and the call's second result.
 */
package unnamed;

import android.os.Bundle;

import io.realm.kotlin.internal.interop.realm_value_t;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class ImportFunction implements Function1 {
    public final int caseId;
    public final Object first;
    public final Object fourth;
    public final Object fifth;
    public final Serializable second;
    public final Object third;

    public ImportFunction(Object firstValue, Serializable secondValue, Object thirdValue, Object fourthValue, Object fifthValue, int caseId) {
        this.caseId = caseId;
        this.first = firstValue;
        this.second = secondValue;
        this.third = thirdValue;
        this.fourth = fourthValue;
        this.fifth = fifthValue;
    }

    @Override
    public final Object invoke(Object argument) {
        int caseId = this.caseId;
        Object fifth = this.fifth;
        Object fourth = this.fourth;
        Object third = this.third;
        Object second = this.second;
        Object first = this.first;
        switch (caseId) {
            case 0:
                zd7 popped = (zd7) first;
                ArrayList entries = (ArrayList) second;
                IndexHolder lastIndex = (IndexHolder) third;
                NavigationController controller = (NavigationController) fourth;
                Bundle args = (Bundle) fifth;
                BackStackEntry entry = (BackStackEntry) argument;
                // Forces a NullPointerException for a null entry before any state changes.
                entry.getClass();
                // The flag is set on every call, even when the entry is not in the list.
                popped.a = true;
                int entryIndex = entries.indexOf(entry);
                List poppedEntries;
                // Example: with five entries, lastIndex 1 and the entry at index 3, the slice is
                // subList(1, 4), covering indices 1 to 3, and lastIndex becomes 4, so the next
                // call starts after this entry. When the entry is not found, lastIndex stays
                // unchanged.
                if (entryIndex != -1) {
                    int start = lastIndex.value;
                    int end = entryIndex + 1;
                    // The subList is a view backed by entries, so the list must not change
                    // structurally while the slice is in use.
                    poppedEntries = entries.subList(start, end);
                    lastIndex.value = end;
                } else {
                    poppedEntries = jo2.a;
                }
                controller.addEntry(entry.destination, args, entry, poppedEntries);
                return Unit.INSTANCE;
            default:
                LinkImporter importer = (LinkImporter) first;
                ImportPolicy policy = (ImportPolicy) second;
                Map cache = (Map) third;
                ValueAllocator allocator = (ValueAllocator) fourth;
                realm_value_t key = (realm_value_t) fifth;
                ElementSource element = (ElementSource) argument;
                element.getClass();
                boolean embedded = importer.embedded;
                ModelObject target;
                // The importer's embedded flag decides which model class the element is resolved
                // as.
                if (embedded) {
                    target = ((ElementAccessor) element).as(nf7.a.b(AuthorizationListener.class));
                } else {
                    if (embedded) {
                        Unreachable.raise();
                        return null;
                    }
                    target = ((ElementAccessor) element).as(nf7.a.b(SimpleMarker.class));
                }
                ObjectMediator mediator = importer.mediator;
                RealmHandle realmReference = importer.realmReference;
                ObjectReference objectReference = ((ManagedObject) target).getIo_realm_kotlin_objectReference();
                if (objectReference != null) {
                    // A managed object must belong to the same realm reference as the importer,
                    // and objects from another version fail here.
                    if (!do9.g(objectReference.owner, realmReference)) {
                        Assertions3.fail("Cannot import an outdated object. Use findLatest(object) to find an\nup-to-date version of the object in the given context before importing\nit.");
                        return null;
                    }
                } else {
                    // Unmanaged objects are copied into the realm first.
                    target = ObjectCopier.copy(mediator, realmReference.nativeRealm(), target, policy, cache);
                }
                // After the copy, target is managed. getClass makes a null reference fail
                // immediately instead of inside the native call.
                ObjectReference managedReference = ((ManagedObject) target).getIo_realm_kotlin_objectReference();
                managedReference.getClass();
                realm_value_t value = allocator.objectValue(managedReference);
                rg6 result = io.realm.kotlin.internal.interop.b.d(allocator, importer.nativePointer, key, value);
                // The link pointer from the native result is wrapped as an element under the same
                // key, and the second result is passed through unchanged.
                return new rg6(importer.createElement(((NativeLink) result.a).pointer, key), result.b);
        }
    }
}
