package unnamed

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.SystemClock
import java.util.LinkedHashSet
import java.util.concurrent.atomic.AtomicBoolean

class ListenerRegistry
    (context: Context) {
    private val scope: AnalyticsScope =
        CloseableHelper.createScope(CredentialFactory.plus(CoroutineContexts.INSTANCE, RoomFactory.create()))
    private val mutex = Ownership.createDisabled()
    private val callbacks = JobRegistry<SuspendCallback>(2)
    private val isAvailable = AtomicBoolean(false)
    private val networkCallback: RoomFactory2
    private val throttler: ServiceHub<ActionContinuation>

    @JvmField
    var hasPendingState = false

    private val initialized = java.util.concurrent.atomic.AtomicBoolean(false)
    private val activeNetworks = LinkedHashSet<Network>()

    init {
        networkCallback = RoomFactory2(this, 3)

        val becomeAvailableDelay = Durations.toDuration(1, TimeUnit2.SECONDS)
        throttler = ServiceHub(scope, DelayTracker(becomeAvailableDelay), ActionContinuation(this, null, 15))

        // Only networks with validated internet access are reported.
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

    // The lock keeps one notification pass from overlapping another.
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

    // Unlike notifyCallbacks, an exception from cb reaches the caller. The lock is still released.
    suspend fun notifyCallback(cb: SuspendCallback, businessUp: Boolean) {
        mutex.lock()
        try {
            if (businessUp) cb.onAvailable()
            else cb.onUnavailable()
        } finally {
            mutex.unlock()
        }
    }

    // The set ignores duplicate adds and removals of absent networks. The state stays available
    // while any network remains.
    fun updateNetworkState(network: Network, isAvailable: Boolean) {
        if (isAvailable) {
            activeNetworks.add(network)
        } else {
            activeNetworks.remove(network)
        }

        // When no network is left, "un" is prefixed so the log reads "unavailable (raw)".
        // Otherwise it reads "available (raw)".
        val state = if (activeNetworks.isEmpty()) "un" else null
        val available = activeNetworks.isNotEmpty()

        AppLog.info(CodeHelpers.concat3("Network state: ", state ?: "", "available (raw)"))

        this.isAvailable.set(available)

        // This is true only on the very first call, so the first state change does not record a
        // time.
        val firstRun = initialized.compareAndSet(false, true)

        val action = throttler.action
        // Only state changes after the first one record their time.
        if (!firstRun) {
            throttler.tracker.lastRequest.set(SystemClock.elapsedRealtime())
        }
        // Only one throttle coroutine runs at a time. A change that arrives while it runs just
        // updates the timestamp above and returns.
        if (!throttler.running.compareAndSet(false, true)) {
            return
        }
        CoroutineLauncher.launch(throttler.scope, null, null, ThrottleBody(throttler, action, null, 7), 3)
    }

    fun addCallback(cb: SuspendCallback,
        callNow: Boolean
    ) {
        callbacks.add(cb)

        // The callback is invoked later on the scope, so this returns before cb runs.
        if (callNow) {
            CoroutineLauncher.launch(
                scope, null, null, CoroutineBody(this, cb, null, 28),
                3
            )
        }
    }

    fun removeCallback(cb: SuspendCallback) {
        synchronized(callbacks.items) {
            CollectionUtils.removeAll(callbacks.items,
                MultiActionFunction(
                    cb,
                    15
                ))
        }
    }
}
