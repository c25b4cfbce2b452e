/*
 * Runs the signup step where the user picks one of five occupation options, keeping at most one
 * selected and enabling Next only while one is. The five selection flags are written to the
 * saved-state Bundle and read back through a restore callback. Tapping Next launches a coroutine
 * that writes the chosen text onto the current user, refreshes it and logs analytics. It then
 * picks the next signup step from the account region and readiness, and hands navigation and
 * finishing to the hosting UserAuthActivity. The companion function translates a stored occupation
 * value for display.
 */
package com.rb.rocketbook.ui.login.signup

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import branding.Brand
import com.rb.rocketbook.api.MaxMind
import com.rb.rocketbook.core.LocalUser
import com.rb.rocketbook.databinding.LoginUserOccupationFragmentBinding
import com.rb.rocketbook.manager.LocalizationManager
import com.rb.rocketbook.manager.SignupStep
import com.rb.rocketbook.ui.login.UserAuthActivity
import com.rb.rocketbook.util.BundleHelper
import extensions.launchInScope
import resources.StringIds
import services.Analytics
import services.ParseUserStore
import java.util.Locale

class OccupationFragment : BindingFragment<LoginUserOccupationFragmentBinding>() {

    /**
     * Both lateinit properties must be assigned before Next is tapped, since submitOccupation
     * reads them and an unassigned lateinit throws on access.
     */
    lateinit var analytics: Analytics
    lateinit var localUser: LocalUser

    override fun getBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> LoginUserOccupationFragmentBinding {
        return LoginUserOccupationFragmentBinding::inflate
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        getOccupationViews().forEach {
            it.setOnClickListener { view ->
                onOccupationSelected(view)
            }
        }
        requireBinding().nextButton.setOnClickListener { view ->
            onNextClicked(view)
        }
        doOnRestoreState { state ->
            restoreSelections(state)
        }
        // Sets the enabled state for the options' current selection, so Next starts disabled when
        // nothing is selected.
        updateNextButtonState()
    }

    private fun updateNextButtonState() {
        // Because onOccupationSelected keeps selection exclusive, this is true exactly when one
        // option is selected.
        requireBinding().nextButton.isEnabled = getOccupationViews().any { it.isSelected }
    }

    // Selecting an option clears the others; clicking the selected option deselects it
    private fun onOccupationSelected(clickedView: View) {
        // With student selected, tapping educator gives educator true and student false; tapping
        // student again gives false for every option, which disables Next.
        getOccupationViews().forEach { child ->
            child.isSelected = clickedView.id == child.id && !child.isSelected
        }
        updateNextButtonState()
    }

    override fun onSaveState(binding: LoginUserOccupationFragmentBinding, outState: Bundle) {
        saveSelections(binding, outState)
    }

    private fun saveSelections(binding: LoginUserOccupationFragmentBinding, outState: Bundle) {
        // These five keys must match the ones restoreSelections reads, or a selection is lost
        // across recreation.
        outState.putBoolean("student", binding.studentOption.isSelected)
        outState.putBoolean("educator", binding.educatorOption.isSelected)
        outState.putBoolean("worker", binding.workerOption.isSelected)
        outState.putBoolean("creative", binding.creativeOption.isSelected)
        outState.putBoolean("other", binding.otherOption.isSelected)
    }

    companion object {
        fun localizeOccupation(context: Context, userOccupation: String) : String {
            // Empty input is returned as is, without a translation lookup.
            if (userOccupation.isEmpty()) return userOccupation

            val occupation = LocalizationManager.translate(
                context,
                userOccupation,
                "",
                Locale.US,
                StringIds.occupation_value_unspecified,
                StringIds.occupation_value_educator,
                StringIds.occupation_value_student,
                StringIds.occupation_value_worker,
                StringIds.occupation_value_creative,
                StringIds.occupation_value_other,
            )

            return occupation
        }
    }

    private fun onNextClicked(view: View) {
        // The handler returns at once and the suspending submit runs in the launched coroutine.
        launchInScope {
            submitOccupation()
        }
    }

    private suspend fun submitOccupation() {
        // The selection is read from the views before any suspending call runs.
        val userOccupation = getSelectedOccupationText()

        // Save occupation on the current Parse user
        val parseUser = localUser.getCurrentUser()
        // With no current user the occupation is not stored, but analytics, step choice and
        // navigation still run.
        if (parseUser != null) {
            ParseUserStore.setOccupation(parseUser, userOccupation)
        }

        // Refreshes the local user before getCountry and isUserReady read it below.
        localUser.fetchUser()

        analytics.logOccupationSet()
        analytics.logSignupCompleted()

        val accountRegion = localUser.getCountry()

        localUser.isUserReady()
        // A US region or a ready user gives QUESTION_OBTAIN; a non-US region with an unready user
        // gives null, which is passed on to switchToOrStartNew.
        val nextStep = if (MaxMind.isUnitedStates(accountRegion) || localUser.isUserReady()) {
            SignupStep.NextStep.QUESTION_OBTAIN
        } else {
            null
        }

        // Outside a UserAuthActivity the method stops here, after saving and logging but before
        // navigating.
        val userauthActivity = activity as? UserAuthActivity ?: return

        analytics.sendPendingEvents()
        // Falls back to Brand.Rocketbook when the activity reports no brand.
        analytics.setBrand(userauthActivity.getBrand() ?: Brand.Rocketbook)
        val hubspotAPI = userauthActivity.getMyHubspotAPI()
        hubspotAPI.updateEmailMarketing()

        // Navigate to next step, then finish
        userauthActivity.switchToOrStartNew(nextStep)

        // The activity is finished only after switchToOrStartNew has been called with the chosen
        // step.
        userauthActivity.finishActivity()
    }

    private fun getSelectedOccupationText() : String {
        // Checks options in a fixed order and the first selected one wins; with none selected the
        // unspecified string is used.
        return getString(
            when {
                requireBinding().studentOption.isSelected -> {
                    StringIds.occupation_student
                }
                requireBinding().educatorOption.isSelected -> {
                    StringIds.occupation_educator
                }
                requireBinding().workerOption.isSelected -> {
                    StringIds.occupation_worker
                }
                requireBinding().creativeOption.isSelected -> {
                    StringIds.occupation_creative
                }
                requireBinding().otherOption.isSelected -> {
                    StringIds.occupation_other
                }
                else -> StringIds.occupation_unspecified
            }
        )
    }

    private fun restoreSelections(bundle: Bundle) {
        // Reads the same five keys that saveSelections writes and applies each to its matching
        // option view.
        BundleHelper.from(bundle)
            .let {
                it.ifTrue("student") { isSelected ->
                    setStudentSelected(isSelected)
                }
                it.ifTrue("educator") { isSelected ->
                    setEducatorSelected(isSelected)
                }
                it.ifTrue("worker"){ isSelected ->
                    setWorkerSelected(isSelected)
                }
                it.ifTrue("creative") { isSelected ->
                    setCreativeSelected(isSelected)
                }
                it.ifTrue("other") { isSelected ->
                    setOtherSelected(isSelected)
                }
            }
    }

    private fun setStudentSelected(isSelected: Boolean) {
        requireBinding().studentOption.isSelected = isSelected
    }

    private fun setEducatorSelected(isSelected: Boolean) {
        requireBinding().educatorOption.isSelected = isSelected
    }

    private fun setWorkerSelected(isSelected: Boolean) {
        requireBinding().workerOption.isSelected = isSelected
    }

    private fun setCreativeSelected(isSelected: Boolean) {
        requireBinding().creativeOption.isSelected = isSelected
    }

    private fun setOtherSelected(isSelected: Boolean) {
        requireBinding().otherOption.isSelected = isSelected
    }

    /**
     * Builds a new list from the current binding on each call; the order here sets the order in
     * which clicks and state updates visit the options.
     */
    private fun getOccupationViews(): List<ViewGroup>{
        return listOf(
            requireBinding().studentOption,
            requireBinding().educatorOption,
            requireBinding().workerOption,
            requireBinding().creativeOption,
            requireBinding().otherOption
        )
    }
}
