/*
 * Converts stored preference maps between their protobuf form and an in-memory preference map, and
 * gathers unrelated helpers on one class. readFrom parses a PrefMapProto and turns each entry into
 * a typed value in a MutablePrefs; writeTo walks a PrefsSnapshot the other way, building one
 * PrefValueProto per entry before writing the whole message to the stream. The companion object
 * holds shared instances and static helpers for wrapping raw values as literals, building
 * qualified name sets and decoding bitmaps from files and assets at reduced size. The remaining
 * members satisfy the other implemented interfaces, mostly with empty results or thrown
 * exceptions, plus helpers that pack bytes into native realm values and run suspending network and
 * cache calls.
 */
package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.widget.ImageView
import androidx.datastore.core.CorruptionException
import androidx.datastore.preferences.protobuf.InvalidProtocolBufferException
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.parse.ParseObject
import com.rb.rocketbook.store.model.destination.Details
import io.realm.kotlin.internal.interop.realm_object_id_t
import io.realm.kotlin.internal.interop.realm_uuid_t
import io.realm.kotlin.internal.interop.realm_value_t
import io.realm.kotlin.internal.interop.realmcJNI
import java.io.File
import java.io.FileInputStream
import java.io.InputStream
import java.io.OutputStream
import java.util.concurrent.CancellationException
import kotlinx.coroutines.suspendCancellableCoroutine
import org.chromium.support_lib_boundary.StaticsBoundaryInterface
import org.chromium.support_lib_boundary.WebkitToCompatConverterBoundaryInterface

/**
 * One class serves many roles; typeTag is only stored here and is what tells the shared companion
 * instances apart.
 */
class PreferencesSerializer(val typeTag: Int) : DataStoreSerializer, ClassPartsProvider, ResolutionErrorReporter,
    NeighborProvider, WebkitProviderFactory, RealmValueFactory, SuccessContinuation<Any?, Bundle?> {
    override suspend fun readFrom(input: InputStream): Any? {
        try {
            val preferences =
                PrefMapProto.parseFrom(
                    input as FileInputStream?
                )
            // The working map is created with false and checked with checkNotFrozen before any set
            // call, so entries are only added to an instance that still accepts changes.
            val mutablePreferences = MutablePrefs(false)
            mutablePreferences.checkNotFrozen()
            val Map = preferences.getPreferencesMap()
            for (key in Map.keys) {
                val value = Map.get(key)
                val valueCase = value!!.getValueCase()
                // A value case of 0 short-circuits to -1 and is rejected as corrupt; every other
                // case is turned into an ordinal and looked up in ValueCaseTable.MAPPING, and that
                // branch number picks the typed getter.
                when (if (valueCase == 0) -1 else ValueCaseTable.MAPPING[EnumOrdinals.ordinalOf(valueCase)]) {
                    -1 -> throw CorruptionException("Value case is null.", null)
                    1 -> mutablePreferences.set(PrefKey(key), value.getBoolean())
                    2 -> mutablePreferences.set(PrefKey(key), value.getFloat())
                    3 -> mutablePreferences.set(PrefKey(key), value.getDouble())
                    4 -> mutablePreferences.set(PrefKey(key), value.getInteger())
                    5 -> mutablePreferences.set(PrefKey(key), value.getLong())
                    6 -> mutablePreferences.set(PrefKey(key), value.getString())
                    7 -> {
                        // The repeated string field is copied into a mutable set, so duplicate
                        // strings in the stored list collapse to one entry.
                        val mutableSetOf = CollectionUtils.toMutableSet(
                            value.getStringSet().getStringsList()
                        )
                        mutablePreferences.set(PrefKey(key), mutableSetOf)
                    }

                    8 -> {
                        val key1 = PrefKey(key)
                        val bytes = value.getBytes()
                        val size = bytes.size()
                        val byteArray: ByteArray
                        // An empty byte field reuses the shared empty array instead of allocating;
                        // otherwise all size bytes are copied into a fresh array, so the stored
                        // map never shares a buffer with the parsed message.
                        if (size == 0) {
                            byteArray = ProtoInternals.EMPTY_BYTES
                        } else {
                            byteArray = ByteArray(size)
                            bytes.copyTo(size, byteArray)
                        }
                        mutablePreferences.set(key1, byteArray)
                    }

                    // A case that maps to 9 is treated as corrupt data, the same way as a zero
                    // case, so a caller never gets a key without a value.
                    9 -> throw CorruptionException("Value not set.", null)
                    else -> {
                        WhenErrors.noBranch()
                        return null
                    }
                }
            }
            // The result wraps a LinkedHashMap copy of the working map, keeping the file's key
            // order, and is built with true rather than false.
            return MutablePrefs(LinkedHashMap(mutablePreferences.asMap()), true)
        } catch (invalidProtocolBufferException: InvalidProtocolBufferException) {
            // Parse failures are rethrown as CorruptionException so callers deal with one failure
            // type for unreadable data.
            throw CorruptionException("Unable to parse preferences proto.", invalidProtocolBufferException)
        }
    }

    override suspend fun writeTo(t: Any?, output: OutputStream) {
        // Only PrefsSnapshot input is accepted; any other type fails at this cast before anything
        // is written.
        val map = (t as PrefsSnapshot).asMap()
        val newBuilder: ProtoBuilder = PrefMapProto.newBuilder()
        for ((key, value) in map.entries) {
            val name: String = (key as PrefKey).name
            val preference: PrefValueProto
            // Types are tested in this order and the first match wins; each branch makes a new
            // value builder, calls copyOnWrite before changing its instance, then builds a
            // finished PrefValueProto.
            if (value is Boolean) {
                val newBuilder2: ProtoBuilder = PrefValueProto.newBuilder()
                newBuilder2.copyOnWrite()
                PrefValueProto.setBoolean(newBuilder2.instance as PrefValueProto, value)
                preference = newBuilder2.build() as PrefValueProto
            }
            else if (value is Float) {
                val newBuilder3: ProtoBuilder = PrefValueProto.newBuilder()
                newBuilder3.copyOnWrite()
                PrefValueProto.setFloat(newBuilder3.instance as PrefValueProto, value)
                preference = newBuilder3.build() as PrefValueProto
            }
            else if (value is Double) {
                val newBuilder4: ProtoBuilder = PrefValueProto.newBuilder()
                newBuilder4.copyOnWrite()
                PrefValueProto.setDouble(newBuilder4.instance as PrefValueProto, value)
                preference = newBuilder4.build() as PrefValueProto
            }
            else if (value is Int) {
                val newBuilder5: ProtoBuilder = PrefValueProto.newBuilder()
                newBuilder5.copyOnWrite()
                PrefValueProto.setInteger(newBuilder5.instance as PrefValueProto, value)
                preference = newBuilder5.build() as PrefValueProto
            }
            else if (value is Long) {
                val newBuilder6: ProtoBuilder = PrefValueProto.newBuilder()
                newBuilder6.copyOnWrite()
                PrefValueProto.setLong(newBuilder6.instance as PrefValueProto, value)
                preference = newBuilder6.build() as PrefValueProto
            }
            else if (value is String) {
                val newBuilder7: ProtoBuilder = PrefValueProto.newBuilder()
                newBuilder7.copyOnWrite()
                PrefValueProto.setString(newBuilder7.instance as PrefValueProto, value)
                preference = newBuilder7.build() as PrefValueProto
            }
            else if (value is Set<*>) {
                val newBuilder8: ProtoBuilder = PrefValueProto.newBuilder()
                val newBuilder9: ProtoBuilder = StringSetProto.newBuilder()
                newBuilder9.copyOnWrite()
                StringSetProto.addAllStrings(newBuilder9.instance as StringSetProto, value)
                newBuilder8.copyOnWrite()
                PrefValueProto.setStringSet(newBuilder8.instance as PrefValueProto, newBuilder9.build() as StringSetProto)
                preference = newBuilder8.build() as PrefValueProto
            }
            else {
                if (value !is ByteArray) {
                    Failures.illegalState("PreferencesSerializer does not support type: ".plus(value!!.javaClass.name))
                    return
                }
                val newBuilder10: ProtoBuilder = PrefValueProto.newBuilder()
                // The whole array, from offset 0 for value.size bytes, is copied into a ByteBlock,
                // so later changes to the caller's array do not reach the message.
                val copyFrom: ByteBlock = ByteBlock.copyFrom(0, value, value.size)
                newBuilder10.copyOnWrite()
                PrefValueProto.setBytes(newBuilder10.instance as PrefValueProto, copyFrom)
                preference = newBuilder10.build() as PrefValueProto
            }
            // copyOnWrite runs before every put on the map builder; names come from the snapshot's
            // map keys, so each name is put once.
            newBuilder.copyOnWrite()
            PrefMapProto.mutablePreferencesMap(newBuilder.instance as PrefMapProto).put(name, preference)
        }
        val message: androidx.datastore.preferences.protobuf.e = newBuilder.build() as PrefMapProto
        // Whatever serializedSize returns sets the buffer size: a 300-byte message gets a 300-byte
        // buffer, while a 10,000-byte one gets 4096 and is written through in chunks.
        val serializedSize = message.a(null)
        val logger = ProtoOutputStream.logger
        // the write buffer never exceeds 4096 bytes
        val bufferSize = if (serializedSize > 4096) 4096 else serializedSize
        val codedOutput = ProtoOutputStream(output as ProtoSink, bufferSize)
        message.b(codedOutput)
        // Bytes still held in the buffer after writing are flushed here; if the position is 0
        // nothing is pending and the flush is skipped.
        if (codedOutput.position > 0) {
            codedOutput.flushBuffer()
        }
    }

    companion object {
        /**
         * Shared instances, each built with its own typeTag so one class can stand in for several
         * distinct singletons.
         */
        val TYPE_1 = PreferencesSerializer(1)
        val helperInstance = SharedState()
        val TYPE_5 = PreferencesSerializer(5)
        val TYPE_6 = PreferencesSerializer(6)
        val TYPE_7 = PreferencesSerializer(7)
        val TYPE_8 = PreferencesSerializer(8)
        /**
         * One empty array is returned by every names() call, so no array is allocated per call.
         */
        val EMPTY_NAMES: Array<String> = arrayOf()
        val TYPE_10 = PreferencesSerializer(10)
        val TYPE_11 = PreferencesSerializer(11)
        val TYPE_12 = PreferencesSerializer(12)
        val TYPE_13 = PreferencesSerializer(13)
        val TYPE_14 = PreferencesSerializer(14)
        val TYPE_15 = PreferencesSerializer(15)
        val TYPE_16 = PreferencesSerializer(16)
        val TYPE_17 = PreferencesSerializer(17)
        val TYPE_18 = PreferencesSerializer(18)
        val TYPE_19 = PreferencesSerializer(19)
        val TYPE_20 = PreferencesSerializer(20)
        val TYPE_22 = PreferencesSerializer(22)
        val TYPE_23 = PreferencesSerializer(23)
        val TYPE_24 = PreferencesSerializer(24)
        val TYPE_25 = PreferencesSerializer(25)
        val TYPE_26 = PreferencesSerializer(26)
        val TYPE_27 = PreferencesSerializer(27)

        fun onOffLabel(what: Boolean): String {
            if (what) {
                return "On"
            }
            return "Off"
        }
        /**
         * Each parameter becomes a constructor descriptor, e.g. "I" gives "<init>(I)V"; a null
         * parameter is rendered as "null" by the string template.
         */
        fun constructorDescriptors(vararg parameters: String?) =
            parameters.map { "<init>($it)V" }.toTypedArray()

        /**
         * Elements are wrapped one by one with a null manager, so nested arrays inside the list
         * always get the untyped ArrayLiteral form; elements that wrapValue cannot wrap return
         * null and are dropped, while null elements stay as NullLiteral.
         */
        fun createArrayValue(valueList: List<*>, manager: TypeModule?, elementType: PrimitiveKind): ArrayLiteral {
            val simpleValueList: ArrayList<Literal> = ArrayList()
            val iterator = CollectionUtils.toList(valueList).iterator()
            while (true) {
                if (!iterator.hasNext()) {
                    break
                }
                val simpleValue = wrapValue(null, iterator.next())
                if (simpleValue != null) {
                    simpleValueList.add(simpleValue)
                }
            }
            // With a manager the literal carries the primitive array type from its built-ins;
            // without one the element kind goes into an IndexedFunction instead.
            if (manager != null) {
                return TypedArrayLiteral(simpleValueList, manager.builtIns().primitiveArrayType(elementType))
            }
            return ArrayLiteral(simpleValueList, IndexedFunction(elementType, 9))
        }

        /**
         * Boxed primitives and strings map straight to literal types, with Float, Double and
         * Boolean sharing PrimitiveLiteral; primitive arrays go through createArrayValue with
         * their element kind; a null value gives NullLiteral, and any other type returns null.
         */
        fun wrapValue(manager: TypeModuleImpl?, value: Any?): Literal? {
            if (value is Byte) {
                return ByteLiteral(value)
            }
            if (value is Short) {
                return ShortLiteral(value)
            }
            if (value is Int) {
                return IntLiteral(value)
            }
            if (value is Long) {
                return LongLiteral(value)
            }
            if (value is Char) {
                return CharLiteral(value)
            }
            if (value is Float) {
                return PrimitiveLiteral(value)
            }
            if (value is Double) {
                return PrimitiveLiteral(value)
            }
            if (value is Boolean) {
                return PrimitiveLiteral(value)
            }
            if (value is String) {
                return StringLiteral(value)
            }
            if (value is ByteArray) {
                val valueList = ArrayUtils.byteList(value)
                return createArrayValue(valueList, manager, PrimitiveKind.BYTE)
            }
            if (value is ShortArray) {
                val valueList = ArrayUtils.shortList(value)
                return createArrayValue(valueList, manager, PrimitiveKind.SHORT)
            }
            if (value is IntArray) {
                val valueList = ArrayUtils.intList(value)
                return createArrayValue(valueList, manager, PrimitiveKind.INT)
            }
            if (value is LongArray) {
                val valueList = ArrayUtils.longList(value)
                return createArrayValue(valueList, manager, PrimitiveKind.LONG)
            }
            if (value is CharArray) {
                // Char arrays are listed by hand: an empty one gives the shared empty list, a
                // single char a singleton list, and longer ones a boxed ArrayList.
                var listOfNotNull: List<*>
                if (value.size == 0) {
                    listOfNotNull = EmptyLists.EMPTY
                } else {
                    if (value.size == 1) {
                        listOfNotNull = KotlinUtils.singletonList(value[0])
                    } else {
                        val chars = ArrayList<Char>(value.size)
                        for (c in value) {
                            chars.add(c)
                        }
                        listOfNotNull = chars
                    }
                }
                return createArrayValue(listOfNotNull, manager, PrimitiveKind.CHAR)
            }
            if (value is FloatArray) {
                val valueList = ArrayUtils.floatList(value)
                return createArrayValue(valueList, manager, PrimitiveKind.FLOAT)
            }
            if (value is DoubleArray) {
                val valueList = ArrayUtils.doubleList(value)
                return createArrayValue(valueList, manager, PrimitiveKind.DOUBLE)
            }
            if (value is BooleanArray) {
                val valueList = ArrayUtils.booleanList(value)
                return createArrayValue(valueList, manager, PrimitiveKind.BOOLEAN)
            }
            if (value == null) {
                return NullLiteral(null)
            }
            return null
        }
        fun decodeRotatedBitmap(imageFile: File, flags: Int): Bitmap? {
            // bit 4 of the flags skips the EXIF rotation
            val rotate = (flags and 4) == 0
            // A file that cannot be decoded returns null before any rotation is read.
            val bitmap = BitmapFactory.decodeFile(imageFile.absolutePath, null) ?: return null
            // When the flag skips rotation the angle is forced to 0, so the decoded bitmap is
            // returned unchanged.
            val rotation = if (rotate) ExifUtils.rotationDegrees(imageFile) else 0
            if (rotation == 0) {
                return bitmap
            }
            val matrix = Matrix()
            matrix.postRotate(rotation.toFloat())
            // The rotated copy is made with filtering on, and the source bitmap is recycled, so
            // callers must only use the returned bitmap.
            val rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
            bitmap.recycle()
            bitmap.recycle()
            return rotated
        }
        fun decodeAssetBitmap(
            context: Context,
            name: String,
            options: BitmapFactory.Options?
        ): Bitmap? {
            // Opening or decoding failures are caught, logged and turned into a null result; use
            // closes the asset stream either way.
            val result = runCatching {
                context.getAssets().open(name).use(
                    block = {
                        input: InputStream ->
                        BitmapFactory.decodeStream(
                            input,
                            null,
                            options
                        )
                    }
                )
            }
            result.exceptionOrNull()?.let {
                AppLog.tree.e(it, "unable to get bitmap from asset")
            }
            return result.getOrNull()
        }
        /**
         * Only the header is read, so the returned options carry outWidth and outHeight while no
         * pixel data is kept.
         */
        fun readImageBounds(file: File): BitmapFactory.Options {
            val options = BitmapFactory.Options()
            options.inJustDecodeBounds = true
            BitmapFactory.decodeFile(file.absolutePath, options)
            return options
        }

        /**
         * The first decode reads bounds only; the longer side's target is 1024 and the shorter is
         * scaled to keep the aspect ratio.
         */
        fun decodeScaledBitmap(imageFile: File): Bitmap? {
            val options = BitmapFactory.Options()
            options.inJustDecodeBounds = true
            BitmapFactory.decodeFile(imageFile.absolutePath, options)
            options.inJustDecodeBounds = false
            val width = options.outWidth
            val height = options.outHeight
            val max = 1024
            val targetWidth = if (width >= height) max else max * width / height
            val targetHeight = if (height >= width) max else max * height / width

            var inSampleSize: Int = 1
            // The sample size doubles until both halved sides drop below 1024. For a 4000x3000
            // image: halves 2000 and 1500 stay at or above 1024 at size 1, fall to 1000 and 750 at
            // 2, so inSampleSize is 2 and the decode is about 2000x1500.
            if (height > max || width > max) {
                val halfHeight = height / 2
                val halfWidth = width / 2

                while ((halfHeight / inSampleSize) >= max || (halfWidth / inSampleSize) >= max) {
                    inSampleSize *= 2
                }
            }

            options.inSampleSize = inSampleSize

            val scaledImage = BitmapFactory.decodeFile(imageFile.getAbsolutePath(), options) ?: return null
            // A decode already within 1024 on both sides is returned as is; otherwise it is
            // resized to the target, e.g. 1024x768 for the 4000x3000 case, and the intermediate
            // bitmap is recycled in finally.
            if (scaledImage.width <= max && scaledImage.height <= max) {
                return scaledImage
            }
            try {
                return Bitmap.createScaledBitmap(scaledImage, targetWidth, targetHeight, true)
            } finally {
                scaledImage.recycle()
            }
        }
        /**
         * Each name becomes prefix.name in a LinkedHashSet, so repeated names collapse while order
         * is kept; a null prefix is rendered as "null".
         */
        fun qualifiedNames(prefix: String?, vararg names: String?): LinkedHashSet<String?> {
            val result: MutableSet<String?> = LinkedHashSet<String?>()
            for (name in names) {
                result.add(prefix + "." + name)
            }
            return result as LinkedHashSet<String?>
        }
        /**
         * javaLangNames("String", "length") yields "java/lang/String.length".
         */
        fun javaLangNames(className: String, vararg names: String?): LinkedHashSet<String?> {
            return qualifiedNames("java/lang/".plus(className), *names)
        }
        fun javaUtilNames(className: String, vararg names: String?): LinkedHashSet<String?> {
            return qualifiedNames("java/util/".plus(className), *names)
        }
        /**
         * The target size is one eighth of the measured view, e.g. a 800x640 view asks for 100x80,
         * and is used to decode a small placeholder.
         */
        fun loadAssetIntoView(imageView: ImageView, assetPath: String, betterQuality: Boolean) {
            val width = imageView.measuredWidth / 8
            val height = imageView.measuredHeight / 8
            if (betterQuality || (width > 0 && height > 0)) {
                val context = imageView.context
                val options = BitmapFactory.Options()
                options.inJustDecodeBounds = true
                // This call only fills options with the asset's size; in bounds-only mode no
                // bitmap is returned.
                decodeAssetBitmap(context, assetPath, options)
                val outHeight = options.outHeight
                val outWidth = options.outWidth
                var inSampleSize = 1
                // Sampling runs only when both requested sides are positive, so with betterQuality
                // set on an unmeasured view the placeholder is decoded at full size. For a
                // 1000x800 asset and a 100x80 target, halves 500x400 keep doubling the size up to
                // 8.
                if (height > 0 && width > 0 && (outHeight > height || outWidth > width)) {
                    // Calculate the largest inSampleSize value that is a power of 2 and keeps both
                    // height and width larger than the requested height and width.
                    val halfHeight = outHeight / 2
                    val halfWidth = outWidth / 2
                    while (halfHeight / inSampleSize >= height &&
                        halfWidth / inSampleSize >= width
                    ) {
                        inSampleSize *= 2
                    }
                }
                options.inSampleSize = inSampleSize
                options.inJustDecodeBounds = false
                // The placeholder may be null when decoding fails; the full asset is still
                // requested by URI.
                val bitmap = decodeAssetBitmap(context, assetPath, options)
                val drawable = if (bitmap != null) BitmapDrawable(imageView.resources, bitmap) else null
                // The full-size asset is loaded through the view's request manager with the
                // standard disk cache policy, showing the sampled bitmap until it arrives.
                val requestManager: ImageRequestManager = com.bumptech.glide.a.d(imageView)
                val uri = Uri.parse("file:///android_asset/".plus(assetPath))
                val request: BaseImageRequest = ImageRequestBuilder(
                    requestManager.imageLoader,
                    requestManager,
                    Drawable::class.java,
                    requestManager.context
                ).load(uri)
                ((request.diskCacheStrategy(DiskCachePolicy.STANDARD) as ImageRequestBuilder)
                    .placeholder(drawable) as ImageRequestBuilder)
                    .into(imageView)
            } else {
                // the view has no size yet, so loading waits for layout
                KotlinUtils.doOnLayout(imageView, DeferredAssetLoad(assetPath, 2))
            }
        }
    }

    override fun names(): Array<String> {
        return EMPTY_NAMES
    }

    /**
     * A new empty native value is made on each call instead of sharing one.
     */
    override fun emptyValue(): realm_value_t {
        return realm_value_t()
    }

    /**
     * The class-part queries all return the shared empty list, so this provider reports no
     * functions, constructors or supertypes for any class.
     */
    override fun functionNames(klass: ClassSymbol?): Collection<*> {
        return EmptyLists.EMPTY
    }

    override fun functions(name: SymbolName, classSymbol: ClassSymbol): Collection<*> {
        return EmptyLists.EMPTY
    }

    override fun constructors(module: ClassSymbol?): Collection<*> {
        return EmptyLists.EMPTY
    }

    override fun supertypes(module: ClassSymbol): Collection<*> {
        return EmptyLists.EMPTY
    }

    /**
     * Both reporter callbacks throw instead of recording, so any visibility or hierarchy problem
     * stops the caller right away.
     */
    override fun reportCannotInferVisibility(func: CallableSymbol) {
        throw IllegalStateException("Cannot infer visibility for " + func)
    }

    override fun reportIncompleteHierarchy(descriptor: ClassSymbol, unresolved: ArrayList<*>) {
        throw IllegalStateException("Incomplete hierarchy for class " + descriptor.getName() + ", unresolved classes " + unresolved)
    }

    /**
     * Each read builds a new MutablePrefs with true, so callers never share one default instance.
     */
    override val defaultValue: Any get() = MutablePrefs(true)

    /**
     * Both webkit accessors throw on every call; the message states when that is expected.
     */
    override fun getStatics(): StaticsBoundaryInterface = throw UnsupportedOperationException("This should never happen, if this method was called it means we're trying to reach into WebView APK code on an incompatible device. This most likely means the current method is being called too early, or is being called on start-up rather than lazily")

    override fun getWebkitToCompatConverter(): WebkitToCompatConverterBoundaryInterface = throw UnsupportedOperationException("This should never happen, if this method was called it means we're trying to reach into WebView APK code on an incompatible device. This most likely means the current method is being called too early, or is being called on start-up rather than lazily")

    /**
     * The argument must be an OverridableNode; each node it overrides is replaced by its original,
     * keeping the order of overridden().
     */
    override fun neighbors(obj: Any?): Iterable<*> {
        val descriptor = obj as OverridableNode
        val searchFlags = NeighborSearch.FLAGS
        val overridden = descriptor.overridden()
        val result: ArrayList<Any?> = ArrayList<Any?>(CollectionSizes.sizeOrDefault(overridden, 10))
        for (node in overridden) {
            result.add(node.original())
        }
        return result
    }

    /**
     * A bundle holding the "google.messenger" key resolves to a null result; any other bundle, or
     * null, is passed through as the task's result.
     */
    override fun then(task: Any?): Task<Bundle?> {
        val bundle = task as Bundle?
        val rpcFlags = RpcClient.FLAGS
        return if (bundle != null && bundle.containsKey("google.messenger")) {
            Tasks.forResult(null)
        } else {
            Tasks.forResult(bundle)
        }
    }

    /**
     * The value is tagged with one of two codes depending on whether id is null; a null id leaves
     * the value without an object id.
     */
    fun objectIdValue(id: ByteArray?): realm_value_t {
        val v = realm_value_t()
        v.g(if (id == null) 0 else 9)
        if (id != null) {
            val oid = realm_object_id_t(realmcJNI.new_realm_object_id_t(), true)
            val bytes = ShortArray(12)
            // Exactly the first 12 bytes are copied, so id must hold at least 12; each byte is
            // widened with its sign, so 0xFF becomes -1.
            for (i in 0 until 12) {
                bytes[i] = (id[i].toShort())
            }
            realmcJNI.realm_object_id_t_bytes_set(oid.a, oid, bytes)
            realmcJNI.realm_value_t_object_id_set(v.a, v, oid.a, oid)
        }
        return v
    }

    /**
     * Works like objectIdValue but copies 16 bytes into a native uuid, so uuid must hold at least
     * 16 bytes.
     */
    fun uuidValue(uuid: ByteArray?): realm_value_t {
        val v = realm_value_t()
        v.g(if (uuid == null) 0 else 11)
        if (uuid != null) {
            val u = realm_uuid_t(realmcJNI.new_realm_uuid_t(), true)
            val bytes = ShortArray(16)
            for (i in 0 until 16) {
                bytes[i] = (uuid[i].toShort())
            }
            realmcJNI.realm_uuid_t_bytes_set(u.a, u, bytes)
            realmcJNI.realm_value_t_uuid_set(v.a, v, u.a, u)
        }
        return v
    }

    suspend fun checkDestination(context: Context, destination: Details): Boolean {
        // An empty token is passed as null, so blank and missing tokens build the same
        // credentials.
        val token = destination.getToken()
        val service = DestinationClient(
            context,
            DestinationCredentials.fromToken(context, if (token != null && token.length != 0) token else null)
        )
        // Only success matters; the failure reason in the result is dropped and reported as false.
        val result = DestinationApi.shared.verify(service)
        return result.isSuccess
    }

    /**
     * The call suspends until the unpin callback resumes the continuation, and its outcome is
     * wrapped in a Result.
     */
    suspend fun unpinAll(): Result<Unit> {
        val result = runCatching {
            suspendCancellableCoroutine<Any?> { continuation ->
                ParseObject.unpinAllInBackground(ContinuationCallback(continuation, 1))
            }
            Unit
        }
        val error = result.exceptionOrNull()
        // runCatching would also catch cancellation, so it is rethrown here to let coroutine
        // cancellation propagate; other errors are returned inside the Result.
        if (error != null && error is CancellationException) {
            throw error
        }
        return result
    }

    /**
     * Counts 1 when the card has a reference and 0 otherwise.
     */
    fun referenceCount(card: CardEntry): Int {
        if (card.reference != null) {
            return 1
        }
        return 0
    }
}
