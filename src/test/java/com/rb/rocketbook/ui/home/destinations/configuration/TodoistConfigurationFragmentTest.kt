package com.rb.rocketbook.ui.home.destinations.configuration

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageInfo
import android.content.pm.Signature
import android.net.Uri
import android.os.Looper
import com.rb.rocketbook.idleUntil
import com.rb.rocketbook.ui.home.destinations.StarCardWalk
import dagger.hilt.internal.GeneratedComponentManager
import java.net.HttpURLConnection
import java.net.URL
import net.openid.appauth.AuthorizationRequest
import net.openid.appauth.AuthorizationResponse
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.AppComponent

@RunWith(RobolectricTestRunner::class)
class TodoistConfigurationFragmentTest {

    /**
     * Todoist chosen for the Star card: the sign-in page (the stand-in grants at once and redirects
     * with a code) comes back through AppAuth, the code is exchanged, the account's projects are
     * listed and the project picked is saved with the account's token.
     */
    @Test
    fun signInListsProjectsAndSavesTheChosenOne() {
        val app = RuntimeEnvironment.getApplication()
        val storage = ((app as GeneratedComponentManager<*>).generatedComponent() as AppComponent).storageProvider.get()
        val browser = ComponentName("org.standin.browser", "org.standin.browser.Browser")
        shadowOf(app.packageManager).installPackage(PackageInfo().apply { packageName = browser.packageName; signatures = arrayOf(Signature("00")) })
        shadowOf(app.packageManager).addActivityIfNotPresent(browser)
        shadowOf(app.packageManager).addIntentFilterForActivity(browser, IntentFilter(Intent.ACTION_VIEW).apply {
            addCategory(Intent.CATEGORY_BROWSABLE); addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("http"); addDataScheme("https")
        })
        val walk = StarCardWalk()
        val todoist = walk.choose { it.todoist } as TodoistConfigurationFragment

        val signIn = shadowOf(walk.activity).nextStartedActivityForResult
        val request = AuthorizationRequest.jsonDeserialize(signIn.intent.getStringExtra("authRequest")!!)
        val page = URL(request.toUri().toString()).openConnection() as HttpURLConnection
        page.instanceFollowRedirects = false
        shadowOf(walk.activity).receiveResult(signIn.intent, Activity.RESULT_OK,
            AuthorizationResponse.Builder(request).fromUri(Uri.parse(page.getHeaderField("Location"))).build().toIntent())
        idleUntil { todoist.rootItem.children.any { it.value == "Inbox" } }

        val inbox = todoist.rootItem.children.single { it.value == "Inbox" }
        todoist.onItemSelected(inbox)
        idleUntil { inbox.fetched }
        todoist.binding.confirmButton.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        val saved = storage.findDestination("Star")!!
        assertEquals("Todoist", saved.output)
        assertEquals("project", saved.details.kind)
        assertEquals("stand-in@mail.example", saved.details.account)
        val user = URL("https://api.todoist.com/sync/v9/user").openConnection() as HttpURLConnection
        user.setRequestProperty("Authorization", "Bearer ${saved.details.token}")
        assertEquals(JSONObject(user.inputStream.bufferedReader().readText()).getString("inbox_project_id"), saved.details.folderId)
    }
}
