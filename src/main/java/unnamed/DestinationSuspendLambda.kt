/*
 * Runs one of twenty-eight small coroutine bodies chosen by the integer label. The bodies cover
 * listing folders, teams, boards and notebooks for Asana, Box, Dropbox, Nextcloud, OneNote and
 * Trello, finishing OAuth exchanges, updating history and preview fragments, and writing files.
 * Each instance holds two untyped slots, primary and secondary, which every body casts to the
 * types it expects. invoke first calls create, which builds a fresh instance with slots set
 * according to the label, and then runs invokeSuspend on that instance. In create, any label
 * outside 0 to 26 becomes 27, which selects the Trello body.
 */
package unnamed

import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import com.box.sdkgen.schemas.item.Item
import com.evernote.client.android.asyncclient.EvernoteNoteStoreClient
import com.google.api.client.http.HttpResponseException
import com.rb.rocketbook.common.Native
import com.rb.rocketbook.destination.AsanaAPI
import com.rb.rocketbook.destination.OneNoteAPI
import com.rb.rocketbook.manager.ProfilePictureManager
import com.rb.rocketbook.store.model.Document
import com.rb.rocketbook.store.model.Page
import com.rb.rocketbook.store.model.PageMetadata
import com.rb.rocketbook.store.model.realm.RealmPage
import com.rb.rocketbook.ui.home.destinations.configuration.AsanaConfigurationFragment
import com.rb.rocketbook.ui.home.destinations.configuration.BoxConfigurationFragment
import com.rb.rocketbook.ui.home.destinations.configuration.DropBoxConfigurationFragment
import com.rb.rocketbook.ui.home.destinations.configuration.EvernoteConfigurationFragment
import com.rb.rocketbook.ui.home.destinations.configuration.NextcloudConfigurationFragment
import com.rb.rocketbook.ui.home.destinations.configuration.OneNoteConfigurationFragment
import com.rb.rocketbook.ui.home.destinations.configuration.SlackConfigurationFragment
import com.rb.rocketbook.ui.home.destinations.configuration.TrelloConfigurationFragment
import com.rb.rocketbook.ui.home.history.HistoryFragment
import com.rb.rocketbook.ui.preview.PreviewConfirmationFragment
import com.rb.rocketbook.ui.preview.PreviewFragment
import com.rb.rocketbook.ui.preview.PreviewTranscriptionFragment
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.util.LinkedList
import java.util.UUID
import okhttp3.HttpUrl
import com.rb.rocketbook.destination.ListsTypeToken

/**
 * Merged suspend lambda bodies; [label] selects which body [invokeSuspend] runs.
 */
class DestinationSuspendLambda(
    @JvmField var primary: Any?,
    @JvmField val secondary: Any?,
    completion: yj1?,
    @JvmField val label: Int
) : nw8(2, completion), Function2<Any?, Any?, Any?> {

    /**
     * The parameter order is swapped relative to the primary constructor: the String goes to
     * secondary and the PageMetadata to primary, with the label fixed at 16.
     */
    constructor(secondary: String, primary: PageMetadata, completion: yj1?) : this(primary, secondary, completion, 16)

    /**
     * Leaves primary null; create fills it with the invocation argument right after construction.
     */
    constructor(secondary: Any?, completion: yj1?, label: Int) : this(null, secondary, completion, label)

    /**
     * The list goes to primary and the document to secondary, with the label fixed at 26.
     */
    constructor(list: ArrayList<*>, completion: yj1?, document: Document) : this(list, document, completion, 26)

    /**
     * Every call returns a new instance, so the slots of this one are never modified.
     */
    override fun create(value: Any?, completion: yj1): yj1 {
        return when (label) {
            // these bodies receive the invocation argument as their primary value
            4, 5, 6, 10, 12, 13, 18, 19, 20, 21, 24 -> DestinationSuspendLambda(secondary, completion, label).also { it.primary = value }
            // Rebuilds through the typed constructors, so a slot of the wrong type fails here with
            // a ClassCastException instead of later in invokeSuspend.
            16 -> DestinationSuspendLambda(secondary as String, primary as PageMetadata, completion)
            26 -> DestinationSuspendLambda(primary as ArrayList<*>, completion, secondary as Document)
            // Copies both slots unchanged; these bodies ignore the invocation argument.
            0, 1, 2, 3, 7, 8, 9, 11, 14, 15, 17, 22, 23, 25 -> DestinationSuspendLambda(primary, secondary, completion, label)
            else -> DestinationSuspendLambda(primary, secondary, completion, 27)
        }
    }

    /**
     * p2 must be the completion. The result is whatever invokeSuspend returns on the freshly
     * created copy.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        return (create(p1, p2 as yj1) as DestinationSuspendLambda).invokeSuspend(Unit)
    }

    /**
     * No body reads the value argument. Each branch's last expression becomes the return value,
     * and Unit is returned where there is nothing to report.
     */
    override fun invokeSuspend(value: Any?): Any? {
        return when (label) {
            0 -> {
                val client = (primary as AsanaConfigurationFragment).getOrCreateApiClient()
                val workspaceGid = secondary as String
                var teamsResponse = client.listTeams(workspaceGid, null)
                // Teams are accumulated only when the first response reports another page. A
                // single-page response is returned exactly as received.
                if (teamsResponse.nextPage != null) {
                    val teamsResult = teamsResponse.data?.let { ArrayList(it) } ?: ArrayList()
                    do {
                        teamsResponse = client.listTeams(workspaceGid, teamsResponse.nextPage)
                        teamsResponse.data?.let {
                            teamsResult.addAll(it)
                        }
                    } while (teamsResponse.nextPage != null)
                    // takeIf turns an empty accumulated list into null, so a multi-page walk that
                    // collected nothing yields data of null, not an empty list.
                    teamsResponse = AsanaAPI.ListTeamsResponse(teamsResult.takeIf { it.isNotEmpty() })
                }
                teamsResponse
            }
            1 -> {
                (primary as BaseDialogFragment).showInChildManager(secondary as androidx.fragment.app.m, false)
                Unit
            }
            2 -> {
                val boxClient = (primary as BoxConfigurationFragment).boxClient
                // Keeps only the items whose folderFull is non-null, so any entry without a folder
                // view is dropped from the result.
                boxClient.listFolderItems((secondary as TreeItem).itemId, BoxClient.FOLDER_FIELDS).mapNotNull { item: Item -> item.folderFull }
            }
            3 -> {
                val boxClient = (primary as BoxConfigurationFragment).boxClient
                // The token exchange result is not returned; the body reports only Unit.
                boxClient.oauth.value.getTokensAuthorizationCodeGrant(secondary as String)
                Unit
            }
            4 -> (primary as hl1).runAll(*(secondary as Array<Function2<Any?, Any?, Any?>>))
            5 -> {
                val item = primary as PositionedBase
                // This is true only when primary is a PositionedTarget whose position is at most
                // that of secondary. Any other subtype yields false, even at an equal position.
                item is PositionedTarget && item.position <= (secondary as PositionedBase).position
            }
            6 -> {
                val tagSets = primary as rg6
                val oldTagSet = tagSets.a as Set<String>
                val currentTagSet = tagSets.b as Set<String>
                val selection = (secondary as DestinationSuspendLambda2).selection
                // keep only the current tags that are still available
                val newTagSet = when {
                    // Every branch produces the intersection of the two sets. For example, old
                    // {a,b} and current {a,b,c} return old as is, and old {a,c} with current {a,b}
                    // gives {a}. The first two branches only avoid building a new set.
                    oldTagSet.all { it in currentTagSet } -> oldTagSet
                    currentTagSet.all { it in oldTagSet } -> currentTagSet
                    else -> currentTagSet.filter { it in oldTagSet }.toSet()
                }
                selection.g(null, newTagSet)
                Unit
            }
            7 -> {
                val dropboxConfigurationFragment = primary as DropBoxConfigurationFragment
                val rootedTreeItem = secondary as TreeItem
                val folders = LinkedList<Any>()
                // Lists into the shared folders list using the item's own scope, so results from
                // both calls below end up in one list.
                dropboxConfigurationFragment.listFolder(rootedTreeItem.itemId, rootedTreeItem.scopeId, null, folders)
                // For the root only, a second listing runs with rootInfo.b() when it differs from
                // rootInfo.a(). This appends those folders after the first batch.
                if (rootedTreeItem.isRoot()) {
                    val dropboxApi = dropboxConfigurationFragment.api
                    val rootInfo = (dropboxApi.client as DropboxAccountClient).currentAccount().n
                    if (rootInfo.b() != rootInfo.a()) {
                        dropboxConfigurationFragment.listFolder(rootedTreeItem.itemId, rootInfo.b(), null, folders)
                    }
                }
                folders.toList()
            }
            8 -> (primary as EvernoteNoteStoreClient).createNotebook(secondary as i16)
            9 -> (primary as EvernoteConfigurationFragment).oauthHelper.finishAuthorization(secondary as String)
            10 -> {
                (secondary as HistoryFragment).documents = primary as List<Document>
                Unit
            }
            11 -> {
                val selector = (primary as HistoryFragment).multiScanSelector
                // The selector's ids and items are cleared and its state reset before selecting,
                // so the given pages replace the previous selection instead of adding to it.
                selector.selectedIds.clear()
                selector.selectedItems.clear()
                selector.resetState()
                selector.refreshState()
                selector.select(secondary as LinkedList<PageMetadata>)
                selector.notifyChanged()
                Unit
            }
            12 -> {
                val scope = primary as hl1
                val lifecycleScope = secondary as tz4
                val lifecycle = lifecycleScope.a
                // Lifecycle states at or past INITIALIZED pass lifecycleScope to lifecycle.a.
                // Otherwise the element stored under bp7.Y in the scope's context, if present, is
                // cancelled.
                if ((lifecycle as d05).d.compareTo(kz4.INITIALIZED) >= 0) {
                    lifecycle.a(lifecycleScope)
                } else {
                    (scope.f().get(bp7.Y) as bj4?)?.cancel(null)
                }
                Unit
            }
            13 -> {
                primary as hl1
                throw NullPointerException()
            }
            14 -> (primary as NextcloudConfigurationFragment).client.listFolder((secondary as TreeItem).itemId)
            15 -> {
                val slackClient = (primary as SlackConfigurationFragment).getOrCreateApiClient()
                val uriString = secondary as String?
                val queryParts = HashMap<String, String?>()
                // A null or empty string leaves queryParts empty, so no code is found and the body
                // returns null. Repeated query names keep only the value getQueryParameter returns
                // for that name.
                if (uriString?.isNotEmpty() == true) {
                    val uri = Uri.parse(uriString)
                    for (name in uri.queryParameterNames) {
                        queryParts[name] = uri.getQueryParameter(name)
                    }
                }
                val queryMap = queryParts.toMap()
                @Suppress("TooGenericExceptionCaught")
                val result = runCatching {
                    val code = queryMap["code"]
                    if (code != null) {
                        // This return leaves invokeSuspend directly with the token response,
                        // because runCatching is inline; a successful exchange never reaches the
                        // logging below.
                        return slackClient.requestAccessToken(code)
                    }
                    null
                }
                val throwable = result.exceptionOrNull()
                if (throwable != null) {
                    if (throwable is HttpResponseException) {
                        when (throwable.statusCode) {
                            401, 500, 503, 504 -> AppLog.e(throwable, "ProcessOAuthToken: bad request")
                            403, 404, 405 -> AppLog.e(throwable, "ProcessOAuthToken: bad request")
                            else -> AppLog.e(throwable, "ProcessOAuthToken: bad request")
                        }
                    } else {
                        AppLog.e(throwable, "ProcessOAuthToken ")
                    }
                }
                // Reached when there was no code or the exchange threw.
                null
            }
            16 -> {
                val videoPath = secondary as String
                val frameData = primary as PageMetadata
                // Passes the page's encodedVersion and qrLeftSide along with the path; the native
                // result is returned unchanged.
                Native.detectObjectsFusion(videoPath, frameData.encodedVersion, frameData.qrLeftSide)
            }
            17 -> {
                val rootTreeItem = primary as TreeItem
                val itemId = rootTreeItem.itemId
                // An empty itemId is replaced by null so that filterNotNull drops it. The scopeId
                // is kept in second position.
                val sectionUrls = listOf(if (itemId.length <= 0) null else itemId, rootTreeItem.scopeId)
                val oneNoteClient = (secondary as OneNoteConfigurationFragment).getOrCreateApiClient()

                // The root always starts from the notebooks collection. Other items fetch their
                // own non-empty itemId and scopeId URLs, giving zero to two requests.
                val itemPages = if (rootTreeItem.isRoot()) {
                    listOf("https://graph.microsoft.com/v1.0/me/onenote/notebooks")
                } else {
                    sectionUrls.filterNotNull().filter { it.length > 0 }
                }
                val itemsPerPage = ArrayList<OneNoteAPI.Items>()
                for (itemPage in itemPages) {
                    val body = oneNoteClient.fetchString(HttpClientHelper.requestForUrl(itemPage))
                    val parsed = runCatching { jsonIt.create(false).fromJson(body, OneNoteItemsType()) }
                    parsed.exceptionOrNull()?.let { AppLog.e(it, "failed to get object: $body") }
                    val pages = parsed.getOrNull()
                    if (pages == null) {
                        Diagnostics.logError("unable to parse data: $body")
                        // One unparseable response aborts the whole body with null, discarding
                        // pages already loaded.
                        return null
                    }
                    // Each fetched page is expanded through loadRemainingPages before it is
                    // collected.
                    itemsPerPage.add(OneNoteApi.loadRemainingPages(pages as OneNoteAPI.Items, oneNoteClient))
                }
                // Later results are placed first: with URL results A then B, the merged value is
                // B.value followed by A.value, and nextPageUrl is taken from A. No URLs at all
                // yields an empty Items.
                itemsPerPage.reduceOrNull { acc, itemsObject ->
                    acc.copy(itemsObject.value + acc.value, acc.nextPageUrl)
                } ?: OneNoteAPI.Items()
            }
            18 -> {
                val realm = primary as ka7
                val pageId = secondary as UUID
                // The result is true when the value the query returns for RealmPage records whose
                // _id matches pageId is above zero.
                realm.k(RealmPage::class, "_id == $0", pageId.toRealmUuid()).a().e0() > 0L
            }
            19 -> {
                val confirmState = primary as rg6
                val message = confirmState.b as String
                val fragment = secondary as PreviewConfirmationFragment
                // When the fragment is not resumed, the result is parked in its arguments under
                // action 21, creating the arguments Bundle if there is none. putAll keeps other
                // existing keys and overwrites only matching ones.
                if (fragment.isResumed) fragment.applyResult(message) else {
                    val bundle = BundleFactory(null, ParcelAction(message, 21)).create()
                    var arguments = fragment.arguments
                    if (arguments == null) {
                        arguments = Bundle()
                        fragment.arguments = arguments
                    }
                    arguments.putAll(bundle)
                }
                Unit
            }
            20 -> {
                val reviewState = primary as rg6
                val message = reviewState.b as String
                val fragment = secondary as PreviewFragment
                // Same deferral as the confirmation body, but tagged with action 22 so the two
                // results stay distinct.
                if (fragment.isResumed) fragment.applyResult(message) else {
                    val bundle = BundleFactory(null, ParcelAction(message, 22)).create()
                    var arguments = fragment.arguments
                    if (arguments == null) {
                        arguments = Bundle()
                        fragment.arguments = arguments
                    }
                    arguments.putAll(bundle)
                }
                Unit
            }
            21 -> {
                val existingPage = primary as Page
                val existingInfo = existingPage.ocrInfo
                val transcriptionState = (secondary as PreviewTranscriptionFragment).transcriptionState
                // Only the transcription is replaced; copy keeps every other field of the existing
                // ocrInfo.
                existingPage.ocrInfo = existingInfo.copy(transcription = xga.H((transcriptionState as lj3).f))
                Unit
            }
            22 -> {
                val bmp = primary as Bitmap
                // Compresses at quality 80 in the format shared with ProfilePictureManager,
                // writing to the file in secondary.
                bmp.compressToFile(ProfilePictureManager.COMPRESS_FORMAT, 80, secondary as File)
            }
            23 -> {
                val outputPath = primary as File
                val inputStream = secondary as InputStream
                inputStream.copyToFile(outputPath)
            }
            24 -> {
                val keyNames = (primary as ts6).a().keys.map { it.a }
                val keysToCheck = secondary as Set<String>?
                // true for the "all keys" marker or when any key is not stored yet
                keysToCheck === w78.a || keysToCheck!!.any { it !in keyNames }
            }
            25 -> {
                val filePath = primary as File
                // Entries are joined with newlines and no trailing newline, so [a, b] writes
                // "a\nb". FileOutputStream overwrites any existing file, and use closes it even on
                // failure.
                val content = (secondary as LinkedList<*>).joinToString("\n")
                FileOutputStream(filePath).use {
                    u33.e0(it, content, Charsets.UTF_8)
                }
                Unit
            }
            26 -> {
                val values = primary as ArrayList<*>
                // The list is in primary and the document in secondary, as arranged by the
                // three-argument constructor.
                nb1.z1(DocumentLambda(secondary as Document, 11), values)
            }
            else -> {
                val rootedPath = primary as TreeItem
                val isRoot = rootedPath.isRoot()
                val fragment = secondary as TrelloConfigurationFragment
                // The root lists the member's open boards, and a board lists its open lists. Any
                // other item returns null without a request.
                if (isRoot) {
                    val body = fragment.getOrCreateApiClient()
                        .fetchString(
                            HttpClientHelper.requestForHttpUrl(
                                HttpUrl.Companion.b("https://api.trello.com/1/members/me/boards")
                                    .newBuilder()
                                    .apply { e("filter", "open") }.build()
                            )
                        )
                    val parsed = runCatching { jsonIt.create(false).fromJson(body, TrelloBoardsType()) }
                    parsed.exceptionOrNull()?.let { AppLog.e(it, "failed to get object: $body") }
                    val boards = parsed.getOrNull()
                    // Unlike the OneNote body, a parse failure does not return early; it is logged
                    // and falls through, so the body yields null.
                    if (boards == null) {
                        Diagnostics.logError("unable to parse data: $body")
                    }
                    boards as List<*>?
                } else if (TrelloConfigurationFragment.isBoard(rootedPath)) {
                    val boardId = rootedPath.itemId
                    val body = fragment.getOrCreateApiClient()
                        .fetchString(
                            HttpClientHelper.requestForHttpUrl(
                                HttpUrl.Companion.b("https://api.trello.com/1/boards/" + boardId + "/lists")
                                    .newBuilder()
                                    .apply { e("filter", "open") }.build()
                            )
                        )
                    val parsed = runCatching { jsonIt.create(false).fromJson(body, ListsTypeToken()) }
                    parsed.exceptionOrNull()?.let { AppLog.e(it, "failed to get object: $body") }
                    val lists = parsed.getOrNull()
                    if (lists == null) {
                        Diagnostics.logError("unable to parse data: $body")
                    }
                    // Parse failures are logged the same way and give null here as well.
                    lists as List<*>?
                } else null
            }
        }
    }
}
