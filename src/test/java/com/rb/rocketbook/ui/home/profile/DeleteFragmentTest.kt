/*
 * Signs up a user, opens Profile, goes to the delete-account screen and confirms deletion in its
 * action sheet. It then waits for StartupActivity to be started and checks two things. The session
 * must report signed out, and logging in again with the same email and password must fail.
 */
package com.rb.rocketbook.ui.home.profile

import com.rb.rocketbook.await
import com.rb.rocketbook.idleUntil
import com.rb.rocketbook.ui.StartupActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.ActionDialogBinding
import unnamed.ActionDialogFragment
import unnamed.EdgeToEdgeBottomSheetDialog
import unnamed.FragmentRemoveAccountBinding
import unnamed.UserSession

@RunWith(RobolectricTestRunner::class)
class DeleteFragmentTest {

    /** Profile > Delete account, confirmed: the backend deletes the account, the device signs out and restarts at the launcher. */
    @Test
    fun deletedAccountIsGoneAndSignedOut() {
        // The email is kept so that a login can be tried after the deletion.
        val email = signedInUser("delete")
        val (home, profile) = openProfile()
        profile.binding.accountTb.performClick()
        idleUntil { shown(home) is DeleteFragment }
        val delete = shown(home) as DeleteFragment
        // The binding is null until the fragment's view exists, so the wait comes before its cast.
        idleUntil { delete.binding != null }
        (delete.binding as FragmentRemoveAccountBinding).btnRemove.performClick()
        idleUntil { delete.childFragmentManager.fragments.any { it is ActionDialogFragment } }
        // `first()` is used because the wait only proved that at least one action dialog exists.
        val sheet = delete.childFragmentManager.fragments.filterIsInstance<ActionDialogFragment>().first()
        ((sheet.dialog as EdgeToEdgeBottomSheetDialog).binding as ActionDialogBinding).actions.confirmButton.performClick()

        val app = RuntimeEnvironment.getApplication()
        // the first started activity is HomeActivity's notification permission request
        var next: android.content.Intent? = null
        // Each poll pops one intent from the application's queue, or from the activity's when the
        // app queue is empty. It stops when a StartupActivity intent is found, so the permission
        // request is skipped.
        idleUntil {
            next = shadowOf(app).nextStartedActivity ?: shadowOf(home).nextStartedActivity
            next?.component?.className == StartupActivity::class.java.name
        }
        assertEquals(StartupActivity::class.java.name, next?.component?.className)
        // A fresh `UserSession` is used so the check reads the stored sign-in state rather than an
        // in-memory object.
        assertFalse(UserSession(app).isLoggedIn())
        // A failed login with the old credentials shows that the account is gone, not just signed
        // out.
        assertTrue(await { UserSession(app).logIn(email, "first-Secret1") }.isFailure)
    }
}
