// The app's own roles of BigNumber's companion (R8-merged) whose classes are not in the build yet
// (ArgsFragment factories with SingleValueArgs/StringPairSupplier, PdfWriter text layout, awaiting
// helpers of EnhancedImageCache/PagesExportCoroutine, createHolder, createProvider) and two unclear
// ones (parseString, invertMap). Moved here verbatim from BigNumber.kt; each goes back into BigNumber
// once the classes it names compile. This file stays in build/excluded.txt.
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


/**
 * Calls from awaitAllOrFallback and awaitAllUnwrapped go through collectResults, and awaitResult
 * goes through awaitValue, so every awaiting helper here first captures failures in a Result.
 */
internal object BigNumberPendingRoles {
        /**
         * Example: an awaited Success(Failure(e)) becomes Failure(e), and a failure of the await
         * itself stays that same failure, because getOrThrow rethrows inside mapCatching.
         */
        @JvmStatic
        suspend fun <T> awaitResult(r: Awaitable<Result<T>>): Result<T> {
            // Flattens a Result nested inside the awaited Result into one.
            return awaitValue(r).mapCatching { it.getOrThrow() }
        }

        /**
         * An empty collection returns an empty list, and a success returns the awaited list
         * itself, not a Result.
         */
        @JvmStatic
        suspend fun awaitAllOrFallback(collection: Collection<Awaitable<*>>): Any? {
            // collectResults never throws, so getOrThrow is the only place a captured failure is
            // rethrown to reach the catch block.
            return try {
                // A failure is converted through CommonHelpers.fromResult rather than thrown.
                collectResults(collection).getOrThrow()
            } catch (e: Throwable) {
                // The caught throwable is wrapped again as a failed Result, so fromResult receives
                // a Result in both the failing case and the shape it expects.
                CommonHelpers.fromResult(Result.failure<List<*>>(e))
            }
        }

        /**
         * The value reaches the fragment only through its arguments bundle, which is set before
         * the fragment is returned and before it is attached anywhere.
         */
        @JvmStatic
        fun createStringFragment(value: String): ArgsFragment {
            val fragment = ArgsFragment()
            val args = SingleValueArgs(value, 17)
            fragment.arguments = BundleFactory(null, args).build()
            return fragment
        }

        @JvmStatic
        fun createStringPairFragment(firstValue: String, secondValue: String): ArgsFragment {
            val fragment = ArgsFragment()
            // Both strings travel together in one supplier, in the order given, so swapping the
            // parameters swaps what the fragment reads.
            val args = StringPairSupplier(1, firstValue, secondValue)
            fragment.arguments = BundleFactory(null, args).build()
            return fragment
        }

        /**
         * The reader is advanced past the separators and the string, so a later read starts after
         * this token.
         */
        @JvmStatic
        fun parseString(reader: TokenReader): TokenValue {
            // Separators before the string are skipped first.
            reader.skipSeparators()
            val s = reader.readString()
            return TokenValue(s, 7)
        }

        @JvmStatic
        fun invertMap(map: LinkedHashMap<*, *>) {
            // The copy is built before the map is cleared, since clearing first would leave
            // nothing to invert. With duplicate values, associateBy keeps the last key at the
            // position of the first one: {a=1, b=1, c=2} becomes {1=b, 2=c}.
            val inverted = map.entries.associateBy({ it.value }, { it.key })
            @Suppress("UNCHECKED_CAST")
            val target = map as LinkedHashMap<Any?, Any?>
            // The caller's own map is changed in place, so every holder of this reference sees the
            // inverted entries.
            target.clear()
            target.putAll(inverted)
        }

        @JvmStatic
        suspend fun awaitAllUnwrapped(collection: Collection<Awaitable<*>>): Any? {
            // Unlike awaitAllOrFallback, the captured Result is handed whole to unwrapResult,
            // failure or not.
            return MiscHelpers.unwrapResult(collectResults(collection))
        }

        /**
         * The holder's value may be null.
         */
        @JvmStatic
        fun createHolder(x: Any?): PublicApiImplementationHolder {
            val holder = PublicApiImplementationHolder()
            holder.value = x
            return holder
        }

        @JvmStatic
        suspend fun collectResults(collection: Collection<Awaitable<*>>): Result<List<*>> {
            // An empty collection short-circuits to an empty list. Any throwable, cancellation
            // included, is captured as a failure.
            return runCatching {
                (if (collection.isEmpty()) {
                    // No AwaitAllGroup is built for an empty collection.
                    emptyList<Any?>()
                } else {
                    // toTypedArray copies the collection, so later changes to the collection do
                    // not reach the group. The cast below also runs inside runCatching, so a
                    // result that is not a List becomes a failure too.
                    AwaitAllGroup(collection.toTypedArray()).awaitAll()
                }) as List<*>
            }
        }

        @JvmStatic
        suspend fun <T> awaitValue(r: Awaitable<T>): Result<T> {
            // runCatching catches every Throwable, so a cancellation thrown by await comes back as
            // a failed Result instead of propagating.
            return runCatching { r.await() }
        }

        /**
         * c must have a public no-argument constructor, since getConstructor looks up only public
         * constructors.
         */
        @JvmStatic
        fun createProvider(c: Class<*>, c1: Class<*>): Any? {
            try {
                // Any failure, including a class that is not a subtype of c1, is wrapped in a
                // ServiceConfigurationError.
                return c.asSubclass(c1).getConstructor().newInstance()
            } catch (e: Exception) {
                // The original exception is kept as the cause, and the message is built from the
                // prefix, c and the suffix.
                throw ServiceConfigurationError(
                    StringConcat.appendClass(c, StringBuilder("Provider "), " could not be instantiated."),
                    e
                )
            }
        }
}
