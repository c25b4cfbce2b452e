/*
 * Routes each persistence operation of a Realm module to the matching per-class proxy for eight
 * model classes. It picks the target by comparing the resolved model class, or in getClazzImpl a
 * simple name, against each candidate in turn. Three classes, RealmTag, RealmPage and
 * RealmDocument, have primary keys and are accepted by the insert and JSON import paths. The other
 * five are embedded types that those paths reject and only updateEmbeddedObject accepts.
 * MODEL_CLASSES is the class's only field and cannot be changed through the set it holds. Every
 * dispatcher except hasPrimaryKeyImpl, which returns false instead, ends with the inherited
 * missing-proxy exception for a class outside the eight.
 */
package io.realm;

import android.util.JsonReader;

import com.rb.rocketbook.store.model.realm.RealmDocument;
import com.rb.rocketbook.store.model.realm.RealmPage;
import com.rb.rocketbook.store.model.realm.RealmTag;

import io.realm.annotations.RealmModule;
import io.realm.internal.ColumnInfo;
import io.realm.internal.OsObjectSchemaInfo;
import io.realm.internal.OsSchemaInfo;
import io.realm.internal.RealmObjectProxy;
import io.realm.internal.RealmProxyMediator;
import io.realm.internal.Row;

import java.io.IOException;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Proxy mediator for the model classes of this Realm module.
 */
@RealmModule
class RemoteRealmModuleMediator extends RealmProxyMediator {

    /**
     * The fixed set of eight model classes this module covers, returned as is by getModelClasses.
     * The dispatch chains below test the same eight classes, so adding a model class means
     * extending this set and each chain together.
     */
    private static final Set<Class<? extends RealmModel>> MODEL_CLASSES;
    static {
        // Capacity 8 matches the number of classes added. A HashSet keeps no insertion order, so
        // callers of getModelClasses must not rely on the order written here.
        Set<Class<? extends RealmModel>> modelClasses = new HashSet<Class<? extends RealmModel>>(8);
        modelClasses.add(com.rb.rocketbook.store.model.realm.RealmTriangle.class);
        modelClasses.add(com.rb.rocketbook.store.model.realm.RealmTag.class);
        modelClasses.add(com.rb.rocketbook.store.model.realm.RealmPoint.class);
        modelClasses.add(com.rb.rocketbook.store.model.realm.RealmPage.class);
        modelClasses.add(com.rb.rocketbook.store.model.realm.RealmOCRInfo.class);
        modelClasses.add(com.rb.rocketbook.store.model.realm.RealmMetadata.class);
        modelClasses.add(com.rb.rocketbook.store.model.realm.RealmDocument.class);
        modelClasses.add(com.rb.rocketbook.store.model.realm.RealmCorners.class);
        // The unmodifiable view makes any add or remove by a caller of getModelClasses fail with
        // UnsupportedOperationException instead of changing the module's class list. The backing
        // set is a local variable, so no other reference to it exists.
        MODEL_CLASSES = Collections.unmodifiableSet(modelClasses);
    }

    /**
     * Copies obj into the Realm, or updates it when update is true, by calling the proxy for its
     * model class. That proxy also receives the class's ColumnInfo from realm.getSchema(), and
     * cache and flags are passed through unchanged. Unlike the insert methods, this chain does not
     * reject the five embedded classes itself; they are handed to their proxies like the others.
     */
    @Override
    public <E extends RealmModel> E copyOrUpdate(Realm realm, E obj, boolean update, Map<RealmModel,RealmObjectProxy> cache, Set<ImportFlag> flags) {
        // Managed objects are proxy subclasses of their model class.
        Class<E> clazz = (Class<E>) ((obj instanceof RealmObjectProxy) ? obj.getClass().getSuperclass() : obj.getClass());

        // The test uses equals on the resolved class, so an unmanaged subclass of a model class
        // matches no branch and ends at the missing-proxy exception.
        if (clazz.equals(com.rb.rocketbook.store.model.realm.RealmTriangle.class)) {
            // clazz.cast checks the proxy's result against the requested type here, so a mismatch
            // fails with ClassCastException at this line and not later in the caller.
            return clazz.cast(com_rb_rocketbook_store_model_realm_RealmTriangleRealmProxy.copyOrUpdate(realm, (com_rb_rocketbook_store_model_realm_RealmTriangleRealmProxy.RealmTriangleColumnInfo) realm.getSchema().getColumnInfo(com.rb.rocketbook.store.model.realm.RealmTriangle.class), (com.rb.rocketbook.store.model.realm.RealmTriangle) obj, update, cache, flags));
        }
        else if (clazz.equals(com.rb.rocketbook.store.model.realm.RealmTag.class)) {
            return clazz.cast(com_rb_rocketbook_store_model_realm_RealmTagRealmProxy.copyOrUpdate(realm, (com_rb_rocketbook_store_model_realm_RealmTagRealmProxy.RealmTagColumnInfo) realm.getSchema().getColumnInfo(com.rb.rocketbook.store.model.realm.RealmTag.class), (com.rb.rocketbook.store.model.realm.RealmTag) obj, update, cache, flags));
        }
        else if (clazz.equals(com.rb.rocketbook.store.model.realm.RealmPoint.class)) {
            return clazz.cast(com_rb_rocketbook_store_model_realm_RealmPointRealmProxy.copyOrUpdate(realm, (com_rb_rocketbook_store_model_realm_RealmPointRealmProxy.RealmPointColumnInfo) realm.getSchema().getColumnInfo(com.rb.rocketbook.store.model.realm.RealmPoint.class), (com.rb.rocketbook.store.model.realm.RealmPoint) obj, update, cache, flags));
        }
        else if (clazz.equals(com.rb.rocketbook.store.model.realm.RealmPage.class)) {
            return clazz.cast(com_rb_rocketbook_store_model_realm_RealmPageRealmProxy.copyOrUpdate(realm, (com_rb_rocketbook_store_model_realm_RealmPageRealmProxy.RealmPageColumnInfo) realm.getSchema().getColumnInfo(com.rb.rocketbook.store.model.realm.RealmPage.class), (com.rb.rocketbook.store.model.realm.RealmPage) obj, update, cache, flags));
        }
        else if (clazz.equals(com.rb.rocketbook.store.model.realm.RealmOCRInfo.class)) {
            return clazz.cast(com_rb_rocketbook_store_model_realm_RealmOCRInfoRealmProxy.copyOrUpdate(realm, (com_rb_rocketbook_store_model_realm_RealmOCRInfoRealmProxy.RealmOCRInfoColumnInfo) realm.getSchema().getColumnInfo(com.rb.rocketbook.store.model.realm.RealmOCRInfo.class), (com.rb.rocketbook.store.model.realm.RealmOCRInfo) obj, update, cache, flags));
        }
        else if (clazz.equals(com.rb.rocketbook.store.model.realm.RealmMetadata.class)) {
            return clazz.cast(com_rb_rocketbook_store_model_realm_RealmMetadataRealmProxy.copyOrUpdate(realm, (com_rb_rocketbook_store_model_realm_RealmMetadataRealmProxy.RealmMetadataColumnInfo) realm.getSchema().getColumnInfo(com.rb.rocketbook.store.model.realm.RealmMetadata.class), (com.rb.rocketbook.store.model.realm.RealmMetadata) obj, update, cache, flags));
        }
        else if (clazz.equals(com.rb.rocketbook.store.model.realm.RealmDocument.class)) {
            return clazz.cast(com_rb_rocketbook_store_model_realm_RealmDocumentRealmProxy.copyOrUpdate(realm, (com_rb_rocketbook_store_model_realm_RealmDocumentRealmProxy.RealmDocumentColumnInfo) realm.getSchema().getColumnInfo(com.rb.rocketbook.store.model.realm.RealmDocument.class), (com.rb.rocketbook.store.model.realm.RealmDocument) obj, update, cache, flags));
        }
        else if (clazz.equals(com.rb.rocketbook.store.model.realm.RealmCorners.class)) {
            return clazz.cast(com_rb_rocketbook_store_model_realm_RealmCornersRealmProxy.copyOrUpdate(realm, (com_rb_rocketbook_store_model_realm_RealmCornersRealmProxy.RealmCornersColumnInfo) realm.getSchema().getColumnInfo(com.rb.rocketbook.store.model.realm.RealmCorners.class), (com.rb.rocketbook.store.model.realm.RealmCorners) obj, update, cache, flags));
        }
        else {
            // Reached for any class other than the eight. The exception is built by the inherited
            // helper and thrown here, not returned.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Builds the ColumnInfo for one model class from schemaInfo by delegating to that class's
     * proxy. The result comes back typed only as ColumnInfo.
     */
    @Override
    public ColumnInfo createColumnInfo(Class<? extends RealmModel> clazz, OsSchemaInfo schemaInfo) {
        // checkClass runs before any proxy is touched. copyOrUpdate, createDetachedCopy, the
        // insert methods, isEmbedded and updateEmbeddedObject make no such call and rely on their
        // final else alone.
        checkClass(clazz);

        if (clazz.equals(com.rb.rocketbook.store.model.realm.RealmTriangle.class)) {
            return com_rb_rocketbook_store_model_realm_RealmTriangleRealmProxy.createColumnInfo(schemaInfo);
        }
        else if (clazz.equals(com.rb.rocketbook.store.model.realm.RealmTag.class)) {
            return com_rb_rocketbook_store_model_realm_RealmTagRealmProxy.createColumnInfo(schemaInfo);
        }
        else if (clazz.equals(com.rb.rocketbook.store.model.realm.RealmPoint.class)) {
            return com_rb_rocketbook_store_model_realm_RealmPointRealmProxy.createColumnInfo(schemaInfo);
        }
        else if (clazz.equals(com.rb.rocketbook.store.model.realm.RealmPage.class)) {
            return com_rb_rocketbook_store_model_realm_RealmPageRealmProxy.createColumnInfo(schemaInfo);
        }
        else if (clazz.equals(com.rb.rocketbook.store.model.realm.RealmOCRInfo.class)) {
            return com_rb_rocketbook_store_model_realm_RealmOCRInfoRealmProxy.createColumnInfo(schemaInfo);
        }
        else if (clazz.equals(com.rb.rocketbook.store.model.realm.RealmMetadata.class)) {
            return com_rb_rocketbook_store_model_realm_RealmMetadataRealmProxy.createColumnInfo(schemaInfo);
        }
        else if (clazz.equals(com.rb.rocketbook.store.model.realm.RealmDocument.class)) {
            return com_rb_rocketbook_store_model_realm_RealmDocumentRealmProxy.createColumnInfo(schemaInfo);
        }
        else if (clazz.equals(com.rb.rocketbook.store.model.realm.RealmCorners.class)) {
            return com_rb_rocketbook_store_model_realm_RealmCornersRealmProxy.createColumnInfo(schemaInfo);
        }
        else {
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Produces a detached copy of realmObject through its proxy's createDetachedCopy. It passes 0
     * as the starting depth, and the caller's maxDepth and cache map unchanged.
     */
    @Override
    public <E extends RealmModel> E createDetachedCopy(E realmObject, int maxDepth, Map<RealmModel, RealmObjectProxy.CacheData<RealmModel>> cache) {
        // The class always comes from getSuperclass, with no instanceof check, so realmObject must
        // be a managed proxy. An unmanaged RealmTag, for example, would resolve to RealmTag's own
        // parent class and would not take the RealmTag branch.
        Class<E> clazz = (Class<E>) realmObject.getClass().getSuperclass();

        if (clazz.equals(com.rb.rocketbook.store.model.realm.RealmTriangle.class)) {
            // Each branch casts the argument down to the model type before the call and casts the
            // result back through clazz.cast after it.
            return clazz.cast(com_rb_rocketbook_store_model_realm_RealmTriangleRealmProxy.createDetachedCopy((com.rb.rocketbook.store.model.realm.RealmTriangle) realmObject, 0, maxDepth, cache));
        }
        else if (clazz.equals(com.rb.rocketbook.store.model.realm.RealmTag.class)) {
            return clazz.cast(com_rb_rocketbook_store_model_realm_RealmTagRealmProxy.createDetachedCopy((com.rb.rocketbook.store.model.realm.RealmTag) realmObject, 0, maxDepth, cache));
        }
        else if (clazz.equals(com.rb.rocketbook.store.model.realm.RealmPoint.class)) {
            return clazz.cast(com_rb_rocketbook_store_model_realm_RealmPointRealmProxy.createDetachedCopy((com.rb.rocketbook.store.model.realm.RealmPoint) realmObject, 0, maxDepth, cache));
        }
        else if (clazz.equals(com.rb.rocketbook.store.model.realm.RealmPage.class)) {
            return clazz.cast(com_rb_rocketbook_store_model_realm_RealmPageRealmProxy.createDetachedCopy((com.rb.rocketbook.store.model.realm.RealmPage) realmObject, 0, maxDepth, cache));
        }
        else if (clazz.equals(com.rb.rocketbook.store.model.realm.RealmOCRInfo.class)) {
            return clazz.cast(com_rb_rocketbook_store_model_realm_RealmOCRInfoRealmProxy.createDetachedCopy((com.rb.rocketbook.store.model.realm.RealmOCRInfo) realmObject, 0, maxDepth, cache));
        }
        else if (clazz.equals(com.rb.rocketbook.store.model.realm.RealmMetadata.class)) {
            return clazz.cast(com_rb_rocketbook_store_model_realm_RealmMetadataRealmProxy.createDetachedCopy((com.rb.rocketbook.store.model.realm.RealmMetadata) realmObject, 0, maxDepth, cache));
        }
        else if (clazz.equals(com.rb.rocketbook.store.model.realm.RealmDocument.class)) {
            return clazz.cast(com_rb_rocketbook_store_model_realm_RealmDocumentRealmProxy.createDetachedCopy((com.rb.rocketbook.store.model.realm.RealmDocument) realmObject, 0, maxDepth, cache));
        }
        else if (clazz.equals(com.rb.rocketbook.store.model.realm.RealmCorners.class)) {
            return clazz.cast(com_rb_rocketbook_store_model_realm_RealmCornersRealmProxy.createDetachedCopy((com.rb.rocketbook.store.model.realm.RealmCorners) realmObject, 0, maxDepth, cache));
        }
        else {
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Creates or updates one object from a JSONObject. Only RealmTag, RealmPage and RealmDocument
     * are accepted, each passing realm, json and update to its proxy. The five embedded classes
     * throw IllegalArgumentException.
     */
    @Override
    public <E extends RealmModel> E createOrUpdateUsingJsonObject(Class<E> clazz, Realm realm, JSONObject json, boolean update)
        throws JSONException {
        checkClass(clazz);

        if (clazz.equals(com.rb.rocketbook.store.model.realm.RealmTriangle.class)) {
            // Thrown before json is read, so for an embedded class no JSONException can arise and
            // the JSONObject is not touched.
            throw new IllegalArgumentException("Importing embedded classes from JSON without a parent is not allowed");
        }
        else if (clazz.equals(com.rb.rocketbook.store.model.realm.RealmTag.class)) {
            // The proxy's createOrUpdateUsingJsonObject does the parsing. The update flag reaches
            // it exactly as the caller gave it.
            return clazz.cast(com_rb_rocketbook_store_model_realm_RealmTagRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        else if (clazz.equals(com.rb.rocketbook.store.model.realm.RealmPoint.class)) {
            throw new IllegalArgumentException("Importing embedded classes from JSON without a parent is not allowed");
        }
        else if (clazz.equals(com.rb.rocketbook.store.model.realm.RealmPage.class)) {
            return clazz.cast(com_rb_rocketbook_store_model_realm_RealmPageRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        else if (clazz.equals(com.rb.rocketbook.store.model.realm.RealmOCRInfo.class)) {
            throw new IllegalArgumentException("Importing embedded classes from JSON without a parent is not allowed");
        }
        else if (clazz.equals(com.rb.rocketbook.store.model.realm.RealmMetadata.class)) {
            throw new IllegalArgumentException("Importing embedded classes from JSON without a parent is not allowed");
        }
        else if (clazz.equals(com.rb.rocketbook.store.model.realm.RealmDocument.class)) {
            return clazz.cast(com_rb_rocketbook_store_model_realm_RealmDocumentRealmProxy.createOrUpdateUsingJsonObject(realm, json, update));
        }
        else if (clazz.equals(com.rb.rocketbook.store.model.realm.RealmCorners.class)) {
            throw new IllegalArgumentException("Importing embedded classes from JSON without a parent is not allowed");
        }
        else {
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Stream counterpart of createOrUpdateUsingJsonObject, with no update flag. The same three
     * classes are accepted. The five embedded ones throw before anything is read, so the reader
     * stays at the position the caller left it.
     */
    @Override
    public <E extends RealmModel> E createUsingJsonStream(Class<E> clazz, Realm realm, JsonReader reader)
        throws IOException {
        checkClass(clazz);

        if (clazz.equals(com.rb.rocketbook.store.model.realm.RealmTriangle.class)) {
            throw new IllegalArgumentException("Importing embedded classes from JSON without a parent is not allowed");
        }
        else if (clazz.equals(com.rb.rocketbook.store.model.realm.RealmTag.class)) {
            return clazz.cast(com_rb_rocketbook_store_model_realm_RealmTagRealmProxy.createUsingJsonStream(realm, reader));
        }
        else if (clazz.equals(com.rb.rocketbook.store.model.realm.RealmPoint.class)) {
            throw new IllegalArgumentException("Importing embedded classes from JSON without a parent is not allowed");
        }
        else if (clazz.equals(com.rb.rocketbook.store.model.realm.RealmPage.class)) {
            return clazz.cast(com_rb_rocketbook_store_model_realm_RealmPageRealmProxy.createUsingJsonStream(realm, reader));
        }
        else if (clazz.equals(com.rb.rocketbook.store.model.realm.RealmOCRInfo.class)) {
            throw new IllegalArgumentException("Importing embedded classes from JSON without a parent is not allowed");
        }
        else if (clazz.equals(com.rb.rocketbook.store.model.realm.RealmMetadata.class)) {
            throw new IllegalArgumentException("Importing embedded classes from JSON without a parent is not allowed");
        }
        else if (clazz.equals(com.rb.rocketbook.store.model.realm.RealmDocument.class)) {
            return clazz.cast(com_rb_rocketbook_store_model_realm_RealmDocumentRealmProxy.createUsingJsonStream(realm, reader));
        }
        else if (clazz.equals(com.rb.rocketbook.store.model.realm.RealmCorners.class)) {
            throw new IllegalArgumentException("Importing embedded classes from JSON without a parent is not allowed");
        }
        else {
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Maps a simple class name back to its model class. It is the inverse of
     * getSimpleClassNameImpl: getSimpleClassNameImpl(RealmPage.class) returns "RealmPage", and
     * getClazzImpl("RealmPage") returns RealmPage.class. A literal changed in one method and not
     * the other breaks that round trip.
     */
    @Override
    public Class<? extends RealmModel> getClazzImpl(String className) {
        // checkClassName runs first. A name it lets through that matches none of the eight
        // literals reaches the final else, which throws with the name itself.
        checkClassName(className);

        // Matching uses String.equals, so it is exact and case-sensitive. "realmpage", or the
        // fully qualified name of RealmPage, falls through to the missing-proxy exception.
        if (className.equals("RealmTriangle")) {
            return com.rb.rocketbook.store.model.realm.RealmTriangle.class;
        }
        else if (className.equals("RealmTag")) {
            return com.rb.rocketbook.store.model.realm.RealmTag.class;
        }
        else if (className.equals("RealmPoint")) {
            return com.rb.rocketbook.store.model.realm.RealmPoint.class;
        }
        else if (className.equals("RealmPage")) {
            return com.rb.rocketbook.store.model.realm.RealmPage.class;
        }
        else if (className.equals("RealmOCRInfo")) {
            return com.rb.rocketbook.store.model.realm.RealmOCRInfo.class;
        }
        else if (className.equals("RealmMetadata")) {
            return com.rb.rocketbook.store.model.realm.RealmMetadata.class;
        }
        else if (className.equals("RealmDocument")) {
            return com.rb.rocketbook.store.model.realm.RealmDocument.class;
        }
        else if (className.equals("RealmCorners")) {
            return com.rb.rocketbook.store.model.realm.RealmCorners.class;
        }
        else {
            throw getMissingProxyClassException(className);
        }
    }

    /**
     * Builds a new HashMap on every call that maps each of the eight model classes to the schema
     * info its proxy expects. A caller that edits the returned map does not change the map later
     * calls receive.
     */
    @Override
    public Map<Class<? extends RealmModel>, OsObjectSchemaInfo> getExpectedObjectSchemaInfoMap() {
        // Presized for the eight entries put below. Unlike MODEL_CLASSES, this map is not wrapped
        // unmodifiable.
        Map<Class<? extends RealmModel>, OsObjectSchemaInfo> infoMap = new HashMap<Class<? extends RealmModel>, OsObjectSchemaInfo>(8);
        infoMap.put(com.rb.rocketbook.store.model.realm.RealmTriangle.class, com_rb_rocketbook_store_model_realm_RealmTriangleRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.rb.rocketbook.store.model.realm.RealmTag.class, com_rb_rocketbook_store_model_realm_RealmTagRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.rb.rocketbook.store.model.realm.RealmPoint.class, com_rb_rocketbook_store_model_realm_RealmPointRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.rb.rocketbook.store.model.realm.RealmPage.class, com_rb_rocketbook_store_model_realm_RealmPageRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.rb.rocketbook.store.model.realm.RealmOCRInfo.class, com_rb_rocketbook_store_model_realm_RealmOCRInfoRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.rb.rocketbook.store.model.realm.RealmMetadata.class, com_rb_rocketbook_store_model_realm_RealmMetadataRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.rb.rocketbook.store.model.realm.RealmDocument.class, com_rb_rocketbook_store_model_realm_RealmDocumentRealmProxy.getExpectedObjectSchemaInfo());
        infoMap.put(com.rb.rocketbook.store.model.realm.RealmCorners.class, com_rb_rocketbook_store_model_realm_RealmCornersRealmProxy.getExpectedObjectSchemaInfo());
        return infoMap;
    }

    /**
     * Returns the same literal that getClazzImpl matches for each class; for example,
     * RealmCorners.class yields "RealmCorners". The strings are written out here, not taken from
     * Class.getSimpleName.
     */
    @Override
    public String getSimpleClassNameImpl(Class<? extends RealmModel> clazz) {
        checkClass(clazz);

        if (clazz.equals(com.rb.rocketbook.store.model.realm.RealmTriangle.class)) {
            return "RealmTriangle";
        }
        else if (clazz.equals(com.rb.rocketbook.store.model.realm.RealmTag.class)) {
            return "RealmTag";
        }
        else if (clazz.equals(com.rb.rocketbook.store.model.realm.RealmPoint.class)) {
            return "RealmPoint";
        }
        else if (clazz.equals(com.rb.rocketbook.store.model.realm.RealmPage.class)) {
            return "RealmPage";
        }
        else if (clazz.equals(com.rb.rocketbook.store.model.realm.RealmOCRInfo.class)) {
            return "RealmOCRInfo";
        }
        else if (clazz.equals(com.rb.rocketbook.store.model.realm.RealmMetadata.class)) {
            return "RealmMetadata";
        }
        else if (clazz.equals(com.rb.rocketbook.store.model.realm.RealmDocument.class)) {
            return "RealmDocument";
        }
        else if (clazz.equals(com.rb.rocketbook.store.model.realm.RealmCorners.class)) {
            return "RealmCorners";
        }
        else {
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Reports a primary key for RealmTag, RealmPage and RealmDocument only. The test is
     * isAssignableFrom, unlike the equals tests used elsewhere, so a proxy subclass of one of
     * these classes also gets true.
     */
    @Override
    public boolean hasPrimaryKeyImpl(Class<? extends RealmModel> clazz) {
        if (RealmTag.class.isAssignableFrom(clazz)) {
            return true;
        } else if (RealmPage.class.isAssignableFrom(clazz)) {
            return true;
        } else if (RealmDocument.class.isAssignableFrom(clazz)) {
            return true;
        }
        // Every other class gets false instead of an exception, including the five embedded ones
        // and a class outside the module. This method makes no checkClass call and has no
        // missing-proxy branch.
        return false;
    }

    /**
     * Inserts one object and returns the long its proxy's insert produces. Only the three
     * top-level classes can be inserted alone. The caller's cache is passed through, which lets
     * the collection overload share one cache across all its elements.
     */
    @Override
    public long insert(Realm realm, RealmModel object, Map<RealmModel,Long> cache) {
        // A managed proxy resolves to its superclass and an unmanaged object to its own class, so
        // a RealmTag and a RealmTag proxy both reach the RealmTag branch.
        Class<RealmModel> clazz = (Class<RealmModel>) ((object instanceof RealmObjectProxy) ? object.getClass().getSuperclass() : object.getClass());

        if (clazz.equals(com.rb.rocketbook.store.model.realm.RealmTriangle.class)) {
            // Embedded classes are refused here, as in every insert path, before this method
            // writes anything.
            throw new IllegalArgumentException("Embedded objects cannot be copied into Realm by themselves. They need to be attached to a parent object");
        } else if (clazz.equals(com.rb.rocketbook.store.model.realm.RealmTag.class)) {
            return com_rb_rocketbook_store_model_realm_RealmTagRealmProxy.insert(realm, (com.rb.rocketbook.store.model.realm.RealmTag) object, cache);
        } else if (clazz.equals(com.rb.rocketbook.store.model.realm.RealmPoint.class)) {
            throw new IllegalArgumentException("Embedded objects cannot be copied into Realm by themselves. They need to be attached to a parent object");
        } else if (clazz.equals(com.rb.rocketbook.store.model.realm.RealmPage.class)) {
            return com_rb_rocketbook_store_model_realm_RealmPageRealmProxy.insert(realm, (com.rb.rocketbook.store.model.realm.RealmPage) object, cache);
        } else if (clazz.equals(com.rb.rocketbook.store.model.realm.RealmOCRInfo.class)) {
            throw new IllegalArgumentException("Embedded objects cannot be copied into Realm by themselves. They need to be attached to a parent object");
        } else if (clazz.equals(com.rb.rocketbook.store.model.realm.RealmMetadata.class)) {
            throw new IllegalArgumentException("Embedded objects cannot be copied into Realm by themselves. They need to be attached to a parent object");
        } else if (clazz.equals(com.rb.rocketbook.store.model.realm.RealmDocument.class)) {
            return com_rb_rocketbook_store_model_realm_RealmDocumentRealmProxy.insert(realm, (com.rb.rocketbook.store.model.realm.RealmDocument) object, cache);
        } else if (clazz.equals(com.rb.rocketbook.store.model.realm.RealmCorners.class)) {
            throw new IllegalArgumentException("Embedded objects cannot be copied into Realm by themselves. They need to be attached to a parent object");
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Same dispatch as the single-object insert, but it calls insertOrUpdate on the proxy. The
     * three classes it accepts are exactly those hasPrimaryKeyImpl reports true for.
     */
    @Override
    public long insertOrUpdate(Realm realm, RealmModel object, Map<RealmModel,Long> cache) {
        // Resolves the class the same way as insert: superclass for a managed proxy, own class
        // otherwise.
        Class<RealmModel> clazz = (Class<RealmModel>) ((object instanceof RealmObjectProxy) ? object.getClass().getSuperclass() : object.getClass());

        if (clazz.equals(com.rb.rocketbook.store.model.realm.RealmTriangle.class)) {
            throw new IllegalArgumentException("Embedded objects cannot be copied into Realm by themselves. They need to be attached to a parent object");
        } else if (clazz.equals(com.rb.rocketbook.store.model.realm.RealmTag.class)) {
            return com_rb_rocketbook_store_model_realm_RealmTagRealmProxy.insertOrUpdate(realm, (com.rb.rocketbook.store.model.realm.RealmTag) object, cache);
        } else if (clazz.equals(com.rb.rocketbook.store.model.realm.RealmPoint.class)) {
            throw new IllegalArgumentException("Embedded objects cannot be copied into Realm by themselves. They need to be attached to a parent object");
        } else if (clazz.equals(com.rb.rocketbook.store.model.realm.RealmPage.class)) {
            return com_rb_rocketbook_store_model_realm_RealmPageRealmProxy.insertOrUpdate(realm, (com.rb.rocketbook.store.model.realm.RealmPage) object, cache);
        } else if (clazz.equals(com.rb.rocketbook.store.model.realm.RealmOCRInfo.class)) {
            throw new IllegalArgumentException("Embedded objects cannot be copied into Realm by themselves. They need to be attached to a parent object");
        } else if (clazz.equals(com.rb.rocketbook.store.model.realm.RealmMetadata.class)) {
            throw new IllegalArgumentException("Embedded objects cannot be copied into Realm by themselves. They need to be attached to a parent object");
        } else if (clazz.equals(com.rb.rocketbook.store.model.realm.RealmDocument.class)) {
            return com_rb_rocketbook_store_model_realm_RealmDocumentRealmProxy.insertOrUpdate(realm, (com.rb.rocketbook.store.model.realm.RealmDocument) object, cache);
        } else if (clazz.equals(com.rb.rocketbook.store.model.realm.RealmCorners.class)) {
            throw new IllegalArgumentException("Embedded objects cannot be copied into Realm by themselves. They need to be attached to a parent object");
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Answers from a fixed table. It is true for RealmTriangle, RealmPoint, RealmOCRInfo,
     * RealmMetadata and RealmCorners, and false for RealmTag, RealmPage and RealmDocument. The
     * same split decides which classes the insert and JSON paths reject.
     */
    @Override
    public <E extends RealmModel> boolean isEmbedded(Class<E> clazz) {
        if (clazz.equals(com.rb.rocketbook.store.model.realm.RealmTriangle.class)) {
            return true;
        } else if (clazz.equals(com.rb.rocketbook.store.model.realm.RealmTag.class)) {
            return false;
        } else if (clazz.equals(com.rb.rocketbook.store.model.realm.RealmPoint.class)) {
            return true;
        } else if (clazz.equals(com.rb.rocketbook.store.model.realm.RealmPage.class)) {
            return false;
        } else if (clazz.equals(com.rb.rocketbook.store.model.realm.RealmOCRInfo.class)) {
            return true;
        } else if (clazz.equals(com.rb.rocketbook.store.model.realm.RealmMetadata.class)) {
            return true;
        } else if (clazz.equals(com.rb.rocketbook.store.model.realm.RealmDocument.class)) {
            return false;
        } else if (clazz.equals(com.rb.rocketbook.store.model.realm.RealmCorners.class)) {
            return true;
        } else {
            // Reached for any class outside the eight. A proxy class passed in place of its model
            // class also ends here, because equals does not match it.
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * Creates the managed proxy instance for a row. It fills the object context with baseRealm,
     * row, columnInfo, acceptDefaultValue and excludeFields, constructs the proxy while those
     * values are set, then clears the context. baseRealm arrives as Object and is cast to
     * BaseRealm, so an argument of another type fails with ClassCastException.
     */
    @Override
    public <E extends RealmModel> E newInstance(Class<E> clazz, Object baseRealm, Row row, ColumnInfo columnInfo, boolean acceptDefaultValue, List<String> excludeFields) {
        // The context is fetched before the try block, so the finally block always has a context
        // object to clear.
        final BaseRealm.RealmObjectContext objectContext = BaseRealm.objectContext.get();
        try {
            // The context is set before checkClass and before any constructor runs, so it is
            // already filled if either throws. Only the finally block guarantees it is emptied in
            // that case.
            objectContext.set((BaseRealm) baseRealm, row, columnInfo, acceptDefaultValue, excludeFields);
            // checkClass sits inside the try, so if it throws, the values set on the line above
            // are still cleared.
            checkClass(clazz);

            // Each branch calls only the no-argument proxy constructor. Within this method, the
            // context set above is the only way the row and realm reach the new instance.
            if (clazz.equals(com.rb.rocketbook.store.model.realm.RealmTriangle.class)) {
                return clazz.cast(new com_rb_rocketbook_store_model_realm_RealmTriangleRealmProxy());
            } else if (clazz.equals(com.rb.rocketbook.store.model.realm.RealmTag.class)) {
                return clazz.cast(new com_rb_rocketbook_store_model_realm_RealmTagRealmProxy());
            } else if (clazz.equals(com.rb.rocketbook.store.model.realm.RealmPoint.class)) {
                return clazz.cast(new com_rb_rocketbook_store_model_realm_RealmPointRealmProxy());
            } else if (clazz.equals(com.rb.rocketbook.store.model.realm.RealmPage.class)) {
                return clazz.cast(new com_rb_rocketbook_store_model_realm_RealmPageRealmProxy());
            } else if (clazz.equals(com.rb.rocketbook.store.model.realm.RealmOCRInfo.class)) {
                return clazz.cast(new com_rb_rocketbook_store_model_realm_RealmOCRInfoRealmProxy());
            } else if (clazz.equals(com.rb.rocketbook.store.model.realm.RealmMetadata.class)) {
                return clazz.cast(new com_rb_rocketbook_store_model_realm_RealmMetadataRealmProxy());
            } else if (clazz.equals(com.rb.rocketbook.store.model.realm.RealmDocument.class)) {
                return clazz.cast(new com_rb_rocketbook_store_model_realm_RealmDocumentRealmProxy());
            } else if (clazz.equals(com.rb.rocketbook.store.model.realm.RealmCorners.class)) {
                return clazz.cast(new com_rb_rocketbook_store_model_realm_RealmCornersRealmProxy());
            } else {
                throw getMissingProxyClassException(clazz);
            }
        } finally {
            // Runs on every exit path, including a thrown missing-proxy exception, so the row set
            // for this call is cleared before the next newInstance.
            objectContext.clear();
        }
    }

    /**
     * Copies the fields of an unmanaged embedded object onto an already managed one, through the
     * proxy of the target's class. Only the five embedded classes are accepted. The three
     * top-level classes throw the not-embedded exception with their fully qualified name.
     */
    @Override
    public <E extends RealmModel> void updateEmbeddedObject(Realm realm, E unmanagedSource, E managedTarget,
                                                            Map<RealmModel, RealmObjectProxy> cache,
                                                            Set<ImportFlag> flags) {
        // The class is taken from managedTarget, not from unmanagedSource, and always via
        // getSuperclass, so managedTarget must be a managed proxy. The source is then cast to the
        // same model type.
        Class<E> clazz = (Class<E>) managedTarget.getClass().getSuperclass();
        if (clazz.equals(com.rb.rocketbook.store.model.realm.RealmTriangle.class)) {
            com_rb_rocketbook_store_model_realm_RealmTriangleRealmProxy.updateEmbeddedObject(realm, (com.rb.rocketbook.store.model.realm.RealmTriangle) unmanagedSource, (com.rb.rocketbook.store.model.realm.RealmTriangle) managedTarget, cache, flags);
        } else if (clazz.equals(com.rb.rocketbook.store.model.realm.RealmTag.class)) {
            // A different exception from the final else: this class is in the module but is not
            // embedded, while the final else covers classes outside the module.
            throw getNotEmbeddedClassException("com.rb.rocketbook.store.model.realm.RealmTag");
        } else if (clazz.equals(com.rb.rocketbook.store.model.realm.RealmPoint.class)) {
            com_rb_rocketbook_store_model_realm_RealmPointRealmProxy.updateEmbeddedObject(realm, (com.rb.rocketbook.store.model.realm.RealmPoint) unmanagedSource, (com.rb.rocketbook.store.model.realm.RealmPoint) managedTarget, cache, flags);
        } else if (clazz.equals(com.rb.rocketbook.store.model.realm.RealmPage.class)) {
            throw getNotEmbeddedClassException("com.rb.rocketbook.store.model.realm.RealmPage");
        } else if (clazz.equals(com.rb.rocketbook.store.model.realm.RealmOCRInfo.class)) {
            com_rb_rocketbook_store_model_realm_RealmOCRInfoRealmProxy.updateEmbeddedObject(realm, (com.rb.rocketbook.store.model.realm.RealmOCRInfo) unmanagedSource, (com.rb.rocketbook.store.model.realm.RealmOCRInfo) managedTarget, cache, flags);
        } else if (clazz.equals(com.rb.rocketbook.store.model.realm.RealmMetadata.class)) {
            com_rb_rocketbook_store_model_realm_RealmMetadataRealmProxy.updateEmbeddedObject(realm, (com.rb.rocketbook.store.model.realm.RealmMetadata) unmanagedSource, (com.rb.rocketbook.store.model.realm.RealmMetadata) managedTarget, cache, flags);
        } else if (clazz.equals(com.rb.rocketbook.store.model.realm.RealmDocument.class)) {
            throw getNotEmbeddedClassException("com.rb.rocketbook.store.model.realm.RealmDocument");
        } else if (clazz.equals(com.rb.rocketbook.store.model.realm.RealmCorners.class)) {
            com_rb_rocketbook_store_model_realm_RealmCornersRealmProxy.updateEmbeddedObject(realm, (com.rb.rocketbook.store.model.realm.RealmCorners) unmanagedSource, (com.rb.rocketbook.store.model.realm.RealmCorners) managedTarget, cache, flags);
        } else {
            throw getMissingProxyClassException(clazz);
        }
    }

    /**
     * The first element's class decides which proxy handles the whole collection. That element is
     * inserted alone, then the iterator, now at the second element, goes to the same proxy for the
     * rest. One cache map spans both calls. The proxy receives every later element without its
     * class being checked here.
     */
    @Override
    public void insert(Realm realm, Collection<? extends RealmModel> objects) {
        Iterator<? extends RealmModel> iterator = objects.iterator();
        RealmModel object = null;
        // Presized to objects.size(). The map is local to this call, so nothing cached outlives
        // it.
        Map<RealmModel,Long> cache = new HashMap<RealmModel,Long>(objects.size());
        // With an empty collection this test fails and the method returns without touching realm.
        // The cache map has already been allocated by then.
        if (iterator.hasNext()) {
            //  access the first element to figure out the right class implementation
            object = iterator.next();
            // Example: for [tagA, tagB, tagC] with tagA a managed proxy, getSuperclass makes clazz
            // RealmTag. tagA goes through the single-object insert, then tagB and tagC go through
            // the iterator overload below. If tagA were a RealmPoint, IllegalArgumentException
            // would be thrown before any element is written.
            Class<RealmModel> clazz = (Class<RealmModel>) ((object instanceof RealmObjectProxy) ? object.getClass().getSuperclass() : object.getClass());

            if (clazz.equals(com.rb.rocketbook.store.model.realm.RealmTriangle.class)) {
                throw new IllegalArgumentException("Embedded objects cannot be copied into Realm by themselves. They need to be attached to a parent object");
            } else if (clazz.equals(com.rb.rocketbook.store.model.realm.RealmTag.class)) {
                com_rb_rocketbook_store_model_realm_RealmTagRealmProxy.insert(realm, (com.rb.rocketbook.store.model.realm.RealmTag) object, cache);
            } else if (clazz.equals(com.rb.rocketbook.store.model.realm.RealmPoint.class)) {
                throw new IllegalArgumentException("Embedded objects cannot be copied into Realm by themselves. They need to be attached to a parent object");
            } else if (clazz.equals(com.rb.rocketbook.store.model.realm.RealmPage.class)) {
                com_rb_rocketbook_store_model_realm_RealmPageRealmProxy.insert(realm, (com.rb.rocketbook.store.model.realm.RealmPage) object, cache);
            } else if (clazz.equals(com.rb.rocketbook.store.model.realm.RealmOCRInfo.class)) {
                throw new IllegalArgumentException("Embedded objects cannot be copied into Realm by themselves. They need to be attached to a parent object");
            } else if (clazz.equals(com.rb.rocketbook.store.model.realm.RealmMetadata.class)) {
                throw new IllegalArgumentException("Embedded objects cannot be copied into Realm by themselves. They need to be attached to a parent object");
            } else if (clazz.equals(com.rb.rocketbook.store.model.realm.RealmDocument.class)) {
                com_rb_rocketbook_store_model_realm_RealmDocumentRealmProxy.insert(realm, (com.rb.rocketbook.store.model.realm.RealmDocument) object, cache);
            } else if (clazz.equals(com.rb.rocketbook.store.model.realm.RealmCorners.class)) {
                throw new IllegalArgumentException("Embedded objects cannot be copied into Realm by themselves. They need to be attached to a parent object");
            } else {
                throw getMissingProxyClassException(clazz);
            }
            // Only reached when the first dispatch did not throw, so clazz here is RealmTag,
            // RealmPage or RealmDocument. The iterator is not reset, so the first element is not
            // inserted a second time.
            if (iterator.hasNext()) {
                //  continue with the same class implementation, passing the object cache along
                if (clazz.equals(com.rb.rocketbook.store.model.realm.RealmTriangle.class)) {
                    throw new IllegalArgumentException("Embedded objects cannot be copied into Realm by themselves. They need to be attached to a parent object");
                } else if (clazz.equals(com.rb.rocketbook.store.model.realm.RealmTag.class)) {
                    // The proxy receives the live iterator and the same cache that already holds
                    // what the first call put in it.
                    com_rb_rocketbook_store_model_realm_RealmTagRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.rb.rocketbook.store.model.realm.RealmPoint.class)) {
                    throw new IllegalArgumentException("Embedded objects cannot be copied into Realm by themselves. They need to be attached to a parent object");
                } else if (clazz.equals(com.rb.rocketbook.store.model.realm.RealmPage.class)) {
                    com_rb_rocketbook_store_model_realm_RealmPageRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.rb.rocketbook.store.model.realm.RealmOCRInfo.class)) {
                    throw new IllegalArgumentException("Embedded objects cannot be copied into Realm by themselves. They need to be attached to a parent object");
                } else if (clazz.equals(com.rb.rocketbook.store.model.realm.RealmMetadata.class)) {
                    throw new IllegalArgumentException("Embedded objects cannot be copied into Realm by themselves. They need to be attached to a parent object");
                } else if (clazz.equals(com.rb.rocketbook.store.model.realm.RealmDocument.class)) {
                    com_rb_rocketbook_store_model_realm_RealmDocumentRealmProxy.insert(realm, iterator, cache);
                } else if (clazz.equals(com.rb.rocketbook.store.model.realm.RealmCorners.class)) {
                    throw new IllegalArgumentException("Embedded objects cannot be copied into Realm by themselves. They need to be attached to a parent object");
                } else {
                    throw getMissingProxyClassException(clazz);
                }
            }
        }
    }

    /**
     * Same two-step shape as the bulk insert, but it calls insertOrUpdate. The first element is
     * handled alone, then the rest go through the same iterator and cache. An empty collection
     * again does nothing.
     */
    @Override
    public void insertOrUpdate(Realm realm, Collection<? extends RealmModel> objects) {
        Iterator<? extends RealmModel> iterator = objects.iterator();
        RealmModel object = null;
        // As in the bulk insert, the cache is presized to the collection and dropped when the
        // method returns.
        Map<RealmModel,Long> cache = new HashMap<RealmModel,Long>(objects.size());
        if (iterator.hasNext()) {
            //  access the first element to figure out the right class implementation
            object = iterator.next();
            // A managed first element resolves through getSuperclass exactly as in the
            // single-object insertOrUpdate.
            Class<RealmModel> clazz = (Class<RealmModel>) ((object instanceof RealmObjectProxy) ? object.getClass().getSuperclass() : object.getClass());

            if (clazz.equals(com.rb.rocketbook.store.model.realm.RealmTriangle.class)) {
                throw new IllegalArgumentException("Embedded objects cannot be copied into Realm by themselves. They need to be attached to a parent object");
            } else if (clazz.equals(com.rb.rocketbook.store.model.realm.RealmTag.class)) {
                com_rb_rocketbook_store_model_realm_RealmTagRealmProxy.insertOrUpdate(realm, (com.rb.rocketbook.store.model.realm.RealmTag) object, cache);
            } else if (clazz.equals(com.rb.rocketbook.store.model.realm.RealmPoint.class)) {
                throw new IllegalArgumentException("Embedded objects cannot be copied into Realm by themselves. They need to be attached to a parent object");
            } else if (clazz.equals(com.rb.rocketbook.store.model.realm.RealmPage.class)) {
                com_rb_rocketbook_store_model_realm_RealmPageRealmProxy.insertOrUpdate(realm, (com.rb.rocketbook.store.model.realm.RealmPage) object, cache);
            } else if (clazz.equals(com.rb.rocketbook.store.model.realm.RealmOCRInfo.class)) {
                throw new IllegalArgumentException("Embedded objects cannot be copied into Realm by themselves. They need to be attached to a parent object");
            } else if (clazz.equals(com.rb.rocketbook.store.model.realm.RealmMetadata.class)) {
                throw new IllegalArgumentException("Embedded objects cannot be copied into Realm by themselves. They need to be attached to a parent object");
            } else if (clazz.equals(com.rb.rocketbook.store.model.realm.RealmDocument.class)) {
                com_rb_rocketbook_store_model_realm_RealmDocumentRealmProxy.insertOrUpdate(realm, (com.rb.rocketbook.store.model.realm.RealmDocument) object, cache);
            } else if (clazz.equals(com.rb.rocketbook.store.model.realm.RealmCorners.class)) {
                throw new IllegalArgumentException("Embedded objects cannot be copied into Realm by themselves. They need to be attached to a parent object");
            } else {
                throw getMissingProxyClassException(clazz);
            }
            // For a one-element collection this test fails, and only the call above runs.
            if (iterator.hasNext()) {
                //  continue with the same class implementation, passing the object cache along
                if (clazz.equals(com.rb.rocketbook.store.model.realm.RealmTriangle.class)) {
                    throw new IllegalArgumentException("Embedded objects cannot be copied into Realm by themselves. They need to be attached to a parent object");
                } else if (clazz.equals(com.rb.rocketbook.store.model.realm.RealmTag.class)) {
                    com_rb_rocketbook_store_model_realm_RealmTagRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.rb.rocketbook.store.model.realm.RealmPoint.class)) {
                    throw new IllegalArgumentException("Embedded objects cannot be copied into Realm by themselves. They need to be attached to a parent object");
                } else if (clazz.equals(com.rb.rocketbook.store.model.realm.RealmPage.class)) {
                    com_rb_rocketbook_store_model_realm_RealmPageRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.rb.rocketbook.store.model.realm.RealmOCRInfo.class)) {
                    throw new IllegalArgumentException("Embedded objects cannot be copied into Realm by themselves. They need to be attached to a parent object");
                } else if (clazz.equals(com.rb.rocketbook.store.model.realm.RealmMetadata.class)) {
                    throw new IllegalArgumentException("Embedded objects cannot be copied into Realm by themselves. They need to be attached to a parent object");
                } else if (clazz.equals(com.rb.rocketbook.store.model.realm.RealmDocument.class)) {
                    com_rb_rocketbook_store_model_realm_RealmDocumentRealmProxy.insertOrUpdate(realm, iterator, cache);
                } else if (clazz.equals(com.rb.rocketbook.store.model.realm.RealmCorners.class)) {
                    throw new IllegalArgumentException("Embedded objects cannot be copied into Realm by themselves. They need to be attached to a parent object");
                } else {
                    throw getMissingProxyClassException(clazz);
                }
            }
        }
    }

    /**
     * Returns the unmodifiable set itself, not a copy, so every call yields the same instance.
     */
    @Override
    public Set<Class<? extends RealmModel>> getModelClasses() {
        return MODEL_CLASSES;
    }

    /**
     * A constant true that depends on no argument or field.
     */
    @Override
    public boolean transformerApplied() {
        return true;
    }
}
