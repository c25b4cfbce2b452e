/*
 * Both tests call reconnect. It opens ReAuthenticateActivity for a OneNote destination, takes the
 * sign-in request the activity starts for a result, opens that request's URL without following
 * redirects and builds the sign-in response from the redirect. The code in the redirect passes
 * through a function supplied by the caller: one test hands it back unchanged, the other alters
 * it. The first test expects RESULT_OK and a stored credential whose access token is accepted by
 * the Microsoft Graph me endpoint; the second expects RESULT_CANCELED and no credential at all.
 */
package com.rb.rocketbook.ui

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.rb.rocketbook.idleUntil
import com.rb.rocketbook.installBrowser
import com.rb.rocketbook.store.model.destination.Details
import java.net.HttpURLConnection
import java.net.URL
import net.openid.appauth.AuthorizationRequest
import net.openid.appauth.AuthorizationResponse
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.CredentialStore

/**
 * ConfigurationFragment's reconnect opens ReAuthenticateActivity for the OneNote account: the
 * Microsoft sign-in (the stand-in's page grants at once and redirects with a code) comes back, the
 * code is exchanged and the new credential is kept under the destination's account id.
 */
@RunWith(RobolectricTestRunner::class)
class ReAuthenticateActivityTest {

    private val app = RuntimeEnvironment.getApplication()

    /** Reconnects account ONENOTE_USER_a; `code` turns the stand-in's code into the one handed back. */
    private fun reconnect(code: (String) -> String): Activity {
        installBrowser()
        val intent = Intent(app, ReAuthenticateActivity::class.java)
            .putExtra("output", "OneNote").putExtra("details", Details(token = "ONENOTE_USER_a")).putExtra("height", 1200)
        val activity = Robolectric.buildActivity(ReAuthenticateActivity::class.java, intent).setup().get()
        // The sign-in that the activity started for a result; its intent carries the serialized
        // AppAuth request.
        val signIn = shadowOf(activity).nextStartedActivityForResult
        val request = AuthorizationRequest.jsonDeserialize(signIn.intent.getStringExtra("authRequest")!!)
        val page = URL(request.toUri().toString()).openConnection() as HttpURLConnection
        // With redirects not followed, the Location header carrying the code and state can be read
        // from this response.
        page.instanceFollowRedirects = false
        val redirect = Uri.parse(page.getHeaderField("Location"))
        // The query is rebuilt with just code and state; the code goes through the given function,
        // and the state is kept so it still matches the request.
        val granted = redirect.buildUpon().clearQuery()
            .appendQueryParameter("code", code(redirect.getQueryParameter("code")!!))
            .appendQueryParameter("state", redirect.getQueryParameter("state")).build()
        val response = AuthorizationResponse.Builder(request).fromUri(granted).build()
        // Delivers the response as the sign-in's result, the way the system does on return; the
        // activity then exchanges the code.
        shadowOf(activity).receiveResult(signIn.intent, Activity.RESULT_OK, response.toIntent())
        // The activity finishes after both an accepted and a refused exchange, so this wait serves
        // both tests.
        idleUntil { activity.isFinishing }
        return activity
    }

    @Test
    fun newCredentialIsKeptForTheAccount() {
        val activity = reconnect { it }

        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        val token = CredentialStore(app).loadCredential("ONENOTE_USER_a")!!.accessToken
        val me = URL("https://graph.microsoft.com/v1.0/me").openConnection() as HttpURLConnection
        me.setRequestProperty("Authorization", "Bearer $token")
        assertEquals(200, me.responseCode)
    }

    @Test
    fun refusedCodeStoresNothing() {
        // The prefix makes the code one the server never issued, so the exchange is refused.
        val activity = reconnect { "stale-$it" }

        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)
        assertNull(CredentialStore(app).loadCredential("ONENOTE_USER_a"))
    }
}
