package com.rb.rocketbook.ui.home.destinations

import android.os.Looper
import com.rb.rocketbook.idleUntil
import com.rb.rocketbook.store.model.destination.Destination
import com.rb.rocketbook.store.model.destination.Details
import com.rb.rocketbook.ui.custom.activity.WebViewAuthActivity
import com.rb.rocketbook.ui.home.HomeActivity
import com.rb.rocketbook.ui.home.destinations.configuration.SlackConfigurationFragment
import dagger.hilt.internal.GeneratedComponentManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.AccountHolder
import unnamed.AppComponent

@RunWith(RobolectricTestRunner::class)
class ChooseAccountFragmentTest {

    /**
     * Slack is already connected on another icon: choosing Slack for Star lists that account, and
     * the account opens Slack's configuration with it. Slack refuses the account's token, so the
     * screen drops it and starts the sign-in again.
     */
    @Test
    fun connectedAccountIsOfferedAndARefusedTokenSignsInAgain() {
        val app = RuntimeEnvironment.getApplication()
        val storage = ((app as GeneratedComponentManager<*>).generatedComponent() as AppComponent).storageProvider.get()
        storage.saveDestination(Destination("Rocket", "Slack", "JPG", details = Details(token = "xoxb-revoked", account = "team")))
        val walk = StarCardWalk()
        val activity = walk.activity
        fun screen() = walk.screen()
        walk.choose { it.slack }

        val accounts = (screen() as ChooseAccountFragment).binding.destinations
        assertEquals(2, accounts.adapter!!.itemCount)
        val row = accounts.findViewHolderForAdapterPosition(0) as AccountHolder
        assertEquals("team", row.binding.accountName.text.toString())
        row.binding.accountLine.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        val slack = screen() as SlackConfigurationFragment
        // (HomeActivity also starts the start screen: no user is signed in in this test.)
        val started = mutableListOf<String>()
        idleUntil {
            generateSequence { shadowOf(activity).nextStartedActivityForResult }.forEach { started += it.intent.component!!.className }
            WebViewAuthActivity::class.java.name in started
        }
        assertTrue(WebViewAuthActivity::class.java.name in started)
        assertNull(slack.details.token)
    }
}
