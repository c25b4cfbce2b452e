package com.rb.rocketbook

import android.os.Looper
import java.lang.management.ManagementFactory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.async
import org.robolectric.Shadows.shadowOf

/** Runs a suspending call off the main thread while the main looper delivers the callbacks it waits for (Parse's among them). */
@OptIn(ExperimentalCoroutinesApi::class)
fun <T> await(block: suspend () -> T): T {
    val call = CoroutineScope(Dispatchers.IO).async { block() }
    while (!call.isCompleted) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(5)
    }
    return call.getCompleted()
}

/**
 * Drives the main looper until [done] holds, for results that arrive through it. It gives up after
 * 20 s of this loop's own progress, not of wall time: its 5 ms naps and the CPU time that this thread
 * spends in the looper's work and in [done]. On a busy machine the time spent waiting for a processor
 * doesn't count, so the app's other threads (slowed alike) get as far as on an idle one.
 */
fun idleUntil(done: () -> Boolean) {
    val threads = ManagementFactory.getThreadMXBean()
    var progress = 0L
    while (progress < 20_000_000_000L) {
        val cpu = threads.currentThreadCpuTime
        if (done()) return
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(5)
        progress += 5_000_000L + threads.currentThreadCpuTime - cpu
    }
}
