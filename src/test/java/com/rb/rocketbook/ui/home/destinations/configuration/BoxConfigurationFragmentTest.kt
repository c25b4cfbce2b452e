package com.rb.rocketbook.ui.home.destinations.configuration

import android.app.Activity
import android.content.Intent
import android.os.Looper
import com.box.sdkgen.box.oauth.GetAuthorizeUrlOptions
import com.box.sdkgen.managers.folders.CreateFolderRequestBody
import com.box.sdkgen.managers.folders.CreateFolderRequestBodyParentField
import com.rb.rocketbook.R
import com.rb.rocketbook.idleUntil
import com.rb.rocketbook.ui.home.destinations.StarCardWalk
import dagger.hilt.internal.GeneratedComponentManager
import java.net.HttpURLConnection
import java.net.URL
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.AppComponent
import unnamed.BoxClient

/**
 * Box chosen for the Star card: the screen opens Box's sign-in page; the page (a plain stand-in:
 * the stand-in server's authorize answer) hands the redirect with its code back through the
 * redirect activity; the code is exchanged for the account's token, the account's folders are
 * listed and the one picked is saved.
 */
@RunWith(RobolectricTestRunner::class)
class BoxConfigurationFragmentTest {

    @Test
    fun signsInAndPicksAFolder() {
        val app = RuntimeEnvironment.getApplication()
        val storage = ((app as GeneratedComponentManager<*>).generatedComponent() as AppComponent).storageProvider.get()
        // A folder in the account, made with a token of its own.
        val auth = BoxClient(app, null).oauth.value
        val code = (URL(auth.getAuthorizeUrl(GetAuthorizeUrlOptions.Builder().redirectUri("https://app.example/box").build()))
            .openConnection() as HttpURLConnection).apply { instanceFollowRedirects = false }
            .getHeaderField("Location").substringAfter("code=").substringBefore('&')
        val folder = BoxClient(app, auth.getTokensAuthorizationCodeGrant(code).accessToken).client().folders
            .createFolder(CreateFolderRequestBody("Projects " + System.nanoTime(), CreateFolderRequestBodyParentField("0")))

        val walk = StarCardWalk()
        val activity = walk.activity
        val box = walk.choose { it.box } as BoxConfigurationFragment

        // The sign-in page: the authorize URL the app opened answers with the redirect carrying the code.
        val signIn = shadowOf(activity).nextStartedActivityForResult.intent
        val page = (URL(signIn.getStringExtra("authentication_url")).openConnection() as HttpURLConnection)
            .apply { instanceFollowRedirects = false }
        shadowOf(activity).receiveResult(signIn, Activity.RESULT_OK,
            Intent().putExtra("authentication_result", page.getHeaderField("Location")))
        idleUntil { box.adapter.currentList.any { it.itemId == folder.id } }

        val row = box.adapter.currentList.indexOfFirst { it.itemId == folder.id }
        box.binding.recyclerView.scrollToPosition(row)
        shadowOf(Looper.getMainLooper()).idle()
        box.binding.recyclerView.findViewHolderForAdapterPosition(row)!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        box.binding.confirmButton.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        val saved = storage.findDestination("Star")!!
        assertEquals("Box", saved.output)
        assertEquals(folder.id, saved.details.folderId)
        assertEquals(app.getString(R.string.destinations_main_folder) + " / " + folder.name, saved.details.value)
    }
}
