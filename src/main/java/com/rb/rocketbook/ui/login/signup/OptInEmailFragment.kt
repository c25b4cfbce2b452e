/*
 * Runs one sign-up screen where the user confirms their age, accepts linked terms and chooses
 * email marketing before the activity moves on. Submitting with the age box unchecked opens a
 * parent consent dialog, and only a confirmed result leads on. A checked box, or a confirmed
 * dialog, runs saveOptInEmail. That method stores the choice on the user, sends analytics profile
 * data and a SignUp event, then hands control back to UserAuthActivity. parentConsentDialogId
 * links the dialog to the two dialog callbacks.
 */
package com.rb.rocketbook.ui.login.signup

import android.os.BaseBundle
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.TextView
import androidx.activity.addCallback
import androidx.lifecycle.LifecycleOwner
import com.rb.rocketbook.R
import com.rb.rocketbook.ui.login.UserAuthActivity
import dagger.hilt.android.AndroidEntryPoint
import java.util.LinkedList
import javax.inject.Inject
import unnamed.AnalyticsEvent
import unnamed.AnalyticsProvider
import unnamed.AnalyticsReporter
import unnamed.AppLog
import unnamed.AuthProvider
import unnamed.BackPressedAction
import unnamed.TypedBindingFragment
import unnamed.BundleFactory
import unnamed.DialogResult
import unnamed.LifecycleAwareCallback
import unnamed.FactoryHolder
import unnamed.NoArgs
import unnamed.OptInCheckedListener
import unnamed.OptInEmailBinding
import unnamed.OptInEmailCallback
import unnamed.ParentConsentDialog
import unnamed.ParseUserHelper
import unnamed.PrefUtil
import unnamed.SavedField
import unnamed.SignupChoice
import unnamed.UrlSpan
import unnamed.UserSession as UserAccount
import unnamed.launchWhenCreated

@AndroidEntryPoint
class OptInEmailFragment : TypedBindingFragment<OptInEmailBinding>(1) {

    @Inject lateinit var localUser: UserAccount
    @Inject lateinit var analytics: AnalyticsReporter

    private val bindingFactory = FactoryHolder(0, OptInEmailBinding::inflate, 17)

    /**
     * The same value is given to the dialog and compared in onDialogResult and onDialogCancelled,
     * so only results from this fragment's dialog are acted on.
     */
    @SavedField
    private var parentConsentDialogId: Long = -1

    override val inflator: FactoryHolder get() = bindingFactory

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Tied to the view lifecycle, so the back handler is removed when the view is destroyed
        // and does not pile up across view re-creation.
        requireActivity().onBackPressedDispatcher.addCallback (
            viewLifecycleOwner,
            true,
            BackPressedAction(this, 7)
        )

        val userAuthActivity = activity as? UserAuthActivity
        if (userAuthActivity != null) {
            val registry = userAuthActivity.navigationHandlers
            val owner: LifecycleOwner? = viewLifecycleOwner
            val callback = OptInEmailCallback(this)
            // Re-register the callback at the front, bound to the view lifecycle when available
            synchronized(registry) {
                registry.remove(callback)
                @Suppress("UNCHECKED_CAST")
                val handlers = registry.handlers as LinkedList<Any>
                if (owner == null) {
                    handlers.addFirst(callback)
                } else {
                    handlers.addFirst(LifecycleAwareCallback(owner, callback, registry))
                }
            }
        }

        applyTOSPPSpannable()

        binding.termsCheckBox.setOnCheckedChangeListener(OptInCheckedListener(this, 2))

        binding.submitButton.setOnClickListener { onSubmitClicked() }

        // Arguments are applied only on first creation, so a re-created view keeps the user's
        // current checkbox state.
        if (savedInstanceState == null) {
            val args: BaseBundle = requireArguments()
            // Only restore when the argument is actually present
            if (args.getBoolean("emailMarketingChecked", false) == args.getBoolean("emailMarketingChecked", true)) {
                binding.emailMarketingCheckBox.setChecked(args.getBoolean("emailMarketingChecked"))
            }
        }
    }

    /**
     * Makes the terms and privacy phrases inside the full sentence clickable. Each span sits on
     * the first match of its link text.
     */
    private fun applyTOSPPSpannable() {

        val mTextView: TextView = binding.termsTextView
        // Without LinkMovementMethod the TextView does not pass taps on to the spans.
        mTextView.movementMethod = LinkMovementMethod.getInstance()

        val fullText = getString(R.string.opt_in_email_terms_of_service_privacy_policy)

        val tosLinkText = getString(R.string.opt_in_email_terms_of_service_text_link)

        val ppLinkText = getString(R.string.opt_in_email_privacy_policy_text_link)

        val tosLinkLocation = "https://notebook-app.example/app-TOS"

        val ppLinkLocation = "https://notebook-app.example/app-pp"

        val spannableString = SpannableStringBuilder(fullText)

        // Handle TOS
        val tosSpan: UrlSpan = UrlSpan(this, tosLinkLocation)
        // indexOf gives -1 when a translated sentence lacks the link text. That span is then
        // skipped rather than set at a bad range.
        var urlStartIndex: Int = fullText.indexOf(tosLinkText)
        var urlEndIndex = urlStartIndex + tosLinkText.length
        if (urlStartIndex >= 0)
            spannableString.setSpan(tosSpan, urlStartIndex, urlEndIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        // Handle Privacy Policy
        val ppSpan: UrlSpan = UrlSpan(this, ppLinkLocation)
        urlStartIndex = fullText.indexOf(ppLinkText)
        urlEndIndex = urlStartIndex + ppLinkText.length
        if (urlStartIndex >= 0)
            spannableString.setSpan(ppSpan, urlStartIndex, urlEndIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        // Set mTv
        mTextView.text = spannableString
    }

    private fun onSubmitClicked() {

        // An unchecked age box is recorded as Under_Age true before the branch, whichever path
        // follows.
        val isChecked = binding.ageCheckBox.isChecked

        analytics.setUserProfile(AnalyticsEvent().apply {
            add("Under_Age", !isChecked, AnalyticsProvider.All)
        })

        if (!isChecked) {
            ParentConsentDialog().apply {
                // Passing parentConsentDialogId lets the dialog's result find its way back to
                // onDialogResult or onDialogCancelled.
                setDialogArgs(parentConsentDialogId, BundleFactory(null, NoArgs(17)).build())
            }.showInChildManager(this, true)
        } else {
            launchWhenCreated(false) { saveOptInEmail() }
        }
    }

    private suspend fun saveOptInEmail() {

        // Read before the user writes so the stored flag and both analytics properties carry the
        // same value.
        val emailMarketingChecked = binding.emailMarketingCheckBox.isChecked

        // With no current user the flag is not stored, but the analytics steps below still run.
        localUser.getCurrentUser()?.apply {
            put("optInEmail", emailMarketingChecked)
            saveEventually()
        }

        localUser.fetchUserProfile()

        analytics.setUserProfile(AnalyticsEvent().apply {
            add("opt_in_email", emailMarketingChecked, AnalyticsProvider.Mixpanel)
            add("Opt_In_Email", emailMarketingChecked, AnalyticsProvider.Renberix)
        })

        AppLog.log("opt_in_email = [$emailMarketingChecked]")
        analytics.sendUserProfile()

        // If the fragment is no longer in a UserAuthActivity, the profile data is already sent,
        // but the SignUp event and the next sign-up step are skipped.
        val usa = activity as? UserAuthActivity ?: return

        // Resolve the provider the user signed up with, defaulting to Rocketbook
        val authHelper = usa.userAuthHelper
        val authUser = usa.localUser.getCurrentUser()
        var authProvider: AuthProvider? = null
        if (authUser != null) {
            val objectId: String = authUser.objectId
            val savedProvider = PrefUtil.getString(
                authHelper.prefs,
                objectId + "_authProvider",
                "Rocketbook"
            )
            authProvider = AuthProvider.entries.firstOrNull { it.key == savedProvider } ?: AuthProvider.Rocketbook
        }
        val signUpProvider = (authProvider ?: AuthProvider.Rocketbook).key

        val currentUser = analytics.userSession.getCurrentUser()
        if (currentUser != null) {
            analytics.setUserProfile(AnalyticsEvent().apply {
                add("Created", currentUser.createdAt, AnalyticsProvider.Mixpanel)
                add("App_Sign_Up_Date", currentUser.createdAt, AnalyticsProvider.Renberix)
                add("SignUp_Provider", signUpProvider, AnalyticsProvider.All)
            })
            val signUpEvent = AnalyticsEvent().apply {
                add("device", "android", AnalyticsProvider.All)
                add("SignUp_Provider_EP", signUpProvider, AnalyticsProvider.Mixpanel)
                add("SignUp_Provider", signUpProvider, AnalyticsProvider.Renberix)
                add("Created", currentUser.createdAt, AnalyticsProvider.Renberix)
                // Read back from the user object, so it reflects the put made earlier in this
                // method when that user was present.
                add("opt_in_email", currentUser.getBoolean("optInEmail"), AnalyticsProvider.Renberix)
                val signUpCountry = currentUser.getString("signUpCountry")
                if (signUpCountry != null) {
                    add("Country_SignUp", signUpCountry, AnalyticsProvider.All)
                }
                val experimentGroup = ParseUserHelper.getExperimentGroup(currentUser)
                // A group value of zero or less is left out of the event.
                if (experimentGroup > 0) {
                    add("Experiment_Group", experimentGroup, AnalyticsProvider.Renberix)
                }
            }
            analytics.track("SignUp", signUpEvent, AnalyticsProvider.All)
        }

        usa.localUser.updateEmailMarketing()

        // Last step, run only after the save and analytics work, to tell the activity the email
        // opt-in choice is done.
        usa.checkOptInFlag(SignupChoice.OPT_IN_EMAIL)
    }

    // Confirmation from the parent consent dialog
    override fun onDialogResult (
        dialogResult: DialogResult,
        dialogId: Long,
        dialogExtras: Bundle?
    ) {

        // Only a confirm from this fragment's dialog counts. Parent consent is recorded and
        // stored, then the same save path runs as for a checked age box.
        if (dialogId == parentConsentDialogId && dialogResult == DialogResult.CONFIRM) {
            analytics.setUserProfile(AnalyticsEvent().apply {
                add("Parent_Consent", true, AnalyticsProvider.All)
            })
            localUser.getCurrentUser()?.apply {
                put("parentConsent", true)
                saveEventually()
            }
            launchWhenCreated(false) { saveOptInEmail() }
        }
    }

    override fun onDialogCancelled (
        dialogExtras: Bundle?,
        dialogId: Long
    ) {
        // A cancel records that consent was refused. Nothing is saved and the flow does not go on,
        // so the user stays on this screen.
        if (dialogId == parentConsentDialogId) {
            analytics.setUserProfile(AnalyticsEvent().apply {
                add("Parent_Consent", false, AnalyticsProvider.All)
            })
        }
    }
}
