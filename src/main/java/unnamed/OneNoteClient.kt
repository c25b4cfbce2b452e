package unnamed

import android.content.Context
import com.google.gson.reflect.TypeToken
import com.rb.rocketbook.destination.ApiClient
import com.rb.rocketbook.destination.OneNoteAPI
import com.rb.rocketbook.ui.home.destinations.configuration.TreeDestinationConfigurationFragment
import com.rb.rocketbook.util.JsonUtil
import com.rb.rocketbook.util.WebUtil

/**
 * The OneNote account of OneNoteConfigurationFragment: its Microsoft client registration and kept
 * credential (CacheStore), and the notebooks, section groups and sections under a tree row, asked of
 * Graph with that credential through OneNoteAPI.
 */
class OneNoteClient(context: Context, config: CredentialConfig) : CacheStore(context, config) {

    fun api() = ApiClient(context, ApiClient.ApiAuthentication.TokenAuth(context, getCached()?.accessToken.orEmpty()))

    fun getUserInfo(): OneNoteAPI.User = OneNoteAPI.getUser(api())

    /** A personal account has no organisation. */
    fun isPersonalAccount(): Boolean = OneNoteAPI.isOrganizationEmpty(api())

    /** The root lists the notebooks; a notebook or section group (id = its sectionsUrl, extra = its sectionGroupsUrl) lists its section groups and sections. */
    fun getChildren(parent: TreeItem): List<TreeItem> {
        val api = api()
        val items = if (parent.isRoot()) {
            OneNoteAPI.listNotebooks(api, isPersonalAccount(), listOf(NOTEBOOKS_URL)).value
        } else {
            listOfNotNull(parent.extra, parent.itemId).flatMap { url ->
                JsonUtil.createGson().fromJson<OneNoteAPI.Items>(api.execute(WebUtil.getRequestFromUrl(url)), object : TypeToken<OneNoteAPI.Items>() {}.type).value
            }
        }
        return items.map { item ->
            val name = item.displayName ?: ""
            TreeItem(
                itemId = item.pagesUrl ?: item.sectionsUrl ?: "",
                type = TreeDestinationConfigurationFragment.Type.FOLDER,
                extra = item.sectionGroupsUrl,
                value = if (parent.isRoot()) name else "${parent.value} / $name",
                displayValue = name,
                browsable = item.pagesUrl == null,
                parentId = parent.itemId
            )
        }
    }

    /** A notebook under the root, else a section or section group under [url]. */
    fun createItem(url: String, name: String, parent: TreeItem): OneNoteAPI.Item =
        OneNoteAPI.createItem(api(), url, name, parent.isRoot())

    companion object {
        private const val NOTEBOOKS_URL = "https://graph.microsoft.com/v1.0/me/onenote/notebooks"
    }
}
