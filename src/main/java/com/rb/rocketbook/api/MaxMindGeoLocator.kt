package com.rb.rocketbook.api

import android.content.SharedPreferences
import com.google.gson.Gson
import com.rb.rocketbook.model.serverResponses.MaxMindResponse
import com.rb.rocketbook.util.WebUtil
import unnamed.PublicIpFetcher

/** The device's location from MaxMind, cached in the "MaxMind" store. */
object MaxMindGeoLocator {
    @JvmField
    var prefs: SharedPreferences? = null

    /** The location that the last MaxMind lookup cached under "location"; a failure when none is. */
    suspend fun fetchLocationInfo(): Result<MaxMindResponse> = runCatching {
        val json = prefs?.getString("location", null) ?: throw IllegalStateException("no MaxMind location cached")
        Gson().fromJson(json, MaxMindResponse::class.java)
    }

    /**
     * Looks up where the device's public address (ipify's, through PublicIpFetcher) is, on the
     * GeoIP2 web service, and caches the reply under "location". The code holds no MaxMind account
     * or key, so the request carries none.
     */
    suspend fun fetchIp(): Result<MaxMindResponse> = PublicIpFetcher.fetchIp().mapCatching { ip ->
        val json = WebUtil.fetchString(WebUtil.getRequestFromUrl("https://geoip.maxmind.com/geoip/v2.1/city/$ip")).getOrThrow()
        Gson().fromJson(json, MaxMindResponse::class.java).also { prefs?.edit()?.putString("location", json)?.apply() }
    }

    /** True when the cached location is in the United States, outside California, or in Canada. */
    fun isUsOrCanadaExcludingCalifornia(): Boolean {
        val location = prefs?.getString("location", null)?.let { runCatching { Gson().fromJson(it, MaxMindResponse::class.java) }.getOrNull() }
            ?: return false
        return when (location.country?.isoCode) {
            "US" -> location.subdivisions.orEmpty().none { it.isoCode == "CA" }
            "CA" -> true
            else -> false
        }
    }
}
