/*
 * Keeps a local JSON cache of the user's smart lists in step with a remote list service and tells
 * registered listeners when that cache changes. Each remote method checks the session, builds its
 * address with url(), sends a JSON body through WebUtil.executeWithDnsFallback and parses the
 * reply. On success the reply is folded into the cache stored under the "smart_lists" preference.
 * Cache edits follow one pattern: loadLists, copy, change, compare the copy with a fresh loadLists
 * using isSameAs, and only then saveLists and notifyChanged. Page export uploads files and asks
 * the server to transcribe them with retries, while syncLists fetches everything, may create a
 * default list, and merges the result into the cache.
 */
package unnamed

import com.rb.rocketbook.R
import com.google.gson.reflect.TypeToken
import com.rb.rocketbook.api.ChatGPT
import com.rb.rocketbook.model.SmartList
import com.rb.rocketbook.model.SmartListItem
import com.rb.rocketbook.store.model.Page
import com.rb.rocketbook.util.WebUtil
import java.util.ArrayList
import java.util.Collections
import java.util.concurrent.CancellationException
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

/**
 * environment chooses the base address, session supplies the user id and blocks list-service calls
 * when logged out, preferences holds the cached JSON, and transcriber runs the text recognition
 * used by addPagesToList.
 */
class SmartListRepository(
    private val environment: AppPreferences,
    private val session: UserSession,
    val preferences: PreferenceReader,
    client: BearerTokenAuthenticator,
    storageConfig: FirebaseSessionAuthenticator,
    private val transcriber: ChatGPT,
) {
    /**
     * Used only by exportPages: for each page it yields an image filename and a JSON filename,
     * which transcribe then sends to the server.
     */
    private val storage = StorageRepository(
        "gs://smart-lists.example",
        storageConfig,
        true
    )
    /**
     * Only its client is used, as the HTTP client for every list-service request.
     */
    private val authenticator = client
    /**
     * Notifications walk jobs.snapshot() and cast each entry to SmartListsListener.
     */
    val jobs = JobRegistry<SmartListsListener>(0)

    /**
     * Entries that are not a SmartListsListener, or whose callback throws, are skipped so one
     * listener cannot stop the rest.
     */
    fun notifyChanged() = jobs.snapshot().forEach {
        try {
            val updater = it as SmartListsListener
            updater.onSmartListsChanged()
        } catch (ignored: Throwable) {}
    }

    /**
     * Replaces by id: any cached list with the same id is removed and the new one appended, so the
     * updated list moves to the end. For example, cache [A, B, C] with a new B gives [A, C, B].
     * Nothing is saved or broadcast when the result isSameAs the stored lists, so a repeated
     * identical reply causes no listener call.
     */
    fun addSmartList(smartList: SmartList) {
        val cached = loadLists()
        val updated = ArrayList(cached)

        updated.removeAll { it.id == smartList.id }
        updated.add(smartList)

        if (!updated.isSameAs(loadLists())) {
            saveLists(updated)
            notifyChanged()
        }
    }

    suspend fun addItem(listId: String, description: String) =
        createItem(listId, description)

    /**
     * Posts the description together with the user id. The server answers with the whole list,
     * which then replaces the cached copy through addSmartList.
     */
    suspend fun createItem(listId: String, description: String): Result<SmartList> {
        if (!session.isLoggedIn()) {
            return Result.failure(UserSession.UserNotLoggedInException())
        }

        val url = url("list/$listId/item")
        val body = hashMapOf(
            "userId" to session.getObjectIdOrUnknown(),
            "description" to description
        )

        val request = WebUtil.postToUrl(url, content = WebUtil.toJsonBody(body))

        return WebUtil.executeWithDnsFallback(request, authenticator.client) { _, json ->
            JsonFactory.create(false).fromJson(json.reader(), object : TypeToken<SmartList>() {})
        }.onSuccess {
            addSmartList(it)
        }
    }

    suspend fun updateItem(listId: String, item: SmartListItem) =
        putItem(listId, item.id, item.description, item.priority, item.status)

    /**
     * Sends a partial update. Description and status are left out when null or empty, and priority
     * when it is below 1. For example, priority 0 with status "done" sends only userId and status.
     * The returned item is not written to the cache here; addItems and addItemAndSave do that
     * through removeItems.
     */
    suspend fun putItem(
        listId: String,
        itemId: String,
        description: String?,
        priority: Int,
        status: String?
    ): Result<SmartListItem> {
        if (!session.isLoggedIn()) {
            return Result.failure(UserSession.UserNotLoggedInException())
        }

        val url = url("list/$listId/item/$itemId")
        val body = hashMapOf<String, Any>(
            "userId" to session.getObjectIdOrUnknown()
        )

        if (!description.isNullOrEmpty()) {
            body["description"] = description
        }

        if (priority >= 1) {
            body["priority"] = priority
        }

        if (!status.isNullOrEmpty()) {
            body["status"] = status
        }

        val request = WebUtil.putToUrl(url, content = WebUtil.toJsonBody(body))

        return WebUtil.executeWithDnsFallback(request, authenticator.client) { _, json ->
            JsonFactory.create(false).fromJson(json.reader(), object : TypeToken<SmartListItem>() {})
        }
    }

    /**
     * The user id travels in the path, so the body carries only the title; the created list is
     * added to the cache.
     */
    suspend fun createList(title: String): Result<SmartList> {
        if (!session.isLoggedIn()) {
            return Result.failure(UserSession.UserNotLoggedInException())
        }

        val url = url("list/user/${session.getObjectIdOrUnknown()}")

        val body = Collections.singletonMap<String, String>(
            "title",
            title
        )

        val request = WebUtil.postToUrl(url, content = WebUtil.toJsonBody(body))

        return WebUtil.executeWithDnsFallback(request, authenticator.client) { _, json ->
            JsonFactory.create(false).fromJson(json.reader(), object : TypeToken<SmartList>() {})
        }.onSuccess {
            addSmartList(it)
        }
    }

    /**
     * The body carries only the user id. The list the server returns replaces the cached one, and
     * addPagesToList uses this when no text was recognized.
     */
    suspend fun updateList(listId: String): Result<SmartList> {
        if (!session.isLoggedIn()) {
            return Result.failure(UserSession.UserNotLoggedInException())
        }

        val url = url("list/$listId")

        val body = Collections.singletonMap<String, String>("userId", session.getObjectIdOrUnknown())

        val request = WebUtil.putToUrl(url, content = WebUtil.toJsonBody(body))

        return WebUtil.executeWithDnsFallback(request, authenticator.client) { _, json ->
            JsonFactory.create(false).fromJson(json.reader(), object : TypeToken<SmartList>() {})
        }.onSuccess {
            addSmartList(it)
        }
    }

    /**
     * The parsed reply is not used for the cache. Instead the deleted id is removed locally, and
     * listeners hear of it only if that removal changed the stored lists.
     */
    suspend fun deleteList(listId: String): Result<List<SmartList>> {
        if (!session.isLoggedIn()) {
            return Result.failure(UserSession.UserNotLoggedInException())
        }

        val url = url("list/$listId")
        val body: Map<String, String> = Collections.singletonMap("userId", session.getObjectIdOrUnknown())
        val request = WebUtil.deleteWithContentFromUrl(url, content = WebUtil.toJsonBody(body))

        return WebUtil.executeWithDnsFallback(request, authenticator.client) { _, json ->
            JsonFactory.create(false).fromJson(json.reader(), object : TypeToken<List<SmartList>>() {})
        }.onSuccess {
            val cached = loadLists()
            val updated = ArrayList(cached)

            updated.removeAll { it.id == listId }

            if (!updated.isSameAs(loadLists())) {
                saveLists(updated)
                notifyChanged()
            }
        }
    }

    /**
     * The returned list is ignored, and the item is dropped from the cache by removeItemLocally.
     */
    suspend fun deleteItem(listId: String, itemId: String): Result<SmartList> {
        if (!session.isLoggedIn()) {
            return Result.failure(UserSession.UserNotLoggedInException())
        }

        val url = url("list/$listId/item/$itemId")

        val body: Map<String, String> = Collections.singletonMap("userId", session.getObjectIdOrUnknown())

        val request = WebUtil.deleteWithContentFromUrl(url, content = WebUtil.toJsonBody(body))

        return WebUtil.executeWithDnsFallback(request, authenticator.client) { _, json ->
            JsonFactory.create(false).fromJson(json.reader(), object : TypeToken<SmartList>() {})
        }.onSuccess {
            removeItemLocally(listId, itemId)
        }
    }

    /**
     * When the list is not cached, a full sync replaces the local edit, and that sync may create a
     * default list if the user has none. Otherwise the matching item is filtered out by id; an
     * unknown itemId leaves the items unchanged, so nothing is saved.
     */
    suspend fun removeItemLocally(listId: String, itemId: String) {
        val cached = loadLists()
        val updated = ArrayList(cached)

        val list = updated.find { it.id == listId }
        if (list == null) {
            syncLists(true)
            return
        } else {
            val keptItems: MutableList<SmartListItem> = ArrayList()

            list.items.forEach {
                if (it.id != itemId) {
                    keptItems.add(it)
                }
            }

            list.items = keptItems
        }

        // ArrayList(cached) copies only the outer list, so list.items = keptItems has already
        // changed the SmartList objects shared with cached. Only a freshly parsed loadLists() still
        // holds the old items, so the removal can be detected.
        if (!updated.isSameAs(loadLists())) {
            saveLists(updated)
            notifyChanged()
        }
    }

    /**
     * A null or empty title sends only the user id, so the server receives no new title.
     */
    suspend fun renameList(listId: String, title: String?): Result<SmartList> {
        if (!session.isLoggedIn()) {
            return Result.failure(UserSession.UserNotLoggedInException())
        }

        val url = url("list/$listId")

        val body = hashMapOf(
            "userId" to session.getObjectIdOrUnknown(),
        )

        if (!title.isNullOrEmpty()) {
            body["title"] = title
        }

        val request = WebUtil.putToUrl(url, content = WebUtil.toJsonBody(body))

        return WebUtil.executeWithDnsFallback(request, authenticator.client) { _, json ->
            JsonFactory.create(false).fromJson(json.reader(), object : TypeToken<SmartList>() {})
        }.onSuccess {
            addSmartList(it)
        }
    }

    /**
     * Returns the server's lists without touching the cache; syncLists does the merging.
     */
    suspend fun fetchAllLists(): Result<List<SmartList>> {
        if (!session.isLoggedIn()) {
            return Result.failure(UserSession.UserNotLoggedInException())
        }

        val url = url("list/all/" + session.getObjectIdOrUnknown())
        val request = WebUtil.getRequestFromUrl(url)

        return WebUtil.executeWithDnsFallback(request, authenticator.client) { _, json ->
            JsonFactory.create(false).fromJson(json.reader(), object : TypeToken<List<SmartList>>() {})
        }
    }

    /**
     * Runs on the IO dispatcher and handles pages one after another: upload, then transcribe with
     * retries starting at attempt 0. Only the last page's result is returned, and an empty pages
     * list makes last() throw NoSuchElementException.
     */
    suspend fun exportPages(
        listName: String,
        pages: List<Page>,
        dataProvider: DestinationStore
    ): Result<SmartList> =
        withContext(Dispatchers.IO) {
            pages.map { page ->
                val (imgFilename, jsonFilename) = storage.uploadPage(page, dataProvider)
                transcribeWithRetry(listName, page, imgFilename, jsonFilename, 0)
            }.last()
        }

    /**
     * addMissingPages chooses local recognition that adds one item per description
     * (addPagesToList) over upload and server transcription (exportPages).
     */
    suspend fun syncPagesToList(
        listName: String,
        pages: List<Page>,
        dataProvider: DestinationStore,
        addMissingPages: Boolean
    ): Result<SmartList> {
        return if (addMissingPages)
            addPagesToList(listName, pages, dataProvider)
        else
            exportPages(listName, pages, dataProvider)
    }

    /**
     * Listeners get onSyncStateChanged(true) first, and the finally block sends false, so they see
     * the end even on failure or cancellation. Errors other than cancellation come back as a
     * failed Result.
     */
    suspend fun syncLists(createIfNotExists: Boolean): Result<Unit> {
        jobs.snapshot().forEach {
            try {
                val updater = it as SmartListsListener
                updater.onSyncStateChanged(true)
            } catch (ignored: Throwable) { }
        }

        try {
            val fetched = fetchAllLists()
            val finalLists = runCatching {
                val lists = fetched.getOrThrow()
                // An empty remote result triggers creation only when createIfNotExists is true;
                // otherwise the empty list goes on to the merge as it is.
                if (lists.isEmpty() && createIfNotExists) {
                    // the user has no lists yet: create a default one, drop the cache and fetch again
                    val refetched = runCatching {
                        createList("My Smart List").getOrThrow()

                        val cached = loadLists()
                        val updated = ArrayList(cached)

                        // After this the stored cache is empty, so the merge below starts only
                        // from what the second fetch returns.
                        updated.clear()

                        if (!updated.isSameAs(loadLists())) {
                            saveLists(updated)
                            notifyChanged()
                        }

                        fetchAllLists().getOrThrow()
                    }
                    // runCatching also catches coroutine cancellation from createList or
                    // fetchAllLists, so it is rethrown here rather than turned into an ordinary
                    // failure.
                    refetched.exceptionOrNull()?.let {
                        if (it is CancellationException) {
                            throw it
                        }
                    }
                    refetched.getOrThrow()
                } else {
                    lists
                }
            }
            // The same rethrow for the outer block, which also covers the first fetch.
            finalLists.exceptionOrNull()?.let {
                if (it is CancellationException) {
                    throw it
                }
            }

            // Runs only on success and yields Result<Unit>. mergeInto is called only when some
            // remote list is not equal to any cached one, and the outcome is written only when it
            // differs from the stored cache.
            return finalLists.map { remote ->
                val cached = loadLists()
                val updated = ArrayList(cached)

                if (!updated.containsAll(remote)) {
                    remote.mergeInto(updated)
                }

                if (!updated.isSameAs(loadLists())) {
                    saveLists(updated)
                    notifyChanged()
                }
            }
        } finally {
            jobs.snapshot().forEach {
                try {
                    val updater = it as SmartListsListener
                    updater.onSyncStateChanged(false)
                } catch (ignored: Throwable) { }
            }
        }
    }

    /**
     * All updates are sent in order before any result is checked. The first failure becomes the
     * returned failure, and the cache is changed only when every update succeeded, using the items
     * the server returned.
     */
    suspend fun addItems(
        listId: String,
        items: List<SmartListItem>
    ): Result<List<SmartListItem>> {
        val results = items.map { item ->
            updateItem(listId, item)
        }

        return runCatching {
            results.map { it.getOrThrow() }
        }.onSuccess {
            removeItems(listId, it)
        }
    }

    /**
     * Single-item form of addItems: the server's copy of the item replaces the cached one only on
     * success.
     */
    suspend fun addItemAndSave(
        listId: String,
        item: SmartListItem
    ): Result<SmartListItem> =
        updateItem(listId, item).onSuccess {
            removeItems(listId, listOf(it))
        }

    /**
     * Parses the stored string on every call, which the isSameAs checks elsewhere depend on. A
     * missing key gives an empty list; unparseable JSON is logged and also gives an empty list.
     */
    fun loadLists(): List<SmartList> {
        val lists = preferences.getPreferences()
            .getString("smart_lists", null) ?: return emptyList()

        return runCatching {
            JsonFactory.create(false).fromJson(
                lists,
                object : TypeToken<List<SmartList>>() {}
            )
        }.onFailure {
            AppLog.e(it, "failed to get object: $lists")
        }.getOrNull() ?: emptyList()
    }

    /**
     * Overwrites the whole stored JSON with the given lists.
     */
    fun saveLists(value: List<SmartList>) {
        val serializedLists = JsonFactory.toJson(value)
        preferences.putString("smart_lists", serializedLists)
    }

    // replaces each given item in the cached list, matched by id
    suspend fun removeItems(
        listId: String,
        items: List<SmartListItem>
    ) {
        val cached = loadLists()
        val updated = ArrayList(cached)

        val list = updated.find { it.id == listId }
        // An uncached list leads to a full sync, which may create a default list, instead of a
        // local edit.
        if (list == null) {
            syncLists(true)
            return
        } else {
            // Each given item removes any cached item with the same id and is then appended. For
            // example, cached [a, c, b] with items [a, b] becomes [c, b, a], then [c, a, b]. Items
            // not cached before are simply added.
            items.forEach { item ->
                val keptItems: MutableList<SmartListItem> = ArrayList()

                list.items.forEach {
                    if (it.id != item.id) {
                        keptItems.add(it)
                    }
                }

                val newItems = keptItems + item
                list.items = newItems
            }
        }

        // Same as in removeItemLocally: the edited items live in objects shared with cached, so the
        // comparison must be against a new parse from loadLists().
        if (!updated.isSameAs(loadLists())) {
            saveLists(updated)
            notifyChanged()
        }
    }

    /**
     * listName is passed as the list id in every call. Recognition for all pages is started
     * through mapAsync and awaited together, and then items are posted one at a time. The first
     * failed recognition or post returns at once from the function, so later descriptions are not
     * sent. With no descriptions the list is refreshed through updateList; otherwise the result of
     * the last addItem is returned.
     */
    suspend fun addPagesToList(
        listName: String,
        pages: List<Page>,
        dataProvider: DestinationStore
    ): Result<SmartList> {
        val results = mapAsync(Dispatchers.Default, pages) { page ->
            transcriber.recognizeText(dataProvider, page, false, false)
        }.awaitAll()

        val descriptions = results.map { result ->
            result.getOrElse { return Result.failure(it) }.toDescriptions()
        }.flatten()

        if (descriptions.isEmpty()) {
            return updateList(listName)
        }

        return descriptions.map { description ->
            addItem(listName, description).onFailure { return Result.failure(it) }
        }.last()
    }

    /**
     * Asks the server to transcribe files that were already uploaded into listId; the returned
     * list replaces the cached one.
     */
    suspend fun transcribe(
        listId: String,
        imgFilename: String,
        jsonFilename: String
    ): Result<SmartList> {
        if (!session.isLoggedIn()) {
            return Result.failure(UserSession.UserNotLoggedInException())
        }

        val url = url("list/$listId/transcribe")

        val body = mapOf(
            "userId" to session.getObjectIdOrUnknown(),
            "imgFilename" to imgFilename,
            "jsonFilename" to jsonFilename
        )

        val request = WebUtil.postToUrl(url, content = WebUtil.toJsonBody(body))

        return WebUtil.executeWithDnsFallback(request, authenticator.client) { _, json ->
            JsonFactory.create(false).fromJson(json.reader(), object : TypeToken<SmartList>() {})
        }.onSuccess {
            addSmartList(it)
        }
    }

    /**
     * The when has no else branch, so every EndpointEnvironment value needs a branch here. path is
     * appended directly after the trailing slash, so callers pass it without a leading slash, such
     * as "list/42".
     */
    fun url(path: String): String =
        when (environment.getEndpointEnvironment()) {
            EndpointEnvironment.PRODUCTION -> "https://api.smartlists.example/"
            EndpointEnvironment.STAGING -> "https://api-dev.smartlists.example/"
        } + path

    // retries server errors (500/503) up to three times with a growing delay
    suspend fun transcribeWithRetry(
        listId: String,
        page: Page,
        imgFilename: String,
        jsonFilename: String,
        attempt: Int
    ): Result<SmartList> {
        AppLog.info("transcribing for smart list ($attempt)")

        val result = transcribe(listId, imgFilename, jsonFilename)
        val error = result.exceptionOrNull()
        // Returns at once on success, on a non-HTTP error, or when attempt has reached 3, so there
        // are at most four transcribe calls in all.
        if (error == null || attempt >= 3 || error !is WebUtil.HttpException) {
            return result
        }

        val currentAttempt = attempt + 1

        val statusCode = error.code
        // Only 500 and 503 are retried; any other HTTP code is returned as the final result.
        if (statusCode != 500 && statusCode != 503) {
            return result
        }

        // The delay is 2n−1 seconds for retry n: 1s, then 3s, then 5s before the third and final
        // retry.
        val retryDelay = (currentAttempt * 2 - 1).seconds

        AppLog.info("re-trying transcribe for smart list in $retryDelay ($currentAttempt)")

        delay(retryDelay)

        return transcribeWithRetry(listId, page, imgFilename, jsonFilename, currentAttempt)
    }

    companion object {
        /**
         * Whatever the error is, the user sees the same generic server-error dialog; the error
         * itself is only logged.
         */
        fun showError(fragmentManager: androidx.fragment.app.FragmentManager, error: Throwable) {
            AppLog.e(error, "handle smart lists exception")

            val dialog = DialogFactory.newInstance(
                R.string.sl_smart_lists,
                R.string.error_contacting_server
            )
            dialog.show(fragmentManager, true)
        }
    }
}
