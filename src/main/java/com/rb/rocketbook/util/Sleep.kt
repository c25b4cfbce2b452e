package com.rb.rocketbook.util

import kotlin.time.Duration

/** Blocks the calling thread for the duration. */
fun sleep(duration: Duration) = Thread.sleep(duration.inWholeMilliseconds)
