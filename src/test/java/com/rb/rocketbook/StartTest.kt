package com.rb.rocketbook

import com.parse.ParseUser
import com.rb.rocketbook.ui.home.HomeActivity
import com.rb.rocketbook.ui.home.profile.ProfileFragment
import com.rb.rocketbook.ui.home.profile.shown
import java.net.HttpURLConnection
import java.net.URL
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.experimental.LazyApplication
import unnamed.UserSession

@RunWith(RobolectricTestRunner::class)
@LazyApplication(LazyApplication.LazyLoad.ON)
class StartTest {

    /** On the device set up as a phone is, the start takes a logged-in user home, and a name typed on the profile reaches the stand-in server. */
    @Test
    fun loggedInUserReachesHomeAndSavedNameReachesServer() {
        val app = Device.install()
        await { UserSession(app).signUp("start${System.nanoTime()}@mail.example", "first-Secret1").getOrThrow() }

        val home = Start.launch() as HomeActivity
        home.navigateToDestination("profile", null)
        idleUntil { (shown(home) as? ProfileFragment)?._binding != null }
        val name = (shown(home) as ProfileFragment).binding.fullName
        name.text = "Ada Lovelace"
        name.onFocusChangeListener.onFocusChange(name, false)

        val token = ParseUser.getCurrentUser().sessionToken
        idleUntil { serverName(token) == "Ada Lovelace" }
        assertEquals("Ada Lovelace", serverName(token))
    }

    /** The name that the stand-in Parse server holds for the session's user. */
    private fun serverName(token: String): String? =
        (URL("https://parse.service.example/parse/users/me").openConnection() as HttpURLConnection).run {
            setRequestProperty("X-Parse-Application-Id", RuntimeEnvironment.getApplication().getString(R.string.parse_application_id))
            setRequestProperty("X-Parse-Session-Token", token)
            JSONObject(inputStream.bufferedReader().readText()).optString("name").ifEmpty { null }
        }
}
