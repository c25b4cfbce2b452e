package unnamed

import kotlin.time.Duration.Companion.minutes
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

    /**
     * The mutex serialises callers, so concurrent requests wait their turn instead of hitting the
     * service in parallel.
     */
    suspend fun fetchIp(): Result<String> = ipJob.withLock {
        fetchIpString()
    }

    suspend fun requestPublicIp(): Result<String> {
        val request: Request = WebUtil.getRequestFromUrl("https://api.ipify.org")
        return WebUtil.fetchString(request, WebUtil.shortTimeoutClient)
    }

    suspend fun fetchIpString(): Result<String> {
        return requestPublicIp()
    }

    suspend fun prefetchIp() {
        fetchIp()
    }
}
