/*
 * Keeps the signed-in Parse user and its session token across app restarts. currentUser prefers
 * the SDK's current user and falls back to an in-memory cache, which is dropped once it is no
 * longer authenticated. updateSession stores the token in the "ParseUserHelper" preferences, or
 * wipes them when no token is left; login, profile fetches and currentUser all pass through it.
 * restoreSession logs back in with that stored token, and syncCloud runs restore, profile setup
 * and a push of changes in that order.
 */
package com.rb.rocketbook.core

import android.content.Context
import android.content.SharedPreferences
import com.parse.ParseException
import com.parse.ParseUser
import com.rb.rocketbook.api.MaxMind
import com.rb.rocketbook.util.SessionCooldown
import e7.EmailMarketing
import e7.ParseUserStore
import uf.Logger
import y8.ParseUserApi
import y8.getAllKeys
import y8.getPrefs
import y8.putBoolean
import y8.putString
import y8.toUnitResult
import java.util.Calendar
import java.util.Date
import java.util.TimeZone

class LocalUser(context: Context) {

    class UserNotLoggedInException : IllegalStateException("user not logged in")

    private var cachedUser: ParseUser? = null
    /**
     * Lazy, so the preferences are opened on first use through prefs rather than at construction.
     */
    private val preferences = lazy { initPreferences(context) }

    private fun initPreferences(context: Context) =
        context.getPrefs("ParseUserHelper")

    private val prefs: SharedPreferences by preferences

    /**
     * Writes only when the token differs from the previously cached one, so repeated reads of the
     * same user, as from every currentUser access, skip the write and the log. A null user, or a
     * null or empty token, removes every key, including cloudSyncEnabled and realmUserId.
     */
    private fun updateSession(it: ParseUser?) {
        val oldSessionToken = cachedUser?.sessionToken
        cachedUser = it
        if (it?.sessionToken == oldSessionToken)
            return

        Logger.i("updated session token")

        val holder: ParseUser? = it
        val sessionToken = holder?.sessionToken
        if (sessionToken?.isNotEmpty() == true) {
            prefs.putString("sessionToken", sessionToken)
        } else {
            // no valid session left: drop every stored value
            val keys = prefs.getAllKeys().toList()
            val editor = prefs.edit()
            keys.forEach { editor.remove(it) }
            editor.commit()
        }
    }

    /**
     * Returns the cache only while the SDK reports it authenticated. Otherwise it clears the
     * field, so later reads return null at once.
     */
    private val validCachedUser: ParseUser?
        get() {
            val cachedUser = this.cachedUser ?: return null
            if (!cachedUser.isAuthenticated) {
                this.cachedUser = null
            }
            return this.cachedUser
        }

    /**
     * Only a ParseException with INVALID_SESSION_TOKEN leads to action: a forced refresh that
     * clears the local session. Other errors are only logged.
     */
    private suspend fun handleError(e: Throwable) {
        Logger.e(e, "error")
        if (e !is ParseException) return
        when (e.code) {
            ParseException.INVALID_SESSION_TOKEN -> refreshSession(true)
        }
    }

    /**
     * Without force, a failed refresh returns early and leaves the session untouched. Otherwise
     * whileExpired runs, then the local session is cleared and the cooldown enforced, whether or
     * not the refresh succeeded. The refresh result is returned in every case.
     */
    suspend fun refreshSession(
        force: Boolean,
        whileExpired: suspend () -> Unit = {}
    ): Result<Any?> {
        val result = ParseUserStore.refresh()
        if (!force && result.isFailure)
            return result // dont change session
        whileExpired()
        updateSession(null)
        SessionCooldown.enforce()
        return result
    }

    suspend fun fetchUser() =
        currentUser?.let { ParseUserApi.refresh(it) } ?: Result.failure(UserNotLoggedInException())


    var cloudSyncEnabled: Boolean
        get() = prefs.getBoolean("cloudSyncEnabled", false)
        set(value) = prefs.putBoolean("cloudSyncEnabled", value)

    /**
     * Reads as null whenever no user is logged in, even if a value is stored.
     */
    var realmUserId: String?
        get() = prefs.getString("realmUserId", null)
            ?.takeIf { isLoggedIn }
        set(value) = prefs.putString("realmUserId", value)

    /**
     * The email also serves as the username.
     */
    suspend fun signUp(email: String, password: String): Result<ParseUser> {
        return ParseUser().apply {
            this.email = email
            username = email
            setPassword(password)
        }.let { ParseUserStore.signUp(it) }
            .map { currentUser!! }
    }

    /**
     * Returns success without contacting the service in two cases: the user is not ready and the
     * stored country fails isUsOrCanada, or the region is not a target and marketing is disabled
     * for the user.
     */
    suspend fun updateEmailMarketing(): Result<Unit> {
        if (!isUserReady && !MaxMind.isUsOrCanada(country))
            return Result.success(Unit)
        val enabled = currentUser?.let { ParseUserStore.isEmailMarketingEnabled(it) } ?: false
        if (!MaxMind.isTargetRegion() && !enabled)
            return Result.success(Unit)
        // A missing email is sent as an empty string. Failures are logged, and the result is
        // reduced to Unit.
        return EmailMarketing.updateSubscription(email ?: "", enabled)
            .onFailure { Logger.e(it, "Error ${(if (enabled) "subscribing" else "unsubscribing")} to email marketing") }
            .toUnitResult()
    }

    /**
     * A stored country skips the lookup. Otherwise the looked-up name is saved on the current
     * user, if any, and returned. A failed lookup or a missing name gives null.
     */
    suspend fun fetchCountryName(): String? {
        country?.also { return it }
        val countryName = MaxMind.getLocationInfo().getOrNull()?.countryName ?: return null
        currentUser?.let { ParseUserStore.setCountry(it, countryName) }
        return countryName
    }

    /**
     * Month is zero-based as in Calendar, so isCreatedAfter(2020) compares against 2020-01-01
     * 00:00:00 UTC. The millisecond field keeps its value from getInstance.
     */
    private fun dateUTC(year: Int, month: Int, day: Int) =
        Calendar.getInstance(TimeZone.getTimeZone("UTC")).apply {
            set(year, month, day, 0, 0, 0)
        }.time

    fun isCreatedAfter(year: Int, month: Int = 0, day: Int = 1) =
        isCreatedAfter(dateUTC(year, month, day))

    /**
     * False when there is no user or no creation date. The comparison is strict, so an equal
     * instant is false.
     */
    fun isCreatedAfter(it: Date) = currentUser?.createdAt?.after(it) ?: false

    suspend fun initializeProfile(): Result<Unit> {
        val user = currentUser ?: return Result.failure(UserNotLoggedInException())
        val result = ParseUserApi.fetch(user)
        result.onSuccess { fetched ->
            fetchCountryName()
            if (ParseUserStore.getDisplayName(fetched).isNullOrEmpty()) {
                ParseUserStore.setDisplayName(
                    fetched,
                    user.email?.takeIf { it.isNotEmpty() }?.let(::extractTextBeforeAtSymbol) ?: "User"
                )
            }
            updateSession(fetched)
        }
        result.onFailure { handleError(it) }
        return result.toUnitResult()
    }


    val sessionToken: String?
        get() = currentUser?.sessionToken

    val country: String? get() = currentUser?.let { ParseUserStore.getCountry(it) }
    val email: String? get() = currentUser?.email

    /**
     * -1 when no user is logged in.
     */
    fun getUserCode(): Int {
        return currentUser?.let { ParseUserStore.getUserCode(it) } ?: -1
    }

    /**
     * Each read that finds an SDK user also calls updateSession, so reading this can write or wipe
     * preferences after a token change.
     */
    val currentUser: ParseUser?
        get() {
            val user = ParseUser.getCurrentUser()
            if (user != null) {
                updateSession(user)
                return user
            }
            return validCachedUser
        }
    val objectId: String?
        get() = currentUser?.objectId
    val userIdOrUnknown get() = objectId ?: "unknown"
    val isLoggedIn: Boolean get() = currentUser != null

    val isUserReady: Boolean get() = ParseUserStore.isReady(currentUser)

    /**
     * Does nothing when a valid cached user exists or no token was stored. A failed token login is
     * only logged, and the stored token stays.
     */
    suspend fun restoreSession() {
        if (validCachedUser != null) return
        val newToken = prefs.getString("sessionToken", null).orEmpty()
        if (newToken.isEmpty()) {
            return
        }
        ParseUserStore.loginWithSessionToken(newToken)
            .onSuccess { newUser ->
                updateSession(newUser)
            }.onFailure { e ->
                Logger.e(e, "failed to become user")
            }
    }

    fun setUserFlag(enabled: Boolean) = ParseUserStore.isReady(currentUser, enabled)

    suspend fun logIn(email: String, password: String): Result<ParseUser> {
        return ParseUserStore.logIn(email, password).onSuccess(::updateSession)
    }

    /**
     * restoreSession must come first so that initializeProfile has a user to fetch. currentUser is
     * read again afterwards because initialization may have ended the session; in that case
     * nothing is pushed.
     */
    suspend fun syncCloud() {
        restoreSession()
        initializeProfile()
        currentUser?.let { ParseUserStore.clearRealm(it) }
        val user = currentUser ?: return
        ParseUserStore.pushChanges(user)
    }

    suspend fun updateAttributes(objectId: String, attributes: Map<String, Any?>) =
        currentUser?.let { ParseUserStore.updateAttributes(it, objectId, attributes) }
            ?: Result.failure(UserNotLoggedInException())

    /**
     * Unlike updateAttributes, this does not check for a logged-in user. On success the returned
     * user replaces the session.
     */
    suspend fun updateProfile(objectId: String, attributes: Map<String, Any?>) =
        ParseUserStore.updateProfile(objectId, attributes)
            .onSuccess(::updateSession)

    companion object {
        fun extractTextBeforeAtSymbol(input: String) =
            Regex(
                """((?:[a-z0-9!#$%&'*+/=?^_`{|}~-]+(?:\.[a-z0-9!#$%&'*+/=?^_`{|}~-]+)*|"(?:[\x01-\x08\x0b\x0c\x0e-\x1f\x21\x23-\x5b\x5d-\x7f]|\\[\x01-\x09\x0b\x0c\x0e-\x7f])*"))@""",
                RegexOption.IGNORE_CASE
            ).find(input)?.groupValues?.takeIf { it.size > 1 }?.get(1) ?: input

    }
}
