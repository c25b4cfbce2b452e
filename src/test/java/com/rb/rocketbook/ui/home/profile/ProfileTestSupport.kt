package com.rb.rocketbook.ui.home.profile

import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import com.rb.rocketbook.await
import com.rb.rocketbook.idleUntil
import com.rb.rocketbook.ui.home.HomeActivity
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import unnamed.UserSession

/** A user signed up on the stand-in Parse server and signed in on the device; returns the e-mail. */
fun signedInUser(prefix: String): String {
    val email = "$prefix${System.nanoTime()}@mail.example"
    // Parse's saveEventually (the name and gender edits) needs it
    org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_NETWORK_STATE)
    await { UserSession(RuntimeEnvironment.getApplication()).signUp(email, "first-Secret1").getOrThrow() }
    return email
}

/** HomeActivity started as StartupActivity opens it, then its own route to the profile (More > Settings > Profile). */
fun openProfile(): Pair<HomeActivity, ProfileFragment> {
    val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
    home.navigateToDestination("profile", null)
    idleUntil { shown(home) is ProfileFragment && (shown(home) as ProfileFragment)._binding != null }
    return home to shown(home) as ProfileFragment
}

/** The fragment the home navigation shows. */
fun shown(home: HomeActivity): Fragment? =
    home.supportFragmentManager.fragments.filterIsInstance<NavHostFragment>().firstOrNull()
        ?.childFragmentManager?.primaryNavigationFragment
