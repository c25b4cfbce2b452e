package com.rb.rocketbook.ui.home.destinations.configuration

import android.app.Activity
import android.os.Looper
import android.webkit.WebView
import com.rb.rocketbook.R
import com.rb.rocketbook.idleUntil
import com.rb.rocketbook.ui.custom.activity.WebViewAuthActivity
import com.rb.rocketbook.ui.home.destinations.StarCardWalk
import dagger.hilt.internal.GeneratedComponentManager
import java.net.HttpURLConnection
import java.net.URL
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.AppComponent

@RunWith(RobolectricTestRunner::class)
class SlackConfigurationFragmentTest {

    /**
     * Slack chosen for the Star icon: its sign-in page (the stand-in grants at once and redirects
     * with a code) comes back to the screen, which exchanges the code, lists the workspace's
     * channels and people, and saves the chosen channel as the icon's destination.
     */
    @Test
    fun signInListsChannelsAndSavesTheChosenOne() {
        val app = RuntimeEnvironment.getApplication()
        val storage = ((app as GeneratedComponentManager<*>).generatedComponent() as AppComponent).storageProvider.get()
        val walk = StarCardWalk()
        val activity = walk.activity
        val slack = walk.choose { it.slack } as SlackConfigurationFragment

        // The sign-in page: its redirect, with the code, ends WebViewAuthActivity.
        val signIn = shadowOf(activity).nextStartedActivityForResult
        val page = URL(signIn.intent.getStringExtra("authentication_url")).openConnection() as HttpURLConnection
        page.instanceFollowRedirects = false
        val auth = Robolectric.buildActivity(WebViewAuthActivity::class.java, signIn.intent).setup().get()
        val webView = auth.findViewById<WebView>(R.id.webView)
        shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, page.getHeaderField("Location"))
        shadowOf(activity).receiveResult(signIn.intent, Activity.RESULT_OK, shadowOf(auth).resultIntent)

        idleUntil { slack.rootItem.children.any { it.itemId == "C0GENERAL" } }
        slack.onItemSelected(slack.findItem("C0GENERAL"))
        shadowOf(Looper.getMainLooper()).idle()
        slack.binding.confirmButton.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        val saved = storage.findDestination("Star")!!
        assertEquals("Slack", saved.output)
        assertEquals("C0GENERAL", saved.details.folderId)
        assertEquals(listOf("#general", "#random"), slack.rootItem.children.filter { it.itemId.startsWith("C") }.map { it.value })
    }

    /** The sign-in page opened without its urls closes at once instead of crashing. */
    @Test
    fun signInPageWithoutUrlsCloses() {
        val auth = Robolectric.buildActivity(WebViewAuthActivity::class.java).setup().get()
        assertTrue(auth.isFinishing)
    }
}
