package com.rb.rocketbook.ui.login

import com.rb.rocketbook.await
import org.robolectric.RuntimeEnvironment
import unnamed.AppPreferences
import unnamed.UserSession
import unnamed.putBoolean

/** A user who has an account on the stand-in Parse server, is logged out, and has seen the welcome carousel; returns the e-mail. */
fun returningUser(prefix: String): String {
    val context = RuntimeEnvironment.getApplication()
    val email = "$prefix${System.nanoTime()}@mail.example"
    val session = UserSession(context)
    await {
        session.signUp(email, "first-Secret1").getOrThrow()
        session.logOut(true) {}
    }
    AppPreferences(context).putBoolean("welcome_fragment_complete", true)
    return email
}
