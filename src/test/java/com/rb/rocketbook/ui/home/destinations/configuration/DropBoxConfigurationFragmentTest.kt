package com.rb.rocketbook.ui.home.destinations.configuration

import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.dropbox.core.DbxRequestConfig
import com.dropbox.core.android.AuthActivity
import com.dropbox.core.v2.DbxClientV2
import com.rb.rocketbook.R
import com.rb.rocketbook.idleUntil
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

/**
 * Dropbox chosen for the Star card: the screen starts the SDK's AuthActivity, which opens Dropbox's
 * sign-in page; the page (a plain stand-in: the stand-in server grants at once) redirects to the
 * app's db- scheme, which AuthActivity takes; back on the screen the account's folders are listed
 * and the one picked is saved.
 */
@RunWith(RobolectricTestRunner::class)
class DropBoxConfigurationFragmentTest {

    /** The sign-in page at [url], answered without following its redirect: the redirect's location. */
    private fun signInPage(url: String): String =
        (URL(url).openConnection() as HttpURLConnection).apply { instanceFollowRedirects = false }.getHeaderField("Location")

    @Test
    fun signsInAndPicksAFolder() {
        val app = RuntimeEnvironment.getApplication()
        val storage = ((app as GeneratedComponentManager<*>).generatedComponent() as AppComponent).storageProvider.get()
        // A folder in the account, made with a token of its own.
        val token = Uri.parse(signInPage("https://www.dropbox.com/1/connect?k=test&state=s")).getQueryParameter("oauth_token_secret")
        val folder = DbxClientV2(DbxRequestConfig("test"), token).files().createFolderV2("/Projects " + System.nanoTime()).metadata

        val walk = StarCardWalk()
        val dropbox = walk.choose { it.dropbox } as DropBoxConfigurationFragment
        val auth = Robolectric.buildActivity(AuthActivity::class.java, shadowOf(walk.activity).nextStartedActivity).setup()
        shadowOf(Looper.getMainLooper()).idle()
        val page = shadowOf(auth.get()).nextStartedActivity
        auth.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse(signInPage(page.dataString!!))))
        walk.controller.pause().resume()
        idleUntil { dropbox.adapter.currentList.any { it.itemId == folder.pathLower } }

        val row = dropbox.adapter.currentList.indexOfFirst { it.itemId == folder.pathLower }
        dropbox.binding.recyclerView.scrollToPosition(row)
        shadowOf(Looper.getMainLooper()).idle()
        dropbox.binding.recyclerView.findViewHolderForAdapterPosition(row)!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        dropbox.binding.confirmButton.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        val saved = storage.findDestination("Star")!!
        assertEquals("Dropbox", saved.output)
        assertEquals(folder.pathLower, saved.details.folderId)
        assertEquals("stand-in@mail.example", saved.details.account)
        assertEquals(app.getString(R.string.destinations_main_folder) + " / " + folder.name, saved.details.value)
    }

    @Test
    fun refreshKeepsTheSubfoldersOfAFolderOpenedBefore() {
        val token = Uri.parse(signInPage("https://www.dropbox.com/1/connect?k=test&state=s")).getQueryParameter("oauth_token_secret")
        val files = DbxClientV2(DbxRequestConfig("test"), token).files()
        val folder = files.createFolderV2("/Projects " + System.nanoTime()).metadata
        val sub = files.createFolderV2(folder.pathLower + "/Minutes").metadata
        val walk = StarCardWalk()
        val dropbox = walk.choose { it.dropbox } as DropBoxConfigurationFragment
        val auth = Robolectric.buildActivity(AuthActivity::class.java, shadowOf(walk.activity).nextStartedActivity).setup()
        shadowOf(Looper.getMainLooper()).idle()
        auth.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse(signInPage(shadowOf(auth.get()).nextStartedActivity.dataString!!))))
        walk.controller.pause().resume()
        val openFolder = {
            idleUntil { dropbox.adapter.currentList.any { it.itemId == folder.pathLower } }
            val row = dropbox.adapter.currentList.indexOfFirst { it.itemId == folder.pathLower }
            dropbox.binding.recyclerView.scrollToPosition(row)
            shadowOf(Looper.getMainLooper()).idle()
            dropbox.binding.recyclerView.findViewHolderForAdapterPosition(row)!!.itemView.performClick()
            idleUntil { dropbox.adapter.currentList.any { it.itemId == sub.pathLower } }
        }
        openFolder()

        // back to the main folder, pull to refresh it, and open the folder again
        walk.activity.onBackPressedDispatcher.onBackPressed()
        idleUntil { dropbox.adapter.currentItem.isRoot() }
        // the end of the pull: the layout shows the spinner and calls the listener the screen set
        val pull = dropbox.binding.swipeRefreshLayout.apply { isRefreshing = true }
        (SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }.get(pull) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        idleUntil { !dropbox.binding.swipeRefreshLayout.isRefreshing }
        openFolder()
        assertTrue(dropbox.adapter.currentList.any { it.itemId == sub.pathLower })
    }
}
