package com.rb.rocketbook.ui.home.destinations.configuration

import android.os.Looper
import android.util.Base64
import com.rb.rocketbook.idleUntil
import com.rb.rocketbook.ui.custom.activity.WebDAVLoginActivity
import com.rb.rocketbook.ui.home.HomeActivity
import com.rb.rocketbook.ui.home.destinations.StarCardWalk
import dagger.hilt.internal.GeneratedComponentManager
import kotlin.random.Random
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.AppComponent
import unnamed.WebDavClient
import unnamed.WebDavCredentials

/** The stand-in Nextcloud account's password, kept as the WebDAV login keeps it (details.token). */
fun nextcloudToken(): String {
    val bytes = Random.nextBytes(24) + "standin-app-password".toByteArray() + Random.nextBytes(24)
    for (i in bytes.size - 1 downTo 1) bytes[i] = (bytes[i].toInt() xor bytes[i - 1].toInt()).toByte()
    return Base64.encodeToString(bytes, Base64.NO_WRAP)
}

@RunWith(RobolectricTestRunner::class)
class NextcloudConfigurationFragmentTest {

    /**
     * Nextcloud chosen for the Star icon: the WebDAV login takes the server the user types and the
     * account, the screen then lists the account's folders, and the chosen one is saved as the
     * icon's destination.
     */
    @Test
    fun loginListsFoldersAndSavesTheChosenOne() {
        val app = RuntimeEnvironment.getApplication()
        val storage = ((app as GeneratedComponentManager<*>).generatedComponent() as AppComponent).storageProvider.get()
        val folder = WebDavClient("nextcloud.example", WebDavCredentials("standin", nextcloudToken()))
            .createFolder("", "Notes ${System.nanoTime()}")

        val walk = StarCardWalk()
        val controller = walk.controller
        val activity = walk.activity
        fun screen() = walk.screen()
        walk.choose { it.nextcloud }

        // The login screen, opened over the configuration (HomeActivity also starts the start
        // screen: no user is signed in in this test): the server address and the account typed in.
        controller.pause()
        val login = generateSequence { shadowOf(activity).nextStartedActivityForResult }
            .first { it.intent.component!!.className == WebDAVLoginActivity::class.java.name }
        val loginActivity = Robolectric.buildActivity(WebDAVLoginActivity::class.java, login.intent).setup().get()
        loginActivity.binding!!.serverInput.setText("nextcloud.example")
        loginActivity.binding!!.usernameInput.setText("standin")
        loginActivity.binding!!.passwordInput.setText("standin-app-password")
        loginActivity.binding!!.loginButton.performClick()
        idleUntil { loginActivity.isFinishing }
        shadowOf(activity).receiveResult(login.intent, shadowOf(loginActivity).resultCode, shadowOf(loginActivity).resultIntent)
        controller.resume()

        val nextcloud = screen() as NextcloudConfigurationFragment
        idleUntil { nextcloud.rootItem.children.any { it.itemId == folder.path } }
        nextcloud.onItemSelected(nextcloud.findItem(folder.path))
        shadowOf(Looper.getMainLooper()).idle()
        nextcloud.binding.confirmButton.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        val saved = storage.findDestination("Star")!!
        assertEquals("Nextcloud", saved.output)
        assertEquals(folder.path, saved.details.folderId)
        assertEquals("standin", saved.details.account)
    }
}
