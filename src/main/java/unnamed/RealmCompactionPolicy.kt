/*
 * Combines unrelated implementations: byte copying and InputStream creation over byte arrays, a
 * sample reader that reports end-of-stream at once, and a Realm compact-on-launch callback. The
 * (Int) constructor derives a negated modular inverse by Newton iteration and feeds it to
 * computeMontgomery. The companion holds standalone helpers for logs, image data URLs, hex and
 * UTF-8 byte data, glyph-span deletion around a cursor, and output-name matching.
 */
package unnamed

import android.content.Context
import android.text.Editable
import android.text.Selection
import android.util.Base64
import androidx.work.Constraints
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import com.rb.rocketbook.service.work.DestinationsRefresherWorker
import com.rb.rocketbook.store.model.destination.Destination
import com.rb.rocketbook.store.model.destination.Details
import com.rb.rocketbook.ui.StartupActivity
import io.realm.kotlin.internal.interop.CompactOnLaunchCallback
import java.io.ByteArrayInputStream
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.util.Date
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class RealmCompactionPolicy : StreamSource, SampleReader, BufferSource, DefaultsHolder2, TrackOutput, ReadableSource, CompactOnLaunchCallback, ByteSourceFactory, ReadableStreamProvider, CaptureCallbacks {

    /**
     * Takes the int argument of the (Byte, Int) constructor and is 1 after the (Int) constructor;
     * copyBytes only tests it against 5.
     */
    val invOf3: Int

    override fun getStreamType(): Class<*> = InputStream::class.java

    override fun copyBytes(
        offset: Int,
        source: ByteArray,
        length: Int
    ): ByteArray {
        // Both branches return a new array; e.g. offset 2, length 3 on six bytes yields bytes 2, 3
        // and 4.
        return when(invOf3){
            5 -> source.copyOfRange(offset,offset+length)
            else -> ByteArray(length).also { System.arraycopy(source,offset,it,0, length) }
        }
    }

    /**
     * formatHolder and readFlags are ignored, and flags is overwritten rather than combined, so
     * earlier buffer flags are lost.
     */
    override fun readSample(formatHolder: FormatHolder, decoderInputBuffer: DecoderInputBuffer, readFlags: Int): Int {
        // Always reports the end of the stream
        decoderInputBuffer.flags = 4
        return -4
    }

    override fun reset() = Unit

    override fun seekTo(positionUs: Long): Int = 0

    /**
     * Runs validateDetailsBlock on the IO dispatcher and keeps only isSuccess, so any failure
     * cause is dropped.
     */
    suspend fun validateDetails(context: Context, details: Details): Boolean = withContext(Dispatchers.IO){
        validateDetailsBlock(context, details)
    }.isSuccess

    override fun getType(): AnnotatedType = error("This method should not be called")

    override fun isReady(): Boolean {
        return true
    }

    /**
     * The stream reads the given array in place, so later writes to bytes show through.
     */
    override fun createStream(bytes: ByteArray): Any
        = ByteArrayInputStream(bytes)

    suspend fun checkDetails(details: Details): Boolean = withContext(Dispatchers.IO) {
        checkDetailsBlock(details)
    }.isSuccess

    /**
     * Compacts when used bytes are under a quarter of the file; e.g. total 100 and used 20 gives
     * 80 < 100, compact, while used 25 gives 100 < 100, keep.
     */
    override fun invoke(
        totalBytes: Long,
        usedBytes: Long
    ): Boolean {
        val shouldCompact = usedBytes * 4 < totalBytes
        AppLog.info("total: $totalBytes, used: $usedBytes" + if (shouldCompact) " [compacting]" else "")
        return shouldCompact
    }

    /**
     * Montgomery-reduces 1 by 2^pow, giving a value congruent to 2^-pow modulo n, with no final
     * subtraction of n; needs odd n and invOfN equal to -n^-1 mod 2^32. E.g. n 3, pow 1: invOfN is
     * odd, so (1·3 + 1) ushr 1 = 2, and 2·2 ≡ 1 mod 3.
     */
    fun computeMontgomery(n: Int, invOfN: Int, pow: Int): Int {
        var r = 1
        var remainingPow = pow
        while (remainingPow >= 32) {
            // The low 32 bits of invOfN·r make m·n + r divisible by 2^32, so the shift divides r
            // by 2^32 modulo n.
            r = ((((invOfN * r).toLong() and 0xffffffffL) * n + r) ushr 32).toInt()
            remainingPow -= 32
        }
        val mask = (1 shl remainingPow) - 1
        if (remainingPow > 0) {
            // The low remainingPow bits of invOfN equal -n^-1 modulo 2^remainingPow, so this
            // divides by 2^remainingPow the same way.
            return ((((invOfN * r and mask).toLong() and 0xffffffffL) * n + r) ushr remainingPow).toInt()
        }
        return r
    }

    constructor(mode: Byte, int: Int) {
        invOf3 = int
    }

    /**
     * Returns initialCapacity + landmarkNumber, e.g. 10 and 4 give 14; a null or non-ByteArray
     * landmarkId makes the cast throw.
     */
    override fun writeBytes(
        byteBuffer: ByteSink,
        landmarkNumber: Int,
        landmarkId: Any?,
        initialCapacity: Int
    ): Int {
        byteBuffer.write(initialCapacity,landmarkId as ByteArray, landmarkNumber)
        return initialCapacity + landmarkNumber
    }

    constructor(value: Int) {
        invOf3 = 1
        val h = HashMap<Int, Int>()
        val m = value - 2
        // pow is the bit length of m; e.g. value 1001 gives m 999 (binary 1111100111) and pow 10.
        val pow = 32 - Integer.numberOfLeadingZeros(m)
        // Newton iterations for the inverse of -value modulo 2^32
        val inverseOfN: Int = -value
        // Starting from the guess itself, correct to 3 bits, each step doubles the correct low
        // bits (6, 12, 24, 48), so four steps cover all 32; this holds only for odd value.
        val firstApproximationOfInverse =
            inverseOfN *
                    (2 - inverseOfN * inverseOfN)
        val secondApproximationOfInverse =
            firstApproximationOfInverse *
                    (2 - inverseOfN * firstApproximationOfInverse)
        val thirdApproximationOfInverse =
            secondApproximationOfInverse *
                    (2 - inverseOfN * secondApproximationOfInverse)
        val invOfN: Int =
            thirdApproximationOfInverse *
                    (2 - inverseOfN * thirdApproximationOfInverse)
        // Stores computeMontgomery results for powers of two from 64 up and for the low-bit parts
        // of m below each set bit once they reach 64, skipping keys already present. For value
        // 1001 the keys are 64, 128, 256, 103, 231 and 487.
        for (i in 1 until pow) {
            val po1 = (1 shl (i - 1))
            if (po1 >= 64 && po1 !in h.keys)
                h[po1] = computeMontgomery(value, invOfN,po1)
            val po2 = (1 shl i)

            if (m and po2 == 0) continue
            val div = po2 - 1
            val v2 = m and div
            if (v2 >= 64 && v2 !in h.keys) {
                h[v2] = computeMontgomery(value, invOfN, v2)
            }
        }
    }

    companion object {
        /**
         * Append mode adds one line, stamped with the Date's toString, after existing content; use
         * closes the stream even if writing throws.
         */
        fun appendLog(file: File, entry: String) {
            file.tryCreateFile()
            val logLine = "[${Date()}] $entry\n"
            FileOutputStream(file, true).use {
                it.writeText(logLine, Charsets.UTF_8)
            }
        }

        /**
         * Each failed require throws IllegalArgumentException; the first comma splits header from
         * payload, as in data:image/png;base64,<payload>, and Base64.decode throws on malformed
         * payload.
         */
        fun decodeImageDataUrl(url: String): ByteArrayInputStream? {
            require(url.startsWith("data:image")) { "Not a valid image data URL." }
            val commaIndex = url.indexOf(',')
            require(commaIndex != -1) { "Missing comma in data URL." }
            val header = url.substring(0, commaIndex)
            val isBase64 = header.endsWith(";base64")
            require(isBase64) { "Not a base64 image data URL." }
            val base64Str = url.substring(commaIndex + 1)
            return ByteArrayInputStream(Base64.decode(base64Str, Base64.DEFAULT))
        }

        /**
         * Parses a hexadecimal string into a [ByteData].
         */
        fun hexToBytes(input: String):ByteData? {
            // An odd length throws IllegalStateException; pairs form bytes high digit first, e.g.
            // digits worth 15 and 15 give 255, stored as byte -1.
            check(input.length % 2 == 0) { "Unexpected hex string: $input" }
            val result = ByteArray(input.length / 2)
            for (i in result.indices) {
                val d1 = input[i * 2].hexToInt() shl 4
                val d2 = input[i * 2 + 1].hexToInt()
                result[i] = (d1 + d2).toByte()
            }
            return ByteData(result)
        }

        fun utf8Bytes(c:String):ByteData{
            return ByteData(c.toByteArray()).also {
                it.c = c
            }
        }

        /**
         * Deletes the glyph spans that touch the text around a collapsed selection.
         *
         * @param editable The [Editable] to delete the spans from
         * @param beforeLength The length to look back from the selection
         * @param afterLength The length to look ahead from the selection
         * @param inCodePoints If this is false, [beforeLength] and [afterLength] are measured in
         *    raw characters, otherwise in code points. An unpaired surrogate in the measured
         *    range makes the method return `false`.
         * @return `true` if the method modifies the [Editable] instance, otherwise `false`
         */
        fun deleteSpansAroundCursor(
            inputConnection: EditingInputConnection?,
            editable: Editable?,
            beforeLength: Int,
            afterLength: Int,
            inCodePoints: Boolean,
        ): Boolean {
            // A null editable or a negative length returns false with no change.
            if (editable == null || beforeLength < 0 || afterLength < 0) {
                return false
            }

            var selectionStart = Selection.getSelectionStart(editable)
            var selectionEnd = Selection.getSelectionEnd(editable)

            // Only a collapsed cursor is handled; a range or a missing selection returns false.
            if (selectionStart == -1 || selectionEnd == -1 || selectionStart != selectionEnd) {
                return false
            }

            if (inCodePoints) {
                var deleteBeforeCounter = maxOf(beforeLength,0)

                val textBeforeLength = editable.length
                if (selectionStart >= 0 &&
                    textBeforeLength >= selectionStart &&
                    deleteBeforeCounter >= 0) {
                    var waitingForHighSurrogate = false
                    // Moves back one code point per count: a low surrogate waits for its high
                    // partner, and the pair counts once. E.g. "a" plus one pair, cursor 3,
                    // beforeLength 1 ends at start 1.
                    while (true) {
                        if (deleteBeforeCounter == 0) {
                            break
                        }
                        selectionStart--
                        if (selectionStart < 0) {
                            // Reaching the start mid-pair rejects the range; otherwise having
                            // fewer code points than requested is allowed and start clamps to 0.
                            selectionStart = if (waitingForHighSurrogate) -1 else 0
                            break
                        }

                        val chAtBefore = editable[selectionStart]

                        if (waitingForHighSurrogate) {
                            if (!Character.isHighSurrogate(chAtBefore)) {
                                selectionStart = -1
                                break
                            }
                            waitingForHighSurrogate = false
                            --deleteBeforeCounter
                        } else if (!Character.isSurrogate(chAtBefore)) {
                            --deleteBeforeCounter
                        } else if (Character.isHighSurrogate(chAtBefore)) {
                            selectionStart = -1
                            break
                        } else {
                            waitingForHighSurrogate = true
                        }
                    }
                } else {
                    selectionStart = -1
                }

                var deleteAfterCounter = maxOf(afterLength,0)
                var textAfterLength = editable.length
                if (selectionEnd >= 0 &&
                    textAfterLength >= selectionEnd &&
                    deleteAfterCounter >= 0
                ) {
                    var waitingForLowSurrogate = false
                    // Mirrors the backward walk: a high surrogate advances and waits for its low
                    // partner, and reaching the end mid-pair rejects the range.
                    while (true) {
                        if (deleteAfterCounter == 0) {
                            break
                        }
                        if (selectionEnd >= textAfterLength) {
                            if (waitingForLowSurrogate) {
                                selectionEnd = -1
                            }
                            break
                        }

                        val chAtAfter = editable[selectionEnd]

                        if (waitingForLowSurrogate) {
                            if (!Character.isLowSurrogate(chAtAfter)) {
                                selectionEnd = -1
                                break
                            }
                            waitingForLowSurrogate = false
                            --deleteAfterCounter
                            ++selectionEnd
                        } else if (!Character.isSurrogate(chAtAfter)) {
                            --deleteAfterCounter
                            ++selectionEnd
                        } else if (Character.isLowSurrogate(chAtAfter)) {
                            selectionEnd = -1
                            break
                        } else {
                            ++selectionEnd
                            waitingForLowSurrogate = true
                        }
                    }
                } else {
                    selectionEnd = -1
                }

                if (selectionStart == -1 || selectionEnd == -1) {
                    return false
                }
            } else {
                // Raw-character mode clamps to the text; e.g. cursor 2 with beforeLength 5 gives
                // start 0.
                selectionStart = maxOf(selectionStart - beforeLength, 0)
                selectionEnd = minOf(selectionEnd + afterLength, editable.length)
            }


            val spanStartPosition = selectionStart
            val spanEndPosition = selectionEnd
            val spans = editable.getSpans(
                spanStartPosition,
                spanEndPosition,
                GlyphSpan::class.java
            )

            if (spans.isNullOrEmpty()) {
                return false
            } else {
                // Widens the range to cover each found span whole, so a partly covered glyph is
                // deleted entirely; e.g. span 3..7 with range 5..6 deletes 3..7.
                for (span in spans) {
                    val startSpan = editable.getSpanStart(span)
                    val endSpan = editable.getSpanEnd(span)
                    selectionStart = minOf(startSpan, selectionStart)
                    selectionEnd = maxOf(endSpan, selectionEnd)
                }
                selectionStart = maxOf(selectionStart, 0)
                selectionEnd = minOf(selectionEnd, editable.length)
                // inputConnection must be non-null once a span is found, since !! throws here; the
                // batch groups the delete into one edit.
                inputConnection!!.beginBatchEdit()
                editable.delete(selectionStart, selectionEnd)
                inputConnection.endBatchEdit()
                return true
            }
        }

        /**
         * copyOf stops the result from sharing an array the caller passed with the spread
         * operator.
         */
        fun wrapBytes(vararg bytes:Byte):ByteData = ByteData(bytes.copyOf())

        /**
         * Exact, case-sensitive match against two output names; anything else is false.
         */
        fun isCloudOutput(destination: Destination) : Boolean{
            val output = destination.output
            return output == "OneNote" || output == "OneDrive"
        }


    }
}
