package unnamed

import com.rb.rocketbook.destination.ApiClient
import com.rb.rocketbook.destination.OneDriveAPI

/**
 * The OneDrive account of OneDriveConfigurationFragment (its provider client, a CacheStore of the
 * Microsoft credential): the calls it makes of Graph through OneDriveAPI with the kept credential.
 */
private fun CacheStore.api() = ApiClient(context, ApiClient.ApiAuthentication.TokenAuth(context, getCached()?.accessToken.orEmpty()))

fun CacheStore.getUser(): OneDriveAPI.User = OneDriveAPI.getUser(api())

fun CacheStore.isPersonalAccount(): Boolean = OneDriveAPI.isPersonalAccount(api())

/** One page of the folder at [folderBaseUrl] (shared items with the root). */
fun CacheStore.listChildren(folderBaseUrl: String, nextPage: String?): OneDriveAPI.Items =
    OneDriveAPI.listItems(api(), folderBaseUrl, nextPage, true)

fun CacheStore.createFolder(parentBaseUrl: String, name: String): OneDriveAPI.Item = OneDriveAPI.createFolder(api(), parentBaseUrl, name)

/** Uploads [file] as [name] into the folder at [folderBaseUrl] (the drive root when empty). */
fun CacheStore.uploadFile(file: java.io.File, name: String, folderBaseUrl: String?): OneDriveAPI.FileUploadResponse =
    OneDriveAPI.uploadFile(api(), file, name, folderBaseUrl)
