package com.rb.rocketbook.ui.home.destinations

import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import com.rb.rocketbook.R
import com.rb.rocketbook.ui.home.HomeActivity
import com.rb.rocketbook.ui.home.MoreFragment
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import unnamed.ChooseDestinationBinding
import unnamed.ConfigurationBinding
import unnamed.DestinationOptionBinding

/**
 * HomeActivity started and walked as a user goes to pick a destination for the Star card:
 * More -> destinations -> the Star card -> [row] of its configuration: "save to" (the default) shows
 * ChooseDestinationFragment, the configuration row shows the saved destination's own screen; no row
 * stays on the configuration.
 */
class StarCardWalk(row: ((ConfigurationBinding) -> DestinationOptionBinding)? = { it.destinationOption }) {
    val controller = Robolectric.buildActivity(HomeActivity::class.java).setup()
    val activity: HomeActivity = controller.get()
    private val host: NavHostFragment

    init {
        activity.navController.navigate(R.id.nav_more)
        idle()
        host = activity.supportFragmentManager.findFragmentById(R.id.container) as NavHostFragment
        (screen() as MoreFragment).binding.managedDrop.performClick()
        idle()
        (screen() as DestinationsFragment).binding.starFolder.rootView.performClick()
        idle()
        row?.invoke((screen() as ConfigurationFragment).binding as ConfigurationBinding)?.btnSaveTo?.performClick()
        idle()
    }

    /** The screen the home graph shows now. */
    fun screen(): Fragment = host.childFragmentManager.primaryNavigationFragment!!

    /** Taps the destination that [button] finds on ChooseDestinationFragment; returns the screen it opens. */
    fun choose(button: (ChooseDestinationBinding) -> View): Fragment {
        button((screen() as ChooseDestinationFragment).binding).performClick()
        idle()
        return screen()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()
}
