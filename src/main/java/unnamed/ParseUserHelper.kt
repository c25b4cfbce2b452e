/*
 * Wraps Parse user work: reading and appending version numbers kept in user fields, giving each
 * user a lasting experiment group, spotting internal accounts by email suffix, and limiting object
 * ACLs to one user. The account calls (log in, auth-data log in and link, log out, password reset,
 * session switch, sign up) turn Parse callbacks or Bolts tasks into suspend functions, wrap the
 * outcome in Result, and rethrow only CancellationException so coroutine cancellation still
 * propagates. Field writes use saveEventually, so they are stored later rather than before the
 * call returns.
 */
package unnamed

import com.parse.ParseACL
import com.parse.ParseObject
import com.parse.ParseUser
import com.parse.coroutines.parseLogIn
import com.parse.coroutines.suspendSignUp
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

object ParseUserHelper {
    @JvmField
    val internalEmailDomains = listOf("tester@vendor.example",
        "@app-maker.example", "@partner.example")

    @JvmStatic
    fun addBookVersion(user: ParseUser, version: Int): Boolean {
        // Copies the stored list into a mutable one, or starts empty when the field is absent;
        // e.g. stored [1, 2] plus version 3 becomes [1, 2, 3] and is queued to save, while adding
        // 2 returns false and writes nothing.
        val list = CommonUtils2.getUserList<Int>(user, "bookVersions")?.toMutableList() ?: mutableListOf()
        if (list.contains(version)) {
            return false
        }
        list.add(version)
        user.put("bookVersions", list)
        user.saveEventually()
        return true
    }

    @JvmStatic
    fun addBookVersions(user: ParseUser, list: MutableList<*>): Boolean {
        // map is eager, so every element is added before any checks the results; the return is
        // true when at least one version was new. A non-numeric element throws ClassCastException.
        return list.map {
            addBookVersion(user, (it as Number).toInt())
        }.any { it }
    }

    @JvmStatic
    fun getBookVersionAt(user: ParseUser, index: Int): Int? {
        // Reads the same field that addBookVersion writes; an out-of-range index or a missing
        // field gives null.
        return CommonUtils2.getUserList<Int>(user, "bookVersions")?.getOrNull(index)
    }

    @JvmStatic
    fun getBookVersionList(user: ParseUser): List<Int> {
        // Reads a different field from bookVersions. When the typed read yields null, falls back
        // to an untyped list and converts each entry: 2.0 becomes 2, "3" becomes 3, and "x" or
        // other types are dropped.
        return CommonUtils2.getUserList<Int>(user, "bookVersionList") ?: CommonUtils2.getUserList<Any>(user, "bookVersionList")
            ?.map {
                when (it) {
                    is Number -> it.toInt()
                    is String -> it.toIntOrNull()
                    else -> null
                }
            }?.filterNotNull() ?: emptyList<Int>()
    }

    @JvmStatic
    /** Puts [value] under [key] on the user, or removes the key when the value is null. */
    fun putOrRemove(user: ParseUser, key: String, value: Any?) {
        if (value != null) user.put(key, value) else user.remove(key)
    }

    fun getExperimentGroup(user: ParseUser): Int {
        val key = "experimentGroup"
        // getInt yields 0 for a missing key, so any positive value means a group was already
        // assigned and is reused.
        val existing = user.getInt(key)
        if (existing > 0) {
            return existing
        }
        // Draws a group from 1 to 10 inclusive; on failure the error is reported and 0 is returned
        // without storing anything.
        val group = try {
            (1..10).random()
        } catch (e: IllegalArgumentException) {
            ErrorLog.report(e.message)
            return 0
        }
        user.put(key, group)
        user.saveEventually()
        return group
    }

    @JvmStatic
    fun isInternalUser(user: ParseUser?, dev: Boolean): Boolean {
        if (user == null) {
            return false
        }
        // Outside dev checks, the USER_MODE test feature makes every user count as external.
        if (!dev && TestFeatures.USER_MODE.isEnabled()) {
            return false
        }
        val email = user.email
        if (email.isNullOrEmpty()) {
            return false
        }
        return internalEmailDomains.any {
            email.endsWith(it, ignoreCase = true)
        }
    }

    suspend fun logIn(username: String, password: String): Result<ParseUser> {
        val result = runCatching {
            parseLogIn(username, password)
        }
        // Cancellation must reach the caller instead of being wrapped in the result
        result.exceptionOrNull()?.let { if (it is CancellationException) throw it }
        return result
    }

    suspend fun logInWithAuthData(
        authType: String,
        authData: Map<String, Any?>
    ): Result<ParseUser> {
        val result = runCatching {
            suspendCancellableCoroutine<ParseUser> { continuation ->
                @Suppress("UNCHECKED_CAST")
                ParseUser.logInWithInBackground(authType, authData as Map<String, String>).continueWith { task ->
                    if (task.isFaulted) {
                        continuation.resumeWithException(task.error)
                    } else {
                        continuation.resume(task.result)
                    }
                }
            }
        }
        result.exceptionOrNull()?.let { if (it is CancellationException) throw it }
        return result
    }

    suspend fun logOut(): Result<Unit> {
        val result = runCatching {
            suspendCancellableCoroutine<Unit> { continuation ->
                ParseUser.logOutInBackground { e ->
                    if (e != null) {
                        continuation.resumeWithException(e)
                    } else {
                        continuation.resume(Unit)
                    }
                }
            }
        }
        result.exceptionOrNull()?.let { if (it is CancellationException) throw it }
        return result
    }

    suspend fun requestPasswordReset(email: String): Result<Unit> {
        val result = runCatching {
            suspendCancellableCoroutine<Unit> { continuation ->
                ParseUser.requestPasswordResetInBackground(email) { e ->
                    if (e != null) {
                        continuation.resumeWithException(e)
                    } else {
                        continuation.resume(Unit)
                    }
                }
            }
        }
        result.exceptionOrNull()?.let { if (it is CancellationException) throw it }
        return result
    }

    suspend fun restrictAcl(user: ParseUser, obj: ParseObject, save: Boolean) {
        val currentAcl = obj.acl
        // An ACL already closed to both public read and public write is left alone; a missing ACL
        // or any public access is replaced by one for this user only.
        if (currentAcl != null && !currentAcl.publicReadAccess && !currentAcl.publicWriteAccess) {
            return
        }
        obj.acl = ParseACL(user)
        // With save false the new ACL stays local until the caller saves the object.
        if (!save) {
            return
        }
        CommonUtils2.saveAwait(obj)
    }

    suspend fun becomeSession(sessionToken: String?): Result<ParseUser> {
        val result = runCatching {
            suspendCancellableCoroutine<ParseUser> { continuation ->
                ParseUser.becomeInBackground(sessionToken).continueWith { task ->
                    if (task.isFaulted) {
                        continuation.resumeWithException(task.error)
                    } else {
                        continuation.resume(task.result)
                    }
                }
            }
        }
        result.exceptionOrNull()?.let { if (it is CancellationException) throw it }
        return result
    }

    suspend fun signUp(user: ParseUser): Result<ParseUser> {
        val result = runCatching {
            user.suspendSignUp()
        }
        result.exceptionOrNull()?.let { if (it is CancellationException) throw it }
        return result
    }

    suspend fun linkWithAuthData(
        user: ParseUser,
        authType: String,
        authData: Map<String, Any?>
    ): Result<Unit> {
        val result = runCatching {
            suspendCancellableCoroutine<Void?> { continuation ->
                @Suppress("UNCHECKED_CAST")
                user.linkWithInBackground(authType, authData as Map<String, String>).continueWith { task ->
                    if (task.isFaulted) {
                        continuation.resumeWithException(task.error)
                    } else {
                        continuation.resume(task.result)
                    }
                }
            }
            // The link task's Void? result carries nothing, so the Result holds Unit.
            Unit
        }
        result.exceptionOrNull()?.let { if (it is CancellationException) throw it }
        return result
    }
}
