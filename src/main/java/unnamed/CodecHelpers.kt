/*
 * Stateless helpers with no fields. They turn small integer codes into enum-style names and read
 * three EDAM exception structs field by field from a Thrift protocol. They also write fields to
 * Thrift and JSON, join strings, and run LibraryStore session queries from suspend functions. The
 * Thrift readers share toValue to clamp error codes, and byteSizeOf reuses dataTypeName for its
 * log message. Each store helper casts its StoreBase to LibraryStore, so passing any other store
 * type throws ClassCastException.
 */
package unnamed

import com.box.sdkgen.serialization.json.EnumWrapper
import com.evernote.edam.error.EDAMNotFoundException
import com.evernote.edam.error.EDAMSystemException
import com.evernote.edam.error.EDAMUserException
import com.evernote.thrift.TException
import com.evernote.thrift.protocol.TProtocolException
import com.fasterxml.jackson.core.JsonGenerator
import com.fasterxml.jackson.core.JsonParser
import com.rb.rocketbook.store.model.Location
import com.rb.rocketbook.store.model.realm.RealmDocument
import io.realm.kotlin.internal.interop.realm_value_t
import io.realm.kotlin.internal.interop.realmcJNI
import java.io.IOException
import java.nio.ByteBuffer
import java.util.HashMap
import kotlinx.coroutines.withContext

object CodecHelpers {
    /**
     * Codes 1 to 9 map to names; any other code throws NullPointerException rather than returning
     * a placeholder.
     */
    fun alignName(code: Int): String = when (code) {
        1 -> "NONE"
        2 -> "LEFT"
        3 -> "TOP"
        4 -> "RIGHT"
        5 -> "BOTTOM"
        6 -> "BASELINE"
        7 -> "CENTER"
        8 -> "CENTER_X"
        9 -> "CENTER_Y"
        else -> throw NullPointerException()
    }

    /**
     * Unknown codes return the literal text "null", not a null reference, so callers can
     * concatenate the result directly.
     */
    fun dataTypeName(code: Int): String = when (code) {
        1 -> "FLOAT32"
        2 -> "INT32"
        3 -> "UINT8"
        4 -> "INT64"
        5 -> "STRING"
        6 -> "BOOL"
        7 -> "INT16"
        8 -> "INT8"
        else -> "null"
    }

    fun stageName(code: Int): String = when (code) {
        1 -> "INITIALIZE"
        2 -> "RESOURCE_CACHE"
        3 -> "DATA_CACHE"
        4 -> "SOURCE"
        5 -> "ENCODE"
        6 -> "FINISHED"
        else -> "null"
    }

    /**
     * Covers codes 1 to 19, the same range toValue lets through, so a clamped code of 0 reads as
     * "null".
     */
    fun errorCodeName(code: Int): String = when (code) {
        1 -> "UNKNOWN"
        2 -> "BAD_DATA_FORMAT"
        3 -> "PERMISSION_DENIED"
        4 -> "INTERNAL_ERROR"
        5 -> "DATA_REQUIRED"
        6 -> "LIMIT_REACHED"
        7 -> "QUOTA_REACHED"
        8 -> "INVALID_AUTH"
        9 -> "AUTH_EXPIRED"
        10 -> "DATA_CONFLICT"
        11 -> "ENML_VALIDATION"
        12 -> "SHARD_UNAVAILABLE"
        13 -> "LEN_TOO_SHORT"
        14 -> "LEN_TOO_LONG"
        15 -> "TOO_FEW"
        16 -> "TOO_MANY"
        17 -> "UNSUPPORTED_OPERATION"
        18 -> "TAKEN_DOWN"
        19 -> "RATE_LIMIT_REACHED"
        else -> "null"
    }

    fun stateName(code: Int): String = when (code) {
        1 -> "CONFIGURED"
        2 -> "STARTED"
        3 -> "PAUSED"
        4 -> "STOPPING"
        5 -> "PENDING_START"
        6 -> "PENDING_START_PAUSED"
        7 -> "PENDING_RELEASE"
        8 -> "ERROR"
        9 -> "RELEASED"
        else -> "null"
    }

    fun getIntegerValue(value: realm_value_t): Long? {
        // A type of 0 marks an unset value
        if (realmcJNI.realm_value_t_type_get(value.a, value) == 0) {
            return null
        }
        return realmcJNI.realm_value_t_integer_get(value.a, value)
    }

    /**
     * Indices 4 and 5 give -1, not a size; any unlisted index logs an error naming the type
     * through dataTypeName and returns 0.
     */
    fun byteSizeOf(code: Int): Int = when (EnumHelpers.typeIndex(code)) {
        0, 1 -> 4
        2, 7 -> 1
        3 -> 8
        6 -> 2
        4, 5 -> -1
        else -> {
            Logger.error(TextJoiner.concat3("DataType error: DataType ", dataTypeName(code), " is not supported yet"))
            0
        }
    }

    /**
     * Keeps codes 1 to 19 and turns anything else into 0; for example 7 stays 7 and 20 becomes 0.
     */
    fun toValue(code: Int): Int = when (code) {
        in 1..19 -> code
        else -> 0
    }

    suspend fun loadAppObjects(
        store: StoreBase,
        document: RealmDocument,
        location: Location,
        block: (Any?) -> Any?
    ): Any? {
        // Pages are saved first because appObj receives the saved pages as an argument.
        val pages = (store as LibraryStore).savePages(document.pages, location)
        return document.appObj(location, pages, block)
    }

    suspend fun fetchList(store: StoreBase): List<RealmDocument> {
        val list = (store as LibraryStore).withSession(RealmCountCoroutine(2, null, 1))
        // A null session result becomes an empty list, so callers never see null.
        return list ?: emptyList()
    }

    suspend fun fetchLong(store: StoreBase): Long {
        val value = (store as LibraryStore).withSession(RealmCountCoroutine(2, null, 2))
        // A null session result becomes 0.
        return value ?: 0L
    }

    fun getExoLength(sample: ExoSampleData): Long {
        // The bytes are read as a big-endian long, ByteBuffer's default order; a missing "exo_len"
        // entry gives -1, and fewer than 8 bytes throws.
        val bytes = sample.values["exo_len"] as ByteArray?
        return if (bytes != null) ByteBuffer.wrap(bytes).getLong() else -1L
    }

    suspend fun processListItems(
        store: StoreBase,
        list: List<RealmDocument>,
        filter: ItemFilter
    ): Any? {
        // An empty input returns at once, before any session is opened.
        if (list.isEmpty()) return emptyList<Any?>()
        val libraryStore2 = (store as LibraryStore)
        val list2 = libraryStore2.withSession(ListCoroutine(list, null, 0))
        val location = libraryStore2.location
        // A null or empty session result also gives an empty list; otherwise the mapping runs
        // under ConfigDefaults.DEFAULT_OPTIONS.
        return if (list2.isNullOrEmpty()) {
            emptyList<Any?>()
        } else {
            withContext(
                ConfigDefaults.DEFAULT_OPTIONS
            ) {
                DocumentChunkMapper(list2, libraryStore2, location, filter).run()
            }
        }
    }

    suspend fun filterList(store: StoreBase, filter: ItemFilter): List<*> {
        val libraryStore2 = (store as LibraryStore)
        val list = libraryStore2.withSession(RealmCountCoroutine(2, null, 3))
        val location = libraryStore2.location
        // Same flow as processListItems, but the source list comes from the session; a non-list
        // mapper result fails the cast.
        return if (list.isNullOrEmpty()) {
            emptyList<Any?>()
        } else {
            withContext(
                ConfigDefaults.DEFAULT_OPTIONS
            ) {
                DocumentChunkMapper(list, libraryStore2, location, filter).run()
            } as List<*>
        }
    }

    /**
     * Example: text "a" (hashCode 97), seed 3 and factor 31 give (97 + 3) * 31 = 3100; large
     * values wrap on Int overflow.
     */
    fun combineHash(seed: Int, factor: Int, text: String): Int =
        (text.hashCode() + seed) * factor

    fun createFlow(component: AppComponent, index: Int): ComponentFlow =
        FlowFactory.create(FlowSource(component, index, 0))

    // Thrift field types: 0 = stop, 8 = i32, 11 = string
    @Throws(TException::class)
    fun readNotFoundException(protocol: ThriftProtocol): EDAMNotFoundException {
        // Loops until a stop field arrives; fields 1 and 2 fill a and b only when typed as
        // strings, and unknown ids or wrong types are skipped, so an absent field keeps its
        // default.
        val exception = EDAMNotFoundException()
        while (true) {
            val field = protocol.readFieldBegin()
            val type = field.type
            if (type.toInt() == 0) {
                return exception
            }
            when (field.id.toInt()) {
                1 -> if (type.toInt() == 11) exception.a = protocol.readString() else ProtocolUtils.skip(protocol, type)
                2 -> if (type.toInt() == 11) exception.b = protocol.readString() else ProtocolUtils.skip(protocol, type)
                else -> ProtocolUtils.skip(protocol, type)
            }
        }
    }

    @Throws(TException::class)
    fun readSystemException(protocol: ThriftProtocol): EDAMSystemException {
        val exception = EDAMSystemException()
        while (true) {
            val field = protocol.readFieldBegin()
            val type = field.type
            if (type.toInt() == 0) {
                // errorCode is required, so a struct ending without field 1 is rejected instead of
                // returned half-filled.
                if (!exception.a()) {
                    throw TProtocolException("Required field 'errorCode' is unset! Struct:" + exception.toString())
                }
                return exception
            }
            when (field.id.toInt()) {
                // Field 1 passes through toValue, so a code outside 1 to 19 is stored as 0.
                1 -> if (type.toInt() == 8) exception.a = toValue(protocol.readI32()) else ProtocolUtils.skip(protocol, type)
                2 -> if (type.toInt() == 11) exception.b = protocol.readString() else ProtocolUtils.skip(protocol, type)
                3 -> if (type.toInt() == 8) {
                    exception.c = protocol.readI32()
                    // d[0] records that c was read, since an int field cannot otherwise show
                    // whether it was present.
                    exception.d[0] = true
                } else {
                    ProtocolUtils.skip(protocol, type)
                }
                else -> ProtocolUtils.skip(protocol, type)
            }
        }
    }

    @Throws(TException::class)
    fun readUserException(protocol: ThriftProtocol): EDAMUserException {
        // Same loop as readSystemException without field 3; errorCode is still required at the
        // stop field.
        val exception = EDAMUserException()
        while (true) {
            val field = protocol.readFieldBegin()
            val type = field.type
            if (type.toInt() == 0) {
                if (!exception.a()) {
                    throw TProtocolException("Required field 'errorCode' is unset! Struct:" + exception.toString())
                }
                return exception
            }
            when (field.id.toInt()) {
                1 -> if (type.toInt() == 8) exception.a = toValue(protocol.readI32()) else ProtocolUtils.skip(protocol, type)
                2 -> if (type.toInt() == 11) exception.b = protocol.readString() else ProtocolUtils.skip(protocol, type)
                else -> ProtocolUtils.skip(protocol, type)
            }
        }
    }

    @Throws(IOException::class)
    fun parseJson(codec: JsonScalarCodec, parser: JsonParser): Any? =
        JsonCodec(codec, 2).deserialize(parser)

    /**
     * The builder is changed in place, so the caller's builder keeps the appended text after the
     * returned copy is taken.
     */
    fun appendIntTo(code: Int, text: String, builder: StringBuilder): String {
        builder.append(text)
        builder.append(code)
        return builder.toString()
    }

    fun appendClassName(type: Class<*>, builder: StringBuilder, text: String): String {
        builder.append(type.name)
        builder.append(text)
        return builder.toString()
    }

    fun concatPair(first: String, second: String): String = StringBuilder(first).append(second)
        .toString()

    fun concatTriple(first: String, second: String, third: String): String =
        first + second + third

    fun appendEnum(builder: StringBuilder, wrapper: EnumWrapper, text: String): String {
        builder.append(wrapper)
        builder.append(text)
        return builder.toString()
    }

    /**
     * An existing entry under the same key is replaced.
     */
    fun putEntry(code: Int, text: String, map: HashMap<String, EntryInfo>, key: String) {
        map[key] = EntryInfo(code, text)
    }

    /**
     * Writes a raw type byte, an i16 id and then the string, in that order; a reader must consume
     * them in the same order.
     */
    fun writeStringField(protocol: ThriftProtocol, type: Byte, id: Short, text: String) {
        protocol.writeByte(type)
        protocol.writeI16(id)
        protocol.writeString(text)
    }

    /**
     * Order on the wire is i32, string, i32.
     */
    fun writeIntStringField(protocol: ThriftProtocol, code: Int, text: String, other: Int) {
        protocol.writeI32(code)
        protocol.writeString(text)
        protocol.writeI32(other)
    }

    /**
     * Order on the wire is string, byte, i32.
     */
    fun writeStringByteInt(protocol: ThriftProtocol, text: String, type: Byte, code: Int) {
        protocol.writeString(text)
        protocol.writeByte(type)
        protocol.writeI32(code)
    }

    @Throws(IOException::class)
    fun writeJsonField(
        generator: JsonGenerator,
        name: String,
        codec: JsonScalarCodec,
        value: String,
        generator1: JsonGenerator
    ) {
        // The name goes to generator and the value to generator1; they must be the same generator
        // for the value to follow its name in one output.
        generator.writeFieldName(name)
        JsonCodec(codec, 2).serialize(value, generator1)
    }

    /**
     * Appends in argument order and returns nothing; the result lives only in the builder.
     */
    fun appendFourStrings(builder: StringBuilder, s1: String, s2: String, s3: String, s4: String) {
        builder.append(s1)
        builder.append(s2)
        builder.append(s3)
        builder.append(s4)
    }
}
