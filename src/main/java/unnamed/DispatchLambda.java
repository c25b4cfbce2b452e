package unnamed;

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

/**
 * One Function1 whose behavior is picked by id. Each case casts the argument to its own type, so a
 * wrong type throws ClassCastException. Ids above 28 fall to the default case. The getClass()
 * calls act as null checks.
 */
public final class DispatchLambda implements Function1 {
    public final int id;

    @Override
    public final Object invoke(Object obj) {
        switch (this.id) {
            case 0:
                Context context = (Context) obj;
                context.getClass();
                // Unwraps one level only. A Context that is not a ContextWrapper yields null.
                if (context instanceof ContextWrapper) {
                    return ((ContextWrapper) context).getBaseContext();
                }
                return null;

            case 1:
                MatchResult matchResult = (MatchResult) obj;
                matchResult.getClass();
                // Returns the whole matched text, not a group.
                String groupValue = matchResult.matcher.group();
                groupValue.getClass();
                return groupValue;

            case 2:
                Page realmPage = (Page) obj;
                realmPage.getClass();
                int pageNumber = Native.INSTANCE.getPageNumber(realmPage);
                // Integer division pairs pages: page numbers 4 and 5 both give 2.
                String concatenatedPageSet = CommonUtils.concatIntAndString(pageNumber / 2, "Set ");
                return concatenatedPageSet;

            case 3:
                BundleFactory bundleFactory = (BundleFactory) obj;
                bundleFactory.getClass();
                BaseBundle bundle = bundleFactory.bundle;
                // Dialog arguments; the reader looks them up by these keys.
                bundle.putString("title", "Changing Endpoint");
                bundle.putString("message", "By continuing, you'll be logged out of the current session.\nDo you want to continue?");
                return Unit.INSTANCE;

            case 4:
                Bundle bundle2 = (Bundle) obj;
                int i = AppRateDialogFragment.DEFAULT_FLAG;
                bundle2.getClass();
                bundle2.putBoolean("confirmClicked", true);
                return Unit.INSTANCE;

            case 5:
                return ArrayKt.a((List) obj);

            case 6:
                return ArrayKt.f((List) obj);

            case 7:
                return ArrayKt.c((List) obj);

            case 8:
                bundleFactory = (BundleFactory) obj;
                bundleFactory.getClass();
                bundleFactory.bundle.putBoolean("canceledOnTouchOutside", false);
                return Unit.INSTANCE;

            case 9:
                // True only when the field carries RuntimeMarker2.
                return Boolean.valueOf(((Field) obj).isAnnotationPresent(RuntimeMarker2.class));

            case 10:
                // True only for a primitive long field. A boxed Long field gives false.
                return Boolean.valueOf(((Field) obj).getType().isAssignableFrom(Long.TYPE));

            case 11:
                bundleFactory = (BundleFactory) obj;
                bundleFactory.getClass();
                bundleFactory.bundle.putBoolean("canceledOnTouchOutside", false);
                return Unit.INSTANCE;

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

            case 13:
                UUID uuid = (UUID) obj;
                uuid.getClass();
                return AndroidCompatUtils.toRealmUuid(uuid);


            case 14:

                View view = (View) obj;
                view.getClass();
                // True for every view except a FragmentContainerView.
                return Boolean.valueOf(!(view instanceof FragmentContainerView));


            case 15:

                Window window = (Window) obj;
                window.getClass();
                return Unit.INSTANCE;


            case 16:
                Window window2 = (Window) obj;
                window2.getClass();
                return Unit.INSTANCE;

            case 17:
                BundleFactory bundleFactory2 = (BundleFactory) obj;
                bundleFactory2.getClass();
                BaseBundle bundle3 = bundleFactory2.bundle;
                // Resource ids are stored, not text.
                bundle3.putInt("titleRes", R.string.new_folder_dialog_title);
                bundle3.putInt("hintRes", R.string.new_folder_dialog_hint);
                return Unit.INSTANCE;


            case 18:
                BundleFactory bundleFactory3 = (BundleFactory) obj;
                bundleFactory3.getClass();
                return Unit.INSTANCE;


            case 19:
                DialogHost dialogHost = (DialogHost) obj;
                dialogHost.getClass();
                return Unit.INSTANCE;


            case 20:
                BundleFactory bundleFactory4 = (BundleFactory) obj;
                bundleFactory4.getClass();
                BaseBundle bundle4 = bundleFactory4.bundle;
                bundle4.putBoolean("showSeparator", true);
                return Unit.INSTANCE;


            case 21:
                RecyclerView view2 = (RecyclerView) obj;
                view2.getClass();
                view2.S();
                return Unit.INSTANCE;


            case 22:
                RecyclerView view3 = (RecyclerView) obj;
                view3.getClass();
                view3.S();
                return Unit.INSTANCE;

            case 23:
                BundleFactory bundleFactory6 = (BundleFactory) obj;
                bundleFactory6.getClass();
                BaseBundle bundle6 = bundleFactory6.bundle;
                bundle6.putInt("titleRes", R.string.destinations_reset_title);
                bundle6.putInt("messageRes", R.string.destinations_reset_msg);
                bundle6.putInt("confirmRes", R.string.okay);
                bundle6.putInt("cancelRes", R.string.cancel);
                return Unit.INSTANCE;


            case 24:
                CoroutineContext.Element contextElement = (CoroutineContext.Element) obj;
                // Returns the element only when it is a CoroutineDispatcher, otherwise null.
                if (contextElement instanceof CoroutineDispatcher) {
                    return (CoroutineDispatcher) contextElement;
                }
                return null;


            case 25:
                Map.Entry entry2 = (Map.Entry) obj;
                entry2.getClass();
                String str = (String) entry2.getKey();
                Object opt = entry2.getValue();
                StringBuilder sb = CodeHelpers.startBuilder(str, " : ");
                // Object arrays are printed by element: key "tags" with {"a","b"} prints "[a, b]"
                // after the separator. Primitive arrays are not Object[] and are appended as they
                // are.
                if (opt instanceof Object[]) {
                    opt = Arrays.toString((Object[]) opt);
                    opt.getClass();
                }
                sb.append(opt);
                return sb.toString();

            case 26:
                MutableDocument document = (MutableDocument) obj;
                return DebugKt.a(document);

            case 27:
                List list4 = (List) obj;
                return DebugKt.b(list4);

            case 28:
                File file = (File) obj;
                file.getClass();
                // Matches any file whose name contains this package prefix anywhere.
                return Boolean.valueOf(StringMatchUtils.contains(file.getName(), "com.box.androidsdk", false));

            default:
                BundleFactory bundleFactory7 = (BundleFactory) obj;
                bundleFactory7.getClass();
                BaseBundle bundle7 = bundleFactory7.bundle;
                // Differs from case 23 only in the title and message resources.
                bundle7.putInt("titleRes", R.string.destinations_reset_all_title);
                bundle7.putInt("messageRes", R.string.destinations_reset_all_msg);
                bundle7.putInt("confirmRes", R.string.okay);
                bundle7.putInt("cancelRes", R.string.cancel);
                return Unit.INSTANCE;
        }
    }

    public DispatchLambda(int i) {

        this.id = i;
    }


}
