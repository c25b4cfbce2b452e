/*
 * Stands in for Firebase Auth (com.google.firebase:firebase-auth, not served): signing in with a
 * custom token, as the real SDK does, through identitytoolkit.googleapis.com's
 * accounts:signInWithCustomToken (answered by the stand-in server), which returns the ID token and
 * the user's uid. Only what the app calls, plus getAccessToken, with which the Firebase Storage
 * stand-in takes the signed-in user's token as the real one does.
 */
package com.google.firebase.auth

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.Executors

class FirebaseAuthException(val errorCode: String, message: String) : Exception(message)

class AuthResult internal constructor(val uid: String)

class GetTokenResult internal constructor(val token: String?)

class FirebaseAuth private constructor() {
    @Volatile
    private var session: Pair<String, String>? = null

    /** The signed-in user's uid, null when signed out. */
    val uid: String? get() = session?.first

    fun signInWithCustomToken(token: String): Task<AuthResult> = Tasks.call(executor) {
        val connection = URL("https://identitytoolkit.googleapis.com/v1/accounts:signInWithCustomToken").openConnection() as HttpURLConnection
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.setRequestProperty("Content-Type", "application/json")
        val body = JsonObject().apply {
            addProperty("token", token)
            addProperty("returnSecureToken", true)
        }
        connection.outputStream.use { it.write(body.toString().toByteArray()) }
        val ok = connection.responseCode == 200
        val text = (if (ok) connection.inputStream else connection.errorStream).use { it.reader().readText() }
        if (!ok) throw FirebaseAuthException("ERROR_INVALID_CUSTOM_TOKEN", text)
        val json = JsonParser.parseString(text).asJsonObject
        val uid = json.get("localId").asString
        session = uid to json.get("idToken").asString
        AuthResult(uid)
    }

    fun getAccessToken(forceRefresh: Boolean): Task<GetTokenResult> = Tasks.forResult(GetTokenResult(session?.second))

    fun signOut() {
        session = null
    }

    companion object {
        private val executor = Executors.newCachedThreadPool()
        private val shared by lazy { FirebaseAuth() }

        @JvmStatic
        fun getInstance(): FirebaseAuth = shared
    }
}
