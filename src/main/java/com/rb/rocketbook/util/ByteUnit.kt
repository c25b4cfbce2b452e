package com.rb.rocketbook.util

/**
 * Binary size units: toBytes(n) gives n units in bytes.
 */
enum class ByteUnit(private val bytes: Long) {
    BYTE(1L),
    KILO(1L shl 10),
    MEGA(1L shl 20),
    GIGA(1L shl 30);

    fun toBytes(count: Long): Long = count * bytes

    fun toBytes(count: Int): Long = toBytes(count.toLong())

    /** count units in megabytes (2^20 bytes), e.g. BYTE.toMegabytes(1572864) = 1.5. */
    fun toMegabytes(count: Long): Double = toBytes(count) / MEGA.bytes.toDouble()
}
