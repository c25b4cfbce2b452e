/*
 * Drives one account through UserSession in a fixed order: sign-up, log-out, a refused log-in,
 * then a good log-in. Each step relies on the state the step before left behind. await wraps each
 * call in a kotlin Result, so failures are checked as values instead of exceptions. The session
 * token kept in the session's preferences is compared with the one each successful call returns.
 */
package unnamed

import com.rb.rocketbook.await
import com.parse.ParseException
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
 * failure path.
 */
@RunWith(RobolectricTestRunner::class)
class UserSessionTest {


    @Test
    fun signUpLogOutLogInAndWrongPassword() {
        val context = RuntimeEnvironment.getApplication()
        val session = UserSession(context)
        // A fresh address per run keeps sign-up from meeting an existing account.
        val email = "user${System.nanoTime()}@mail.example"

        val signedUp = await { session.signUp(email, "first-Secret1") }.getOrThrow()
        assertEquals(email, session.getEmail())
        assertEquals(signedUp.sessionToken, session.preferences.getString("sessionToken", null))

        // After a successful logOut, isLoggedIn must report false.
        assertTrue(await { session.logOut(false) {} }.isSuccess)
        assertFalse(session.isLoggedIn())

        val refused = await { session.logIn(email, "wrong-Secret1") }
        // A wrong password must fail with OBJECT_NOT_FOUND; any other exception type fails the
        // cast and the test.
        assertEquals(ParseException.OBJECT_NOT_FOUND, (refused.exceptionOrNull() as ParseException).code)
        assertFalse(session.isLoggedIn())

        val loggedIn = await { session.logIn(email, "first-Secret1") }.getOrThrow()
        assertTrue(session.isLoggedIn())
        assertEquals(signedUp.objectId, session.getObjectId())
        // The stored token must be the new log-in's token, not the one from sign-up.
        assertEquals(loggedIn.sessionToken, session.preferences.getString("sessionToken", null))
    }
}
