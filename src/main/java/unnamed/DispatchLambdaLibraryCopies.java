package unnamed;

// Copies of library internals that R8 merged into DispatchLambda (one Function1 per role, told apart
// by `id`): moved here verbatim from DispatchLambda.invoke()'s switch, grouped by the library they copy.
// The libraries hold them (Firestore: its stand-in); they reach internal members of those libraries, so
// they can't compile outside the library's package. This file stays in build/excluded.txt.
import android.content.Context;
import android.content.ContextWrapper;
import android.os.BaseBundle;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import androidx.fragment.app.FragmentContainerView;
import androidx.recyclerview.widget.RecyclerView;
import com.google.firebase.firestore.model.MutableDocument;
import com.google.firebase.firestore.pipeline.evaluation.ArrayKt;
import com.google.firebase.firestore.pipeline.evaluation.DebugKt;
import com.rb.rocketbook.R;
import com.rb.rocketbook.common.Native;
import com.rb.rocketbook.store.model.Page;
import io.realm.kotlin.internal.interop.NativePointer;
import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.coroutines.CoroutineContext;

public final class DispatchLambdaLibraryCopies implements Function1 {
    public final int id;

    // ---- Firebase Firestore (pipeline evaluation ArrayKt, DebugKt)
            case 5:
                return ArrayKt.a((List) obj);
            case 6:
                return ArrayKt.f((List) obj);
            case 7:
                return ArrayKt.c((List) obj);
            case 26:
                MutableDocument document = (MutableDocument) obj;
                return DebugKt.a(document);
            case 27:
                List list4 = (List) obj;
                return DebugKt.b(list4);

    // ---- realm-kotlin (MutableRealm.deleteAll internals over the interop pointers)
            case 12:
                RealmObjectImpl realmObjectImpl = (RealmObjectImpl) obj;
                realmObjectImpl.getClass();
                NativePointer pointer = ((RealmReference) realmObjectImpl.getRealmReference()).pointer;
                RealmSchema schema = ((RealmReference) realmObjectImpl.getRealmReference()).getSchema();
                pointer.getClass();
                schema.getClass();

                // First pass: keep only objects whose class is in the schema and selectable. Of
                // their properties, keep those whose info has a context.
                ArrayList objects = io.realm.kotlin.internal.interop.b.f(pointer);
                ArrayList details = new ArrayList();

                for (Object object : objects) {
                    RealmObjectKey realmObjectKey = (RealmObjectKey) object;
                    long key = realmObjectKey.key;
                    ObjectDetails objectDetails = io.realm.kotlin.internal.interop.b.e(pointer, key);
                    PendingDeletion deletion = null;
                    ClassInfo classInfo = schema.getClassByName(objectDetails.className);
                    if (classInfo != null && classInfo.selectable != null) {
                        Iterator<PropertyRef> iterator = io.realm.kotlin.internal.interop.b.g(pointer, key, objectDetails.offset + objectDetails.length).iterator();
                        ArrayList selectProperties = new ArrayList();
                        while (iterator.hasNext()) {
                            Object selectObj = iterator.next();
                            String propertyName = ((PropertyRef) selectObj).name;
                            ImmutableSnapshot propertyInfo = (ImmutableSnapshot) classInfo.properties.get(propertyName);
                            if (propertyInfo != null && propertyInfo.context != null) {
                                selectProperties.add(selectObj);
                            }
                        }

                        deletion = new PendingDeletion(objectDetails, selectProperties);
                    }

                    if (deletion != null) {
                        details.add(deletion);
                    }
                }

                // Second pass looks each class up again, in the schema from getRealmReferenceAlt
                // rather than the one used above.
                for (PendingDeletion pendingDeletion : (ArrayList<PendingDeletion>) details) {
                    ClassInfo classInfo2 = realmObjectImpl.getRealmReferenceAlt().getSchema().getClassByName(pendingDeletion.className);
                    SelectableItem selectableClass = (classInfo2 != null) ? classInfo2.selectable : null;
                    // Stops at the first class that cannot be selected. Classes handled earlier
                    // are already deleted, and null is returned instead of Unit.
                    if (selectableClass == null) {
                        CoroutineErrors.logError("Could not delete: ".concat(pendingDeletion.className));
                        return null;
                    }
                    try {
                        // Query that matches every object of the class
                        realmObjectImpl.deleteFromRealm(realmObjectImpl.invokeMethod(selectableClass, "TRUEPREDICATE").build());
                    } catch (IllegalStateException e) {
                        String message = e.getMessage();
                        // Only the schema-mismatch error is tolerated: it is logged and ends the
                        // run with null. Any other IllegalStateException, or one with no message,
                        // propagates.
                        if (message == null || !StringUtils.contains(message, "not part of this configuration schema", false)) {
                            throw e;
                        }
                        CoroutineErrors.logWarning(e.getMessage());
                        return null;
                    }
                }
                return Unit.INSTANCE;

    // ---- kotlinx.coroutines (the dispatcher element of a CoroutineContext)
            case 24:
                CoroutineContext.Element contextElement = (CoroutineContext.Element) obj;
                // Returns the element only when it is a CoroutineDispatcher, otherwise null.
                if (contextElement instanceof CoroutineDispatcher) {
                    return (CoroutineDispatcher) contextElement;
                }
                return null;

}
