package unnamed

import kotlin.time.Duration.Companion.minutes
import kotlin.time.TimeSource
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import com.rb.rocketbook.util.WebUtil
import okhttp3.Request

/**
 * Fetches the device's public IP address from ipify, one request at a time.
 */
object PublicIpFetcher {
    private val CACHE_TTL = 30.minutes

    @JvmField
    val ipJob: Mutex = Mutex()

    /** The last address fetched and when, kept for CACHE_TTL. */
    private var cached: Pair<String, TimeSource.Monotonic.ValueTimeMark>? = null

    /**
     * The mutex serialises callers, so concurrent requests wait their turn instead of hitting the
     * service in parallel.
     */
    suspend fun fetchIp(): Result<String> = ipJob.withLock {
        cached?.takeIf { it.second.elapsedNow() < CACHE_TTL }?.let { return@withLock Result.success(it.first) }
        fetchIpString().onSuccess { cached = it to TimeSource.Monotonic.markNow() }
    }

    suspend fun requestPublicIp(): Result<String> {
        val request: Request = WebUtil.getRequestFromUrl("https://api.ipify.org")
        return WebUtil.fetchString(request, WebUtil.shortTimeoutClient)
    }

    suspend fun fetchIpString(): Result<String> {
        return requestPublicIp()
    }

    suspend fun prefetchIp(): Result<String> = fetchIp()
}
