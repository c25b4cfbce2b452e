/*
 * Both tests fill the login form with the same server and user name, differ only in the password,
 * and then tap login. With the accepted password the activity finishes with RESULT_OK and hands
 * back server, account and token extras, which are used to build a WebDavClient and list the root.
 * With a wrong password a MessageDialog fragment appears and the activity keeps running.
 */
package com.rb.rocketbook.ui.custom.activity

import android.app.Activity
import android.content.Intent
import com.rb.rocketbook.idleUntil
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.WebDavClient
import unnamed.WebDavCredentials

/**
 * The Nextcloud login as NextcloudConfigurationFragment opens it: the account typed in is checked
 * against the server the user names (the stand-in's nextcloud.example) and handed back; a wrong
 * password is refused and the screen stays.
 */
@RunWith(RobolectricTestRunner::class)
class WebDAVLoginActivityTest {

    private fun login(password: String): WebDAVLoginActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), WebDAVLoginActivity::class.java)
            .putExtra("webdav_activity_title", "Nextcloud")
        val activity = Robolectric.buildActivity(WebDAVLoginActivity::class.java, intent).setup().get()
        // binding is nullable but is filled by setup(), so the !! holds here.
        activity.binding!!.serverInput.setText("nextcloud.example")
        activity.binding!!.usernameInput.setText("standin")
        activity.binding!!.passwordInput.setText(password)
        activity.binding!!.loginButton.performClick()
        return activity
    }

    @Test
    fun accountIsCheckedAndHandedBack() {
        val activity = login("standin-app-password")
        idleUntil { activity.isFinishing }

        val result = shadowOf(activity).resultIntent
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        // The server comes back exactly as typed, with no scheme added.
        assertEquals("nextcloud.example", result.getStringExtra("webdav_server"))
        val client = WebDavClient(result.getStringExtra("webdav_server")!!,
            WebDavCredentials(result.getStringExtra("webdav_account")!!, result.getStringExtra("webdav_token")!!))
        // No assert follows: the call itself is the check that the returned account and token are
        // usable.
        client.list("")
    }

    @Test
    fun wrongPasswordIsRefused() {
        val activity = login("guess")
        // Waits for the error dialog by its tag before checking that the screen stayed open.
        idleUntil { activity.supportFragmentManager.findFragmentByTag("MessageDialog") != null }

        assertEquals(false, activity.isFinishing)
    }
}
