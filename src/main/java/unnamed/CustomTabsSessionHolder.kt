package unnamed

import android.content.ComponentName
import androidx.browser.customtabs.CustomTabsClient
import androidx.browser.customtabs.CustomTabsServiceConnection
import androidx.browser.customtabs.CustomTabsSession

/**
 * The app's connection to the browser's Custom Tabs service, bound once at start. While bound it
 * holds the browser's client and a session on it; built tab intents are pinned to that session.
 */
class CustomTabsSessionHolder : CustomTabsServiceConnection() {

    @JvmField var client: CustomTabsClient? = null
    @JvmField var session: CustomTabsSession? = null

    override fun onCustomTabsServiceConnected(name: ComponentName, client: CustomTabsClient) {
        this.client = client
        session = client.newSession(null)
    }

    override fun onServiceDisconnected(name: ComponentName?) {
        client = null
        session = null
    }

    companion object {
        /** The one connection that the app binds at start. */
        @JvmField
        val connection = CustomTabsSessionHolder()

        /** Video players that answer http VIEW intents but are no browsers: never bound for tabs. */
        @JvmField
        val excludedPackages: List<String> = listOf("com.mxtech.videoplayer.ad", "com.mxtech.videoplayer.pro")
    }
}
