package unnamed

import android.os.Looper
import com.parse.ParseException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Sign-up, log-out and log-in again through UserSession, over parse-android 1.17.3 and the Parse
 * user API of the stand-in server (parse.service.example); a wrong password takes the code's own
 * failure path. RocketBookApp is not built yet on this branch, hence the plain Application.
 */
@RunWith(RobolectricTestRunner::class)
class UserSessionTest {

    /** Runs a UserSession call off the main thread while the main looper delivers Parse's callbacks. */
    private fun <T> await(block: suspend () -> T): T {
        val call = CoroutineScope(Dispatchers.IO).async { block() }
        while (!call.isCompleted) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
        return call.getCompleted()
    }

    @Test
    fun signUpLogOutLogInAndWrongPassword() {
        val context = RuntimeEnvironment.getApplication()
        val session = UserSession(context)
        val email = "user${System.nanoTime()}@mail.example"

        val signedUp = await { session.signUp(email, "first-Secret1") }.getOrThrow()
        assertEquals(email, session.getEmail())
        assertEquals(signedUp.sessionToken, session.preferences.getString("sessionToken", null))

        assertTrue(await { session.logOut(false) {} }.isSuccess)
        assertFalse(session.isLoggedIn())

        val refused = await { session.logIn(email, "wrong-Secret1") }
        assertEquals(ParseException.OBJECT_NOT_FOUND, (refused.exceptionOrNull() as ParseException).code)
        assertFalse(session.isLoggedIn())

        val loggedIn = await { session.logIn(email, "first-Secret1") }.getOrThrow()
        assertTrue(session.isLoggedIn())
        assertEquals(signedUp.objectId, session.getObjectId())
        assertEquals(loggedIn.sessionToken, session.preferences.getString("sessionToken", null))
    }
}
