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


internal object BigNumberPendingRoles {
        @JvmStatic
        suspend fun <T> awaitResult(r: Awaitable<Result<T>>): Result<T> {
            // Flattens a Result nested inside the awaited Result into one.
            return awaitValue(r).mapCatching { it.getOrThrow() }
        }

        @JvmStatic
        suspend fun awaitAllOrFallback(collection: Collection<Awaitable<*>>): Any? {
            return try {
                // A failure is converted through CommonHelpers.fromResult rather than thrown.
                collectResults(collection).getOrThrow()
            } catch (e: Throwable) {
                CommonHelpers.fromResult(Result.failure<List<*>>(e))
            }
        }

        // Shrinks the font size until the wrapped lines fit into the box height.
        @JvmStatic
        @Throws(IOException::class)
        fun fitText(s: String?, re: FontMetrics, fontSize: Float, width: Float, height: Float): FittedText {
            var size = TextBoxSize(fontSize, width, height)
            var lines: List<String?> = wrapTextLines(s, re, size)
            // The size shrinks by a fixed 1% of the starting size each pass, not 1% of the current
            // size.
            val step = fontSize * 0.01f
            while (true) {
                val currentFontSize = size.fontSize
                val interLineSpacing = 0.25f * currentFontSize
                val afterNullLineSpacing = 0.5f * currentFontSize
                // Top and bottom margins of 1.5 times the font size each. For example, size 10
                // starts the total at 30.
                var totalHeight = 1.5f * currentFontSize * 2.0f
                var lineOnTopOfPage = true
                var justHadNullLine = false
                for (line in lines) {
                    // Same spacing rules as writeTextLines: no gap before the first line, half the
                    // font size after a paragraph break, and a quarter otherwise. Null entries add
                    // no height themselves.
                    val spaceBeforeLine = if (lineOnTopOfPage) 0.0f else if (justHadNullLine) afterNullLineSpacing else interLineSpacing
                    justHadNullLine = line == null
                    if (!justHadNullLine) {
                        totalHeight += spaceBeforeLine + currentFontSize
                        lineOnTopOfPage = false
                    }
                }
                if (!(totalHeight > height)) {
                    return FittedText(size, lines)
                }
                size = TextBoxSize(currentFontSize - step, size.width, size.height)
                lines = wrapTextLines(s, re, size)
            }
        }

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
            val args = StringPairSupplier(1, firstValue, secondValue)
            fragment.arguments = BundleFactory(null, args).build()
            return fragment
        }

        @JvmStatic
        fun parseString(reader: TokenReader): TokenValue {
            // Separators before the string are skipped first.
            reader.skipSeparators()
            val s = reader.readString()
            return TokenValue(s, 7)
        }

        @JvmStatic
        fun invertMap(map: LinkedHashMap<*, *>) {
            map.entries.associateBy({ it.value }, { it.key })
        }

        @JvmStatic
        suspend fun awaitAllUnwrapped(collection: Collection<Awaitable<*>>): Any? {
            return MiscHelpers.unwrapResult(collectResults(collection))
        }

        @JvmStatic
        fun createHolder(x: Any?): PublicApiImplementationHolder {
            val holder = PublicApiImplementationHolder()
            holder.value = x
            return holder
        }

        @JvmStatic
        @Throws(IOException::class)
        fun wrapTextLines(
            s: String?, re: FontMetrics,
            ml: TextBoxSize
        ): LinkedList<String?> {
            val fontSize = ml.fontSize
            // One margin of 1.5 times the font size is removed on each side, matching the text
            // offset used by writeTextLines.
            val maxWidth = ml.width - 1.5f * fontSize * 2.0f
            val linkedList = LinkedList<String?>()
            if (s != null && s.length != 0) {
                // Trailing empty paragraphs are dropped; empty ones in the middle are kept and
                // yield an empty line.
                val paragraphs = Regex("\n").split(s, 0)
                    .dropLastWhile { it.length == 0 }
                    .toTypedArray()
                var allSupported = true
                for (paragraph: String in paragraphs) {
                    // A null entry marks a paragraph break. It is added only once the list already
                    // has lines, so the result never starts with null.
                    if (linkedList.size != 0) {
                        linkedList.add(null)
                    }
                    // Runs of characters outside letters, decimal digits, math, currency and
                    // modifier symbols, punctuation and separators collapse to one space before
                    // measuring.
                    var text: String = Pattern.compile("[^\\p{L}\\p{Nd}\\p{Sm}\\p{Sc}\\p{Sk}\\p{P}\\p{Z}]+")
                        .matcher(paragraph).replaceAll(" ")
                    val patternUplusHex: Pattern = Pattern
                        .compile("[Uu]\\+([0-9a-fA-F]+)")
                    val toRemove: LinkedHashSet<String> = LinkedHashSet()
                    // Measuring is retried after each failure. A font error whose message names a
                    // U+hex code point has every occurrence of that character replaced by a space.
                    // A code point reported twice, an error without that form, or any other
                    // throwable drops the whole paragraph.
                    while (true) {
                        try {
                            re.stringWidth(text)
                            break
                        } catch (e: IllegalArgumentException) {
                            val excMsg: String? = e.message
                            if (excMsg != null) {
                                val m: Matcher = patternUplusHex.matcher(excMsg)
                                val matchResult = findMatch(m, 0, excMsg)
                                if (matchResult != null) {
                                    val unicodeNumberStr = (matchResult.groupValues() as MatchGroups).get(1) as String?
                                    if (unicodeNumberStr != null) {
                                        val log = AppLog.logger
                                        log.debug("removing unicode U+%s", unicodeNumberStr)
                                        val unicode = String(Character.toChars(unicodeNumberStr.toInt(16)))
                                        text = Pattern.compile(unicode).matcher(text)
                                            .replaceAll(" ")
                                        if (toRemove.add(unicode)) {
                                            allSupported = true
                                            continue
                                        }
                                        log.error(e, "removing unicode U+%s", unicodeNumberStr)
                                    }
                                }
                            }
                        } catch (e: Throwable) {
                        }
                        allSupported = false
                        break
                    }
                    if (allSupported) {
                        // Font widths are in thousandths of the font size. For example, a width of
                        // 500 at size 12 is 6 units, compared against maxWidth.
                        if (re.stringWidth(text) / 1000.0f * fontSize <= maxWidth) {
                            linkedList.add(text)
                        } else {
                            var lastSpace = -1
                            var beforeSpace = ""
                            var endIndex = 1
                            // The prefix grows one character at a time while it fits, remembering
                            // the last whitespace position. On overflow the line breaks there,
                            // dropping the space, or else just before the character that
                            // overflowed. Then the scan restarts on the rest of the text, because
                            // endIndex 0 becomes 1 at the bottom of the loop.
                            while (endIndex <= text.length) {
                                val sub: String = text.substring(0, endIndex)
                                if (re.stringWidth(sub) / 1000.0f * fontSize <= maxWidth) {
                                    if (Pattern.compile(".*\\s$").matcher(sub).matches()) {
                                        lastSpace = endIndex - 1
                                    }
                                    beforeSpace = sub
                                } else {
                                    if (lastSpace >= 0) {
                                        beforeSpace = beforeSpace.substring(0, lastSpace)
                                    }
                                    linkedList.add(beforeSpace)
                                    if (lastSpace < 0) {
                                        endIndex--
                                    } else {
                                        endIndex = lastSpace + 1
                                    }
                                    text = text.substring(endIndex)
                                    lastSpace = -1
                                    beforeSpace = ""
                                    endIndex = 0
                                }
                                endIndex++
                            }
                            // The last fitting piece is always added, even if empty.
                            linkedList.add(beforeSpace)
                        }
                    }
                    // Reset per paragraph. A dropped paragraph adds nothing except the separator
                    // null inserted before it.
                    allSupported = true
                }
            }
            return linkedList
        }

        @JvmStatic
        suspend fun collectResults(collection: Collection<Awaitable<*>>): Result<List<*>> {
            // An empty collection short-circuits to an empty list. Any throwable, cancellation
            // included, is captured as a failure.
            return runCatching {
                (if (collection.isEmpty()) {
                    emptyList<Any?>()
                } else {
                    AwaitAllGroup(collection.toTypedArray()).awaitAll()
                }) as List<*>
            }
        }

        @JvmStatic
        suspend fun <T> awaitValue(r: Awaitable<T>): Result<T> {
            return runCatching { r.await() }
        }

        @JvmStatic
        @Throws(IOException::class)
        fun writeTextLines(
            ee: PageContent, strings: List<String?>,
            re: FontMetrics, ml: TextBoxSize
        ) {
            val fontSize: Float = ml.fontSize
            val pageHeight: Float = ml.height
            val startOfTextLine = 1.5f * fontSize
            val interLineSpacing = 0.25f * fontSize
            val afterNullLineSpacing = 0.5f * fontSize
            // select the font
            val fontStack = ee.fontStack
            if (fontStack.isEmpty()) {
                fontStack.add(re)
            } else {
                // The current font replaces the top of the stack instead of pushing, so the stack
                // depth is unchanged.
                fontStack.setElementAt(re, fontStack.size - 1)
            }
            val subsetter = re.subsetter
            if (subsetter != null && subsetter.enabled) {
                ee.document.fontsToSubset.add(re)
            }
            // Writes the font resource name, a space, the size and Tf, in that order, as the
            // content stream requires.
            ee.resources.add(PdfNames.FONT, "F", re).writeTo(ee.output)
            ee.output.write(32)
            ee.writeOperand(fontSize)
            ee.writeOperator("Tf")
            if (!PageContent.isOutsideUnitInterval(0.0) &&
                !PageContent.isOutsideUnitInterval(0.0) &&
                !PageContent.isOutsideUnitInterval(0.0)
            ) {
                ee.writeOperand(0.0f) // red
                ee.writeOperand(0.0f) // green
                ee.writeOperand(0.0f) // blue
                ee.writeOperator("rg") // set red green blue (RGB) non-stroking color
                val colorSpace = DeviceRgbColorSpace.INSTANCE
                val colorSpaceStack = ee.colorSpaceStack
                if (colorSpaceStack.isEmpty()) {
                    colorSpaceStack.add(colorSpace)
                } else {
                    // As with fonts, the colour space replaces the top entry rather than being
                    // pushed.
                    colorSpaceStack.setElementAt(colorSpace, colorSpaceStack.size - 1)
                }
                // Text starts 1.5 times the font size from the left and top edges, the same
                // margins that fitText and wrapTextLines reserve.
                val topOfPage: Float = pageHeight - startOfTextLine
                if (!ee.inTextMode) {
                    // Starts text at top of page.
                    ee.writeOperator("BT")
                    ee.inTextMode = true
                    ee.writeOperand(startOfTextLine)
                    ee.writeOperand(topOfPage)
                    ee.writeOperator("Td")
                    var lineOnTopOfPage = true
                    var justHadNullLine = false
                    for (line: String? in strings) {
                        // These spacing rules must stay identical to fitText, or the height
                        // measured there no longer matches what is drawn.
                        val spaceBeforeLine: Float = when {
                            lineOnTopOfPage -> 0.0f
                            justHadNullLine -> afterNullLineSpacing
                            else -> interLineSpacing
                        }
                        justHadNullLine = line == null
                        if (line != null) {
                            // Td moves relative to the previous line start, so a negative y moves
                            // down by the gap plus one font size.
                            val totalYChange = -(spaceBeforeLine + fontSize)
                            if (ee.inTextMode) {
                                ee.writeOperand(0.0f)
                                ee.writeOperand(totalYChange) // move down by totalYChange
                                ee.writeOperator("Td") // new line in text
                                // A line the font cannot show is logged and skipped, but later
                                // lines still get normal line spacing, not the top-of-page
                                // spacing.
                                val failure = runCatching { ee.showText(line) }.exceptionOrNull()
                                if (failure != null) {
                                    AppLog.logger.error(failure, "Unsupported character(s): %s", line)
                                }
                                lineOnTopOfPage = false
                                continue
                            }
                            Checks.illegalState("Error: must call beginText() before newLineAtOffset()")
                            return
                        }
                    }
                    if (ee.inTextMode) {
                        ee.writeOperator("ET") // end text
                        ee.inTextMode = false
                        return
                    }
                    Checks.illegalState("Error: You must call beginText() before calling endText.")
                    return
                }
                Checks.illegalState("Error: Nested beginText() calls are not allowed.")
                return
            }
            Checks.illegalArgument(
                "Parameters must be within 0..1, but are " +
                    String.format("(%.2f,%.2f,%.2f)", 0.0f, 0.0f, 0.0f)
            )
        }

        @JvmStatic
        fun createProvider(c: Class<*>, c1: Class<*>): Any? {
            try {
                // Any failure, including a class that is not a subtype of c1, is wrapped in a
                // ServiceConfigurationError.
                return c.asSubclass(c1).getConstructor().newInstance()
            } catch (e: Exception) {
                throw ServiceConfigurationError(
                    StringConcat.appendClass(c, StringBuilder("Provider "), " could not be instantiated."),
                    e
                )
            }
        }
}
