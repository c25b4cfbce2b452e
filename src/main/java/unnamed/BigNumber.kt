/*
 * BigNumber is an abstract number type whose subclasses supply the arithmetic and the conversion
 * to BigInteger; isZero, isOne, bitLength and the kind-9 toString are all derived from that
 * BigInteger. The companion object also holds PDF text-layout helpers. wrapTextLines breaks text
 * into lines that fit the box width, with null entries marking paragraph breaks. fitText keeps
 * re-wrapping at smaller font sizes until the lines fit the box height, and writeTextLines then
 * draws the returned lines at the returned size. fitText and writeTextLines use the same margin
 * and spacing factors (1.5, 0.25 and 0.5 of the font size), so the measured height matches the
 * drawn height.
 */
package unnamed

import com.tom_roush.pdfbox.pdmodel.PDPageContentStream
import com.tom_roush.pdfbox.pdmodel.font.PDFont
import java.io.IOException
import java.util.LinkedList
import java.util.regex.Pattern

import java.math.BigInteger

/**
 * The kind field chooses the toString format; the abstract members leave the arithmetic and the
 * writer encoding to subclasses.
 */
abstract class BigNumber(@JvmField val kind: Int) : ArithmeticOperand {

    abstract fun add(other: BigNumber): BigNumber

    abstract fun toInt(): Int

    abstract fun abs(): BigNumber

    abstract fun subtract(other: BigNumber): BigNumber

    abstract fun multiply(other: BigNumber): BigNumber

    abstract fun writeTo(out: OperandWriter)

    abstract fun negate(): BigNumber

    abstract fun toBigInteger(): BigInteger

    abstract fun encodeTo(first: OperandWriter, second: OperandWriter)

    open fun isZero(): Boolean {
        return toBigInteger().signum() == 0
    }

    /**
     * A bit length of 1 fits both 1 and -2 in BigInteger, so the positive-signum check is what
     * limits this to exactly 1.
     */
    open val isOne: Boolean
        get() = bitLength() == 1 && toBigInteger().signum() > 0

    open fun bitLength(): Int {
        return toBigInteger().bitLength()
    }

    open fun writeOperands(
        writer: OperandWriter, collection: Collection<*>
    ) {
        writer.writeAll(collection)
    }

    // Kind 9 prints the value as lower case hex; every other kind uses the default representation.
    override fun toString(): String {
        return when (kind) {
            9 -> {
                // For example, 255 gives "ff" and -255 gives "-ff", with no prefix or padding.
                toBigInteger().toString(16)
            }

            else -> {
                super.toString()
            }
        }
    }

    companion object {
        const val KIND_NONE: Int = 0

        @JvmStatic
        fun createPairFragment(firstValue: Int, secondValue: Int): ArgsFragment {
            val fragment = ArgsFragment()
            val args = BundleArgsSetter(firstValue, secondValue, 1)
            fragment.arguments = BundleFactory(null, args as BundleFactory.() -> Unit).build()
            return fragment
        }

        // Shrinks the font size until the wrapped lines fit into the box height.
        @JvmStatic
        @Throws(IOException::class)
        fun fitText(s: String?, font: PDFont, fontSize: Float, width: Float, height: Float): Pair<TextBoxSize, List<String?>> {
            var size = TextBoxSize(fontSize, width, height)
            var lines: List<String?> = wrapTextLines(s, font, size)
            // The step is 1% of the starting size, so each retry shrinks by the same amount: with
            // a size of 20, the tries are 19.8, then 19.6, and so on.
            val step = fontSize * 0.01f
            while (true) {
                val currentFontSize = size.fontSize
                val interLineSpacing = 0.25f * currentFontSize
                val afterNullLineSpacing = 0.5f * currentFontSize
                // Starts with the top and bottom margins of 1.5 times the size each, the same
                // offset writeTextLines uses.
                var totalHeight = 1.5f * currentFontSize * 2.0f
                var lineOnTopOfPage = true
                var justHadNullLine = false
                for (line in lines) {
                    // Null lines add no height of their own; they only widen the gap before the
                    // next text line. For example, at size 10, the lines "a", null, "b" give 30 +
                    // 10 + (5 + 10) = 55.
                    val spaceBeforeLine = if (lineOnTopOfPage) 0.0f else if (justHadNullLine) afterNullLineSpacing else interLineSpacing
                    justHadNullLine = line == null
                    if (!justHadNullLine) {
                        totalHeight += spaceBeforeLine + currentFontSize
                        lineOnTopOfPage = false
                    }
                }
                // The text is re-wrapped at every size because maxWidth also depends on the font
                // size, so line breaks can change.
                if (!(totalHeight > height)) {
                    return Pair(size, lines)
                }
                size = TextBoxSize(currentFontSize - step, size.width, size.height)
                lines = wrapTextLines(s, font, size)
            }
        }

        @JvmStatic
        @Throws(IOException::class)
        fun wrapTextLines(
            s: String?, font: PDFont,
            box: TextBoxSize
        ): LinkedList<String?> {
            val fontSize = box.fontSize
            // Subtracts the left and right margins; a width of 300 at size 10 gives 270.
            val maxWidth = box.width - 1.5f * fontSize * 2.0f
            val linkedList = LinkedList<String?>()
            if (s != null && s.length != 0) {
                // Trailing empty pieces are dropped, so a final newline does not create an empty
                // paragraph.
                val paragraphs = Regex("\n").split(s, 0)
                    .dropLastWhile { it.length == 0 }
                    .toTypedArray()
                var allSupported = true
                for (paragraph: String in paragraphs) {
                    // A null separator is added only once something is already in the list, so a
                    // skipped leading paragraph does not produce a leading break.
                    if (linkedList.size != 0) {
                        linkedList.add(null)
                    }
                    // Each run of characters outside letters, decimal digits, math, currency and
                    // modifier symbols, punctuation and separators becomes one space; this covers
                    // control characters such as tabs.
                    var text: String = Pattern.compile("[^\\p{L}\\p{Nd}\\p{Sm}\\p{Sc}\\p{Sk}\\p{P}\\p{Z}]+")
                        .matcher(paragraph).replaceAll(" ")
                    val patternUplusHex: Pattern = Pattern
                        .compile("[Uu]\\+([0-9a-fA-F]+)")
                    val toRemove: LinkedHashSet<String> = LinkedHashSet()
                    // Retries measuring until the font accepts the text. The error message's U+hex
                    // code point is parsed and that character is replaced everywhere by a space.
                    // If the same code point is reported twice, the message has no code point, or
                    // any other exception occurs, the whole paragraph is skipped.
                    while (true) {
                        try {
                            font.getStringWidth(text)
                            break
                        } catch (e: IllegalArgumentException) {
                            val excMsg: String? = e.message
                            if (excMsg != null) {
                                val matchResult = patternUplusHex.toRegex().find(excMsg)
                                if (matchResult != null) {
                                    val unicodeNumberStr = matchResult.groupValues.get(1) as String?
                                    if (unicodeNumberStr != null) {
                                        val log = AppLog.logger
                                        log.debug("removing unicode U+%s", unicodeNumberStr)
                                        // Character.toChars yields a surrogate pair for code
                                        // points above the BMP, and Pattern.quote makes the pair
                                        // match literally.
                                        val unicode = String(Character.toChars(unicodeNumberStr.toInt(16)))
                                        text = Pattern.compile(Pattern.quote(unicode)).matcher(text)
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
                        // PDFont widths are in thousandths of the font size: 5000 units at size 12
                        // gives 60.
                        if (font.getStringWidth(text) / 1000.0f * fontSize <= maxWidth) {
                            linkedList.add(text)
                        } else {
                            // Grows a prefix one character at a time, keeping the last prefix that
                            // fits and the position of the last whitespace that ended a fitting
                            // prefix.
                            var lastSpace = -1
                            var beforeSpace = ""
                            var endIndex = 1
                            while (endIndex <= text.length) {
                                val sub: String = text.substring(0, endIndex)
                                if (font.getStringWidth(sub) / 1000.0f * fontSize <= maxWidth) {
                                    if (Pattern.compile(".*\\s$").matcher(sub).matches()) {
                                        lastSpace = endIndex - 1
                                    }
                                    beforeSpace = sub
                                } else {
                                    // On overflow, the line is cut before the last space and the
                                    // remainder starts after it. Without a space, the word is cut
                                    // at the last fitting prefix. If even one character does not
                                    // fit, that character is emitted alone so the loop still
                                    // advances. For example, "hello world" with room for "hello
                                    // wor" yields "hello", then continues with "world".
                                    if (lastSpace >= 0) {
                                        beforeSpace = beforeSpace.substring(0, lastSpace)
                                    } else if (endIndex == 1) {
                                        beforeSpace = sub
                                    }
                                    linkedList.add(beforeSpace)
                                    if (lastSpace < 0) {
                                        if (endIndex > 1) endIndex--
                                    } else {
                                        endIndex = lastSpace + 1
                                    }
                                    text = text.substring(endIndex)
                                    lastSpace = -1
                                    beforeSpace = ""
                                    // Set to 0 so the increment below restarts the scan at length
                                    // 1 on the remainder.
                                    endIndex = 0
                                }
                                endIndex++
                            }
                            // Adds the tail that fit when the scan reached the end of the text.
                            linkedList.add(beforeSpace)
                        }
                    }
                    // Resets the flag so a skipped paragraph does not affect the next one.
                    allSupported = true
                }
            }
            return linkedList
        }

        @JvmStatic
        @Throws(IOException::class)
        fun writeTextLines(
            contentStream: PDPageContentStream, strings: List<String?>,
            font: PDFont, box: TextBoxSize
        ) {
            val fontSize: Float = box.fontSize
            val pageHeight: Float = box.height
            val startOfTextLine = 1.5f * fontSize
            val interLineSpacing = 0.25f * fontSize
            val afterNullLineSpacing = 0.5f * fontSize
            // select the font
            contentStream.setFont(font, fontSize)
            contentStream.setNonStrokingColor(0.0f, 0.0f, 0.0f) // set red green blue (RGB) non-stroking color
            val topOfPage: Float = pageHeight - startOfTextLine
            // Starts text at top of page.
            contentStream.beginText()
            // Offsets are relative to the start of the current line, and each line first moves
            // down by its spacing plus fontSize, so the first baseline sits at topOfPage minus
            // fontSize.
            contentStream.newLineAtOffset(startOfTextLine, topOfPage)
            var lineOnTopOfPage = true
            var justHadNullLine = false
            for (line: String? in strings) {
                val spaceBeforeLine: Float = when {
                    lineOnTopOfPage -> 0.0f
                    justHadNullLine -> afterNullLineSpacing
                    else -> interLineSpacing
                }
                justHadNullLine = line == null
                if (line != null) {
                    val totalYChange = -(spaceBeforeLine + fontSize)
                    contentStream.newLineAtOffset(0.0f, totalYChange) // new line in text
                    // A line that fails to draw is logged and skipped, but its vertical space has
                    // already been used.
                    val failure = runCatching { contentStream.showText(line) }.exceptionOrNull()
                    if (failure != null) {
                        AppLog.logger.error(failure, "Unsupported character(s): %s", line)
                    }
                    lineOnTopOfPage = false
                }
            }
            contentStream.endText() // end text
        }

    }
}

/** Font size and box (page width and height) of the text drawn over a PDF page. */
data class TextBoxSize(val fontSize: Float, val width: Float, val height: Float)
