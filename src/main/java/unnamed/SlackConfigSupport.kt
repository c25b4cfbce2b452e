package unnamed

import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import androidx.annotation.StringRes
import com.rb.rocketbook.R
import com.rb.rocketbook.destination.SlackAPI
import com.rb.rocketbook.ui.home.destinations.configuration.SlackConfigurationFragment
import com.rb.rocketbook.ui.home.destinations.configuration.TreeDestinationConfigurationFragment
import com.rb.rocketbook.ui.home.destinations.configuration.TreeItems
import com.rb.rocketbook.util.WebUtil
import okhttp3.FormBody
import okhttp3.Request

// What SlackConfigurationFragment calls: the groups of its list and the list rows that
// DestinationTreeLoader's Slack blocks (kinds 13 and 14) build from the API's answers.

/** The groups of the Slack list, in display order, each under its own header. */
enum class ChannelKind(@StringRes val titleRes: Int) {
    CUSTOM(R.string.destinations_slack_header_custom),
    CHANNELS(R.string.destinations_slack_header_channels),
    PRIVATE_CHANNELS(R.string.destinations_slack_header_private_channels),
    USERS(R.string.destinations_slack_header_users),
}

/** A selectable Slack row (bit 4096: selectable keeps its default, true). */
private fun slackRow(id: String, value: String, display: CharSequence, kind: ChannelKind, parent: TreeItem) =
    TreeItem(id, TreeDestinationConfigurationFragment.Type.NAME, null, value, display, 0, 0, kind.ordinal,
        true, false, false, parent.itemId, 4096)

/**
 * DestinationTreeLoader's Slack blocks (the R8-merged loader stays out of the build): the channels (public, and private ones with a bold "#") and the people (no deleted users, bots or
 * slackbot), each group under its header.
 */
class SlackTreeLoader(
    private val response: Any,
    private val fragment: SlackConfigurationFragment,
    private val parent: TreeItem,
    @Suppress("UNUSED_PARAMETER") continuation: Any?,
) {
    fun load() {
        when (response) {
            is SlackAPI.ChannelsListResponse -> for (channel in response.channels.orEmpty()) {
                if (!channel.isChannel && !channel.isPrivate) continue
                val kind = if (channel.isPrivate) ChannelKind.PRIVATE_CHANNELS else ChannelKind.CHANNELS
                fragment.addHeader(parent, kind)
                val label = "#" + channel.name
                val display: CharSequence = if (kind == ChannelKind.CHANNELS) label
                else SpannableStringBuilder(label).apply { setSpan(StyleSpan(Typeface.BOLD), 0, 1, 33) }
                TreeItems.addChild(parent, slackRow(channel.id, label, display, kind, parent))
            }
            is SlackAPI.UsersListResponse -> for (user in response.members.orEmpty()) {
                if (user.deleted || user.isBot || user.name == "slackbot") continue
                fragment.addHeader(parent, ChannelKind.USERS)
                val label = "@" + user.name
                TreeItems.addChild(parent, slackRow(user.id, label, label, ChannelKind.USERS, parent))
            }
        }
    }
}

/**
 * The Slack sign-in: its authorize page, which hands the redirect a one-time code, and the code
 * exchange at oauth.access, which answers with the account's access token.
 */
object SlackSignIn {
    fun authorizeUrl(clientId: String, redirectUri: String): String =
        "https://slack.com/oauth/authorize?client_id=$clientId&scope=channels:read,groups:read,users:read,chat:write,files:write" +
            "&redirect_uri=" + java.net.URLEncoder.encode(redirectUri, "UTF-8")

    /** The access token for the code in the redirect, or null when Slack refuses it. */
    fun exchange(code: String, clientId: String, clientSecret: String, redirectUri: String): String? {
        val request = Request.Builder().url("https://slack.com/api/oauth.access").post(
            FormBody.Builder().add("code", code).add("client_id", clientId).add("client_secret", clientSecret)
                .add("redirect_uri", redirectUri).build()
        ).build()
        WebUtil.shortTimeoutClient.newCall(request).execute().use { response ->
            val body = response.body?.string() ?: return null
            val json = runCatching { com.google.gson.JsonParser.parseString(body).asJsonObject }.getOrNull() ?: return null
            return json.get("access_token")?.takeIf { !it.isJsonNull }?.asString
        }
    }
}
