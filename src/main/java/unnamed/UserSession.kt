/*
 * UserSession tracks the signed-in Parse user, keeps its session token in a private "current-user"
 * preferences file, and uses that token to restore the session when no user is live. Every other
 * method reads the user through getCurrentUser, which adopts the SDK's current user via
 * setSessionUser. setSessionUser stores a changed token or wipes all stored preferences when the
 * token disappears. Successful sign-ins go through setSessionUser, while logOut runs the caller's
 * cleanup before clearing. syncBookVersions runs refreshSession, ensureUserName and a book-version
 * migration in that order, and an invalid-session error during the name fetch forces a logout
 * through retryLogin.
 */
package unnamed

import android.content.Context
import android.content.SharedPreferences
import com.parse.ParseException
import com.parse.ParseUser
import com.rb.rocketbook.api.MaxMindGeoLocator
import java.util.Collections
import java.util.regex.Pattern

class UserSession(context: Context) {

    /**
     * Methods that need a user return this inside Result.failure instead of throwing it.
     */
    class UserNotLoggedInException : IllegalStateException("user not logged in")

    /**
     * The last user adopted by setSessionUser. It is kept only while authenticated, and its token
     * is compared with the next user's token to detect changes.
     */
    private var currentUser: ParseUser? = null

    private val preferencesLazy = LazyValue { context.getSharedPreferences("current-user", Context.MODE_PRIVATE) }
    val preferences: SharedPreferences get() = preferencesLazy.value

    private val cachedEmailLazy = LazyValue { ObjectSyncer.read(preferences, "email") ?: "" }

    private val cachedCountryLazy = LazyValue { ObjectSyncer.read(preferences, "country") ?: "" }

    fun getObjectIdOrUnknown(): String = getObjectId() ?: "unknown"

    fun isEligible(): Boolean {
        return ParseUserHelper.isInternalUser(getCurrentUser(), dev = false)
    }

    /**
     * The SDK's current user takes priority and is adopted. Otherwise the cached user is returned
     * only while it is still authenticated, so callers get null once that session has expired.
     */
    fun getCurrentUser(): ParseUser? {
        val parseUser = ParseUser.getCurrentUser()
        if (parseUser != null) {
            setSessionUser(parseUser)
            return parseUser
        }
        if (currentUser?.isAuthenticated != true) {
            currentUser = null
        }
        return currentUser
    }

    fun isLoggedIn(): Boolean = getCurrentUser() != null

    fun getObjectId(): String? = getCurrentUser()?.objectId

    /**
     * This acts only when no authenticated user is cached, and it checks the cached field rather
     * than the SDK. A missing or empty stored "sessionToken" returns early. The "ocrAiEnabled" key
     * is removed whether becoming the session succeeded or failed.
     */
    suspend fun refreshSession() {
        if (currentUser?.isAuthenticated != true) {
            currentUser = null
        }
        val user = currentUser
        if (user == null) {
            val sessionToken = preferences.getString("sessionToken", null)
            if (sessionToken.isNullOrEmpty()) {
                return
            }
            val becomeResult = ParseUserHelper.becomeSession(sessionToken)
            becomeResult.onSuccess { setSessionUser(it) }
            val exception = becomeResult.exceptionOrNull()
            if (exception != null) {
                AppLog.e(exception, "failed to become user")
            }
            ObjectSyncer.remove(preferences, "ocrAiEnabled")
        }
    }

    /**
     * The email also serves as the username. On success, the returned user is read back through
     * getCurrentUser, not taken from the sign-up result.
     */
    suspend fun signUp(email: String, password: String): Result<ParseUser> {
        val user = ParseUser()
        user.email = email
        user.username = email
        user.setPassword(password)
        val signUpResult = ParseUserHelper.signUp(user)
        return if (signUpResult.isFailure) {
            signUpResult
        } else {
            val currentUser = getCurrentUser()!!
            Result.success(currentUser)
        }
    }

    suspend fun logIn(username: String, password: String): Result<ParseUser> {
        val logInResult = ParseUserHelper.logIn(username, password)
        logInResult.onSuccess { setSessionUser(it) }
        return logInResult
    }

    /**
     * This needs an existing user and links the auth data to it. On success it returns that same
     * user without calling setSessionUser.
     */
    suspend fun logIn(authType: String, authData: Map<String, Any?>): Result<ParseUser> {
        val user = getCurrentUser() ?: return Result.failure(UserNotLoggedInException())
        val linkResult = ParseUserHelper.linkWithAuthData(user, authType, authData)
        return linkResult.map { user }
    }

    /**
     * Logs in with the given auth data and adopts the returned user only on success.
     */
    suspend fun invokeCommand(authType: String, authData: Map<String, Any?>): Result<ParseUser> {
        val loginResult = ParseUserHelper.logInWithAuthData(authType, authData)
        loginResult.onSuccess { setSessionUser(it) }
        return loginResult
    }

    /**
     * When clearData is true, the callback and local clearing run even if the server logout
     * failed. The server's result is still what gets returned.
     */
    suspend fun logOut(clearData: Boolean, callback: suspend () -> Unit): Result<Unit> {
        val logOutResult = ParseUserHelper.logOut()
        if (clearData || logOutResult.isSuccess) {
            callback()
            setSessionUser(null)
        }
        return logOutResult
    }

    fun getEmail(): String? {
        val email = getCurrentUser()?.email
        return email
    }

    /**
     * An unchanged token returns early, for example null to null, or the same user adopted again.
     * A new non-empty token is written. A null or empty token removes every key ObjectSyncer
     * lists, collected first and then committed synchronously in one editor.
     */
    private fun setSessionUser(value: ParseUser?) {
        val previousToken = currentUser?.sessionToken
        currentUser = value
        val newToken = value?.sessionToken
        if (newToken == previousToken) {
            return
        }
        AppLog.info("updated session token")
        val sessionToken = value?.sessionToken
        if (!sessionToken.isNullOrEmpty()) {
            ObjectSyncer.write(preferences, "sessionToken", sessionToken)
        } else {
            // No session token left: clear every stored preference
            val sharedPreferences = preferences
            val keysToRemove = ObjectSyncer.keys(sharedPreferences).toList()
            val editor = sharedPreferences.edit()
            for (key in keysToRemove) {
                editor.remove(key)
            }
            editor.commit()
        }
    }

    suspend fun fetchUserProfile(): Result<Unit> {
        val user = getCurrentUser() ?: return Result.failure(UserNotLoggedInException())
        val userProfile = CommonUtils2.saveAwait(user)
        return userProfile
    }

    /**
     * Fetches the latest copy of the user. On success it resolves the sign-up country, fills an
     * empty "name" (saved eventually) and adopts the fetched user. On failure the error goes to
     * handleError.
     */
    suspend fun ensureUserName(): Result<Unit> {
        val user = getCurrentUser() ?: return Result.failure(UserNotLoggedInException())
        val parseUser = CommonUtils2.fetchAwait(user)
        parseUser.onSuccess { fetchedUser ->
            resolveSignUpCountry()
            val name = fetchedUser.getString("name")
            if (name.isNullOrEmpty()) {
                // Fall back to the e-mail address's local part (before "@"), or "User" when there is none
                var userName = user.email
                if (!userName.isNullOrEmpty()) {
                    val pattern = "([a-z0-9!#$%&'*+/=?^_`{|}~-]+(?:\\.[a-z0-9!#$%&'*+/=?^_`{|}~-]+)*|\"(?:[\\x01-\\x08\\x0b\\x0c\\x0e-\\x1f\\x21\\x23-\\x5b\\x5d-\\x7f]|\\\\[\\x01-\\x09\\x0b\\x0c\\x0e-\\x7f])*\")@"
                    val regex = Pattern.compile(
                        pattern,
                        66
                    ).toRegex()
                    val match = regex.find(userName, 0)
                    // Group 1 is the captured local part. If there is no match, the whole e-mail
                    // address is kept as the name.
                    val groupValue = match?.groupValues?.takeIf { it.size > 1 }?.get(1)
                    if (groupValue != null) {
                        userName = groupValue
                    }
                } else {
                    userName = "User"
                }
                CommonUtils2.putOrRemove(fetchedUser, "name", userName)
                fetchedUser.saveEventually()
            }
            setSessionUser(fetchedUser)
        }
        val parseUserException = parseUser.exceptionOrNull()
        if (parseUserException != null) {
            handleError(parseUserException)
        }
        return parseUser.toUnitResult()
    }

    /**
     * Only a ParseException with INVALID_SESSION_TOKEN triggers retryLogin. All other errors are
     * just logged.
     */
    private suspend fun handleError(error: Throwable) {
        AppLog.e(error, "error")
        if (error !is ParseException || error.code != ParseException.INVALID_SESSION_TOKEN) {
            return
        }
        UserSession.retryLogin(this)
    }

    /**
     * A user qualifies if they are an internal user or if "signUpCountry" equals United States or
     * Canada, ignoring case. Example: a qualifying user with "optInEmail" false whose geo check
     * fails returns success without any request. With "optInEmail" true, a subscribe request is
     * always sent.
     */
    suspend fun updateEmailMarketing(): Result<Unit> {
        val shouldUpdate = when {
            isEligible() -> true
            getCurrentUser()?.getString("signUpCountry")?.let {
                it.equals("United States", ignoreCase = true) || it.equals("Canada", ignoreCase = true)
            } ?: false -> true
            else -> false
        }
        if (!shouldUpdate) return Result.success(Unit)
        val subscribe = getCurrentUser()?.getBoolean("optInEmail") ?: false
        if (!MaxMindGeoLocator.isUsOrCanadaExcludingCalifornia() && !subscribe) {
            return Result.success(Unit)
        }
        // A missing email is sent as an empty string. Only the error is kept, and it is logged
        // with the direction of the change.
        val result = EmailMarketingService.setMarketingSubscription(getEmail() ?: "", subscribe)
        val exception = result.exceptionOrNull()
        if (exception != null) {
            val action = if (subscribe) "subscribing" else "unsubscribing"
            AppLog.e(exception, "Error $action to email marketing")
        }
        return result.toUnitResult()
    }

    /**
     * A stored "signUpCountry" is returned first. Otherwise the country name is looked up by
     * geolocation and stored on the current user with saveEventually. The method returns null when
     * the lookup fails or gives no country name.
     */
    suspend fun resolveSignUpCountry(): String? {
        val user = getCurrentUser()
        val countryName = user?.getString("signUpCountry")
        if (countryName != null) {
            return countryName
        }
        val locationInfo = MaxMindGeoLocator.fetchLocationInfo().getOrNull() ?: return null
        val location = locationInfo.countryName
        if (location == null) {
            return null
        }
        val signedInUser = getCurrentUser()
        if (signedInUser != null) {
            signedInUser.put("signUpCountry", location)
            signedInUser.saveEventually()
        }
        return location
    }

    /**
     * refreshSession and ensureUserName run first, so the migration sees a restored and freshly
     * fetched user. The migration runs only when "bookVersions" is absent and either "bookVersion"
     * is non-zero or the list is non-empty. Example: bookVersion 3 with list [a, b] adds 3, then
     * adds a and b in random order. restrictAcl runs for any signed-in user.
     */
    suspend fun syncBookVersions() {
        refreshSession()
        ensureUserName()
        val user = getCurrentUser()
        if (user != null && !user.containsKey("bookVersions")) {
            val bookVersion = user.getInt("bookVersion")
            val bookIds = ParseUserHelper.getBookVersionList(user)
            if (bookVersion != 0 || !bookIds.isEmpty()) {
                if (bookVersion > 0) {
                    ParseUserHelper.addBookVersion(user, bookVersion)
                }
                val shuffledBookIds = bookIds.toMutableList()
                Collections.shuffle(shuffledBookIds)
                ParseUserHelper.addBookVersions(user, shuffledBookIds)
            }
        }
        val signedInUser = getCurrentUser()
        if (signedInUser != null) {
            ParseUserHelper.restrictAcl(signedInUser, signedInUser, true)
        }
    }

    companion object {
        /**
         * Logs out with clearData true and an empty callback, so the local session is cleared even
         * when the server call fails.
         */
        suspend fun retryLogin(session: UserSession): Result<Any> {
            return session.logOut(true) {}
        }
    }
}
