/*
 * Drives the home screen from a freshly signed-up user to the how-to list, then checks that the
 * list fragment is resumed and counts its entries. An e-mail made unique with System.nanoTime
 * keeps each run's sign-up from colliding with an existing account. Navigation goes through the
 * NavHostFragment in R.id.container. Each step waits with idleUntil for the host's primary
 * fragment to change before casting it, because the switch lands on later looper passes.
 */
package com.rb.rocketbook.ui.home.workflow

import androidx.lifecycle.Lifecycle
import androidx.navigation.fragment.NavHostFragment
import com.rb.rocketbook.R
import com.rb.rocketbook.await
import com.rb.rocketbook.idleUntil
import com.rb.rocketbook.ui.home.HomeActivity
import com.rb.rocketbook.ui.home.MoreFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import unnamed.HowToFragmentBinding
import unnamed.UserSession

@RunWith(RobolectricTestRunner::class)
class HowToTest {

    /** A signed-in user's More tab opens the how-to list: every workflow with videos is listed. */
    @Test
    fun moreTabOpensHowToListOfWorkflows() {
        val app = RuntimeEnvironment.getApplication()
        await { UserSession(app).signUp("howto${System.nanoTime()}@mail.example", "first-Secret1").getOrThrow() }

        val activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        val host = activity.supportFragmentManager.findFragmentById(R.id.container) as NavHostFragment
        host.navController.navigate(R.id.nav_more)
        idleUntil { host.childFragmentManager.primaryNavigationFragment is MoreFragment }
        (host.childFragmentManager.primaryNavigationFragment as MoreFragment).binding.howToUseRocketBook.performClick()
        idleUntil { host.childFragmentManager.primaryNavigationFragment is HowToFragment }
        val howTo = host.childFragmentManager.primaryNavigationFragment as HowToFragment
        val list = (howTo.binding as HowToFragmentBinding).recyclerView
        // The RecyclerView must lay out at least one child before the adapter's count is asserted,
        // which shows it was attached and filled.
        idleUntil { list.childCount > 0 }

        assertEquals(Lifecycle.State.RESUMED, howTo.lifecycle.currentState)
        assertEquals(11, list.adapter!!.itemCount)
    }
}
