/*
 * Stands in for the coroutines module of the Parse Android SDK (com.parse.coroutines), which is not
 * served: the two suspending user calls that the app makes, over parse-android 1.17.3's own
 * log-in and sign-up tasks.
 */
package com.parse.coroutines

import com.parse.ParseUser
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/** Logs in through the Parse server; the user becomes the current user. */
suspend fun parseLogIn(username: String, password: String): ParseUser =
    suspendCancellableCoroutine { continuation ->
        ParseUser.logInInBackground(username, password).continueWith { task ->
            if (task.isFaulted) continuation.resumeWithException(task.error) else continuation.resume(task.result)
        }
    }

/** Signs this new user up; on success it is the current user and holds its session token. */
suspend fun ParseUser.suspendSignUp(): ParseUser =
    suspendCancellableCoroutine { continuation ->
        signUpInBackground().continueWith { task ->
            if (task.isFaulted) continuation.resumeWithException(task.error) else continuation.resume(this)
        }
    }
