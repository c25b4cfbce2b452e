/*
 * Sends profile, event and push-token updates to a remote analytics HTTP service through a
 * disk-backed request queue. Each public call builds a nested JSON map, serializes it with the
 * shared Gson, stores it as a PendingRequest and then triggers a dispatch job. Dispatch jobs run
 * on the IO dispatcher but hold a companion-wide mutex, so one job at a time drains the queue
 * head-first, and a failed head request stops draining until the next trigger. Construction first
 * moves URLs left in a SharedPreferences queue into the database queue.
 */
package com.rb.rocketbook.analytics.provider

import extensions.preferences
import extensions.remove
import extensions.toJsonString

import kotlinx.coroutines.Job

import android.content.Context

import androidx.annotation.Keep

import analytics.AnalyticsProvider

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.j256.ormlite.dao.Dao
import com.j256.ormlite.field.DatabaseField
import com.parse.ParseUser
import com.rb.rocketbook.util.JsonUtil
import com.rb.rocketbook.util.WebUtil
import com.rb.rocketbook.util.PersistentQueue

import okhttp3.Headers.Companion.headersOf
import okhttp3.MediaType.Companion.toMediaType

import java.util.Date
import java.util.concurrent.atomic.AtomicInteger

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex

import logging.Logger
import timber.log.Timber

class RenberixAnalyticsImpl(context: Context, private val token: String, private val pushEnabled: Boolean = false) : AnalyticsProvider {
    companion object {
        private const val PARAM_PENDING_REQUESTS = "pending_requests"
        private const val CACHE_MAX_REQUESTS = 200L

        /**
         * Shared by all instances; the date format decides how the Date in trackEvent's time
         * attribute is written.
         */
        private val gson: Gson = JsonUtil.createGson().newBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZZZ").create()

        /**
         * Brings queue tables up to the current schema step by step: a table at version 1 gets
         * both the data and mimeType columns, one at version 2 only mimeType, matching the version
         * 3 the queue is opened with.
         */
        private val migration = object : PersistentQueue.Migration {
            override fun onUpgrade(dao: Dao<*, *>, tableName: String, oldVersion: Int, newVersion: Int) {
                if (oldVersion < 2) {
                    dao.executeRaw("ALTER TABLE `${tableName}` ADD COLUMN data VARCHAR(256);")
                }
                if (oldVersion < 3) {
                    dao.executeRaw("ALTER TABLE `${tableName}` ADD COLUMN mimeType VARCHAR(256);")
                }
            }
        }

        /**
         * Both live in the companion, so every instance shares them: the mutex serializes
         * draining, and the counter caps how many dispatch jobs may wait on it.
         */
        private val mutex = Mutex()
        private val activeJobs = AtomicInteger(0)
    }


    @Keep
    class PendingRequest(@DatabaseField(allowGeneratedIdInsert = true, generatedId = true) var id: Long = 0, @DatabaseField val url: String = "", @DatabaseField var data: String? = null, @DatabaseField var mimeType: String? = null)

    private val pendingQueue: PersistentQueue<PendingRequest> = PersistentQueue(context, PendingRequest::class.java, "renberix_pending_requests.db", 3, migration)
    private val scope: CoroutineScope = CoroutineScope(Dispatchers.IO + Job())

    init {
        restorePendingRequests(context)
    }

    private fun profileData(user: ParseUser): Map<String, Any> = mapOf("data" to mapOf("type" to "profile", "attributes" to mapOf("email" to user.email)))
    private fun enqueue(url: String, data: String, mimeType: String) {
        // Persisted before dispatch, so the request survives a failed send or the process ending.
        pendingQueue.add(PendingRequest(url = url, data = data, mimeType = mimeType))
        startDispatch()
    }

    private fun enqueueJson(url: String, map: Map<String, Any>) = enqueue(url, gson.toJsonString(map), "application/json")

    private fun startDispatch() {
        // The prior count is checked, so counts 0 through 3 proceed and at most four jobs are
        // admitted; a fifth call undoes its increment and relies on the admitted jobs to drain the
        // queue.
        if (activeJobs.getAndIncrement() > 3) {
            // limit the number of concurrent dispatch jobs
            activeJobs.decrementAndGet()
            return
        }

        scope.launch {
            mutex.lock(null)
            // Failures are swallowed, so the mutex is released and the counter decremented after
            // every drain.
            runCatching {
                dispatchPending()
            }
            mutex.unlock(null)
            activeJobs.decrementAndGet()
        }
    }

    private fun sendPushToken(user: ParseUser, pushToken: String) {
        // When disabled, nothing is queued.
        if (!pushEnabled) {
            // only push if feature is enabled
            return
        }

        val map = mapOf<String, Any>(
            "data" to mapOf(
                "type" to "push-token",
                "attributes" to mapOf(
                    "platform" to "android",
                    "enablement_status" to "AUTHORIZED",
                    "vendor" to "fcm",
                    "background" to "AVAILABLE",
                    "profile" to profileData(user),
                    "token" to pushToken
                )
            )
        )
        enqueueJson("https://a.renberix.com/client/push-tokens?company_id=$token", map)
    }

    private fun sendPushTokenUnregister(user: ParseUser, pushToken: String) {
        if (!pushEnabled) {
            // only push if feature is enabled
            return
        }

        val map = mapOf<String, Any>(
            "data" to mapOf(
                "type" to "push-token-unregister",
                "attributes" to mapOf(
                    "platform" to "android",
                    "background" to "AVAILABLE",
                    "profile" to profileData(user),
                    "token" to pushToken
                )
            )
        )
        enqueueJson("https://a.renberix.com/client/push-token-unregister?company_id=$token", map)
    }

    private fun restorePendingRequests(context: Context) {
        // A JSON array of URL strings stored under this key is moved into the database queue, with
        // each URL becoming a GET-only PendingRequest.
        val sharedPreferences = context.preferences("RenberixQueueRequests")
        if (!sharedPreferences.contains(PARAM_PENDING_REQUESTS)) {
            return
        }

        // A parse failure is logged and yields null, so nothing is added, yet the key is still
        // removed afterwards.
        sharedPreferences.getString(PARAM_PENDING_REQUESTS, null)?.let { oldRequestsStr ->
            val parser = JsonUtil.createGson()
            runCatching {
                // migrating old api request schema
                val oldRequests = parser.fromJson(oldRequestsStr, PendingRequestListType())
                oldRequests
            }.onFailure {
                Logger.e(it, "failed to get object: $oldRequestsStr")
            }.getOrNull()
        }?.let {
            for (oldRequest in it) {
                pendingQueue.add(PendingRequest(url = oldRequest))
            }
        }

        // remove the old queue from the preferences
        sharedPreferences.remove(PARAM_PENDING_REQUESTS)

    }

    /**
     * Sends the head request again and again until the queue is empty or a send fails.
     */
    private suspend fun dispatchPending() {
        if (pendingQueue.count() > 0) {
            Timber.i("Renberix: dispatching requests")
        }

        var queueSize = pendingQueue.count()
        while (queueSize > 0) {
            pendingQueue.peek()?.let {
                val success = sendRequest(it)
                // Over the cap, a failed head is dropped instead of kept: with 205 queued and the
                // head failing, requests are discarded until 200 remain, and the next failure then
                // stops the drain.
                if (success || queueSize > CACHE_MAX_REQUESTS) {
                    pendingQueue.remove(it)
                } else {
                    // the request failed and the queue is not over its limit,
                    // so keep the request and stop for now
                    return
                }
            }
            queueSize = pendingQueue.count()
        }
    }

    private suspend fun sendRequest(request: PendingRequest): Boolean {
        return if (request.data == null) {
            getRequest(request.url)
        } else if (request.mimeType == null) {
            postData(request.url, request.data!!)
        } else {
            postWithMimeType(request.url, request.data!!, request.mimeType!!)
        }
    }

    private suspend fun getRequest(url: String): Boolean {
        return WebUtil.executeForSuccess(WebUtil.getRequestFromUrl(url))
    }

    /**
     * Wraps the stored string as the value of a single data key in a JSON body.
     */
    private suspend fun postData(url: String, data: String): Boolean {
        val jsonObject = mapOf<String, Any>(
            "data" to data
        )
        return WebUtil.executeForSuccess(WebUtil.postToUrl(url, content = WebUtil.toJsonBody(jsonObject)))
    }

    private suspend fun postWithMimeType(url: String, data: String, mimeType: String): Boolean {
        // Stored JSON is sent unchanged with the given media type and a fixed revision header.
        return WebUtil.executeForSuccess(WebUtil.postStringToUrl(url, headersOf("revision", "2024-10-15"), data, mimeType.toMediaType()))
    }

    override fun setUserProperties(user: ParseUser, map: Map<String, Any>?) {
        // Null or empty maps enqueue nothing.
        if (map.isNullOrEmpty()) {
            return
        }
        val upProperties = map.toMutableMap()
        // Added after copying, so it overwrites any $source the caller passed.
        upProperties["\$source"] = "App"
        val eventProperties: Map<String, Any> = upProperties.toMap()
        val data = mapOf<String, Any>("data" to mapOf<String, Any>(
            "type" to "profile", "attributes" to mapOf<String, Any>("email" to user.email,
                "properties" to eventProperties)))

        enqueueJson("https://a.renberix.com/client/profiles?company_id=$token", data)
    }

    override fun setUserProperty(user: ParseUser, name: String, value: String) {
        // Only these two names are acted on; any other property name is ignored.
        when (name) {
            "Renberix#registerPushToken" -> {
                sendPushToken(user, value)
            }
            "Renberix#unregisterPushToken" -> {
                sendPushTokenUnregister(user, value)
            }
        }
    }

    override fun trackEvent(user: ParseUser, event: String, map: Map<String, Any?>?) {
        // The event refers to its metric through a nested object of type metric that carries the
        // event name.
        val metric = mapOf<String, Any>("data" to mapOf("type" to "metric", "attributes" to mapOf("name" to event)))

        // Time is taken now, at enqueue, not when the request is finally sent.
        val data = mapOf<String, Any>("data" to mapOf("type" to "event", "attributes" to mapOf("properties" to map,
            "time" to Date(),
            "metric" to metric,
            "profile" to profileData(user))))

        enqueueJson("https://a.renberix.com/client/events?company_id=$token", data)
    }

    /**
     * Only starts a dispatch job, which is refused if four are already admitted.
     */
    override fun flush() {
        startDispatch()
    }

    override fun dispatch() {
        startDispatch()
    }
    override fun reset() {
        super.reset()
    }

    /**
     * The subclass captures List<String> so Gson can deserialize the generic list type.
     */
    class PendingRequestListType: TypeToken<List<String>>()
}
