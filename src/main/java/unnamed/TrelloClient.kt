package unnamed

import android.content.Context
import com.rb.rocketbook.R
import com.rb.rocketbook.destination.ApiClient
import com.rb.rocketbook.destination.TrelloAPI
import com.rb.rocketbook.ui.home.destinations.configuration.TrelloConfigurationFragment
import com.rb.rocketbook.ui.home.destinations.configuration.TreeDestinationConfigurationFragment
import com.rb.rocketbook.ui.home.destinations.configuration.TreeItems

/**
 * The Trello account of TrelloConfigurationFragment: its sign-in (Trello's authorize page, which
 * hands the token back in the redirect) and the token the destination keeps as details.token, with
 * which the account's boards and lists are asked of Trello through TrelloAPI.
 */
class TrelloClient(context: Context, config: CredentialConfig) : CacheStore(context, config) {

    /** The account's Trello token: the destination's, else the one handed back at sign-in. */
    val token: String get() = config.token.ifEmpty { getCached()?.accessToken.orEmpty() }

    /** Trello requests signed with the app's key and the account's token (as TrelloDestination's). */
    fun api(): ApiClient = ApiClient(context, ApiClient.ApiAuthentication.TokenAuth(context, token, TrelloAPI.OAuthAuthorizer(config.clientId)))
}

/**
 * The Trello sign-in of a Trello destination account; token is the destination's details.token
 * (the Trello token itself, none before sign-in). The app's key is the client id; Trello's
 * authorize page takes it, the return address and the access asked for as its own parameters.
 */
fun createCredentials(context: Context, token: String?): CredentialConfig {
    val redirect = context.getString(R.string.trello_redirect_uri)
    return CredentialConfig(
        context.getString(R.string.trello_api_key),
        "",
        "https://trello.com/1/authorize",
        "https://trello.com/1/OAuthGetAccessToken",
        null,
        redirect,
        // Trello reads its scope as one comma-separated value.
        setOf("read,write"),
        emptySet(),
        mapOf(
            "key" to context.getString(R.string.trello_api_key),
            "return_url" to redirect,
            "callback_method" to "fragment",
            "expiration" to "never",
            "name" to context.getString(R.string.app_name),
        ),
        token.orEmpty(),
    ).apply { responseType = "token" }
}

/** The root lists the member's open boards, a board its open lists; anything else has none (null). */
fun loadChildrenOf(item: TreeItem, client: TrelloClient): Result<List<TrelloAPI.Item>?> = runCatching {
    when {
        item.isRoot() -> TrelloAPI.getBoards(client.api())
        TrelloConfigurationFragment.isBoardGroup(item) -> TrelloAPI.getBoardLists(client.api(), item.itemId)
        else -> null
    }
}

/** A board named [name] at the root, else a list on the board [parent]. */
fun createItemOn(parent: TreeItem, client: TrelloClient, name: String): Result<TrelloAPI.Item> = runCatching {
    if (parent.isRoot()) TrelloAPI.createBoard(client.api(), name)
    else TrelloAPI.createList(client.api(), name, parent.itemId)
}

fun fetchUser(client: TrelloClient): Result<TrelloAPI.User> = runCatching { TrelloAPI.getCurrentUser(client.api()) }

/**
 * The loaded boards or lists become [parent]'s rows: a board by its name, a list as
 * "board / list"; boards open, lists are picked. A null list (nothing to load) leaves [parent]
 * unfetched.
 */
fun awaitChildren(items: List<TrelloAPI.Item>?, parent: TreeItem) {
    items ?: return
    for (item in items) {
        val name = item.name ?: ""
        val label = if (TrelloConfigurationFragment.isBoard(item)) name else "${parent.value} / $name"
        val icon = if (TrelloConfigurationFragment.isBoard(item)) R.drawable.ic_trello_board else R.drawable.ic_trello_list
        TreeItems.addChild(
            parent,
            TreeItem(
                itemId = item.id,
                type = TreeDestinationConfigurationFragment.Type.FOLDER,
                value = label,
                displayValue = name,
                folderIcon = icon,
                order = 0,
                group = item.type.ordinal,
                fetched = TrelloConfigurationFragment.isList(item),
                browsable = TrelloConfigurationFragment.isBoard(item),
                selectable = TrelloConfigurationFragment.isList(item),
                parentId = parent.itemId,
            )
        )
    }
    parent.fetched = true
}
