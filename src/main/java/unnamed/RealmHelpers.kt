// Needed to read the module-internal pointer of LongPointerWrapper and the native handle of realm_version_id_t
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import com.rb.rocketbook.store.model.Location

import io.realm.kotlin.internal.interop.LongPointerWrapper
import io.realm.kotlin.internal.interop.realm_version_id_t
import io.realm.kotlin.internal.interop.realmcJNI

import java.util.HashMap
import java.util.LinkedHashMap
import java.util.UUID

/**
 * Adds the three offsets to whatever encodedSize reports for value; if encodedSize gave 5, offsets
 * 1, 2 and 3 yield 11.
 */
fun sumWithOffsets(value: Int, a: Int, b: Int, c: Int) = value.encodedSize() + a + b + c

/**
 * Returns a new TypedDelegate constructed with the argument 14.
 */
fun createBuffer(): TypedDelegate {
    LinkedHashMap<Any?, Any?>()
    return TypedDelegate(14)
}

/**
 * Builds a ClassCastException with no message and returns it without throwing, so the caller
 * decides whether to throw.
 */
fun classCastError(value: Any): ClassCastException {
    return ClassCastException()
}

/**
 * Prefix comes first, then value; a null value is appended as the text "null", so value 7 with
 * prefix "id=" gives "id=7".
 */
fun concatString(value: Any?, prefix: String): String = StringBuilder().append(prefix).append(value).toString()

/**
 * Mutates the caller's builder and returns its whole contents, including anything appended before
 * this call.
 */
fun appendClassName(value: Any, builder: StringBuilder, label: String) =
    builder.append(value.javaClass.name).append(label).toString()

/**
 * Mutates the builder too; a builder holding "t=" with value 42 and label "ms" returns "t=42ms".
 */
fun appendLong(builder: StringBuilder, value: Long, label: String) =
    builder.append(value).append(label).toString()

/**
 * The condition is treated as a C-style flag: only 0 fails, and any other value, negative ones
 * included, passes silently.
 */
fun failUnless(condition: Int, message: String) {
    if (condition == 0) {
        ErrorReporter.fail(message)
    }
}

/**
 * Unlike appendClassName, this returns nothing and only extends the builder.
 */
fun appendClassNameOf(cls: Class<*>, builder: StringBuilder, label: String) {
    builder.append(cls.name).append(label)
}

/**
 * Replaces any size already stored under the key; putSize19 and putSize20 do the same with their
 * own sizes.
 */
fun putSize16(target: HashMap<RealmPropertyKey, RealmSize>, key: RealmPropertyKey) {
    target[key] = RealmSize(16)
}

/**
 * Integer arithmetic runs left to right, multiplying before dividing and truncating toward zero:
 * offset 10, a 3, b 4, c 1 gives 30 / 4 = 7, then 8.
 */
fun scaleAndAdd(offset: Int, a: Int, b: Int, c: Int) = offset * a / b + c

fun putSize19(target: HashMap<RealmPropertyKey, RealmSize>, key: RealmPropertyKey) {
    target[key] = RealmSize(19)
}

fun putSize20(target: HashMap<RealmPropertyKey, RealmSize>, key: RealmPropertyKey) {
    target[key] = RealmSize(20)
}

/**
 * Unknown codes return the literal string "null", not a Kotlin null, so the result is never null.
 */
fun protocolName(code: Int) = when (code) {
    1 -> "TLS"
    2 -> "PLAINTEXT"
    else -> "null"
}

fun directionName(code: Int) = when (code) {
    1 -> "INBOUND"
    2 -> "OUTBOUND"
    else -> "null"
}

/**
 * Codes 1 to 6 map in order; 0, negatives and anything above 6 fall to the string "null".
 */
fun accountTypeName(code: Int) = when (code) {
    1 -> "NORMAL"
    2 -> "PREMIUM"
    3 -> "VIP"
    4 -> "MANAGER"
    5 -> "SUPPORT"
    6 -> "ADMIN"
    else -> "null"
}

fun encoderStateName(code: Int) = when (code) {
    1 -> "INITIALIZING"
    2 -> "IDLING"
    3 -> "DISABLED"
    4 -> "ENABLED"
    5 -> "ERROR_ENCODER"
    6 -> "ERROR_SOURCE"
    else -> "null"
}

/**
 * error throws IllegalStateException with the database path in its message; the cast itself throws
 * ClassCastException if the configuration is not a RealmSettings.
 */
fun checkRealmOpen(native: NativeRealmHandle) {
    if (native.isClosed()) {
        val database = native.owner.configuration as RealmSettings
        error("Realm has been closed and is no longer accessible: ${database.path}")
    }
}

/**
 * checkClosed runs before the raw long pointer is unwrapped from its LongPointerWrapper and handed
 * to the native close call.
 */
fun closeRealm(native: NativeRealmHandle) {
    native.checkClosed()
    realmcJNI.realm_close((native.nativePointer() as LongPointerWrapper).ptr)
}

/**
 * This and the following accessors forward straight to the object returned by delegate() and add
 * no checks of their own.
 */
fun hasRealmObject(realm: RealmAccessor, key: RealmKey): Boolean {
    return realm.delegate().hasObject(key)
}

fun deleteObject(realm: RealmAccessor, obj: RealmObjectHandle) {
    realm.delegate().deleteObject(obj)
}

fun getRealmObject(realm: RealmAccessor, key: RealmKey): StoredValue {
    return realm.delegate().getObject(key)
}

fun getObjectSet(realm: RealmAccessor, key: RealmKey): Set<*> {
    return realm.delegate().getObjectSet(key)
}

/**
 * Unlike closeRealm, this asks the native layer directly without calling checkClosed first.
 */
fun isRealmClosed(native: NativeRealmHandle): Boolean {
    return realmcJNI.realm_is_closed((native.nativePointer() as LongPointerWrapper).ptr)
}

fun isClosedState(wrapper: RealmHolder): Boolean {
    return wrapper.reference().isClosed()
}

fun isFrozenState(wrapper: RealmHolder): Boolean {
    return wrapper.reference().isFrozen()
}

fun getAllKeys(realm: RealmAccessor): Set<*> = realm.delegate().getAllKeys()

fun getValue(realm: RealmAccessor, key: RealmKey): Any? {
    return realm.delegate().getValue(key)
}

fun putValue(realm: RealmAccessor, key: RealmKey, value: Any?): Any? {
    return realm.delegate().putValue(key, value)
}

fun setValue(realm: RealmAccessor, key: RealmKey, value: StoredValue): Any? {
    return realm.delegate().setValue(key, value)
}

fun getVersionId(native: NativeRealmHandle): RealmVersion? {
    native.checkClosed()
    val nativePtr = native.nativePointer()
    // The native call fills both the out-struct and the one-element flag array.
    val out = realm_version_id_t()
    val isAvailable = BooleanArray(1)
    realmcJNI.realm_get_version_id(
        (nativePtr as LongPointerWrapper).ptr,
        isAvailable,
        realm_version_id_t.getCPtr(out),
        out
    )
    // A false flag means the native side had no version to report.
    return if (isAvailable[0]) {
        // Only the version field is read from the filled struct before it is wrapped.
        val versionLong = realmcJNI.realm_version_id_t_version_get(realm_version_id_t.getCPtr(out), out)
        RealmVersion(versionLong)
    } else {
        error("No VersionId was available. Reading the VersionId requires a valid read transaction.")
    }
}

fun getVersion(wrapper: RealmHolder): RealmVersion = wrapper.reference().version()

/**
 * Odd codes 1, 3, 5 and 7 map to 1 through 4, and 8 and 9 map to 5 and 6; every other code,
 * including 2, 4 and 6, gives 0, so 7 yields 4.
 */
fun mapCodeToValue(code: Int) = when (code) {
    1 -> 1
    3 -> 2
    5 -> 3
    7 -> 4
    8 -> 5
    9 -> 6
    else -> 0
}

/**
 * Each fetch casts the receiver to LibraryStore, which throws for any other store, and runs a
 * query through withSession; a null session result becomes an empty list.
 */
suspend fun RealmStore.fetchList(): List<DestinationPage> =
    (this as LibraryStore).withSession(RealmCountCoroutine(2, null, 4)) ?: emptyList()

suspend fun RealmStore.fetchCount(): Long = (this as LibraryStore).withSession(RealmCountCoroutine(2, null, 5)) ?: 0L

suspend fun RealmStore.fetchTotal(): Long = (this as LibraryStore).withSession(RealmCountCoroutine(2, null, 7)) ?: 0L

suspend fun RealmStore.fetchLocations(items: List<DestinationPage>): List<Location> {
    // Empty input returns before any session is opened.
    if (items.isEmpty()) return emptyList()
    val store = this as LibraryStore
    val realmPages = store.withSession(ListQueryCoroutine(items, null, 1))
    return store.savePages(realmPages, store.location)
}

suspend fun RealmStore.fetchTagObject(id: String): DestinationPage? {
    // A missing tag yields null; otherwise it is converted with appObj.
    val tag = (this as LibraryStore).withSession(TagLookupCoroutine(id, null, 1))
    return tag?.appObj()
}

suspend fun RealmStore.fetchMappedLocations(items: List<DestinationPage>): List<DestinationPage> {
    // Unlike fetchLocations, an empty input still runs the query; a null or empty result skips the
    // conversion that runs under the default options.
    val result = (this as LibraryStore).withSession(ListQueryCoroutine(items, null, 2))
    return if (result.isNullOrEmpty()) emptyList() else CoroutineRunner.runWith(ConfigDefaults.DEFAULT_OPTIONS, TagConversionCoroutine(result, null, 1))
}

/**
 * A null session result counts as not present.
 */
suspend fun RealmStore.isPresent(uuid: UUID): Boolean = (this as LibraryStore).withSession(DestinationSuspendLambda(uuid, null, 18)) ?: false

suspend fun RealmStore.fetchNamedLocations(): List<Location> {
    val store = this as LibraryStore
    // No null fallback is applied here; the session result goes straight to savePages with the
    // store's location.
    val realmLocations = store.withSession(RealmCountCoroutine(2, null, 6))
    return store.savePages(realmLocations, store.location)
}

suspend fun RealmStore.fetchListItems(): List<DestinationPage> {
    val page = (this as LibraryStore).withSession(RealmCountCoroutine(2, null, 8))
    return if (page.isNullOrEmpty()) emptyList() else CoroutineRunner.runWith(ConfigDefaults.DEFAULT_OPTIONS, TagConversionCoroutine(page, null, 1))
}

/**
 * Like sumWithOffsets, but it starts from tagSize and adds two offsets.
 */
fun sumThree(value: Int, a: Int, b: Int) = value.tagSize() + a + b
