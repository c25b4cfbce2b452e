/*
 * Picks a task by kind: 0 returns PublicIpFetcher.prefetchIp() unwrapped with getOrThrow, 1 calls
 * MaxMindGeoLocator.fetchIp, and any other value refreshes EU countries; those last two return
 * Unit.
 */
package unnamed

import com.rb.rocketbook.api.MaxMindGeoLocator

class AccountSuspendLambda(private val kind: Int) {
    suspend fun invokeSuspend(): Any? {
        return when (kind) {
            0 -> PublicIpFetcher.prefetchIp().getOrThrow()
            1 -> {
                MaxMindGeoLocator.fetchIp()
                Unit
            }
            else -> {
                PublicIpFetcher.refreshEuCountries()
                Unit
            }
        }
    }
}
