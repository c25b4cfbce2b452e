package unnamed

import android.content.Context
import com.box.sdkgen.box.oauth.BoxOAuth
import com.box.sdkgen.box.oauth.OAuthConfig
import com.box.sdkgen.box.tokenstorage.InMemoryTokenStorage
import com.box.sdkgen.box.tokenstorage.TokenStorage
import com.box.sdkgen.managers.folders.GetFolderItemsQueryParams
import com.box.sdkgen.schemas.accesstoken.AccessToken
import com.box.sdkgen.schemas.item.Item
import com.box.sdkgen.schemas.userfull.UserFull
import com.rb.rocketbook.R

/**
 * The app's Box account: the com.box.sdkgen client signed in through Box OAuth with the access
 * token of the destination (none until the sign-in gives one).
 */
class BoxClient(context: Context, token: String?) {

    /** Where the OAuth tokens are kept; it starts with the destination's token. */
    val session: Lazy<TokenStorage> = lazy {
        if (token.isNullOrEmpty()) InMemoryTokenStorage()
        else InMemoryTokenStorage(AccessToken.Builder().accessToken(token).build())
    }

    val oauth: Lazy<BoxOAuth> = lazy {
        BoxOAuth(
            OAuthConfig.Builder(context.getString(R.string.box_client_id), context.getString(R.string.box_client_secret))
                .tokenStorage(session.value)
                .build()
        )
    }

    val accessToken: String?
        get() = session.value.get()?.accessToken

    fun client(): com.box.sdkgen.client.BoxClient = com.box.sdkgen.client.BoxClient(oauth.value)

    fun getCurrentUser(): UserFull = client().users.getUserMe()

    /** Every item of the folder, page after page (offset paging, 1000 a page). */
    fun listFolderItems(folderId: String, fields: List<String>): List<Item> {
        val folders = client().folders
        val items = ArrayList<Item>()
        var offset = 0L
        while (true) {
            val page = folders.getFolderItems(
                folderId,
                GetFolderItemsQueryParams.Builder().fields(fields).offset(offset).limit(PAGE_SIZE).build()
            )
            val entries = page.entries.orEmpty()
            items.addAll(entries)
            offset += entries.size
            if (entries.isEmpty() || offset >= (page.totalCount ?: 0L)) return items
        }
    }

    companion object {
        private const val PAGE_SIZE = 1000L

        /** The file fields read after an upload and when the tags are merged. */
        @JvmField
        val FIELDS = listOf("type", "id", "name", "size", "extension", "sha1", "version_number", "item_status", "tags")

        @JvmField
        val FOLDER_FIELDS = listOf("type", "id", "name")
    }
}
