/*
 * A settings screen with five handwriting-recognition switches, each backed by a boolean user
 * preference. onViewCreated binds one row per feature, and a row tap goes to toggleFeature.
 * Turning a feature off writes the preference at once. Turning it on first shows a legal
 * confirmation dialog, and its CONFIRM result comes back through onDialogResult with the feature
 * carried in the result arguments. Every write goes through setFeatureEnabled, which updates
 * analytics and calls refreshSwitches to re-read all preferences. Both onAttach overloads must run
 * before any preference access, because they create the injecting context and fill the lateinit
 * dependencies.
 */
package com.rb.rocketbook.ui.home.settings

import android.animation.LayoutTransition
import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.view.updateLayoutParams
import androidx.navigation.fragment.findNavController
import com.rb.rocketbook.R
import com.rb.rocketbook.ui.custom.view.Switch
import com.rb.rocketbook.ui.home.HomeActivity
import unnamed.ActionDialogFragment
import unnamed.AnalyticsReporter
import unnamed.AnalyticsEvent
import unnamed.AnalyticsProvider
import unnamed.ContextFixes
import unnamed.getParcelableCompat
import unnamed.attachToScrollView
import unnamed.ViewModelSupport
import androidx.lifecycle.ViewModelProvider
import kotlinx.coroutines.flow.FlowCollector
import unnamed.BaseDialogFragment
import unnamed.TypedBindingFragment
import unnamed.BundleFactory
import dagger.hilt.internal.GeneratedComponentManager
import unnamed.DialogResult
import unnamed.FactoryHolder
import unnamed.ComponentManager as FragmentComponentCache
import unnamed.HandwritingFeature
import unnamed.HandwritingRecognitionBinding
import unnamed.FragmentComponentImpl as HandwritingRecognitionFragmentInjector
import unnamed.LegalNoticeSpan
import unnamed.FragmentContextWrapper as InjectingContextWrapper
import unnamed.PreferenceReader
import unnamed.DestinationSettingViewBinding as RowView
import unnamed.InstanceState as SaveState
import unnamed.StateChecks

class HandwritingRecognitionFragment :
    TypedBindingFragment<HandwritingRecognitionBinding>(1), GeneratedComponentManager<Any> {

    /**
     * Created once by initializeComponentContext. getContext returns it, and onAttach(Activity)
     * uses it to detect a reattach to a different activity.
     */
    var componentContext: ContextWrapper? = null

    /**
     * Volatile so the unlocked null check in generatedComponent sees a reference published by
     * another thread.
     */
    @Volatile
    var componentManager: FragmentComponentCache? = null

    /**
     * Assigned only in injectDependencies during attach. isFeatureEnabled or setFeatureEnabled
     * called before that throws UninitializedPropertyAccessException.
     */
    lateinit var userPreferences: PreferenceReader
    lateinit var analytics: AnalyticsReporter

    /**
     * Read by getContext to decide whether a detached fragment still returns the wrapper; set
     * together with componentContext.
     */
    var contextFixDisabled = false
    val componentManagerLock = Any()
    /**
     * Makes injectDependencies a no-op after its first run, since both onAttach overloads call it.
     */
    var injected = false
    val bindingFactory = FactoryHolder(0, HandwritingRecognitionBinding::inflate, 17)

    /**
     * The same id is given to the legal dialog and compared in onDialogResult, so only that
     * dialog's result can enable a feature.
     */
    @SaveState
    private var permissionDialogId = -1L

    override val inflator: FactoryHolder get() = bindingFactory

    fun bindFeatureRow(row: RowView, feature: HandwritingFeature) {
        (row.secondText as AppCompatTextView).setText(feature.title)
        (row.firstText as AppCompatTextView).setText(feature.description)

        val switch = row.thirdView as Switch
        switch.isChecked = isFeatureEnabled(feature)
        // The switch takes no taps of its own. The row listener handles them, and the checked
        // state changes only when refreshSwitches re-reads the stored preference.
        switch.isClickable = false

        val root = row.root as LinearLayout
        when (feature) {
            HandwritingFeature.PAGE_TITLE -> root.setOnClickListener {
                toggleFeature(feature, row)
            }
            else -> root.setOnClickListener {
                toggleFeature(feature, row)
            }
        }
    }

    /**
     * The switch's current state decides the branch: off leads to the dialog, on writes false at
     * once. The switch is not flipped here, so a cancelled dialog leaves it off.
     */
    fun toggleFeature(feature: HandwritingFeature, row: RowView) {
        val switch = row.thirdView as Switch
        val wasEnabled = switch.isChecked
        val nowEnabled = !wasEnabled
        // The dialog's result does not otherwise name the feature, so it rides along under
        // "ocrFeature" for onDialogResult to read back.
        val resultArgs = BundleFactory(null) { putParcelable("ocrFeature", feature) }.create()

        if (!wasEnabled) {
            // Enabling a feature first asks the user to accept the legal notice
            val dialog: BaseDialogFragment = ActionDialogFragment()
            val dialogArgs = BundleFactory(null) {
                putInt("titleResId", R.string.ocr_settings_legal_dialog_title)
                putInt("messageResId", R.string.ocr_settings_legal_dialog_message)
            }.create()
            // The dialog gets its display arguments and resultArgs, and permissionDialogId ties
            // its answer back to this fragment.
            dialog.setDialogArgs(permissionDialogId, dialogArgs, resultArgs)
            dialog.showInChildManager(this, true)
        } else {
            setFeatureEnabled(feature, nowEnabled)
        }
    }

    /**
     * The preference key is the string resource that feature.key points to. The analytics profile
     * is refreshed on every change. Smart_Lists_Enabled is tracked only when LISTS is turned on,
     * never when it is turned off.
     */
    fun setFeatureEnabled(feature: HandwritingFeature, enabled: Boolean) {
        userPreferences.putBoolean(userPreferences.context.getString(feature.key), enabled)
        val event = AnalyticsEvent()
        analytics.addOcrProperties(event)
        analytics.setUserProfile(event)
        if (feature == HandwritingFeature.LISTS && enabled) {
            analytics.track("Smart_Lists_Enabled", null, AnalyticsProvider.Mixpanel)
        }
        // Re-reads every preference so the switches and the title-bundle row visibility match what
        // was just stored.
        refreshSwitches()
    }

    /**
     * Only the first call builds the wrapper; later calls keep it even if the base context has
     * changed.
     */
    fun initializeComponentContext() {
        if (componentContext == null) {
            componentContext = InjectingContextWrapper(super.getContext(), this)
            contextFixDisabled = ContextFixes.isContextFixDisabled(super.getContext())
        }
    }

    fun injectDependencies() {
        if (!injected) {
            injected = true
            val component =
                (generatedComponent() as HandwritingRecognitionFragmentInjector).singletonComponent
            userPreferences = component.userPreferencesProvider.get()
            analytics = component.analyticsProvider.get()
        }
    }

    /**
     * Double-checked locking gives one component manager per fragment instance, even with
     * concurrent callers.
     */
    override fun generatedComponent(): Any {
        if (componentManager == null) {
            synchronized(componentManagerLock) {
                if (componentManager == null) {
                    componentManager = FragmentComponentCache(this)
                }
            }
        }
        return componentManager!!.generatedComponent()
    }

    /**
     * While detached this returns null, unless the context fix is disabled, in which case the
     * cached wrapper is returned.
     */
    override fun getContext(): Context? {
        if (super.getContext() == null && !contextFixDisabled) {
            return null
        }
        initializeComponentContext()
        return componentContext
    }

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = ViewModelSupport.factoryFor(this, super.defaultViewModelProviderFactory)

    /**
     * Only a CONFIRM from the legal dialog enables anything. The feature is read from a copy of
     * resultArgs, and a missing feature returns without any change.
     */
    override fun onDialogResult(result: DialogResult, dialogId: Long, resultArgs: Bundle?) {
        if (dialogId == permissionDialogId && result == DialogResult.CONFIRM) {
            val feature = (if (resultArgs != null) Bundle(resultArgs) else Bundle()).getParcelableCompat(
                "ocrFeature",
                HandwritingFeature::class,
            ) as HandwritingFeature? ?: return
            setFeatureEnabled(feature, true)
        }
    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        val wrapper = componentContext
        // Throws if the fragment is attached again to a different activity than the one its
        // wrapper was built for.
        StateChecks.checkState(
            wrapper == null || FragmentComponentCache.findActivity(wrapper) === activity,
            "onAttach called multiple times with different Context! Hilt Fragments should not be retained.",
        )
        initializeComponentContext()
        injectDependencies()
    }

    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val inflater = super.onGetLayoutInflater(savedInstanceState)
        // The clone uses the injecting wrapper, so views inflated by this fragment get it as their
        // context.
        return inflater.cloneInContext(InjectingContextWrapper(inflater, this))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val b = binding!!

        bindFeatureRow(b.ocrPageTitle, HandwritingFeature.PAGE_TITLE)
        bindFeatureRow(b.ocrTitleBundle, HandwritingFeature.TITLE_BUNDLE)
        bindFeatureRow(b.ocrSearch, HandwritingFeature.SEARCH)
        bindFeatureRow(b.ocrSmartLists, HandwritingFeature.LISTS)
        bindFeatureRow(b.ocrSmartTags, HandwritingFeature.TAGS)

        // The link span covers fixed character offsets of the localized notice, so setSpan needs
        // the string to reach at least the end offset.
        val legalNotice = getString(R.string.ocr_settings_legal_notice)
        val linkedText = SpannableString(legalNotice).apply {
            setSpan(
                LegalNoticeSpan(this@HandwritingRecognitionFragment),
                130, 159,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE,
            )
        }
        b.txtLegal.text = linkedText
        // Without LinkMovementMethod, taps on the text would not reach LegalNoticeSpan.
        b.txtLegal.movementMethod = LinkMovementMethod.getInstance()

        b.toolbar.setOnBackClickListener { findNavController().popBackStack() }
        // Both collectors are scoped to the view lifecycle, so they stop when the view is
        // destroyed.
        b.header.attachToScrollView(this@HandwritingRecognitionFragment.viewLifecycleOwner, b.scrollView)
        (activity as? HomeActivity)?.collectNavigationBarHeight(
            this@HandwritingRecognitionFragment.viewLifecycleOwner,
            FlowCollector { h -> b.spaceBottom.updateLayoutParams { height = h as Int } })

        // Enable animations for child visibility changes
        val transition = android.animation.LayoutTransition().apply {
            enableTransitionType(android.animation.LayoutTransition.CHANGE_APPEARING)
            enableTransitionType(android.animation.LayoutTransition.CHANGE_DISAPPEARING)
            enableTransitionType(android.animation.LayoutTransition.APPEARING)
            enableTransitionType(android.animation.LayoutTransition.DISAPPEARING)
            enableTransitionType(android.animation.LayoutTransition.CHANGING)

            // After these two calls only CHANGE_APPEARING, CHANGE_DISAPPEARING and APPEARING stay
            // enabled. A row that becomes visible animates in, while a hidden row leaves without
            // its own animation.
            disableTransitionType(android.animation.LayoutTransition.DISAPPEARING)
            disableTransitionType(android.animation.LayoutTransition.CHANGING)
        }
        b.contentLayout.layoutTransition = transition
    }

    fun refreshSwitches() {
        // Returns early when there is no view, for example if a dialog result arrives after the
        // view was destroyed.
        val current = binding ?: return
        (current.ocrPageTitle.thirdView as Switch).isChecked = isFeatureEnabled(HandwritingFeature.PAGE_TITLE)

        // Hide the title bundle row if page title recognition is disabled
        val handwritingEnabled = isFeatureEnabled(HandwritingFeature.PAGE_TITLE)
        (current.ocrTitleBundle.root as LinearLayout).visibility =
            if (handwritingEnabled) View.VISIBLE else View.GONE

        (current.ocrTitleBundle.thirdView as Switch).isChecked = isFeatureEnabled(HandwritingFeature.TITLE_BUNDLE)
        (current.ocrSearch.thirdView as Switch).isChecked = isFeatureEnabled(HandwritingFeature.SEARCH)
        (current.ocrSmartLists.thirdView as Switch).isChecked = isFeatureEnabled(HandwritingFeature.LISTS)
        (current.ocrSmartTags.thirdView as Switch).isChecked = isFeatureEnabled(HandwritingFeature.TAGS)
    }

    override fun onResume() {
        super.onResume()
        // Re-reads preferences on every resume so changes made elsewhere show up.
        refreshSwitches()
    }

    fun isFeatureEnabled(feature: HandwritingFeature): Boolean =
        userPreferences.getBoolean(feature.key)

    /**
     * Both attach overloads run the same setup; the guards make repeat calls harmless.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        initializeComponentContext()
        injectDependencies()
    }
}
