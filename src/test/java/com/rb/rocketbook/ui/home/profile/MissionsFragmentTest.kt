package com.rb.rocketbook.ui.home.profile

import android.os.Looper
import android.view.View
import androidx.navigation.fragment.NavHostFragment
import com.parse.ParseUser
import com.rb.rocketbook.R
import com.rb.rocketbook.await
import com.rb.rocketbook.idleUntil
import com.rb.rocketbook.ui.home.HomeActivity
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.FragmentMissionsBinding
import unnamed.UserSession

@RunWith(RobolectricTestRunner::class)
class MissionsFragmentTest {

    /**
     * A user who has made a first scan opens Missions: one mission of three is done (33%, checked);
     * starting "set up a destination" opens home at the destinations screen.
     */
    @Test
    fun missionsShowProgressAndStartOne() {
        val app = RuntimeEnvironment.getApplication()
        await { UserSession(app).signUp("missions${System.nanoTime()}@mail.example", "first-Secret1").getOrThrow() }
        ParseUser.getCurrentUser().put("completedMissions", listOf("first_scan"))

        val activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        val host = activity.supportFragmentManager.findFragmentById(R.id.container) as NavHostFragment
        // no route of the live program opens Missions: it is hosted where the graph's screens are
        val missions = MissionsFragment()
        host.childFragmentManager.beginTransaction().replace(host.id, missions).commitNow()
        val binding = missions.binding as FragmentMissionsBinding
        // the progress animates (its clock moves with the main looper's)
        idleUntil { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); binding.progressBar.progress == 333 && binding.missionsList.childCount == 3 }

        assertEquals("33%", binding.percentText.text.toString())
        val rows = (0 until 3).map { binding.missionsList.getChildAt(it) }
        assertEquals(listOf(View.VISIBLE, View.GONE, View.GONE), rows.map { it.findViewById<View>(R.id.mission_item_checked_icon).visibility })

        rows[1].findViewById<View>(R.id.mission_item_start_button).performClick()
        val started = shadowOf(app).nextStartedActivity
        assertEquals(HomeActivity::class.java.name, started.component?.className)
        assertEquals("destinations", started.getStringExtra("deeplinkStep"))
    }
}
