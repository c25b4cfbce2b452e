// Copies of library internals that R8 merged into BigNumber's companion: kotlin-reflect/compiler
// builtins (function types, class ids, context receivers, type variance), kotlin-metadata member keys,
// kotlin TypeIntrinsics, kotlin regex, kotlinx.serialization, WorkManager's WorkTypeConverters, media3
// mp4 Sniffer, protobuf escapeBytes, pdfbox CCITTFactory, Guava Files.move, lifecycle
// NewInstanceFactory, material easing/corner distance, androidx.credentials exception mapping.
// Moved here verbatim from BigNumber.kt; the served libraries hold them. This file stays in
// build/excluded.txt.
package unnamed

import android.graphics.Point
import android.graphics.Rect
import android.net.NetworkRequest
import android.net.Uri
import android.os.Build
import android.view.View
import androidx.credentials.exceptions.CreateCredentialCancellationException
import androidx.credentials.exceptions.CreateCredentialCustomException
import androidx.credentials.exceptions.CreateCredentialException
import androidx.credentials.exceptions.CreateCredentialInterruptedException
import androidx.credentials.exceptions.CreateCredentialNoCreateOptionException
import androidx.credentials.exceptions.CreateCredentialProviderConfigurationException
import androidx.credentials.exceptions.CreateCredentialUnknownException
import androidx.credentials.exceptions.CreateCredentialUnsupportedException
import androidx.credentials.exceptions.GetCredentialCancellationException
import androidx.credentials.exceptions.GetCredentialCustomException
import androidx.credentials.exceptions.GetCredentialException
import androidx.credentials.exceptions.GetCredentialInterruptedException
import androidx.credentials.exceptions.GetCredentialProviderConfigurationException
import androidx.credentials.exceptions.GetCredentialUnknownException
import androidx.credentials.exceptions.GetCredentialUnsupportedException
import androidx.credentials.exceptions.NoCredentialException
import androidx.credentials.internal.FrameworkClassParsingException
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.lang.reflect.Constructor
import java.lang.reflect.Modifier
import java.math.BigInteger
import java.util.ArrayDeque
import java.util.Collections
import java.util.LinkedList
import java.util.ServiceConfigurationError
import java.util.regex.Matcher
import java.util.regex.Pattern
import kotlin.jvm.functions.Function0
import kotlin.jvm.functions.Function1
import kotlin.jvm.functions.Function10
import kotlin.jvm.functions.Function11
import kotlin.jvm.functions.Function12
import kotlin.jvm.functions.Function13
import kotlin.jvm.functions.Function14
import kotlin.jvm.functions.Function15
import kotlin.jvm.functions.Function16
import kotlin.jvm.functions.Function17
import kotlin.jvm.functions.Function18
import kotlin.jvm.functions.Function19
import kotlin.jvm.functions.Function2
import kotlin.jvm.functions.Function20
import kotlin.jvm.functions.Function21
import kotlin.jvm.functions.Function22
import kotlin.jvm.functions.Function3
import kotlin.jvm.functions.Function4
import kotlin.jvm.functions.Function5
import kotlin.jvm.functions.Function6
import kotlin.jvm.functions.Function7
import kotlin.jvm.functions.Function8
import kotlin.jvm.functions.Function9
import kotlin.math.hypot
import kotlinx.serialization.SerializationException


internal object BigNumberLibraryCopies {
        /**
         * Four easing names; a caller that picks one by index gets them in this order, standard at
         * 0 through linear at 3.
         */
        @JvmField
        val EASING_NAMES: Array<String> = arrayOf(
            "standard", "accelerate", "decelerate", "linear"
        )

        /**
         * These are the 29 brand codes that isCompatibleBrand walks. Its loop is bounded by the
         * literal 29, not by this array's size, so the two must change together.
         */
        @JvmField
        val COMPATIBLE_BRANDS: IntArray =
            intArrayOf(
                1769172845, 1769172786, 1769172787, 1769172788, 1769172789, 1769172790, 1769172793,
                1635148593, 1752589105, 1751479857, 1635135537, 1836069937, 1836069938, 862401121,
                862401122, 862417462, 862417718, 862414134, 862414646, 1295275552, 1295270176,
                1714714144, 1801741417, 1295275600, 1903435808, 1297305174, 1684175153, 1769172332,
                1885955686
            )

        /**
         * Creates an instance through the class's no-argument constructor and casts it to
         * IPrefService. A missing or non-public constructor, or an InstantiationException or
         * IllegalAccessException while calling it, goes to Failures.raise or MessageErrors.raise
         * with "Cannot create an instance of" and the class, and then null is returned. A
         * constructor that throws, or a class that is not an IPrefService, surfaces as the
         * reflection or cast exception instead.
         */
        @JvmStatic
        fun instantiate(constructorParams: Class<*>): IPrefService? {
            val constructor: Constructor<*>
            try {
                // getDeclaredConstructor also finds private and protected constructors, which is
                // why the public check follows before newInstance.
                constructor = constructorParams.getDeclaredConstructor()
            } catch (e: NoSuchMethodException) {
                Failures.raise(
                    ClassMessages.describe(constructorParams, "Cannot create an instance of "), e
                )
                return null
            }
            if (Modifier.isPublic(constructor.modifiers)) {
                try {
                    return constructor.newInstance() as IPrefService
                } catch (e: InstantiationException) {
                    Failures.raise(
                        ClassMessages.describe(constructorParams, "Cannot create an instance of "), e
                    )
                    return null
                } catch (e: IllegalAccessException) {
                    Failures.raise(
                        ClassMessages.describe(constructorParams, "Cannot create an instance of "), e
                    )
                    return null
                }
            }
            // This is reached only for a constructor that exists but is not public; unlike the
            // branches above, no cause is passed.
            MessageErrors.raise(
                ClassMessages.describe(constructorParams, "Cannot create an instance of ")
            )
            return null
        }

        /**
         * Renders bytes as the body of a quoted literal. Quote, apostrophe and backslash are
         * escaped with a backslash, and the listed control bytes get their letter escapes. Bytes
         * 32 to 126 pass through as characters, and every other value becomes a backslash and
         * three octal digits. The builder is sized to the byte count, the shortest possible
         * output.
         */
        @JvmStatic
        fun escapeBytes(byteString: ByteSequence): String {
            val builder: StringBuilder = StringBuilder(byteString.size())
            var i = 0
            while (i < byteString.size()) {
                val byteAt: Int = byteString.byteAt(i).toInt()
                when (byteAt) {
                    34 -> builder.append("\\\"")
                    39 -> builder.append("\\'")
                    92 -> builder.append("\\\\")
                    7 -> builder.append("\\a")
                    8 -> builder.append("\\b")
                    9 -> builder.append("\\t")
                    10 -> builder.append("\\n")
                    11 -> builder.append("\\v")
                    12 -> builder.append("\\f")
                    13 -> builder.append("\\r")
                    else -> {
                        if (byteAt >= 32 && byteAt <= 126) {
                            builder.append(byteAt.toChar())
                        } else {
                            // octal escape of the byte
                            builder.append('\\')
                            // Each octal digit is three bits plus '0', and the top digit keeps
                            // only two bits, so any value gives exactly three digits. For 200:
                            // (200 ushr 6) and 3 = 3, (200 ushr 3) and 7 = 1, 200 and 7 = 0,
                            // giving \310.
                            builder.append((((byteAt ushr 6) and 3) + 48).toChar())
                            builder.append((((byteAt ushr 3) and 7) + 48).toChar())
                            builder.append(((byteAt and 7) + 48).toChar())
                        }
                    }
                }
                i++
            }
            return builder.toString()
        }

        /**
         * Reads a name from the parameterName annotation on the type. The annotation's value is
         * used only when there is exactly one argument and it is a StringConstant. No annotation,
         * zero or several arguments, a non-string value, a null string or a name that
         * SimpleName.isValid rejects all give null.
         */
        @JvmStatic
        fun extractParameterName(type: TypeModel): SimpleName? {
            val annotation = type.annotations
                .findAnnotation(BuiltInAnnotationNames.parameterName)
            if (annotation != null) {
                val value = annotation.allValueArguments().values.singleOrNull()
                val constant: ConstantValue? = if (value is StringConstant) value else null
                if (constant != null) {
                    var name = constant.value as String?
                    if (name != null) {
                        if (!SimpleName.isValid(name)) {
                            name = null
                        }
                        if (name != null) {
                            return SimpleName.of(name)
                        }
                    }
                }
            }
            return null
        }

        @JvmStatic
        fun toMemberKey(signature: MemberSignature): MemberKey? {
            if (signature is MethodSignature) {
                return MemberKey(signature.name + signature.desc)
            }
            if (signature is FieldSignature) {
                return MemberKey(signature.name + "#" + signature.desc)
            }
            Unreachable.noMatchingBranch()
            return null
        }

        /**
         * Serializes the request's transport types and capabilities for storage. Below API 28, or
         * with no request, the result is an empty array. Otherwise an ObjectOutputStream writes
         * the transport count, each transport, the capability count and each capability, and
         * bytesToNetworkRequest reads them back in that order. For transports [1] and capabilities
         * [12, 16], the ints written after the stream header are 1, 1, 2, 12, 16.
         */
        @JvmStatic
        fun toBytes(cz: NetworkRequestWrapper): ByteArray {
            if (Build.VERSION.SDK_INT < 28) {
                return ByteArray(0)
            }
            val request = cz.request as NetworkRequest? ?: return ByteArray(0)
            val byteArrayOutputStream = ByteArrayOutputStream()
            byteArrayOutputStream.use { stream ->
                ObjectOutputStream(stream).use { autoClose ->
                    val transportTypes: IntArray = NetworkRequestCompat.transportTypes(request)
                    val capabilities: IntArray = NetworkRequestCompat.capabilities(request)
                    autoClose.writeInt(transportTypes.size)
                    for (transportType in transportTypes) {
                        autoClose.writeInt(transportType)
                    }
                    autoClose.writeInt(capabilities.size)
                    for (capability in capabilities) {
                        autoClose.writeInt(capability)
                    }
                }
            }
            // The array is read only after both use blocks have closed their streams, so the
            // ObjectOutputStream's buffered ints have already been flushed into it.
            return byteArrayOutputStream.toByteArray()
        }

        /**
         * Returns the leading type arguments that contextReceiverCount marks as context receivers.
         * With a count of 2 and arguments [A, B, P, R] the result is [A, B]. A count of 0 gives an
         * empty list without touching the arguments, and each argument must be a TypeArgument or
         * the cast throws.
         */
        @JvmStatic
        fun getContextReceiverTypes(type: TypeModel): List<TypeModel> {
            isBuiltInFunctionType(type)
            val count: Int = contextReceiverCount(type)
            if (count == 0) {
                return emptyList()
            }
            return type.arguments().subList(0, count).map { (it as TypeArgument).type() }
        }

        /**
         * Gives the function kind of a built-in class, or null. Only a ClassDescriptor that
         * BuiltInsProvider.isBuiltIn accepts, and whose fully qualified name is safe and not the
         * root, is looked up. The name is split into its parent package and short name, and
         * FunctionKindRegistry.DEFAULT must match both.
         */
        @JvmStatic
        fun findFunctionKind(y: DeclarationDescriptor): FunctionKind? {
            if (y is ClassDescriptor && BuiltInsProvider.isBuiltIn(y)) {
                val fqName: UnsafeQualifiedName = DescriptorNames.fqNameOf(y)
                if (fqName.isSafe() && !fqName.isRoot()) {
                    val packageName: QualifiedName = fqName.parent().toSafe()
                    val className: String = fqName.shortName().identifier()
                    val match = FunctionKindRegistry.DEFAULT.findKind(packageName, className)
                    if (match != null) {
                        return match.kind
                    }
                }
            }
            return null
        }

        /**
         * The extension receiver sits right after the context receivers, so its index is the
         * context receiver count. With one context receiver and arguments [C, T, P, R] the result
         * is T. Without the extensionReceiver annotation the result is null.
         */
        @JvmStatic
        fun getExtensionReceiverType(type: TypeModel): TypeModel? {
            isBuiltInFunctionType(type)
            if (type.annotations.findAnnotation(BuiltInAnnotationNames.extensionReceiver) != null) {
                val count: Int = contextReceiverCount(type)
                return (type.arguments()[count] as TypeArgument).type()
            }
            return null
        }

        /**
         * Drops three things: the context receivers at the front, the extension receiver after
         * them when the type is a built-in function type carrying the extensionReceiver
         * annotation, and the return type at the end. For [C, T, P1, P2, R] with one context
         * receiver and an extension receiver this is subList(2, 4) = [P1, P2]. A list shorter than
         * these offsets makes subList throw.
         */
        @JvmStatic
        fun getValueParameterTypes(type: TypeModel): List<*> {
            isBuiltInFunctionType(type)
            val arguments = type.arguments()
            val count: Int = contextReceiverCount(type)
            val receiverOffset = if (isBuiltInFunctionType(type) &&
                type.annotations.findAnnotation(BuiltInAnnotationNames.extensionReceiver) != null
            ) 1 else 0
            return arguments.subList(receiverOffset + count, arguments.size - 1)
        }

        /**
         * Gives the largest straight-line distance from (x, y) to any of the four corners of the
         * bounds from CommonHelpers.boundsOf. For bounds 0,0,100,50 and the point (0, 0), the
         * farthest corner is (100, 50), giving hypot(100, 50), about 111.8.
         */
        @JvmStatic
        fun maxDistanceToCorner(view: View, x: Int, y: Int): Float {
            val rect: Rect = CommonHelpers.boundsOf(view)
            val corners = listOf(
                Point(rect.left, rect.top),
                Point(rect.right, rect.top),
                Point(rect.left, rect.bottom),
                Point(rect.right, rect.bottom)
            )
            return corners.maxOf { point ->
                hypot((x - point.x).toFloat(), (y - point.y).toFloat())
            }
        }

        /**
         * Maps a stored int to a BackoffPolicy: 0 is EXPONENTIAL and 1 is LINEAR. Any other value
         * goes to Checks.illegalArgument with the value in the message, and null is returned only
         * if that call comes back.
         */
        @JvmStatic
        fun toBackoffPolicy(i: Int): BackoffPolicy? {
            if (i == 0) {
                return BackoffPolicy.EXPONENTIAL
            } else if (i == 1) {
                return BackoffPolicy.LINEAR
            }
            Checks.illegalArgument(MessageText.around(i, "Could not convert ", " to BackoffPolicy"))
            return null
        }

        /**
         * Maps stored ints to NetworkType: 0 NOT_REQUIRED, 1 CONNECTED, 2 UNMETERED, 3
         * NOT_ROAMING, 4 METERED, and 5 TEMPORARILY_UNMETERED only on API 30 and up. A 5 on an
         * older device, like any other value, goes to Checks.illegalArgument.
         */
        @JvmStatic
        fun toNetworkType(i: Int): NetworkType? {
            if (i == 0) {
                return NetworkType.NOT_REQUIRED
            } else if (i != 1) {
                if (i == 2) return NetworkType.UNMETERED
                else if (i == 3) {
                    return NetworkType.NOT_ROAMING
                } else if (i == 4) {
                    return NetworkType.METERED
                } else if (Build.VERSION.SDK_INT >= 30 && i == 5) {
                    return NetworkType.TEMPORARILY_UNMETERED
                }
                Checks.illegalArgument(MessageText.around(i, "Could not convert ", " to NetworkType"))
                return null
            }
            return NetworkType.CONNECTED
        }

        /**
         * 0 maps to RUN_AS_NON_EXPEDITED_WORK_REQUEST and 1 to DROP_WORK_REQUEST; any other value
         * goes to Checks.illegalArgument. outOfQuotaPolicyToInt covers the other direction.
         */
        @JvmStatic
        fun toOutOfQuotaPolicy(i: Int): ExpeditedWorkPolicy? {
            if (i == 0) {
                return ExpeditedWorkPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST
            } else if (i == 1) {
                return ExpeditedWorkPolicy.DROP_WORK_REQUEST
            }
            Checks.illegalArgument(MessageText.around(i, "Could not convert ", " to OutOfQuotaPolicy"))
            return null
        }

        /**
         * Maps 0 to 5 onto ENQUEUED, RUNNING, SUCCEEDED, FAILED, BLOCKED and CANCELLED in that
         * order. workStateToInt writes ordinals, so the two agree only while WorkState declares
         * its constants in this order.
         */
        @JvmStatic
        fun toWorkState(i: Int): WorkState? {
            when (i) {
                0 -> return WorkState.ENQUEUED
                1 -> return WorkState.RUNNING
                2 -> return WorkState.SUCCEEDED
                3 -> return WorkState.FAILED
                4 -> return WorkState.BLOCKED
                5 -> return WorkState.CANCELLED
            }
            Checks.illegalArgument(MessageText.around(i, "Could not convert ", " to State"))
            return null
        }

        /**
         * True only when the type's declaration resolves through findFunctionKind to
         * FunctionTypeKind or SuspendFunctionTypeKind. A type with no declaration descriptor, a
         * class that is not built in, or any other kind gives false.
         */
        @JvmStatic
        fun isBuiltInFunctionType(type: TypeModel): Boolean {
            val declarationDescriptor = type.typeConstructor().declarationDescriptor()
            if (declarationDescriptor != null) {
                val kind = findFunctionKind(declarationDescriptor)
                if (kind == FunctionTypeKind || kind == SuspendFunctionTypeKind) {
                    return true
                }
            }
            return false
        }

        /**
         * Accepts a brand by three tests in turn. First its top three bytes alone, kept by the
         * unsigned shift, are compared with one fixed prefix, so the last byte never matters
         * there. Next comes the second fixed code, only when acceptHeic is set. Last, each entry
         * of COMPATIBLE_BRANDS is checked.
         */
        @JvmStatic
        fun isCompatibleBrand(brand: Int, acceptHeic: Boolean): Boolean {
            // brands starting with '3gp'
            if (brand ushr 8 == 3368816) {
                return true
            }
            // 'heic'
            if (brand == 1751476579 && acceptHeic) {
                return true
            }
            for (i in 0 until 29) {
                if (COMPATIBLE_BRANDS[i] == brand) {
                    return true
                }
            }
            return false
        }

        /**
         * Builds a class id with s as the short name in the ranges package; baseClassId,
         * collectionsClassId and reflectClassId below do the same for their own packages.
         */
        @JvmStatic
        fun rangesClassId(s: String): ClassIdentifier {
            return ClassIdentifier(StandardClassIds.RANGES_PACKAGE, SimpleName.of(s))
        }

        /**
         * True only when o is a FunctionMarker whose arity equals the given one. A
         * FunctionWithArity reports its own arity and is tested first, so that value wins over any
         * FunctionN interface it also implements. Otherwise the arity is the number of the first
         * of Function0 to Function22 it implements, or -1 when it implements none.
         */
        @JvmStatic
        fun isFunctionOfArity(arity: Int, o: Any?): Boolean {
            return o is FunctionMarker && (when (o) {
                is FunctionWithArity -> o.arity
                is Function0<*> -> 0
                is Function1<*, *> -> 1
                is Function2<*, *, *> -> 2
                is Function3<*, *, *, *> -> 3
                is Function4<*, *, *, *, *> -> 4
                is Function5<*, *, *, *, *, *> -> 5
                is Function6<*, *, *, *, *, *, *> -> 6
                is Function7<*, *, *, *, *, *, *, *> -> 7
                is Function8<*, *, *, *, *, *, *, *, *> -> 8
                is Function9<*, *, *, *, *, *, *, *, *, *> -> 9
                is Function10<*, *, *, *, *, *, *, *, *, *, *> -> 10
                is Function11<*, *, *, *, *, *, *, *, *, *, *, *> -> 11
                is Function12<*, *, *, *, *, *, *, *, *, *, *, *, *> -> 12
                is Function13<*, *, *, *, *, *, *, *, *, *, *, *, *, *> -> 13
                is Function14<*, *, *, *, *, *, *, *, *, *, *, *, *, *, *> -> 14
                is Function15<*, *, *, *, *, *, *, *, *, *, *, *, *, *, *, *> -> 15
                is Function16<*, *, *, *, *, *, *, *, *, *, *, *, *, *, *, *, *> -> 16
                is Function17<*, *, *, *, *, *, *, *, *, *, *, *, *, *, *, *, *, *> -> 17
                is Function18<*, *, *, *, *, *, *, *, *, *, *, *, *, *, *, *, *, *, *> -> 18
                is Function19<*, *, *, *, *, *, *, *, *, *, *, *, *, *, *, *, *, *, *, *> -> 19
                is Function20<*, *, *, *, *, *, *, *, *, *, *, *, *, *, *, *, *, *, *, *, *> -> 20
                is Function21<*, *, *, *, *, *, *, *, *, *, *, *, *, *, *, *, *, *, *, *, *, *> -> 21
                is Function22<*, *, *, *, *, *, *, *, *, *, *, *, *, *, *, *, *, *, *, *, *, *, *> -> 22
                else -> -1
            }) == arity
        }

        @JvmStatic
        fun baseClassId(s: String): ClassIdentifier {
            return ClassIdentifier(StandardClassIds.BASE_PACKAGE, SimpleName.of(s))
        }

        @JvmStatic
        fun collectionsClassId(s: String): ClassIdentifier {
            return ClassIdentifier(StandardClassIds.COLLECTIONS_PACKAGE, SimpleName.of(s))
        }

        /**
         * Matcher.find(from) resets the matcher and searches from that index, so earlier matcher
         * state does not matter. The result is null when there is no match from there; otherwise
         * the matcher and input are wrapped in a RegexMatch.
         */
        @JvmStatic
        fun findMatch(matcher: Matcher, from: Int, sequence: CharSequence): RegexMatch? {
            if (!matcher.find(from)) {
                return null
            }
            return RegexMatch(matcher, sequence)
        }

        /**
         * Moves a file by rename, and when rename fails, by copying the bytes and deleting the
         * source. Equal source and destination are rejected through ArgumentChecks. The copy
         * overwrites the destination, since the empty mode set leaves APPEND off. If the source
         * cannot be deleted afterwards, the copy is deleted and the error names the source; if
         * that delete fails too, the error names the destination.
         */
        @JvmStatic
        fun moveFile(file: File, file1: File) {
            ArgumentChecks.check(file != file1, "Source %s and destination %s must be different", file, file1)
            if (!file.renameTo(file1)) {
                ArgumentChecks.check(file != file1, "Source %s and destination %s must be different", file, file1)
                val modes = ImmutableSets.copyOf(arrayOf<WriteMode>())
                val closer = ResourceCloser()
                val closeables = closer.stack as ArrayDeque<Any?>
                // Each stream goes onto the closer's stack as soon as it opens, so whichever
                // streams opened are closed on success and on failure alike.
                try {
                    val input = FileInputStream(file)
                    closeables.addFirst(input)
                    val output = FileOutputStream(file1, modes.contains(WriteMode.APPEND))
                    closeables.addFirst(output)
                    StreamCopier.copy(input, output)
                } catch (e: Throwable) {
                    try {
                        closer.thrown = e
                        // The thrown error is stored in closer.thrown before closing. An
                        // IOException is rethrown as it is, unchecked throwables go through
                        // throwIfUnchecked, and any other checked throwable is wrapped in
                        // RuntimeException.
                        if (e !is IOException) {
                            ThrowableChecks.throwIfUnchecked(e)
                            throw RuntimeException(e)
                        }
                        throw e
                    } finally {
                        closer.close()
                    }
                }
                // Both streams are closed before the delete below, so the source is not deleted
                // while still open.
                closer.close()
                if (!file.delete()) {
                    if (!file1.delete()) {
                        IoErrors.raise(MessageText.withFile(file1, "Unable to delete "))
                        return
                    }
                    IoErrors.raise(MessageText.withFile(file, "Unable to delete "))
                    return
                }
            }
        }

        /**
         * Builds the array class id for a name: ARRAY's package, and the given name followed by
         * ARRAY's short name.
         */
        @JvmStatic
        fun arrayClassId(name: SimpleName): ClassIdentifier {
            val array = StandardClassIds.ARRAY
            return ClassIdentifier(
                array.packageName,
                SimpleName.of(name.asString() + array.shortClassName().asString())
            )
        }

        /**
         * Stores a NetworkType as its ordinal for the first five constants, so their declaration
         * order is part of the stored format. TEMPORARILY_UNMETERED becomes 5 on API 30 and up.
         * Anything else goes to ConversionErrors.raise, with 0 returned if that comes back.
         */
        @JvmStatic
        fun networkTypeToInt(iz: NetworkType): Int {
            return when (iz.ordinal) {
                0 -> 0
                1 -> 1
                2 -> 2
                3 -> 3
                4 -> 4
                else -> {
                    if (Build.VERSION.SDK_INT >= 30 && iz == NetworkType.TEMPORARILY_UNMETERED) {
                        5
                    } else {
                        ConversionErrors.raise(iz, " to int", "Could not convert ")
                        0
                    }
                }
            }
        }

        @JvmStatic
        fun reflectClassId(s: String): ClassIdentifier {
            return ClassIdentifier(StandardClassIds.REFLECT_PACKAGE, SimpleName.of(s))
        }

        /**
         * Stores the policy as its ordinal, 0 or 1, so toOutOfQuotaPolicy reads it back only while
         * the enum keeps its two constants in the order that method expects.
         */
        @JvmStatic
        fun outOfQuotaPolicyToInt(kb: ExpeditedWorkPolicy): Int {
            return when (kb.ordinal) {
                0 -> 0
                1 -> 1
                else -> {
                    Unreachable.noMatchingBranch()
                    0
                }
            }
        }

        /**
         * Builds the unsigned counterpart: "U" before the short name, in the base package, so Int
         * gives UInt and Long gives ULong.
         */
        @JvmStatic
        fun unsignedClassId(classId: ClassIdentifier): ClassIdentifier {
            return ClassIdentifier(
                StandardClassIds.BASE_PACKAGE,
                SimpleName.of("U" + classId.shortClassName().asString())
            )
        }

        // Reads four bytes in the given TIFF byte order ('I' little endian, otherwise big endian).
        @JvmStatic
        @Throws(IOException::class)
        fun readTiffInt(byteOrder: Char, input: SeekableInput): Int {
            val high: Int
            val low: Int
            if (byteOrder == 'I') {
                // In little-endian order the first byte is the lowest: bytes 01 02 03 04 give
                // 0x04030201, while the big-endian branch below gives 0x01020304.
                high = input.read() or (input.read() shl 8) or (input.read() shl 16)
                low = input.read() shl 24
            } else {
                high = (input.read() shl 24) or (input.read() shl 16) or (input.read() shl 8)
                low = input.read()
            }
            return high or low
        }

        // Reads two bytes in the given TIFF byte order.
        @JvmStatic
        @Throws(IOException::class)
        fun readTiffShort(byteOrder: Char, input: SeekableInput): Int {
            val first: Int
            val second: Int
            // Bytes 2A 00 under 'I', or 00 2A under 'M', give 42, the value loadCcittImage demands
            // after the byte-order mark.
            if (byteOrder == 'I') {
                first = input.read()
                second = input.read() shl 8
            } else {
                first = input.read() shl 8
                second = input.read()
            }
            return first or second
        }

        /**
         * Lets a map through unless it carries MappedMarker without MutableMapMarker; in that case
         * throwCce raises ClassCastException naming kotlin.collections.MutableMap.
         * asMutableMapEntry and asMutableSet below apply the same test with their own markers.
         */
        @JvmStatic
        fun asMutableMap(map: LinkedHashMap<*, *>): Map<*, *> {
            if (map is MappedMarker && map !is MutableMapMarker) {
                throwCce(map, "kotlin.collections.MutableMap")
            }
            return map
        }

        /**
         * Stores content URI triggers. An empty set becomes an empty array with no stream header;
         * otherwise the count is written, then each trigger's URI via writeUTF and its
         * includeDescendants flag. byteArrayToSetOfTriggers reads them back in that order.
         * writeUTF throws UTFDataFormatException for a string over 65535 encoded bytes.
         */
        @JvmStatic
        fun setOfTriggersToByteArray(set: Set<ContentUriTrigger>): ByteArray {
            if (set.isEmpty()) {
                return ByteArray(0)
            }
            val byteArrayOutputStream = ByteArrayOutputStream()
            byteArrayOutputStream.use { stream ->
                ObjectOutputStream(stream).use { output ->
                    output.writeInt(set.size)
                    for (trigger in set) {
                        output.writeUTF(trigger.uri.toString())
                        output.writeBoolean(trigger.includeDescendants)
                    }
                }
            }
            return byteArrayOutputStream.toByteArray()
        }

        @JvmStatic
        fun asMutableMapEntry(entry: Map.Entry<*, *>): Map.Entry<*, *> {
            if (entry is MappedMarker && entry !is MutableEntryMarker) {
                throwCce(entry, "kotlin.collections.MutableMap.MutableEntry")
            }
            return entry
        }

        /**
         * Beyond the marker test, a failed cast here has its stack trace passed through
         * sanitizeStackTrace with BigNumber's class name before it is rethrown; null passes
         * through as null.
         */
        @JvmStatic
        fun asMutableSet(o: Any?): Set<*>? {
            if (o is MappedMarker && o !is MutableSetMarker) {
                throwCce(o, "kotlin.collections.MutableSet")
            }
            try {
                return o as Set<*>?
            } catch (e: ClassCastException) {
                KotlinIntrinsics.sanitizeStackTrace(e, BigNumber::class.java.name)
                throw e
            }
        }

        // Walks the MP4 atoms at the start of the input and reports why it cannot be read, or null.
        @JvmStatic
        fun sniff(input: MediaInput, expectFragmented: Boolean, acceptHeic: Boolean): SniffProblem? {
            val inputLength = input.length
            val inputLengthKnown = inputLength != -1L
            // The search window is the whole input when its length is known and at most 4096,
            // otherwise 4096. A length of 1000 gives 1000, while a length of 9000 or an unknown
            // length (-1) gives 4096.
            var bytesToSearch = (if (inputLengthKnown && inputLength <= 4096L) inputLength else 4096L).toInt()
            val buffer = ParsableBytes(64)
            var bytesSearched = 0
            var foundGoodFileType = false
            var isFragmented = false
            while (bytesSearched < bytesToSearch) {
                buffer.reset(8)
                // The walk ends when no full 8-byte atom header can be peeked.
                if (!input.peekFully(buffer.data, 0, 8, true)) {
                    break
                }
                var atomSize = buffer.readUnsignedInt()
                val atomType = buffer.readInt()
                val atomHeaderSize: Int
                // A size field of 1 means a 64-bit size follows the type, making a 16-byte header.
                if (atomSize == 1L) {
                    input.peekInto(8, buffer.data, 8)
                    atomHeaderSize = 16
                    buffer.setLimit(16)
                    atomSize = buffer.readLong()
                } else {
                    // A size of 0 runs the atom to the end of the input. The peek position is
                    // already 8 bytes past the atom start, hence the +8: with length 5000 and the
                    // peek position at 108, the atom starts at 100 and its size is 4900. With an
                    // unknown length the size stays 0, so it fails the header-size test below.
                    if (atomSize == 0L) {
                        val length = input.length
                        if (length != -1L) {
                            atomSize = length - input.peekPosition() + 8L
                        }
                    }
                    atomHeaderSize = 8
                }
                val headerSize = atomHeaderSize.toLong()
                // A size smaller than its own header is tolerated only for the type checked next
                // with an 8-byte header, which is then treated as header-only. Any other atom that
                // small stops the sniff with AtomTooSmallProblem.
                if (atomSize < headerSize) {
                    // 'free'
                    if (atomType != 1718773093 || atomHeaderSize != 8) {
                        return AtomTooSmallProblem(atomType, atomSize, atomHeaderSize)
                    }
                    atomSize = headerSize
                }
                // bytesSearched counts header bytes here; body bytes are added only when a body is
                // skipped below.
                bytesSearched += atomHeaderSize
                // 'moov'
                if (atomType == 1836019574) {
                    // Container atoms are entered rather than skipped: continuing without
                    // advancing leaves the peek position at the first child. This type also widens
                    // the window by its own size, capped at the known input length, so its
                    // children can be searched.
                    bytesToSearch += atomSize.toInt()
                    if (inputLengthKnown && bytesToSearch > inputLength) {
                        bytesToSearch = inputLength.toInt()
                    }
                    continue
                }
                // 'trak', 'mdia', 'minf'
                if (atomType == 1953653099 || atomType == 1835297121 || atomType == 1835626086) {
                    // These containers are entered the same way, but without widening the window.
                    continue
                }
                // 'moof', 'mvex'
                if (atomType == 1836019558 || atomType == 1836475768) {
                    // Fragment atoms end the walk at once, with isFragmented set.
                    isFragmented = true
                    break
                }
                // 'mdat'
                if (atomType == 1835295092) {
                    // An atom of this type counts as a good file type even when no brand has been
                    // seen.
                    foundGoodFileType = true
                }
                // 'stbl'
                if ((atomType != 1937007212 || atomSize <= 1000000L) &&
                    bytesSearched + atomSize - headerSize < bytesToSearch
                ) {
                    // A body is skipped only when it ends inside the window, and the 'stbl' type
                    // over 1,000,000 bytes never is; otherwise the walk stops with isFragmented
                    // false. With a window of 4096, 40 bytes searched and an atom of 5000 with an
                    // 8-byte header, 40 + 4992 is not below 4096, so the walk stops.
                    val atomDataSize = (atomSize - headerSize).toInt()
                    bytesSearched += atomDataSize
                    // 'ftyp'
                    if (atomType == 1718909296) {
                        // The body must hold at least the major brand and the minor version, 8
                        // bytes. The minor version is skipped, and the rest are 4-byte compatible
                        // brands, so a 24-byte body holds 4.
                        if (atomDataSize < 8) {
                            return AtomTooSmallProblem(atomType, atomDataSize.toLong(), 8)
                        }
                        buffer.reset(atomDataSize)
                        input.peekInto(0, buffer.data, atomDataSize)
                        val majorBrand = buffer.readInt()
                        if (isCompatibleBrand(majorBrand, acceptHeic)) {
                            foundGoodFileType = true
                        }
                        buffer.skipBytes(4)
                        val compatibleBrandsCount = buffer.bytesLeft() / 4
                        var compatibleBrands: IntArray? = null
                        // Compatible brands are read only when the major brand failed, and reading
                        // stops at the first one accepted. When none is accepted, all are read and
                        // passed to UnsupportedBrandsProblem with the major brand; the array is
                        // null when the body held no brands.
                        if (!foundGoodFileType && compatibleBrandsCount > 0) {
                            val brands = IntArray(compatibleBrandsCount)
                            compatibleBrands = brands
                            for (i in 0 until compatibleBrandsCount) {
                                brands[i] = buffer.readInt()
                                if (isCompatibleBrand(brands[i], acceptHeic)) {
                                    foundGoodFileType = true
                                    break
                                }
                            }
                        }
                        if (!foundGoodFileType) {
                            return UnsupportedBrandsProblem(compatibleBrands, majorBrand)
                        }
                        continue
                    }
                    // Other bodies are skipped by advancing the peek position past them.
                    if (atomDataSize != 0) {
                        input.advancePeekPosition(atomDataSize)
                    }
                    continue
                }
                isFragmented = false
                break
            }
            // After the walk, a missing good file type outranks fragmentation and gives
            // noDeclaredBrand. Next, a fragmentation mismatch gives FRAGMENTED or UNFRAGMENTED,
            // named after what was found. Null means no problem was found.
            if (!foundGoodFileType) {
                return SharedInstances.noDeclaredBrand
            }
            if (expectFragmented != isFragmented) {
                if (isFragmented) {
                    return FragmentationProblem.FRAGMENTED
                }
                return FragmentationProblem.UNFRAGMENTED
            }
            return null
        }

        /**
         * Stores a WorkState as its ordinal for all six constants. Any other ordinal goes to
         * Unreachable.noMatchingBranch, with 0 as the result if that returns.
         */
        @JvmStatic
        fun workStateToInt(state: WorkState): Int {
            return when (state.ordinal) {
                0 -> 0
                1 -> 1
                2 -> 2
                3 -> 3
                4 -> 4
                5 -> 5
                else -> {
                    Unreachable.noMatchingBranch()
                    0
                }
            }
        }

        /**
         * Stores the policy as its ordinal. toBackoffPolicy maps 0 to EXPONENTIAL and 1 to LINEAR,
         * so the two agree only while BackoffPolicy declares those constants in that order.
         */
        @JvmStatic
        fun backoffPolicyToInt(policy: BackoffPolicy): Int {
            return when (policy.ordinal) {
                0 -> 0
                1 -> 1
                else -> {
                    Unreachable.noMatchingBranch()
                    0
                }
            }
        }

        /**
         * Always throws a ClassCastException worded like the runtime's own, such as
         * "java.util.HashMap cannot be cast to kotlin.collections.MutableMap", or "null cannot be
         * cast to ..." for null. Its stack trace is trimmed by sanitizeStackTrace against
         * BigNumber's class name.
         */
        @JvmStatic
        fun throwCce(o: Any?, s: String) {
            val message = StringConcat.join(if (o == null) "null" else o.javaClass.name, " cannot be cast to ", s)
            val e = ClassCastException(message)
            KotlinIntrinsics.sanitizeStackTrace(e, BigNumber::class.java.name)
            throw e
        }

        /**
         * null passes. Otherwise o must be a function of exactly this arity, and a failure for
         * arity 2 gives a message naming kotlin.jvm.functions.Function2.
         */
        @JvmStatic
        fun checkFunctionArity(arity: Int, o: Any?) {
            if (o != null && !isFunctionOfArity(arity, o)) {
                throwCce(o, "kotlin.jvm.functions.Function$arity")
            }
        }

        /**
         * Always throws SerializationException for an unresolved polymorphic subtype of baseClass.
         * A null serial name gives the missing-discriminator message; any other name gives a
         * message that repeats the name and explains how to register its serializer.
         */
        @JvmStatic
        fun throwSubtypeNotRegistered(baseClass: SerialClassRef, s: String?) {
            val scope = "in the polymorphic scope of '" + baseClass.displayName() + "'"
            val message: String
            if (s == null) {
                message = TextPieces.joinWithChar(
                    "Class discriminator was missing and no default serializers were registered ", scope, '.'
                )
            } else {
                val builder = StringBuilders.start(
                    "Serializer for subclass '", s, "' is not found ", scope,
                    ".\nCheck if class with serial name '"
                )
                StringConcat.appendAll(
                    builder, s,
                    "' exists and serializer is registered in a corresponding SerializersModule.\nTo be registered automatically, class '",
                    s, "' has to be '@Serializable', and the base class '"
                )
                message = builder.append(baseClass.displayName()).append("' has to be sealed and '@Serializable'.").toString()
            }
            throw SerializationException(message)
        }

        /**
         * Reads back what setOfTriggersToByteArray wrote, and an empty array gives an empty set.
         * An IOException part-way is printed, and the triggers read so far are returned, since the
         * set is filled in place; the LinkedHashSet keeps them in stored order.
         */
        @JvmStatic
        fun byteArrayToSetOfTriggers(bs: ByteArray): LinkedHashSet<ContentUriTrigger> {
            val set = LinkedHashSet<ContentUriTrigger>()
            if (bs.size == 0) {
                return set
            }
            ByteArrayInputStream(bs).use { stream ->
                try {
                    ObjectInputStream(stream).use { input ->
                        val count = input.readInt()
                        for (i in 0 until count) {
                            val uri = Uri.parse(input.readUTF())
                            val includeDescendants = input.readBoolean()
                            set.add(ContentUriTrigger(uri, includeDescendants))
                        }
                    }
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
            return set
        }

        /**
         * Maps a credential-creation error type to its exception, and the six exact types each get
         * their own class. A type starting with the public-key DOM prefix goes to
         * MiscHelpers.createPublicKeyDomException, falling back to CreateCredentialCustomException
         * with the message string if FrameworkClassParsingException is thrown. Any other type
         * becomes CreateCredentialCustomException carrying the type.
         */
        @JvmStatic
        fun toCreateCredentialException(sequence: CharSequence?, s: String): CreateCredentialException {
            when (s) {
                "android.credentials.CreateCredentialException.TYPE_USER_CANCELED" ->
                    return CreateCredentialCancellationException(sequence)
                "androidx.credentials.TYPE_CREATE_CREDENTIAL_UNSUPPORTED_EXCEPTION" ->
                    return CreateCredentialUnsupportedException(sequence)
                "androidx.credentials.TYPE_CREATE_CREDENTIAL_PROVIDER_CONFIGURATION_EXCEPTION" ->
                    return CreateCredentialProviderConfigurationException(sequence)
                "android.credentials.CreateCredentialException.TYPE_UNKNOWN" ->
                    return CreateCredentialUnknownException(sequence)
                "android.credentials.CreateCredentialException.TYPE_INTERRUPTED" ->
                    return CreateCredentialInterruptedException(sequence)
                "android.credentials.CreateCredentialException.TYPE_NO_CREATE_OPTIONS" ->
                    return CreateCredentialNoCreateOptionException(sequence)
            }
            if (s.startsWith("androidx.credentials.TYPE_CREATE_PUBLIC_KEY_CREDENTIAL_DOM_EXCEPTION")) {
                val message: String? = sequence?.toString()
                try {
                    if (!TextMatchers.contains(s, "androidx.credentials.TYPE_CREATE_PUBLIC_KEY_CREDENTIAL_DOM_EXCEPTION", false)) {
                        throw FrameworkClassParsingException()
                    }
                    return MiscHelpers.createPublicKeyDomException(s, message)
                } catch (e: FrameworkClassParsingException) {
                    return CreateCredentialCustomException(message, s)
                }
            }
            return CreateCredentialCustomException(sequence, s)
        }

        /**
         * This is the same mapping for credential retrieval: NoCredentialException covers the
         * no-credential type, and PublicKeyDomExceptions.createGetException handles the DOM
         * prefix.
         */
        @JvmStatic
        fun toGetCredentialException(sequence: CharSequence?, s: String): GetCredentialException {
            when (s) {
                "android.credentials.GetCredentialException.TYPE_UNKNOWN" ->
                    return GetCredentialUnknownException(sequence)
                "androidx.credentials.TYPE_GET_CREDENTIAL_UNSUPPORTED_EXCEPTION" ->
                    return GetCredentialUnsupportedException(sequence)
                "android.credentials.GetCredentialException.TYPE_INTERRUPTED" ->
                    return GetCredentialInterruptedException(sequence)
                "android.credentials.GetCredentialException.TYPE_USER_CANCELED" ->
                    return GetCredentialCancellationException(sequence)
                "android.credentials.GetCredentialException.TYPE_NO_CREDENTIAL" ->
                    return NoCredentialException(sequence)
                "androidx.credentials.TYPE_GET_CREDENTIAL_PROVIDER_CONFIGURATION_EXCEPTION" ->
                    return GetCredentialProviderConfigurationException(sequence)
            }
            if (s.startsWith("androidx.credentials.TYPE_GET_PUBLIC_KEY_CREDENTIAL_DOM_EXCEPTION")) {
                val message: String? = sequence?.toString()
                try {
                    if (!s.startsWith("androidx.credentials.TYPE_GET_PUBLIC_KEY_CREDENTIAL_DOM_EXCEPTION")) {
                        throw FrameworkClassParsingException()
                    }
                    return PublicKeyDomExceptions.createGetException(s, message)
                } catch (e: FrameworkClassParsingException) {
                    return GetCredentialCustomException(message, s)
                }
            }
            return GetCredentialCustomException(sequence, s)
        }

        /**
         * Reads the count argument of the contextReceivers annotation, and no annotation means 0.
         * Map.getValue throws NoSuchElementException when the annotation lacks the count, and a
         * value that is not an IntConstant fails the cast.
         */
        @JvmStatic
        fun contextReceiverCount(type: TypeModel): Int {
            val annotation = type.annotations
                .findAnnotation(BuiltInAnnotationNames.contextReceivers) ?: return 0
            val value = annotation.allValueArguments()
                .getValue(BuiltInParameterNames.count) as ConstantValue
            return ((value as IntConstant).value as Number).toInt()
        }

        /**
         * Reverses toBytes. On API 28 and up with a non-empty array, it reads the transport count
         * and transports, then the capability count and capabilities; NetworkRequests.build takes
         * the capabilities first. Otherwise the wrapper holds null. Truncated input makes readInt
         * throw EOFException, an IOException the signature declares.
         */
        @JvmStatic
        @Throws(IOException::class)
        fun bytesToNetworkRequest(bs: ByteArray): NetworkRequestWrapper {
            if (Build.VERSION.SDK_INT >= 28 && bs.size != 0) {
                ByteArrayInputStream(bs).use { stream ->
                    ObjectInputStream(stream).use { autoClose ->
                        val transportCount: Int = autoClose.readInt()
                        val transportTypes = IntArray(transportCount)
                        for (i in 0 until transportCount) {
                            transportTypes[i] = autoClose.readInt()
                        }
                        val capabilityCount: Int = autoClose.readInt()
                        val capabilities = IntArray(capabilityCount)
                        for (i in 0 until capabilityCount) {
                            capabilities[i] = autoClose.readInt()
                        }
                        return NetworkRequestWrapper(
                            NetworkRequests.build(capabilities, transportTypes)
                        )
                    }
                }
            }
            return NetworkRequestWrapper(null)
        }

        /**
         * Maps the projection kind's ordinal 0, 1 and 2 to INV, IN and OUT, so the variance
         * follows ProjectionKind's declaration order.
         */
        @JvmStatic
        fun toTypeVariance(kind: ProjectionKind): TypeVariance? {
            when (kind.ordinal) {
                0 -> return TypeVariance.INV
                1 -> return TypeVariance.IN
                2 -> return TypeVariance.OUT
            }
            Unreachable.noMatchingBranch()
            return null
        }

        // Builds a CCITT fax image from the first strip of a TIFF file.
        @JvmStatic
        @Throws(IOException::class)
        fun loadCcittImage(document: PdfDocumentModel, input: SeekableInput): ImageXObject? {
            val decodeParms = PdfDictionary()
            val stream = ByteArrayOutputStream()
            try {
                // The header is two equal byte-order bytes, 'I' or 'M', then the short 42, then
                // the int offset of the first directory, which the seek below moves to.
                input.seek(0L)
                val byteOrder = input.read().toChar()
                if (input.read().toChar() != byteOrder) {
                    throw IOException("Not a valid tiff file")
                }
                if (byteOrder != 'M' && byteOrder != 'I') {
                    throw IOException("Not a valid tiff file")
                }
                if (readTiffShort(byteOrder, input) != 42) {
                    throw IOException("Not a valid tiff file")
                }
                input.seek(readTiffInt(byteOrder, input).toLong())
                val entryCount = readTiffShort(byteOrder, input)
                // A directory claiming more than 50 entries is refused before any entry is read.
                if (entryCount > 50) {
                    throw IOException("Not a valid tiff file")
                }
                // -1000 marks that no supported compression has been seen. Tag 259 with value 4
                // sets k to -1 and with value 3 sets it to 0, and tag 292 with bit 1 set raises it
                // to 50; k is stored as the K decode parameter.
                var k = -1000
                var dataOffset = 0
                var dataLength = 0
                for (index in 0 until entryCount) {
                    val tag = readTiffShort(byteOrder, input)
                    val type = readTiffShort(byteOrder, input)
                    val count = readTiffInt(byteOrder, input)
                    val value: Int
                    // Each entry is a tag, a type, a count and a 4-byte value field. A type 1
                    // value is its first byte and a type 3 value its first short, with the
                    // remaining bytes read and dropped so the next entry starts aligned. A type 3
                    // entry under 'I' with value bytes 04 00 00 00 gives 4.
                    if (type == 1) {
                        value = input.read()
                        input.read()
                        input.read()
                        input.read()
                    } else if (type == 3) {
                        value = readTiffShort(byteOrder, input)
                        input.read()
                        input.read()
                    } else {
                        value = readTiffInt(byteOrder, input)
                    }
                    // Tags 273 and 324 both give the data offset, and tags 279 and 325 the data
                    // length, each only with a count of 1; a later entry overwrites an earlier
                    // one. Tags 266 and 274 must be 1, or reading stops with the messages below.
                    when (tag) {
                        256 -> decodeParms.setInt(PdfNames.COLUMNS, value)
                        257 -> decodeParms.setInt(PdfNames.ROWS, value)
                        259 -> {
                            if (value == 4) {
                                k = -1
                            }
                            if (value == 3) {
                                k = 0
                            }
                        }
                        262 -> if (value == 1) {
                            decodeParms.setItem(PdfNames.BLACK_IS_1, PdfBoolean.TRUE)
                        }
                        266 -> if (value != 1) {
                            throw IOException("FillOrder $value is not supported")
                        }
                        279 -> if (count == 1) {
                            dataLength = value
                        }
                        292 -> {
                            if ((value and 1) != 0) {
                                k = 50
                            }
                            if ((value and 4) != 0) {
                                throw IOException("CCITT Group 3 'uncompressed mode' is not supported")
                            }
                            if ((value and 2) != 0) {
                                throw IOException("CCITT Group 3 'fill bits before EOL' is not supported")
                            }
                        }
                        273 -> if (count == 1) {
                            dataOffset = value
                        }
                        274 -> if (value != 1) {
                            throw IOException("Orientation $value is not supported")
                        }
                        324 -> if (count == 1) {
                            dataOffset = value
                        }
                        325 -> if (count == 1) {
                            dataLength = value
                        }
                    }
                }
                if (k == -1000) {
                    throw IOException("First image in tiff is not CCITT T4 or T6 compressed")
                }
                // An offset still at 0 means no single-valued offset entry was read, so the image
                // is refused.
                if (dataOffset == 0) {
                    throw IOException("First image in tiff is not a single tile/strip")
                }
                decodeParms.setInt(PdfNames.K, k)
                input.seek(dataOffset.toLong())
                val buffer = ByteArray(8192)
                // The copy asks for at most 8192 bytes, and never more than the remaining strip
                // length, which shrinks by each read. It stops once a read yields nothing.
                while (true) {
                    val read = input.read(buffer, 0, Math.min(8192, dataLength))
                    if (read <= 0) {
                        break
                    }
                    dataLength -= read
                    stream.write(buffer, 0, read)
                }
            } finally {
                // Closing a ByteArrayOutputStream has no effect on its contents, so size and
                // toByteArray below still work after the finally.
                stream.close()
            }
            // An empty strip gives null instead of an image.
            if (stream.size() == 0) {
                return null
            }
            val imageData = ByteArrayInputStream(stream.toByteArray())
            // Columns and Rows fall back to -1 when their tags were absent. The image is 1 bit per
            // component in device gray, and the collected parameters are attached as its
            // DecodeParms.
            val image = ImageXObject(
                document, imageData, PdfNames.CCITT_FAX_DECODE,
                decodeParms.getInt(PdfNames.COLUMNS, null, -1),
                decodeParms.getInt(PdfNames.ROWS, null, -1),
                1, DeviceGrayColorSpace.INSTANCE
            )
            (image.stream.dictionary as PdfBaseDictionary).setItem(PdfNames.DECODE_PARMS, decodeParms)
            return image
        }

        /**
         * Builds a function type whose arguments are, in order, the context receivers, the
         * receiver if any, the parameters and the return type. The class is FunctionN or its
         * suspend counterpart, with N counting every argument except the return type: one context
         * receiver, a receiver and two parameters give N = 4. The extensionReceiver annotation and
         * the contextReceivers annotation with its count are added when needed and not already
         * present; an existing one is left as it is.
         */
        @JvmStatic
        fun createFunctionType(
            builtIns: BuiltInsProvider,
            typeAnnotations: AnnotationList,
            receiverType: TypeModel?,
            contextReceiverTypes: List<TypeModel>,
            parameterTypes: ArrayList<TypeModel>,
            returnType: TypeModel,
            suspendFunction: Boolean
        ): SimpleTypeModel {
            val emptyAnnotations = SharedInstances.emptyAnnotations
            var annotations: AnnotationList = typeAnnotations
            // The capacity matches exactly the arguments added below: N, plus one for the return
            // type.
            val arguments = ArrayList<TypeProjection>(
                contextReceiverTypes.size + parameterTypes.size + (if (receiverType != null) 1 else 0) + 1
            )
            arguments.addAll(contextReceiverTypes.map { TypeProjection(it) })
            val receiverProjection = if (receiverType != null) TypeProjection(receiverType) else null
            if (receiverProjection != null) {
                arguments.add(receiverProjection)
            }
            parameterTypes.forEachIndexed { _, parameterType ->
                arguments.add(TypeProjection(parameterType))
            }
            arguments.add(TypeProjection(returnType))
            val parameterCount = contextReceiverTypes.size + parameterTypes.size + (if (receiverType == null) 0 else 1)
            val functionClass: ClassDescriptor = if (suspendFunction) {
                builtIns.getSuspendFunction(parameterCount)
            } else {
                builtIns.getBuiltInClassByName("Function$parameterCount")
            }
            if (receiverType != null) {
                val extensionName = BuiltInAnnotationNames.extensionReceiver
                if (!annotations.hasAnnotation(extensionName)) {
                    val merged = annotations + BuiltInAnnotation(builtIns, extensionName, emptyMap<Any?, Any?>())
                    annotations = if (merged.isEmpty()) emptyAnnotations else AnnotationCollection(merged, 0)
                }
            }
            if (!contextReceiverTypes.isEmpty()) {
                val count = contextReceiverTypes.size
                val contextName = BuiltInAnnotationNames.contextReceivers
                if (!annotations.hasAnnotation(contextName)) {
                    val values = Collections.singletonMap(BuiltInParameterNames.count, IntConstant(count))
                    val merged = annotations + BuiltInAnnotation(builtIns, contextName, values)
                    annotations = if (!merged.isEmpty()) AnnotationCollection(merged, 0) else emptyAnnotations
                }
            }
            return CommonHelpers.simpleType(TypeAttributesFactory.fromAnnotations(annotations), functionClass, arguments)
        }

}
