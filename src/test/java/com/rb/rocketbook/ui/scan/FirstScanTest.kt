package com.rb.rocketbook.ui.scan

import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import com.parse.ParseUser
import com.rb.rocketbook.R
import com.rb.rocketbook.await
import com.rb.rocketbook.idleUntil
import com.rb.rocketbook.store.model.Location
import com.rb.rocketbook.ui.StartupActivity
import com.rb.rocketbook.ui.home.HomeActivity
import com.rb.rocketbook.ui.home.ftue.FtueProductSelectorFragment
import com.rb.rocketbook.ui.home.ftue.FtueScanFragment
import com.rb.rocketbook.ui.home.main.HomeFragment
import com.rb.rocketbook.ui.home.profile.signedInUser
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import unnamed.FtueProductSelectorBinding
import unnamed.FtueScanBinding
import unnamed.SignupChoice
import unnamed.SignupFlowStore

/** Scanning from the launcher, with the stand-in camera's page. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class FirstScanTest {

    /**
     * A new user whose sign-up left the first scan to do: the launcher opens home on the tour, whose
     * scan step opens the scan screen; the first picture ends the tour: the open home, back on top,
     * shows its home tab with the bottom bar in place, and a new start shows home.
     */
    @Test
    fun firstScanEndsTheTour() {
        val app = RuntimeEnvironment.getApplication()
        signedInUser("tour")
        SignupFlowStore(app).prefs.edit().putString(ParseUser.getCurrentUser().objectId, SignupChoice.FIRST_SCAN.prefValue).commit()

        val run = launch()
        val home = run.get()
        val selector = waitFor(home) { it as? FtueProductSelectorFragment }.binding as FtueProductSelectorBinding
        selector.productSelector.notebooksOption.performClick()
        selector.nextButton.performClick()
        (waitFor(home) { it as? FtueScanFragment }.binding as FtueScanBinding).launchScanActivity.performClick()
        var started: android.content.Intent? = null
        idleUntil { started = generateSequence { shadowOf(home).nextStartedActivity }.firstOrNull { it.component?.className == ScanActivity::class.java.name }; started != null }
        run.pause().stop()
        val scan = Robolectric.buildActivity(ScanActivity::class.java, started).setup().get()
        shoot(scan)
        idleUntil { scan.isReady() && await { scan.dataProvider().getSourceFor(Location.LOOSE_ROCKETBOOK).openDocument() }.isNotEmpty() }

        run.restart().resume()
        waitFor(home) { it as? HomeFragment }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300)) // the footer slides back in
        assertEquals(0f, home.binding!!.footer.container.translationY)
        waitFor(launch().get()) { it as? HomeFragment }
    }

    /** The launcher started as a phone starts it, and the home screen that it opens. */
    private fun launch(): ActivityController<HomeActivity> {
        val start = Robolectric.buildActivity(StartupActivity::class.java).setup().get()
        var next: android.content.Intent? = null
        idleUntil {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            next = generateSequence { shadowOf(start).nextStartedActivity }.firstOrNull { it.component != null }
            next != null
        }
        assertEquals(HomeActivity::class.java.name, next!!.component!!.className)
        return Robolectric.buildActivity(HomeActivity::class.java, next).setup()
    }

    /** What home shows, once [find] gives it (the tour's welcome waits two seconds). */
    private fun <T : Fragment> waitFor(home: HomeActivity, find: (Fragment?) -> T?): T {
        val host = home.supportFragmentManager.findFragmentById(R.id.container) as NavHostFragment
        var found: T? = null
        idleUntil {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            found = find(host.childFragmentManager.primaryNavigationFragment)
            found != null
        }
        return found!!
    }
}
