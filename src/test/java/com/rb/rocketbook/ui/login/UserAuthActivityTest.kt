/*
 * Opens UserAuthActivity with no welcome flag set and checks what a new user first meets. The
 * graph starts at the welcome destination with its pager on the first page, and the carousel video
 * follows the activity's lifecycle. The activity is built from an explicit intent, as
 * StartupActivity sends it, and the main looper is drained so the navigation host has a primary
 * fragment. The video test reads the private exoPlayer field of the adapter's CarouselPlayer by
 * reflection and checks playWhenReady across pause and resume.
 */
package com.rb.rocketbook.ui.login

import android.content.Intent
import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import org.robolectric.RuntimeEnvironment
import com.rb.rocketbook.R
import androidx.media3.exoplayer.ExoPlayer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.PageCarouselAdapter
import unnamed.WelcomeBinding

@RunWith(RobolectricTestRunner::class)
class UserAuthActivityTest {

    /** A new user (welcome not completed) opened as StartupActivity opens it sees the welcome carousel. */
    @Test
    fun newUserSeesWelcomeFirstPage() {
        val intent = Intent(RuntimeEnvironment.getApplication(), UserAuthActivity::class.java)
        val activity = Robolectric.buildActivity(UserAuthActivity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals(R.id.nav_welcome, activity.navController.currentDestination?.id)
        val host = activity.supportFragmentManager.findFragmentById(R.id.container) as NavHostFragment
        val shown: Fragment? = host.childFragmentManager.primaryNavigationFragment
        assertTrue(shown is WelcomeFragment)
        val binding = (shown as WelcomeFragment).binding as WelcomeBinding
        assertEquals(0, binding.pager.currentItem)
        assertEquals(3, shown.adapter.itemCount)
    }

    /** The carousel video stops while the app is in the background and plays again on return. */
    @Test
    fun welcomeVideoPausesInBackground() {
        val intent = Intent(RuntimeEnvironment.getApplication(), UserAuthActivity::class.java)
        val controller = Robolectric.buildActivity(UserAuthActivity::class.java, intent).setup()
        shadowOf(Looper.getMainLooper()).idle()
        val host = controller.get().supportFragmentManager.findFragmentById(R.id.container) as NavHostFragment
        val welcome = host.childFragmentManager.primaryNavigationFragment as WelcomeFragment
        // exoPlayer is private, so it is read through getDeclaredField with isAccessible set.
        // Renaming the field makes this test throw NoSuchFieldException at run time.
        val player = PageCarouselAdapter.CarouselPlayer::class.java.getDeclaredField("exoPlayer")
            .apply { isAccessible = true }.get(welcome.adapter.player) as ExoPlayer
        // The controller's pause takes the activity out of RESUMED, and the player has to drop
        // playWhenReady right there, not only once the activity stops.
        controller.pause()
        assertFalse(player.playWhenReady)
        controller.resume()
        assertTrue(player.playWhenReady)
    }
}
