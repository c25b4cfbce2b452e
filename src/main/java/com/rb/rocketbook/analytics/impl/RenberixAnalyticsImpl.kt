/*
 * Queues analytics calls as rows in a local database and sends them over HTTP from a background
 * coroutine. identifyUser and trackEvent build nested JSON maps, and enqueueRequest stores each
 * one as a PendingRequest row before starting a dispatch. Each dispatch sends the oldest row and
 * deletes it once it is handled. The send lock and the dispatcher counter live in the companion
 * object, so every instance shares them and at most one dispatch loop sends at a time. Requests
 * left in shared preferences are moved into the table when an instance is created.
 */
package com.rb.rocketbook.analytics.impl

import analytics.Analytics
import android.content.Context
import androidx.annotation.Keep
import com.google.gson.reflect.TypeToken
import com.j256.ormlite.dao.Dao
import com.j256.ormlite.field.DatabaseField
import com.parse.ParseUser
import com.rb.rocketbook.util.JsonUtil
import com.rb.rocketbook.util.OrmHelper
import com.rb.rocketbook.util.WebUtil
import extensions.getSharedPrefs
import extensions.removeKey
import extensions.toJsonString
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import okhttp3.Headers
import okhttp3.MediaType.Companion.toMediaType
import timber.log.Timber
import java.util.Date
import java.util.concurrent.atomic.AtomicInteger

class RenberixAnalyticsImpl(context: Context, private val token: String) : Analytics {
    companion object {
        /**
         * Separate Gson instance whose date format controls how the "time" Date in trackEvent is
         * written into the JSON body.
         */
        private val gson = JsonUtil.createGson().newBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZZZ").create()

        private val migrationCallback = object : OrmHelper.Upgrader {
            override fun upgrade(
                dao: Dao<Any, Any>,
                tableName: String,
                oldVersion: Int,
                newVersion: Int
            ) {
                // Each step runs only for databases older than the version it adds. Upgrading from
                // version 1 adds both columns, and upgrading from version 2 adds only mimeType.
                if (oldVersion < 2) {
                    dao.executeRaw("ALTER TABLE `$tableName` ADD COLUMN data VARCHAR(256);")
                }
                if (oldVersion < 3) {
                    dao.executeRaw("ALTER TABLE `$tableName` ADD COLUMN mimeType VARCHAR(256);")
                }
            }
        }

        /**
         * Shared by all instances, so dispatch loops that were started together run their sends
         * one after another.
         */
        private val sendMutex = Mutex()
        /**
         * Counts dispatch coroutines that are running or waiting on sendMutex. startDispatch uses
         * it to limit how many can exist.
         */
        private val activeDispatchers = AtomicInteger(0)
    }

    /**
     * This table is the queue. Rows survive a restart and are read in the order queryFirst returns
     * them.
     */
    private val queue = OrmHelper(
        context = context,
        clazz = PendingRequest::class.java,
        databaseName = "renberix_pending_requests.db",
        version = 3,
        migrationCallback = migrationCallback
    )
    /**
     * Each instance has its own IO scope with a plain Job, so an exception thrown in one launched
     * coroutine cancels the scope's other coroutines.
     */
    private val scope = CoroutineScope(Dispatchers.IO + Job())

    init {
        // Runs during construction, so legacy URLs are in the table before any dispatch reads it.
        restorePendingRequests(context)
    }

    /**
     * Nullable data and mimeType decide which kind of HTTP call sendRequest makes. A row restored
     * from preferences has neither.
     */
    @Keep
    class PendingRequest(
        @DatabaseField(generatedId = true, allowGeneratedIdInsert = true)
        var id: Long = 0,
        @DatabaseField
        val url: String = "",
        @DatabaseField
        var data: String? = null,
        @DatabaseField
        var mimeType: String? = null
    )

    private fun enqueueRequest(url: String, data: String, mimeType: String) {
        /**
         * The row is inserted before dispatch starts, so a started loop can see it.
         */
        queue.insert(PendingRequest(url = url, data = data, mimeType = mimeType))
        startDispatch()
    }

    private fun enqueueJsonRequest(url: String, map: Map<String, Any?>) {
        enqueueRequest(
            url = url,
            data = gson.toJsonString(map),
            mimeType = "application/json"
        )
    }

    private fun startDispatch() {
        // getAndIncrement returns the count from before this call. With 4 already counted it
        // returns 4, and the increment is undone, so at most 4 dispatchers exist at once.
        if (activeDispatchers.getAndIncrement() > 3) {
            activeDispatchers.decrementAndGet()
            return
        }
        scope.launch {
            sendMutex.withLock {
                // runCatching keeps a send exception from skipping the decrement below. Any rows
                // that were not sent stay queued for a later dispatch.
                runCatching { dispatchRequests() }
            }
            activeDispatchers.decrementAndGet()
        }
    }

    private fun restorePendingRequests(context: Context) {
        // Moves requests queued in shared preferences into the database
        val prefs = context.getSharedPrefs("RenberixQueueRequests")
        val key = "pending_requests"
        if (prefs.contains(key)) {
            // If the stored string can't be parsed, the error is logged, nothing is inserted, and
            // the key is still removed.
            val requests: List<String>? = prefs.getString(key, null)?.let { string ->
                val json = JsonUtil.createGson()
                runCatching { json.fromJson(string, object : TypeToken<List<String>>() {}) }
                    .onFailure {
                        Timber.e(it, "failed to get object: $string")
                    }
                    .getOrNull()
            }
            requests?.forEach { url ->
                queue.insert(PendingRequest(url = url))
            }
            prefs.removeKey(key)
        }
    }

    private suspend fun dispatchRequests() {
        if (queue.count() > 0) {
            Timber.i("Renberix: dispatching requests")
        }
        var pendingCount = 0L
        // Re-reads the count on every pass, so requests queued while sending are picked up in the
        // same loop.
        while (queue.count().also { pendingCount = it } > 0) {
            val req = queue.queryFirst() ?: continue
            val success = sendRequest(req)
            // For example, a failure with 250 rows pending drops that row and moves on. A failure
            // with 200 or fewer stops the loop and keeps the row for the next dispatch.
            if (!success && pendingCount <= 200) {
                // a failed request stays queued unless more than 200 requests are pending
                break
            } else {
                queue.delete(req)
            }
        }
    }

    private suspend fun sendRequest(req: PendingRequest): Boolean {
        val url = req.url
        val data = req.data
        val mimeType = req.mimeType
        // The null checks pick the call: no data means a GET, data without a mime type means a
        // form post, and both together mean a raw body post.
        return when {
            data == null -> getRequest(url)
            mimeType == null -> postFormData(url, data)
            else -> postWithMimeType(url, data, mimeType)
        }
    }

    private suspend fun postWithMimeType(url: String, data: String, mimeType: String): Boolean {
        // Only raw body posts carry this header. GET and form requests go out without it.
        val headers = Headers.headersOf("revision", "2024-07-15")
        val request = WebUtil.postStringToUrl(url, headers, data, mimeType.toMediaType())
        return WebUtil.executeForSuccess(request)
    }

    private suspend fun getRequest(url: String): Boolean {
        val request = WebUtil.buildGetRequest(url)
        return WebUtil.executeForSuccess(request)
    }

    private suspend fun postFormData(url: String, data: String): Boolean {
        // The stored string is sent as the single form field named "data".
        val params = mapOf("data" to data)
        val request = WebUtil.buildFormRequest(url, body = WebUtil.formBody(params))
        return WebUtil.executeForSuccess(request)
    }

    override fun sendPending() {
        startDispatch()
    }

    /**
     * Will associate data with the user.
     *
     * @param user [ParseUser] user object to associate data with.
     * @param map  [Map] properties to associate with the user.
     */
    override fun identifyUser(user: ParseUser, map: Map<String, Any?>?) {
        // A null or empty map returns before anything is queued, so no profile request is sent.
        if (map.isNullOrEmpty()) {
            return
        }
        // The key is set after the copy is made, so it replaces any "$source" value the caller
        // supplied.
        val properties = map.toMutableMap().also {
            // inject hidden source property
            it["\$source"] = "App"
        }.toMap()
        val body = mapOf(
            "data" to mapOf(
                "type" to "profile",
                "attributes" to mapOf(
                    "email" to user.email,
                    "properties" to properties,
                )
            )
        )
        // The token is added to the query string as is, with no URL encoding.
        val query = "company_id=$token"
        val url = "https://a.renberix.com/client/profiles/?$query"
        enqueueJsonRequest(url, body)
    }

    /**
     * Will track events associated with the user.
     *
     * @param user  [ParseUser] user object to associate with the event.
     * @param event [String] event name.
     * @param map   [Map] properties to associate with the event.
     */
    override fun trackEvent(user: ParseUser, event: String, map: Map<String, Any?>?) {
        val profile = mapOf(
            "data" to mapOf(
                "type" to "profile",
                "attributes" to mapOf(
                    "email" to user.email,
                )
            )
        )
        val metric = mapOf(
            "data" to mapOf(
                "type" to "metric",
                "attributes" to mapOf(
                    "name" to event,
                )
            )
        )
        // The profile and metric maps are nested under attributes, and the whole event goes into
        // one queued request. The caller's map may be null here, unlike in identifyUser.
        val body = mapOf(
            "data" to mapOf(
                "type" to "event",
                "attributes" to mapOf(
                    "properties" to map,
                    "time" to Date(),
                    "metric" to metric,
                    "profile" to profile,
                )
            )
        )
        val query = "company_id=$token"
        val url = "https://a.renberix.com/client/events/?$query"
        enqueueJsonRequest(url, body)
    }

    /**
     * Does the same as sendPending: it only tries to start a dispatch and returns without waiting
     * for any sends.
     */
    override fun flush() {
        startDispatch()
    }
}
