package com.rb.rocketbook.ui.home.workflow

import android.os.Bundle
import androidx.navigation.NavDirections
import com.rb.rocketbook.R
import unnamed.Workflow

/** The how-to list's navigation (as Safe Args would generate it): to the carousel with the tapped workflow. */
class HowToFragmentDirections private constructor() {
    private class ActionHowToFragmentToHowToUserFragment(val workflow: Workflow) : NavDirections {
        override val actionId: Int = R.id.action_nav_how_to_to_nav_how_to_carousel
        override val arguments: Bundle get() = Bundle().apply { putParcelable("workflow", workflow) }
    }

    companion object {
        fun actionHowToFragmentToHowToUserFragment(workflow: Workflow): NavDirections =
            ActionHowToFragmentToHowToUserFragment(workflow)
    }
}
