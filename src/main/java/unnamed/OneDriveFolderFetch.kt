/*
 * Lists and creates OneDrive folders through Microsoft Graph using the fragment's HTTP client.
 * Creating posts a sanitized name to the parent's children endpoint and returns the parsed item.
 * Listing loads a page or the given next link, follows the remaining pages, puts shared items
 * first for the root and keeps only folders. Both return null when the response can't be parsed,
 * after logging and reporting it.
 */
package unnamed

import com.rb.rocketbook.destination.OneDriveAPI
import com.rb.rocketbook.ui.home.destinations.configuration.OneDriveConfigurationFragment
import java.io.IOException

internal fun createOneDriveFolder(fragment: OneDriveConfigurationFragment, source: TreeItem, name: String): OneDriveAPI.Item? {
    val defaultDriveUrl = "https://graph.microsoft.com/v1.0/me/drive/root"
    val cache = fragment.getClient()
    // A tree item without an id stands for the drive root.
    val source = source.itemId ?: defaultDriveUrl
    // Trimming drops leading and trailing characters up to the space, including control
    // characters.
    val name = NameSanitizer.sanitize(name.trim { it <= ' ' })
    val dto = cache.fetchString(HttpClientHelper.post("$source/children", HttpClientHelper.toJsonBody(OneDriveAPI.CreateFolder(name))))
    return runCatching {
        JsonFactory2.createParser(false).parse<OneDriveAPI.Item>(dto, OneDriveItemTypeToken())
    }.onFailure {
        AppLog.e(it, "failed to get object: $dto")
    }.getOrNull() ?: run {
        Diagnostics.report("unable to parse data: $dto")
        null
    }
}

internal fun fetchOneDriveFolderItems(fragment: OneDriveConfigurationFragment, source: TreeItem, nextLink: String?): OneDriveAPI.Items? {
    val defaultDriveUrl = "https://graph.microsoft.com/v1.0/me/drive/root"
    val cache = fragment.getClient()
    val baseUrl = source.itemId ?: defaultDriveUrl
    val isDrive = source.isRoot()
    // A non-empty next link is followed as it is; otherwise the listing starts at the first
    // children page.
    val nextLink = if (nextLink.isNullOrEmpty()) {
        "$baseUrl/children"
    } else {
        nextLink
    }
    val dto = cache.fetchString(HttpClientHelper.get(nextLink))
    var items = runCatching {
        JsonFactory2.createParser(false).parse<OneDriveAPI.Items>(dto, OneDriveItemsTypeToken())
    }.onFailure {
        AppLog.e(it, "failed to get object: $dto")
    }.getOrNull() ?: run {
        Diagnostics.report("unable to parse data: $dto")
        return null
    }
    items = OneDriveApiHelper.fetchAllItemPages(items, cache)
    if (isDrive) {
        // Items shared with the user are put in front; a failure here leaves the own items unchanged.
        runCatching {
            val sharedDto = cache.fetchString(HttpClientHelper.get("https://graph.microsoft.com/v1.0/me/drive/sharedWithMe"))
            val sharedItems = runCatching {
                JsonFactory2.createParser(false).parse<OneDriveAPI.Items>(sharedDto, OneDriveSharedItemsTypeToken())
            }.onFailure {
                AppLog.e(it, "failed to get object: $sharedDto")
            }.getOrNull() ?: throw IOException("unable to parse data: $sharedDto")
            OneDriveApiHelper.fetchAllItemPages(sharedItems, cache)
        }.onSuccess {
            items = items.copy(value = (it.value + items.value))
        }
    }
    // The folder check uses remoteItem when present and the item itself otherwise; a null or empty
    // list is returned unfiltered.
    if (!items.value.isNullOrEmpty()) {
        items = items.copy(value = items.value.filter { item ->
            (item.remoteItem ?: item).folder != null
        })
    }
    return items
}
