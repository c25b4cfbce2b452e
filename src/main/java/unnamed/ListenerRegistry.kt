package unnamed

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.SystemClock
import java.util.LinkedHashSet
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex

/**
 * Tracks which networks offering validated internet are up, and tells registered callbacks whether
 * any is up once the state has stopped changing for a second.
 */
class ListenerRegistry
    (context: Context) {
    private val scope = CoroutineScope(Dispatchers.Default + SupervisorJob())
    private val mutex = Mutex()
    private val callbacks = JobRegistry<SuspendCallback>(2)
    private val isAvailable = AtomicBoolean(false)
    private val networkCallback: ConnectivityManager.NetworkCallback
    // The throttle: when the network state last changed, and whether a throttle coroutine runs.
    private val lastRequest = AtomicLong(0L)
    private val running = AtomicBoolean(false)

    @JvmField
    var hasPendingState = false

    private val initialized = java.util.concurrent.atomic.AtomicBoolean(false)
    // The state counts as available while this set is non-empty, so losing one of two networks
    // still leaves it available.
    private val activeNetworks = LinkedHashSet<Network>()

    init {
        networkCallback = object : ConnectivityManager.NetworkCallback() {
            override fun onAvailable(network: Network) = updateNetworkState(network, true)
            override fun onLost(network: Network) = updateNetworkState(network, false)
        }

        // Both capabilities are required, so onAvailable and onLost fire only for networks that
        // have validated internet access.
        val networkRequest = NetworkRequest.Builder()
            .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            .addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)

        try {
            // A failing service lookup just skips the registration.
            runCatching { context.getSystemService(ConnectivityManager::class.java) }.getOrNull()
                ?.registerNetworkCallback(networkRequest.build(),
                    networkCallback
                )
        } catch (e: Throwable) {
            AppLog.error(e, "Failed to register network callback")
        }
    }

    // Uses the same mutex as notifyCallback, so a batch of notifications never interleaves with
    // the immediate call from addCallback. Callbacks added or removed meanwhile do not change the
    // snapshot being walked.
    suspend fun notifyCallbacks(businessUp: Boolean) {
        mutex.lock()
        try {
            for (cb in callbacks.snapshot()) {
                // A failing callback must not keep the others from being notified.
                runCatching {
                    if (businessUp) cb.onAvailable()
                    else cb.onUnavailable()
                }
            }
        } finally {
            mutex.unlock()
        }
    }

    // Unlike notifyCallbacks, an exception from the callback reaches the launching coroutine, and
    // the SupervisorJob keeps it from cancelling the rest of the scope.
    suspend fun notifyCallback(cb: SuspendCallback, businessUp: Boolean) {
        mutex.lock()
        try {
            if (businessUp) cb.onAvailable()
            else cb.onUnavailable()
        } finally {
            mutex.unlock()
        }
    }

    fun updateNetworkState(network: Network, isAvailable: Boolean) {
        if (isAvailable) {
            activeNetworks.add(network)
        } else {
            activeNetworks.remove(network)
        }

        // Adding the "un" prefix makes the log read "unavailable (raw)" when no network is left.
        val state = if (activeNetworks.isEmpty()) "un" else null
        val available = activeNetworks.isNotEmpty()

        AppLog.info("Network state: " + (state ?: "") + "available (raw)")

        this.isAvailable.set(available)

        // On the first report lastRequest stays 0, so elapsedRealtime minus 0 already exceeds a
        // second and the loop exits after one delay.
        val firstRun = initialized.compareAndSet(false, true)

        // Only state changes after the first one record their time.
        if (!firstRun) {
            lastRequest.set(SystemClock.elapsedRealtime())
        }
        // If a throttle coroutine is already waiting, the new timestamp only extends its wait, and
        // it later reads the latest isAvailable.
        if (!running.compareAndSet(false, true)) {
            return
        }
        // The callbacks hear the state once it has stayed unchanged for a second.
        scope.launch {
            // With a change at 0 ms and another at 500 ms, the check at 1000 ms sees 500 < 1000
            // and waits again. At 2000 ms it sees 1500 and notifies.
            do {
                delay(1.seconds)
            } while (SystemClock.elapsedRealtime() - lastRequest.get() < 1.seconds.inWholeMilliseconds)
            // This is cleared before notifying, so a change during notification starts a fresh
            // throttle.
            running.set(false)
            notifyCallbacks(this@ListenerRegistry.isAvailable.get())
        }
    }

    fun addCallback(cb: SuspendCallback,
        callNow: Boolean
    ) {
        callbacks.add(cb)

        if (callNow) {
            // The current state is delivered asynchronously, under the mutex.
            scope.launch { notifyCallback(cb, isAvailable.get()) }
        }
    }

    /** Whether validated internet access is up (as last reported by the system). */
    val isConnected: Boolean get() = isAvailable.get()

    fun removeCallback(cb: SuspendCallback) {
        callbacks.remove(cb)
    }

    /** Whether a network with validated internet access is up. */
    fun hasNetwork(): Boolean = isAvailable.get()
}
