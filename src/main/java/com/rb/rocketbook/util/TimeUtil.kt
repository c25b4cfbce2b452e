package com.rb.rocketbook.util

object TimeUtil {
    /** Milliseconds passed since [startMillis], a System.currentTimeMillis() value. */
    fun elapsedSince(startMillis: Long): Long = System.currentTimeMillis() - startMillis
}
