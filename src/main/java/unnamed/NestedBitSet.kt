/*
 * One pair of fields, a Long value and an untyped target, serves every mode, and each method casts
 * target to what its own mode expects, so calling a method of another mode fails at the cast or
 * works on the wrong data. In the bit chain, value holds bits 0 to 63 and target holds the next
 * bucket or null, and each bit operation recurses with the index lowered by 64. In the offset
 * wrapper, target is the wrapped input or output and value is the start offset. In the limiter,
 * value is the interval and target the last time, and in the close guard value is the expected
 * close count.
 */
package unnamed

import android.content.Context
import android.os.SystemClock
import com.google.firebase.firestore.remote.AbstractStream
import com.google.firebase.firestore.util.Logger
import java.util.concurrent.atomic.AtomicLong

/**
 * Shared implementation of several small helpers, chosen by [kind]: a chain of 64-bit
 * buckets (kind 2), an interval limiter (kind 3), an input/output wrapper that shifts
 * positions by a start offset (kind 6) and a guard that skips callbacks of closed streams.
 */
class NestedBitSet : PositionedInput, StreamOutput {
    /**
     * Only toString reads this; every other method relies on the caller using only the methods
     * that match the mode it constructed.
     */
    @JvmField
    val kind: Int

    @JvmField
    var value: Long = 0L

    @JvmField
    var target: Any? = null

    /**
     * The check requires the input to already be at or past startOffset, so the relative positions
     * reported later start at zero or above.
     */
    constructor(input: PositionedInput, startOffset: Long) {
        kind = 6
        target = input
        Checks.checkArgument(input.getPosition() >= startOffset)
        value = startOffset
    }

    constructor(target: Any?, value: Long, kind: Int) {
        this.kind = kind
        this.target = target
        this.value = value
    }

    constructor(resource: LinkedResource) {
        kind = 8
        target = resource
    }

    /**
     * The last time starts at 0, so the first wait passes at once unless the elapsed time since
     * boot is still below the interval.
     */
    constructor(interval: Long) {
        kind = 3
        value = interval
        target = AtomicLong()
    }

    constructor(value: Long, target: Any?, kind: Int) {
        this.kind = kind
        this.value = value
        this.target = target
    }

    constructor(context: Context, value: Long) {
        kind = 4
        val holder = ContextHolder()
        holder.context = context
        this.value = value
        target = holder
    }

    /**
     * Starts as an empty bucket with no successor; ensureNext adds further buckets on demand.
     */
    constructor() {
        kind = 2
        value = 0L
    }

    override fun peekBytes(buffer: ByteArray, offset: Int, length: Int, allowEndOfInput: Boolean): Boolean {
        return (target as PositionedInput).peekBytes(buffer, offset, length, allowEndOfInput)
    }

    override fun peekInto(offset: Int, buffer: ByteArray, length: Int) {
        (target as PositionedInput).peekInto(offset, buffer, length)
    }

    override fun advancePeek(length: Int, allowEndOfInput: Boolean): Boolean {
        return (target as PositionedInput).advancePeek(length, allowEndOfInput)
    }

    override fun readBytes(buffer: ByteArray, offset: Int, length: Int, allowEndOfInput: Boolean): Boolean {
        return (target as PositionedInput).readBytes(buffer, offset, length, allowEndOfInput)
    }

    /**
     * With a start offset of 100 and the wrapped input at 150, this reports 50; getLength and
     * getPosition subtract the same offset, while byte counts and peek offsets pass through
     * unchanged.
     */
    override fun peekPosition(): Long {
        return (target as PositionedInput).peekPosition() - value
    }

    override fun skipPeek(length: Int) {
        (target as PositionedInput).skipPeek(length)
    }

    override fun getLength(): Long {
        return (target as PositionedInput).getLength() - value
    }

    override fun getPosition(): Long {
        return (target as PositionedInput).getPosition() - value
    }

    override fun peekSome(offset: Int, buffer: ByteArray, length: Int): Int {
        return (target as PositionedInput).peekSome(offset, buffer, length)
    }

    override fun resetPeek() {
        (target as PositionedInput).resetPeek()
    }

    override fun finishTracks() {
        (target as StreamOutput).finishTracks()
    }

    override fun skipBytes(length: Int) {
        (target as PositionedInput).skipBytes(length)
    }

    override fun openTrack(id: Int, type: Int): TrackSink {
        return (target as StreamOutput).openTrack(id, type)
    }

    /**
     * Clearing past the end of the chain does nothing, whereas set, get, insert and remove grow
     * the chain first.
     */
    fun clear(index: Int) {
        if (index >= 64) {
            val next = target as NestedBitSet?
            next?.clear(index - 64)
            return
        }
        value = value and (1L shl index).inv()
    }

    /**
     * Counts the set bits at positions strictly below index across the chain; for example, value
     * 0b1011 with index 2 gives bitCount(0b11) = 2.
     */
    fun countOnesBefore(index: Int): Int {
        val next = target as NestedBitSet?
        if (next == null) {
            val bits = value
            // Indices of 64 or more must be handled before the mask is built, because a Long shift
            // uses only the low six bits of its count, so 1L shl 64 is 1, not 0.
            if (index >= 64) {
                return java.lang.Long.bitCount(bits)
            }
            return java.lang.Long.bitCount(((1L shl index) - 1L) and bits)
        }
        if (index < 64) {
            return java.lang.Long.bitCount(((1L shl index) - 1L) and value)
        }
        val rest = next.countOnesBefore(index - 64)
        return java.lang.Long.bitCount(value) + rest
    }

    /**
     * The output receives a wrapper built from this object and the seek index, not the seek index
     * itself.
     */
    override fun setSeekIndex(seekIndex: SeekIndex) {
        (target as StreamOutput).setSeekIndex(OffsetSeekIndex(this, seekIndex, seekIndex))
    }

    override fun read(buffer: ByteArray, offset: Int, length: Int): Int {
        return (target as PositionedInput).read(buffer, offset, length)
    }

    override fun readFully(buffer: ByteArray, offset: Int, length: Int) {
        (target as PositionedInput).readFully(buffer, offset, length)
    }

    // Suspends until at least the stored interval has passed since the recorded time.
    suspend fun awaitInterval() {
        val lastTime = target as AtomicLong
        val interval = value
        while (true) {
            val elapsed = SystemClock.elapsedRealtime() - lastTime.get()
            val unit = DurationUnitKind.MILLISECONDS
            if (DurationOps.compare(DurationFactory.of(elapsed, unit), interval) >= 0) {
                return
            }
            // The remaining wait is the interval minus a freshly read elapsed time; with a 500 ms
            // interval and 200 ms elapsed it sleeps 300 ms, then the loop compares again before
            // returning.
            val remaining = DurationOps.plus(
                interval,
                DurationOps.negate(DurationFactory.of(SystemClock.elapsedRealtime() - lastTime.get(), unit))
            )
            Delays.delayFor(remaining)
        }
    }

    override fun skip(): Int {
        return (target as PositionedInput).skip()
    }

    /**
     * Adds a bucket only when none follows, so repeated calls add nothing.
     */
    fun ensureNext() {
        if (target as NestedBitSet? == null) {
            target = NestedBitSet()
        }
    }

    override fun toString(): String {
        return when (kind) {
            // Higher buckets print first, joined by xx; toBinaryString drops leading zeros, so a
            // bucket's text width varies and bit positions can't be read from string offsets.
            2 -> if (target as NestedBitSet? == null) {
                java.lang.Long.toBinaryString(value)
            } else {
                (target as NestedBitSet).toString() + "xx" + java.lang.Long.toBinaryString(value)
            }
            else -> super.toString()
        }
    }

    /**
     * Reading an index past the chain still allocates buckets up to it.
     */
    fun get(index: Int): Boolean {
        if (index >= 64) {
            ensureNext()
            return (target as NestedBitSet).get(index - 64)
        }
        return ((1L shl index) and value) != 0L
    }

    fun insert(index: Int, flag: Boolean) {
        if (index >= 64) {
            ensureNext()
            (target as NestedBitSet).insert(index - 64, flag)
            return
        }
        val bits = value
        // The highest bit is pushed out and carried into the next bucket.
        val lastBitSet = (Long.MIN_VALUE and bits) != 0L
        // Bits below index stay put and bits at index and above move up one; for example, 0b101
        // with insert(1, true) becomes 0b1001, then set(1) gives 0b1011.
        val mask = (1L shl index) - 1L
        value = ((bits and mask.inv()) shl 1) or (bits and mask)
        if (flag) {
            set(index)
        } else {
            clear(index)
        }
        // When a successor exists, the carry is inserted even if it is false, because that insert
        // is what shifts the successor's bits up by one.
        if (!lastBitSet && target as NestedBitSet? == null) {
            return
        }
        ensureNext()
        (target as NestedBitSet).insert(0, lastBitSet)
    }

    fun remove(index: Int): Boolean {
        if (index >= 64) {
            ensureNext()
            return (target as NestedBitSet).remove(index - 64)
        }
        val mask = 1L shl index
        val bits = value
        val wasSet = (bits and mask) != 0L
        // Bits below index are kept and higher bits move down one; since the removed bit was
        // cleared first, the bit rotated into position 63 is always zero. For example, 0b1101 with
        // remove(2) gives 0b101.
        val cleared = bits and mask.inv()
        value = cleared
        val before = mask - 1L
        value = (cleared and before) or java.lang.Long.rotateRight(before.inv() and cleared, 1)
        // Each bucket shifts its successor down too, so one removal walks the whole chain, and
        // emptied buckets are never dropped.
        val next = target as NestedBitSet?
        if (next != null) {
            // Pull the first bit of the next bucket into the last position.
            if (next.get(0)) {
                set(63)
            }
            (target as NestedBitSet).remove(0)
        }
        return wasSet
    }

    /**
     * Zeroes every bucket but keeps the chain's length.
     */
    fun reset() {
        value = 0L
        val next = target as NestedBitSet?
        next?.reset()
    }

    // Runs the callback only while the stream has not been closed since this guard was made.
    fun runIfNotClosed(runnable: Runnable) {
        val stream = target as AbstractStream<*, *, *>
        // Must run on the stream's worker queue thread; comparing the close count taken at
        // creation with the current one shows whether the stream closed since then.
        stream.workerQueue.verifyIsCurrentThread()
        if (stream.closeCount == value) {
            runnable.run()
            return
        }
        Logger.debug(stream.javaClass.simpleName, "stream callback skipped by CloseGuardedRunner.")
    }

    fun set(index: Int) {
        if (index >= 64) {
            ensureNext()
            (target as NestedBitSet).set(index - 64)
            return
        }
        value = value or (1L shl index)
    }
}
