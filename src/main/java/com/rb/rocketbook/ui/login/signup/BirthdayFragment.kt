/*
 * Collects the user's date of birth during signup with a picker that cannot go past today minus
 * MIN_AGE years. On continue, the picked date is formatted and its age computed: ages 0 to 13 open
 * a parental consent dialog, whose confirmation records consent and then submits, and any other
 * age submits directly. Submission stores the birthday, refetches the user, sets privacy flags for
 * users over 13 whose country MaxMind reports as the United States, logs analytics and moves the
 * activity to the occupation step. Picker fields and the consent dialog id are saved and restored
 * across recreation.
 */
package com.rb.rocketbook.ui.login.signup

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.rb.rocketbook.api.MaxMind
import com.rb.rocketbook.core.LocalUser
import com.rb.rocketbook.manager.LocaleManager
import com.rb.rocketbook.manager.SignupStep
import com.rb.rocketbook.ui.home.profile.ProfileFragment
import com.rb.rocketbook.ui.login.UserAuthActivity
import unnamed.BundleFactory as BundleBuilder
import com.rb.rocketbook.util.BundleHelper
import databinding.LoginUserBirthdayFragmentBinding
import dialog.DialogAction
import dialogs.ConsentDialogFragment
import dialogs.InfoDialogFragment
import java.util.Calendar
import javax.inject.Inject
import res.StringIds
import services.Analytics
import services.ParseUserStore
import services.UserPreferences

class BirthdayFragment : com.rb.rocketbook.ui.login.signup.BindingFragment<LoginUserBirthdayFragmentBinding>(1) {
    @Inject
    lateinit var localUser: LocalUser
    @Inject
    lateinit var userPreferences: UserPreferences
    @Inject
    lateinit var analytics: Analytics
    /**
     * Compared in onDialogAction to tell the consent dialog's results from other dialogs';
     * restored in onCreate under PARENT_CONSENT_DIALOG_TRACKER.
     */
    private var parentConsentDialogId = -1L

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> LoginUserBirthdayFragmentBinding = LoginUserBirthdayFragmentBinding::inflate

    /**
     * Saves year, month and day separately so onViewCreated can put them back on the picker.
     */
    override fun saveViewState(binding: LoginUserBirthdayFragmentBinding, outState: Bundle) {
        saveDialogId(outState, PARENT_CONSENT_DIALOG_TRACKER, parentConsentDialogId)
        outState.apply {
            putInt(KEY_YEAR, binding.datePicker.year)
            putInt(KEY_MONTH, binding.datePicker.month)
            putInt(KEY_DAY, binding.datePicker.day)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        parentConsentDialogId = restoreDialogId(savedInstanceState, PARENT_CONSENT_DIALOG_TRACKER)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initPicker()
        binding.infoButton.setOnClickListener { showInfoDialog() }
        binding.continueButton.setOnClickListener { onSubmitClicked() }
        // Runs after initPicker, so restored values replace the default year of 1990 it sets.
        BundleHelper.from(restoredState()).apply {
            withInt(KEY_YEAR) { binding.datePicker.year = it }
            withInt(KEY_MONTH) { binding.datePicker.month = it }
            withInt(KEY_DAY) { binding.datePicker.day = it }
        }
    }

    /**
     * The picker starts on normalized today with the year forced to 1990, keeping today's month
     * and day. The same calendar is then moved back MIN_AGE (6) years to form the max date, so a
     * child born less than six years ago cannot be picked.
     */
    private fun initPicker() {
        binding.datePicker.setLocale(LocaleManager.currentLocale())
        val maxCalendar = Calendar.getInstance().apply { ProfileFragment.normalize(this) }
        binding.datePicker.date = maxCalendar
        binding.datePicker.year = 1990
        maxCalendar.add(Calendar.YEAR, -MIN_AGE)
        binding.datePicker.setMaxDate(maxCalendar)
    }

    private fun onSubmitClicked() {
        val dob = formatSelectedDate()
        val age = ProfileFragment.parseAge(dob)
        // Users under 14 are asked for a parent's consent first
        if (age in 0..<14) {
            val dialog = ConsentDialogFragment().apply {
                // Passing parentConsentDialogId lets onDialogAction match this dialog's confirm.
                setDialogArgs(parentConsentDialogId, BundleBuilder.buildBundle { buildConfirmBundle() })
            }
            dialog.showFrom(this)
        }
        else {
            launchCoroutine { submitBirthday() }
        }
    }

    private fun showInfoDialog() {
        val dialog = InfoDialogFragment().apply { arguments = BundleBuilder.buildBundle { buildInfoBundle() } }
        dialog.showFrom(this)
    }

    private fun BundleBuilder.buildInfoBundle() {
        putInt("titleRes", StringIds.CLTitleResId)
        putInt("messageRes", StringIds.CLMessageResId)
    }

    private fun BundleBuilder.buildConfirmBundle() {
        putInt("titleRes", StringIds.CLConsentTitleResId)
        putInt("messageRes", StringIds.CLMessageResId)
        putInt("confirmRes", StringIds.CLConfirmResId)
        putInt("cancelRes", StringIds.LOBottomCancelResId)
    }

    /**
     * Only a confirm from the consent dialog continues; a cancel leaves the user on this step.
     * Consent is set only when a current user exists, but submission runs either way.
     */
    override fun onDialogAction(action: DialogAction, dialogId: Long, payload: Bundle?) {
        super.onDialogAction(action, dialogId, payload)
        if (dialogId == parentConsentDialogId && action == DialogAction.CONFIRM) {
            localUser.currentUser?.let {
                ParseUserStore.setParentalConsent(it, true)
            }
            launchCoroutine { submitBirthday() }
        }
    }

    private fun formatSelectedDate(): String {
        // The picker's month goes to Calendar.set unchanged, and the result is normalized and
        // formatted the same way onSubmitClicked's age check expects.
        val calendar = Calendar.getInstance().apply { set(binding.datePicker.year, binding.datePicker.month, binding.datePicker.day) }
        ProfileFragment.normalize(calendar)
        return ProfileFragment.dateFormat().format(calendar.time)
    }

    private suspend fun submitBirthday() {
        val dob = formatSelectedDate()
        localUser.currentUser?.let { ParseUserStore.setBirthday(it, dob) }
        // Refetching before the check below means localUser.country is read after the birthday is
        // saved.
        localUser.fetchUser()
        // Over 13 is the same set of users who skipped the consent dialog.
        if (ProfileFragment.parseAge(dob) > 13 &&
            MaxMind.isUnitedStates(localUser.country)) {
            userPreferences.setUserFlag(StringIds.PRIVACY_OPT_OUT_PREF, true)
            userPreferences.setUserFlag(StringIds.AD_OPT_OUT_PREF, true)
            userPreferences.setUserFlag(StringIds.ANALYTICS_OPT_OUT_PREF, true)
            userPreferences.setUserFlag(StringIds.MAKE_PROFILE_PUBLIC_PREF, false)
        }
        analytics.logBirthdaySubmitted()
        analytics.logSignupProgress()
        (activity as? UserAuthActivity)?.apply {
            setNextStep(SignupStep.NextStep.PICK_OCCUPATION)
            goToNextStep()
        }
    }

    companion object {
        private const val KEY_YEAR = "year"
        private const val KEY_MONTH = "month"
        private const val KEY_DAY = "day"
        private const val MIN_AGE = 6
        private const val PARENT_CONSENT_DIALOG_TRACKER = "parentConsentDialogId"
    }
}
