package com.rb.rocketbook.analytics.provider

import android.content.Context
import org.robolectric.RuntimeEnvironment
import com.parse.ParseObject
import com.parse.ParseUser
import com.rb.rocketbook.util.PersistentQueue
import okhttp3.OkHttpClient
import okhttp3.Request
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.StandInServer

/**
 * An event tracked through the Renberix provider is queued in its database and posted to the
 * analytics host (the stand-in server), which then holds it for the company; the queue drains.
 */
@RunWith(RobolectricTestRunner::class)
class RenberixAnalyticsTest {
    @Test
    fun trackedEventReachesTheAnalyticsHost() {
        StandInServer.ensureStarted()
        val context = RuntimeEnvironment.getApplication() as Context
        ParseObject.registerSubclass(ParseUser::class.java)
        val user = ParseUser().apply { email = "ann@mail.example" }

        RenberixAnalyticsImpl(context, "co-1").trackEvent(user, "App_open", mapOf("OS" to "Android"))

        val queue = PersistentQueue(context, RenberixAnalyticsImpl.PendingRequest::class.java, "renberix_pending_requests.db", 3)
        var held = JSONObject().put("data", org.json.JSONArray())
        val until = System.currentTimeMillis() + 20_000
        // the queue lets go of the request once the host has answered, a moment after the host holds it
        while ((held.getJSONArray("data").length() == 0 || queue.count() > 0L) && System.currentTimeMillis() < until) {
            Thread.sleep(200)
            val get = Request.Builder().url("https://a.renberix.com/client/events?company_id=co-1").build()
            OkHttpClient().newCall(get).execute().use { held = JSONObject(it.body!!.string()) }
        }
        val event = held.getJSONArray("data").getJSONObject(0).getJSONObject("attributes")
        assertEquals("App_open", event.getJSONObject("metric").getJSONObject("data").getJSONObject("attributes").getString("name"))
        assertEquals("ann@mail.example", event.getJSONObject("profile").getJSONObject("data").getJSONObject("attributes").getString("email"))
        assertEquals("Android", event.getJSONObject("properties").getString("OS"))
        assertEquals(0L, queue.count())
    }
}
