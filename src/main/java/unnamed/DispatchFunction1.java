/*
 * A single Function1 that runs one of seven behaviours chosen by caseIndex, each casting the four
 * captured state values and the call argument to the types its branch needs. Case 0 fills a native
 * Realm config and builds its schema from model companions. Cases 1 and 2 judge whether a Date
 * stored as JSON in SharedPreferences is stale. Case 3 updates destination-tracking storage, case
 * 4 starts a scan, and case 5 loads a page image with Glide. Any other index imports an object and
 * inserts a link to it into a native set. Pairing an index with state of other types fails with
 * ClassCastException.
 */
package unnamed;

import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.ImageView;

import com.google.firebase.datastorage.JavaDataStorageKt;
import com.rb.rocketbook.store.model.Page;

import io.realm.kotlin.internal.interop.LongPointerWrapper;
import io.realm.kotlin.internal.interop.MigrationCallback;
import io.realm.kotlin.internal.interop.NativePointer;
import io.realm.kotlin.internal.interop.realm_class_info_t;
import io.realm.kotlin.internal.interop.realm_property_info_t;
import io.realm.kotlin.internal.interop.realm_value_t;
import io.realm.kotlin.internal.interop.realmcJNI;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class DispatchFunction1 implements Function1 {
    /**
     * Selects the branch in invoke; any value other than 0 to 5 runs the default branch.
     */
    public final int caseIndex;
    /**
     * The four state slots have no fixed meaning; each case casts them to its own types.
     */
    public final Object state0;
    public final Object state1;
    public final Object state2;
    public final Object state3;

    public DispatchFunction1(Object state0, Object state1, Object state2, Object state3, int caseIndex) {
        this.caseIndex = caseIndex;
        this.state0 = state0;
        this.state1 = state1;
        this.state2 = state2;
        this.state3 = state3;
    }

    @Override
    public final Object invoke(Object it) {
        switch (this.caseIndex) {
            case 0: {
                SchemaConfig schemaConfig = (SchemaConfig) this.state0;
                SchemaMode schemaMode = (SchemaMode) this.state1;
                RealmCompactionPolicy realmCompactionPolicy = (RealmCompactionPolicy) this.state2;
                MigrationCallback migrationCallback = (MigrationCallback) this.state3;
                // The argument must be a LongPointerWrapper, since it is cast to one below, and it
                // is returned unchanged once configured.
                NativePointer configPtr = (NativePointer) it;
                String path = schemaConfig.path;
                // Fails fast with NullPointerException when the schema config has no path.
                path.getClass();
                LongPointerWrapper config = (LongPointerWrapper) configPtr;
                long configHandle = config.getPtr$cinterop_release();
                int nativeStatus = RealmNativeInit.status;
                realmcJNI.realm_config_set_path(configHandle, path);
                realmcJNI.realm_config_set_schema_mode(config.getPtr$cinterop_release(), schemaMode.nativeValue);
                realmcJNI.realm_config_set_schema_version(config.getPtr$cinterop_release(), 1L);
                // A compaction callback is installed only when a policy was supplied.
                if (realmCompactionPolicy != null) {
                    realmcJNI.realm_config_set_should_compact_on_launch_function(config.getPtr$cinterop_release(), realmCompactionPolicy);
                }
                Iterable values = schemaConfig.companions.values();
                ArrayList arrayList = new ArrayList<>(CollectionSizeUtils.collectionSizeOrDefault(values, 10));
                for (RealmModelSource source : (Iterable<RealmModelSource>) values) {
                    RealmClassSchema io_realm_kotlin_schema = source.io_realm_kotlin_schema();
                    // Properties are sorted before being sent, and this order decides each
                    // property's index in the native array.
                    List sortedProperties = CollectionUtils.sortedCopy(new FileNameComparator(5), io_realm_kotlin_schema.properties);
                    arrayList.add(new ValuePair(io_realm_kotlin_schema.descriptor, sortedProperties));
                }
                int elements = arrayList.size();
                nativeStatus = RealmNativeInit.status;
                // One native slot per class; a zero pointer from the allocator leaves the wrapper
                // null.
                long classArrayPtr = realmcJNI.new_classArray(elements);
                realm_class_info_t nativeClasses = classArrayPtr == 0L ? null : new realm_class_info_t(classArrayPtr, false);
                long propertyArrayArrayPtr = realmcJNI.new_propertyArrayArray(elements);
                PropertyArrayArrayRef nativeProperties;
                if (propertyArrayArrayPtr == 0L) {
                    nativeProperties = null;
                } else {
                    nativeProperties = new PropertyArrayArrayRef();
                    nativeProperties.ptr = propertyArrayArrayPtr;
                }
                long propertiesHandle = nativeProperties == null ? 0L : nativeProperties.ptr;
                Iterator it4 = arrayList.iterator();
                int classIndex = 0;
                while (it4.hasNext()) {
                    int nextClassIndex = classIndex + 1;
                    ValuePair classPair = (ValuePair) it4.next();
                    ClassDescriptor classInfo = (ClassDescriptor) classPair.first;
                    List propertyInfos = (List) classPair.second;
                    int computedCount;
                    // Counts the computed properties so they can be reported apart from stored
                    // ones. For example, five properties with two computed give num_properties 3
                    // and num_computed 2, while the native array still holds all five.
                    if (propertyInfos != null && propertyInfos.isEmpty()) {
                        computedCount = 0;
                    } else {
                        Iterator computedIterator = propertyInfos.iterator();
                        computedCount = 0;
                        while (computedIterator.hasNext()) {
                            // The pre-increment check throws if the count wraps past
                            // Integer.MAX_VALUE.
                            if (((PropertyDescriptor) computedIterator.next()).isComputed && ++computedCount < 0) {
                                HashTest.throwIndexOverflow();
                                throw null;
                            }
                        }
                    }
                    realm_class_info_t classInfoNative = new realm_class_info_t();
                    realmcJNI.realm_class_info_t_name_set(classInfoNative.a, classInfoNative, classInfo.name);
                    realmcJNI.realm_class_info_t_primary_key_set(classInfoNative.a, classInfoNative, classInfo.primaryKey);
                    long propertyCount = propertyInfos.size() - computedCount;
                    realmcJNI.realm_class_info_t_num_properties_set(classInfoNative.a, classInfoNative, propertyCount);
                    realmcJNI.realm_class_info_t_num_computed_properties_set(classInfoNative.a, classInfoNative, computedCount);
                    // Every class gets the default class key from NativeKeys, not a key of its
                    // own.
                    realmcJNI.realm_class_info_t_key_set(classInfoNative.a, classInfoNative, NativeKeys.defaultClassKey());
                    realmcJNI.realm_class_info_t_flags_set(classInfoNative.a, classInfoNative, classInfo.flags);
                    long propertyArrayPtr = realmcJNI.new_propertyArray(propertyInfos.size());
                    realm_property_info_t nativePropertyArray = propertyArrayPtr == 0L ? null : new realm_property_info_t(propertyArrayPtr, false);
                    Iterator propertyIterator = propertyInfos.iterator();
                    int propertyIndex = 0;
                    while (propertyIterator.hasNext()) {
                        int nextPropertyIndex = propertyIndex + 1;
                        PropertyDescriptor property = (PropertyDescriptor) propertyIterator.next();
                        // A fresh native property info is built for each descriptor and filled
                        // field by field below.
                        realm_property_info_t propertyInfo = new realm_property_info_t(realmcJNI.new_realm_property_info_t(), true);
                        realmcJNI.realm_property_info_t_name_set(propertyInfo.a, propertyInfo, property.name);
                        realmcJNI.realm_property_info_t_public_name_set(propertyInfo.a, propertyInfo, property.publicName);
                        realmcJNI.realm_property_info_t_type_set(propertyInfo.a, propertyInfo, property.type.nativeValue);
                        realmcJNI.realm_property_info_t_collection_type_set(propertyInfo.a, propertyInfo, property.collectionType.nativeValue);
                        realmcJNI.realm_property_info_t_link_target_set(propertyInfo.a, propertyInfo, property.linkTarget);
                        realmcJNI.realm_property_info_t_link_origin_property_name_set(propertyInfo.a, propertyInfo, property.linkOriginPropertyName);
                        // As with classes, every property receives the same default property key.
                        long propertyKey = ((NativePropertyKey) NativeKeys.defaultPropertyKey.getValue()).value;
                        realmcJNI.realm_property_info_t_key_set(propertyInfo.a, propertyInfo, propertyKey);
                        realmcJNI.realm_property_info_t_flags_set(propertyInfo.a, propertyInfo, property.flags);
                        // Written at its sorted position, so indices 0 to size-1 are filled in the
                        // order of the sorted list.
                        realmcJNI.propertyArray_setitem(realm_property_info_t.b(nativePropertyArray), nativePropertyArray, propertyIndex, propertyInfo.a, propertyInfo);
                        propertyIndex = nextPropertyIndex;
                    }
                    // The class info and its property array share classIndex, so the native schema
                    // pairs them by position.
                    realmcJNI.classArray_setitem(realm_class_info_t.b(nativeClasses), nativeClasses, classIndex, classInfoNative.a, classInfoNative);
                    realmcJNI.propertyArrayArray_setitem(propertiesHandle, classIndex, realm_property_info_t.b(nativePropertyArray), nativePropertyArray);
                    classIndex = nextClassIndex;
                }
                LongPointerWrapper realm_schema_new;
                try {
                    // The schema is built from the class array, the class count and the array of
                    // per-class property arrays.
                    long schemaPtr = realmcJNI.realm_schema_new(realm_class_info_t.b(nativeClasses), nativeClasses, (long) elements, propertiesHandle);
                    realm_schema_new = new LongPointerWrapper<>(schemaPtr, false, 2, null);
                } finally {
                    // Free the native class and property arrays whether or not the schema was created
                    for (int i = 0; i < elements; i++) {
                        long classPtr = realmcJNI.classArray_getitem(realm_class_info_t.b(nativeClasses), nativeClasses, i);
                        realm_class_info_t classInfoNative = new realm_class_info_t(classPtr, true);
                        long classPropertiesPtr = realmcJNI.propertyArrayArray_getitem(propertiesHandle, i);
                        realm_property_info_t classProperties = classPropertiesPtr == 0L ? null : new realm_property_info_t(classPropertiesPtr, false);
                        long numProperties = realmcJNI.realm_class_info_t_num_properties_get(classInfoNative.a, classInfoNative);
                        // Stored plus computed counts equal the length of the property array
                        // filled above, so every property slot is cleaned.
                        long totalProperties = realmcJNI.realm_class_info_t_num_computed_properties_get(classInfoNative.a, classInfoNative) + numProperties;
                        for (long j = 0L; j < totalProperties; j += 1L) {
                            long propertyPtr = realmcJNI.propertyArray_getitem(realm_property_info_t.b(classProperties), classProperties, (int) j);
                            realm_property_info_t propertyInfo = new realm_property_info_t(propertyPtr, true);
                            realmcJNI.realm_property_info_t_cleanup(propertyInfo.a, propertyInfo);
                            propertyInfo.a();
                        }
                        realmcJNI.delete_propertyArray(realm_property_info_t.b(classProperties), classProperties);
                        realmcJNI.realm_class_info_t_cleanup(classInfoNative.a, classInfoNative);
                        classInfoNative.a();
                    }
                    // The outer arrays are deleted only after each class's contents have been
                    // released.
                    realmcJNI.delete_propertyArrayArray(propertiesHandle);
                    realmcJNI.delete_classArray(realm_class_info_t.b(nativeClasses), nativeClasses);
                }
                // Reached only when realm_schema_new returned; if it threw, the finally block
                // frees the arrays and the exception propagates.
                realmcJNI.realm_config_set_schema(config.getPtr$cinterop_release(), realm_schema_new.getPtr$cinterop_release());
                // Long.MAX_VALUE leaves the number of active versions effectively unbounded.
                realmcJNI.realm_config_set_max_number_of_active_versions(config.getPtr$cinterop_release(), Long.MAX_VALUE);
                // Migration runs only when a callback was provided.
                if (migrationCallback != null) {
                    realmcJNI.realm_config_set_migration_function(config.getPtr$cinterop_release(), migrationCallback);
                }
                realmcJNI.realm_config_set_automatic_backlink_handling(config.getPtr$cinterop_release(), false);
                realmcJNI.realm_config_set_in_memory(config.getPtr$cinterop_release(), false);
                return configPtr;
            }
            case 1: {
                // Keys in internalKeySet are never treated as expired; the branch returns false
                // for them.
                Collection internalKeySet = (Set) this.state0;
                CoroutineScopeCache logger = (CoroutineScopeCache) this.state1;
                Set flaggedKeys = (Set) this.state2;
                BooleanHolder booleanRef = (BooleanHolder) this.state3;
                String key = (String) it;
                key.getClass();
                boolean expired = false;
                if (!internalKeySet.contains(key)) {
                    SharedPreferences sp = logger.getPreferences();
                    String jsonValue = sp.getString(key, (String) null);
                    Object storedDate = null;
                    if (jsonValue != null) {
                        JsonParserConfig defaultConfig = JsonParsers.DEFAULT;
                        JsonParser parser = JsonParsers.create(false);
                        Object parsed;
                        try {
                            // Parse errors are caught and wrapped in a FailureResult, then logged
                            // and treated like a missing value.
                            parsed = parser.parse(jsonValue, new DateTypeToken());
                        } catch (Throwable t) {
                            parsed = new FailureResult(t);
                        }
                        Throwable failure = Results.exceptionOrNull(parsed);
                        if (failure != null) {
                            AppLog.logger.error(failure, "failed to get object: ".concat(jsonValue));
                        }
                        if (!(parsed instanceof FailureResult)) {
                            storedDate = parsed;
                        }
                    }
                    // A missing or unparseable date is replaced by the current time and stored,
                    // and a flagged key also sets the shared holder. A date stored this way is
                    // never older than the threshold, so it is not expired.
                    if (storedDate == null) {
                        storedDate = new Date();
                        if (flaggedKeys.contains(key)) {
                            booleanRef.value = true;
                        }
                        PreferenceStore.putObjectValue(sp, key, storedDate);
                    }
                    Date date = (Date) storedDate;
                    Calendar instance = Calendar.getInstance();
                    // Expired means older than thirty minutes. For example, a date stored at 10:00
                    // and checked at 10:45 meets a threshold of 10:15, so the result is true.
                    instance.add(Calendar.MINUTE, -30);
                    Date threshold = instance.getTime();
                    expired = date.before(threshold);
                }
                return expired;
            }
            case 2: {
                LambdaFilter isExceptionPage = (LambdaFilter) this.state0;
                CoroutineScopeCache pref = (CoroutineScopeCache) this.state1;
                Set flaggedKeys = (Set) this.state2;
                BooleanHolder booleanRef2 = (BooleanHolder) this.state3;
                String key2 = (String) it;
                key2.getClass();
                Date date2;
                // Keys the filter accepts use a three-day window and all others a fifteen-day
                // window. A date stored ten days ago returns true for accepted keys and false for
                // the rest.
                if ((Boolean) isExceptionPage.invoke(key2)) {
                    Calendar instance = Calendar.getInstance();
                    instance.add(Calendar.DATE, -3);
                    date2 = instance.getTime();
                } else {
                    Calendar instance = Calendar.getInstance();
                    instance.add(Calendar.DATE, -15);
                    date2 = instance.getTime();
                }
                // Unlike case 1, the preferences come from lazyPreferences rather than
                // getPreferences.
                SharedPreferences preferences = (SharedPreferences) pref.lazyPreferences.getValue();
                String string = preferences.getString(key2, (String) null);
                Object date3 = null;
                if (string != null) {
                    JsonParserConfig defaultConfig = JsonParsers.DEFAULT;
                    JsonParser parser = JsonParsers.create(false);
                    Object parsed;
                    try {
                        parsed = parser.parse(string, new DateTypeToken());
                    } catch (Throwable t) {
                        parsed = new FailureResult(t);
                    }
                    Throwable failure = Results.exceptionOrNull(parsed);
                    if (failure != null) {
                        AppLog.logger.error(failure, "failed to get object: ".concat(string));
                    }
                    if (!(parsed instanceof FailureResult)) {
                        date3 = parsed;
                    }
                }
                // As in case 1, an absent or bad value is replaced with now, persisted, and
                // reported through the holder for flagged keys, so the result is false.
                if (date3 == null) {
                    date3 = new Date();
                    if (flaggedKeys.contains(key2)) {
                        booleanRef2.value = true;
                    }
                    PreferenceStore.putObjectValue(preferences, key2, date3);
                }
                return ((Date) date3).before(date2);
            }
            case 3: {
                DestinationTracker destinationTracker = (DestinationTracker) this.state0;
                String str3 = (String) this.state1;
                String str4 = (String) this.state2;
                DestinationKey destinationKey = (DestinationKey) this.state3;
                // The argument is the storage object that every read and write below goes through.
                TreeRootRegistry p = (TreeRootRegistry) it;
                destinationTracker.getClass();
                DestinationKey destinationKey2 = DestinationTracker.NAME_KEY;
                // If str3 is already the last recorded name, only a key that exists and whose name
                // differs from str4 is rewritten.
                if (((String) JavaDataStorageKt.getOrDefault(p, destinationKey2, "")).equals(str3)) {
                    DestinationKey findKey = destinationTracker.findKey(p, str3);
                    if (!(findKey == null || findKey.name.equals(str4))) {
                        // The lock on the tracker keeps the remove and the set update together.
                        synchronized (destinationTracker) {
                            destinationTracker.removeKey(p, str3);
                            Collection values2 = JavaDataStorageKt.getOrDefault(p, destinationKey, new HashSet<>());
                            // The stored set is copied before str3 is added, and the new set is
                            // written back, so the value held in storage is never changed in
                            // place.
                            HashSet clone = new HashSet<>(values2);
                            clone.add(str3);
                            p.putSet(destinationKey, clone);
                        }
                    }
                } else {
                    DestinationKey destinationKey3 = DestinationTracker.COUNT_KEY;
                    long longValue = JavaDataStorageKt.getOrDefault(p, destinationKey3, 0L).longValue();
                    // When the incremented count would reach 30, computeCount supplies a fresh
                    // base. For example, a stored 29 gives 30, so count becomes computeCount(p)
                    // and count+1 is stored; a stored 5 simply becomes 6.
                    long count = longValue + 1L == 30L ? destinationTracker.computeCount(p) : longValue;
                    Collection values3 = JavaDataStorageKt.getOrDefault(p, destinationKey, new HashSet<>());
                    HashSet clone2 = new HashSet<>(values3);
                    clone2.add(str3);
                    p.putSet(destinationKey, clone2);
                    p.put(destinationKey3, count + 1L);
                    // Recording str3 as the last name sends the next call with the same str3 into
                    // the first branch.
                    p.put(destinationKey2, str3);
                }
                return null;
            }
            case 4: {
                BooleanHolder booleanRef3 = (BooleanHolder) this.state0;
                ScanStarter scanStarter = (ScanStarter) this.state1;
                ScanRequest scanRequest = (ScanRequest) this.state2;
                Bundle bundle = (Bundle) this.state3;
                ScanEventSink sink = (ScanEventSink) it;
                sink.getClass();
                // The holder is set before start runs, so it stays true even if starting the scan
                // throws.
                booleanRef3.value = true;
                scanStarter.start(scanRequest, bundle, sink, EmptyItems.INSTANCE);
                return Unit.INSTANCE;
            }
            case 5: {
                PageMenuController pageMenuController = (PageMenuController) this.state0;
                Page page = (Page) this.state1;
                File file = (File) this.state2;
                Function0 function0 = (Function0) this.state3;
                ImageView imageView = (ImageView) it;
                imageView.getClass();
                // The image loads only if the controller still shows this page's file; otherwise
                // the call does nothing.
                if (ObjectChecks.areEqual(pageMenuController.visibleFilename, page.getUniqueFilename())) {
                    try {
                        // Loads the file as a Drawable with the default disk cache policy and a
                        // white placeholder, and notifies function0 through ImageLoadCallback; any
                        // error is logged instead of thrown.
                        ImageRequestManager with = com.bumptech.glide.Glide.with(imageView);
                        with.getClass();
                        ((ImageRequestBuilder) ((ImageRequestBuilder) ((ImageRequestBuilder) new ImageRequestBuilder(with.imageLoader, with, Drawable.class, with.context).load(file).diskCacheStrategy(DiskCachePolicy.DEFAULT_POLICY)).applyDefaultOptions()).placeholder(com.rb.rocketbook.R.color.white)).listener(new RequestListenerAdapter(new ImageLoadCallback(imageView, function0, 1))).into(imageView);
                    } catch (Throwable e) {
                        AppLog.logger.error(e, "Error loading image after post");
                    }
                }
                return Unit.INSTANCE;
            }
            default: {
                ImportState importState = (ImportState) this.state0;
                ValueConverter valueConverter = (ValueConverter) this.state1;
                Map cache = (Map) this.state2;
                TypedDelegate typedDelegate = (TypedDelegate) this.state3;
                RealmAccessible realmObject = (RealmAccessible) it;
                realmObject.getClass();
                KotlinClassRef objectClass = ClassReflection.factory.classFor(AuthorizationListener.class);
                // The realm object is viewed through an object reference of the
                // AuthorizationListener class.
                ObjectReference obj3 = ((RealmAccessor) realmObject).getObject(objectClass);
                SchemaMediator mediator = (SchemaMediator) importState.mediator;
                RealmOwner owner = (RealmOwner) importState.owner;
                RealmObjectRef realmObjectRef = ((RealmObjectReferenceOwner) obj3).getIo_realm_kotlin_objectReference();
                // An object that is already managed must belong to the same owner as the import
                // state; otherwise an error is reported and the branch returns null.
                if (realmObjectRef != null) {
                    if (!ObjectChecks.areEqual(realmObjectRef.owner, owner)) {
                        ErrorReporter.error("Cannot import an outdated object. Use findLatest(object) to find an\nup-to-date version of the object in the given context before importing\nit.");
                        return null;
                    }
                } else {
                    // An unmanaged object is first copied into the realm, and the shared cache map
                    // is passed along with it.
                    obj3 = ObjectImporter.importObject(mediator, owner.getConfiguration(), obj3, valueConverter, cache);
                }
                RealmObjectRef importedRef = ((RealmObjectReferenceOwner) obj3).getIo_realm_kotlin_objectReference();
                LongPointerWrapper nativeSet = (LongPointerWrapper) importState.nativeSet;
                realm_value_t linkValue = typedDelegate.toLinkValue(importedRef);
                // Single-element arrays act as out parameters that realm_set_insert fills with the
                // element index and the inserted flag.
                long[] index = new long[1];
                boolean[] inserted = new boolean[1];
                long setHandle = nativeSet.getPtr$cinterop_release();
                int nativeStatus = RealmNativeInit.status;
                realmcJNI.realm_set_insert(setHandle, linkValue.a, linkValue, index, inserted);
                // Returns the native inserted flag as a Boolean.
                return inserted[0];
            }
        }
    }
}
