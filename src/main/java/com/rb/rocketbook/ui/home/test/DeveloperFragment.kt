/*
 * Builds a developer test screen entirely in code. onViewCreated creates labels, feature toggle
 * rows and buttons, and appends them one below another into the binding's layoutContainer. Widgets
 * pass from the create helpers into addSection, which adds a title only when at least one of its
 * views is non-null, and then into addRow, which sets the shared layout params and spacing. Toggle
 * rows read and write TestFeatures flags through SwitchChangeListener, while buttons change
 * preferences, storage or managers, directly or in coroutines tied to the view lifecycle.
 * Duplicating scans takes two steps: a button opens a value dialog and records its id, and
 * onDialogResult matches that id later.
 */
package com.rb.rocketbook.ui.home.test

import android.animation.AnimatorInflater
import android.animation.LayoutTransition
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.util.TypedValue
import android.view.Gravity
import android.view.HapticFeedbackConstants
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.Space
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.updatePadding
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import com.rb.rocketbook.R
import com.rb.rocketbook.ui.custom.view.Switch
import com.rb.rocketbook.ui.home.HomeActivity
import dagger.hilt.android.AndroidEntryPoint
import java.io.File
import java.util.ArrayList
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import unnamed.AppPreferences
import unnamed.FactoryHolder as BindingConfig
import unnamed.TypedBindingFragment
import unnamed.DestinationStore
import unnamed.DeveloperViewModel
import unnamed.DialogResult
import unnamed.DialogListener as DialogResultListener
import unnamed.FragmentDeveloperBinding
import unnamed.HomeViewModel
import unnamed.InstanceState
import unnamed.PasscodeManager
import unnamed.ShareFileManager
import unnamed.TestFeatures
import com.rb.rocketbook.manager.UpdateManager as UpdateChecker
import unnamed.UserSession as UserAccount
import unnamed.dimensionPixelSize
import unnamed.ParseUserHelper
import unnamed.sendDataIfExists
import unnamed.setClickListenerKeepPadding
import unnamed.showMaxMindResponse
import unnamed.attachToScrollView
import unnamed.launchWithProgress
import unnamed.showEnterValueDialog
import unnamed.deleteNonRequiredImages
import unnamed.runStressTest
import unnamed.duplicateScans
import unnamed.firstScanFtueShown
import unnamed.destinationTileResetVersion
import unnamed.keepScanningTooltipShown
import unnamed.keepScanningTooltipCreated
import unnamed.keepScanningTooltipDismissed

@AndroidEntryPoint
class DeveloperFragment : TypedBindingFragment<FragmentDeveloperBinding>(1), DialogResultListener {
    /**
     * All injected fields are lateinit, so reading one before Hilt has injected it throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var shareFileManager: ShareFileManager

    @Inject
    lateinit var appPreferences: AppPreferences

    @Inject
    lateinit var localUser: UserAccount

    @Inject
    lateinit var storage: DestinationStore

    @Inject
    lateinit var passcodeManager: PasscodeManager

    @Inject
    lateinit var updateChecker: UpdateChecker

    /**
     * Created once per fragment instance and handed to the base class through the inflator getter,
     * together with FragmentDeveloperBinding::inflate.
     */
    private val bindingConfig = BindingConfig(0, FragmentDeveloperBinding::inflate, 17)

    /**
     * Scoped to the activity, so this DeveloperViewModel instance is shared with the host activity
     * and with any other fragment that uses activityViewModels. The guidelines toggle calls
     * requestGuidelines on it.
     */
    private val vm: DeveloperViewModel by activityViewModels()

    private val homeViewModel: HomeViewModel by activityViewModels()

    /**
     * Request id of the last duplicate-scans dialog. It starts at -1, and onDialogResult compares
     * against it so that results from other dialogs are ignored.
     */
    @InstanceState
    private var duplicateScansDialogId = -1L

    override val inflator get() = bindingConfig

    @Suppress("SameParameterValue")
    fun addSection(
        context: Context,
        title: String,
        vararg elements: View?
    ) {
        // Null elements come from hidden switch rows and from takeIf checks. If every element is
        // null, ifEmpty turns the empty list into null and neither the title nor any row is added.
        // For example, a section holding only the passcode row adds nothing when hasOrganization()
        // is false.
        elements
            .filterNotNull()
            .toMutableList()
            .ifEmpty { null }
            ?.let {
                // The title goes in first, with spacing_xl of top padding to set it apart from the
                // section above. Copy-on-click is off for titles.
                addRow(createLabel(context, title, topSpacing = true, copyTextOnClick = false))
                it.forEach(::addRow)
            }
    }

    fun createLabel(
        context: Context,
        text: String,
        topSpacing: Boolean,
        copyTextOnClick: Boolean
    ): AppCompatTextView {
        // Built only when copyTextOnClick is true, and then it copies the label text to the system
        // clipboard as plain text and shows a toast. Otherwise the listener is null.
        val clickListener = if (!copyTextOnClick) null else View.OnClickListener {
            val clipboard =
                context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val clip = ClipData.newPlainText("label", text)

            clipboard.setPrimaryClip(clip)

            Toast.makeText(context, "Copied to clipboard!", Toast.LENGTH_SHORT).show()
        }

        // Only the top padding is chosen here, and it is 0 when topSpacing is false.
        val topPadding = if (!topSpacing) 0 else
            context.resources.getDimensionPixelSize(R.dimen.spacing_xl)
        return AppCompatTextView(context).apply {
            typeface = ResourcesCompat.getFont(context, R.font.poppins_400_regular)
            setTextSize(TypedValue.COMPLEX_UNIT_PX, context.resources.getDimension(R.dimen.text_sm))
            setTextColor(context.getColor(R.color.text_primary))
            setGravity(Gravity.CENTER)
            // setPadding runs after the click helper and replaces only the top value. The left,
            // right and bottom padding the view has at that point are kept.
            setClickListenerKeepPadding(clickListener)
            setPadding(paddingLeft, topPadding, paddingRight, paddingBottom)
            setText(text)
        }
    }

    @Suppress("SameParameterValue")
    fun createSwitchRow(
        context: Context,
        label: String,
        feature: TestFeatures,
        onChange: (() -> Unit)?
    ): LinearLayout? {
        // The flag is read once, when the row is built. The row and its listener are created even
        // for hidden features, and the null returned at the end is what addSection and
        // ?.let(::addRow) filter out.
        val isEnabled = feature.isEnabled()
        val changeListener = SwitchChangeListener(feature, onChange)

        val textView = TextView(context).apply {
            typeface = ResourcesCompat.getFont(context, R.font.poppins_500_medium)
            setTextColor(context.getColor(R.color.text_primary))
            gravity = Gravity.START
            text = label
        }
        val textLayoutParams = LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            weight = 1f
        }

        val switch = Switch(context).apply {
            setShowTrackText(false)
            // no text on the thumb either: built without a style, SwitchCompat would lay out null on/off texts
            showText = false

            setBackgroundResource(R.color.transparent)
            setThumbResource(R.drawable.thick_switch_thumb)
            setSwitchMinWidth(context.resources.getDimensionPixelSize(R.dimen.thick_switch_width))
            setTrackResource(R.drawable.thick_switch_track)

            // The checked state is set before the listener is attached, so the initial value does
            // not call setEnabled or onChange.
            isChecked = isEnabled
            setOnCheckedChangeListener(changeListener)
        }

        val row = LinearLayout(context).apply {
            gravity = Gravity.CENTER_VERTICAL
            orientation = LinearLayout.HORIZONTAL
            setBackgroundResource(R.drawable.selectable_item_background_rounded_12dp)

            val paddingHorizontal = context.resources.getDimensionPixelSize(R.dimen.spacing_lg)
            val paddingVertical = context.resources.getDimensionPixelSize(R.dimen.spacing_sm)

            setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical)

            addView(textView, textLayoutParams)
            // A fixed spacing_xl gap sits between label and switch. The label has width 0 and
            // weight 1, so it takes the remaining width and wraps long text while the switch stays
            // at the end.
            addView(Space(context), ViewGroup.LayoutParams(context.resources.getDimensionPixelSize(R.dimen.spacing_xl), ViewGroup.LayoutParams.WRAP_CONTENT))
            addView(switch)
            // Tapping anywhere in the row calls performClick on the switch. This toggles its
            // checked state and fires SwitchChangeListener, just as tapping the switch itself
            // does.
            setOnClickListener {
                switch.performClick()
            }
        }

        // Hidden features get no row
        return if (!feature.isHidden) row else null
    }

    /**
     * Each view is added to layoutContainer at full width. The first child gets no top margin and
     * each later child gets spacing_lg. For example, the user id label at index 0 gets 0, while a
     * section title gets spacing_lg of margin on top of its own spacing_xl padding.
     */
    fun addRow(view: View) {
        val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
            gravity = Gravity.CENTER
            topMargin = if (binding.layoutContainer.childCount == 0) 0 else view.dimensionPixelSize(R.dimen.spacing_lg)
            bottomMargin = 0
        }
        binding.layoutContainer.addView(view, params)
    }

    fun createButton(
        context: Context,
        text: String,
        listener: View.OnClickListener
    ): AppCompatButton {
        return AppCompatButton(context).apply {
            typeface = ResourcesCompat.getFont(context, R.font.poppins_600_semibold)
            setBackgroundResource(R.drawable.button_secondary_bg)
            setTextColor(ResourcesCompat.getColorStateList(this@DeveloperFragment.resources, R.color.button_secondary_text_color, null))
            setTextSize(TypedValue.COMPLEX_UNIT_PX, context.resources.getDimension(R.dimen.text_md))

            setPadding(
                context.resources.getDimensionPixelSize(R.dimen.spacing_xl),
                context.resources.getDimensionPixelSize(R.dimen.spacing_lg),
                context.resources.getDimensionPixelSize(R.dimen.spacing_xl),
                context.resources.getDimensionPixelSize(R.dimen.spacing_lg),
            )
            // Zero minimums make the button's size come from its text plus the spacing padding
            // rather than from theme minimums.
            minWidth = 0
            minHeight = 0
            gravity = Gravity.CENTER

            // Elevation is taken from the radius_xxs dimension, and the state list animator adds
            // the pressed-state animation on top of it.
            elevation = context.resources.getDimension(R.dimen.radius_xxs)
            stateListAnimator = AnimatorInflater.loadStateListAnimator(context, R.animator.button_state_list)

            isAllCaps = false

            setText(text)
            setOnClickListener(listener)
        }
    }

    /**
     * Each click launches a new coroutine in the view lifecycle scope, so a running action is
     * cancelled when the view is destroyed. Nothing here stops a second click from starting
     * another run while one is still going.
     */
    fun createActionButton(context: Context, text: String, action: suspend CoroutineScope.(View) -> Unit): AppCompatButton {
        return createButton(context, text, View.OnClickListener { clicked ->
            viewLifecycleOwner.lifecycleScope.launch {
                action(clicked)
            }
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val context = requireContext()
        // Run again after a reset to update the rows' state
        val tooltipRefreshers = ArrayList<() -> Unit>()

        // Shows the local user's object id, and tapping it copies the id to the clipboard.
        addRow(
            createLabel(
                context,
                localUser.getObjectIdOrUnknown(),
                topSpacing = false,
                copyTextOnClick = true
            )
        )
        // Shows -1 when getCurrentUser returns null.
        addRow(
            createLabel(
                context,
                "Experiment group = " + (localUser.getCurrentUser()?.let { ParseUserHelper.getExperimentGroup(it) } ?: -1),
                topSpacing = false,
                copyTextOnClick = false
            )
        )

        // === Feature Tests
        createSwitchRow(
            context,
            "User Mode: test the app as a regular user (it will still show the Developer Board)",
            TestFeatures.USER_MODE,
            null
        )?.let(::addRow)

        val testFirstScan = createButton(context, "FTUE: my first scan", View.OnClickListener {
            appPreferences.firstScanFtueShown = false

            Toast.makeText(context, "FTUE reset!", Toast.LENGTH_SHORT).show()
        })

        val testTiles = createButton(context, "Workflows: reset home tiles", View.OnClickListener {
            appPreferences.destinationTileResetVersion = -1

            Toast.makeText(requireContext(), "Destination tiles reset!", Toast.LENGTH_SHORT).show()
        })

        val testKeepScanningTip = createButton(context, "Scan: reset keep scanning tooltip", View.OnClickListener {
            appPreferences.keepScanningTooltipShown = false
            appPreferences.keepScanningTooltipCreated = null
            appPreferences.keepScanningTooltipDismissed = null
            Toast.makeText(context, "Keep Scanning tooltip reset!", Toast.LENGTH_SHORT).show()

            // After the three preferences are cleared, the refreshers run again so the button
            // state matches the new values.
            tooltipRefreshers.forEach { refresh -> refresh() }
        })
        // Reads the preference afresh on every call instead of capturing its value once.
        val isTooltipShown = { appPreferences.keepScanningTooltipShown }
        // The button is enabled only while keepScanningTooltipShown is true, so a reset sets it
        // false and the button disables itself. It is re-evaluated only through tooltipRefreshers
        // or when the view is rebuilt.
        val refreshTooltipButton = { testKeepScanningTip.isEnabled = isTooltipShown() }
        tooltipRefreshers.add(refreshTooltipButton)
        // Runs once now to set the button's initial enabled state.
        refreshTooltipButton()

        addSection(context, "New UI: tests",
            testFirstScan,
            testTiles,
            testKeepScanningTip,
            createSwitchRow(context, "Delay before Re-Transcribe", TestFeatures.RE_TRANSCRIBE_DELAY, null)
        )

        // === Storage

        val cleanUp = createActionButton(context, "Perform clean up") {
            storage.clean()
        }

        val deleteLocalImages = createActionButton(context, "Delete all non-required images") {
            storage.deleteNonRequiredImages(context)
        }

        val duplicateScans = createActionButton(context, "Duplicate scans") {
            // Only opens the dialog and stores its id. The duplication itself starts in
            // onDialogResult.
            duplicateScansDialogId = showEnterValueDialog(
                title = "Duplicate scans",
                message = """
                        Enter the maximum number of scans to be duplicated.
                        All scans will be duplicated so make sure to delete
                        all the duplicate scans!
                        """.trimIndent()
            )
        }

        // Called directly from the click handler, unlike the action buttons, which run inside a
        // coroutine.
        val stressTest = createButton(context, "Stress test", View.OnClickListener {
            storage.runStressTest()
        })

        addSection(context, "Storage",
            cleanUp,
            deleteLocalImages,
            duplicateScans,
            stressTest,
            createSwitchRow(context, "Delete local scans after switching accounts", TestFeatures.DELETE_LOCAL_SCANS_LOGOUT, null)
        )

        // === Test Features

        val passcodeInactiveTest =
            createSwitchRow(
                context,
                "Passcode Inactive Test: 1 minute",
                TestFeatures.PASSCODE_INACTIVE_TEST,
                null
            ).takeIf { passcodeManager.hasOrganization() }

        // Each createSwitchRow argument is built even when a takeIf check or a hidden flag later
        // drops it.
        addSection(
            context,
            "Test Features",
            passcodeInactiveTest,
            createSwitchRow(context, "Review: bundle scans with no destinations", TestFeatures.BUNDLE_EMPTY_DESTINATION_SCANS, null),
            createActionButton(context, "Check for update") {
                // Asks for an update check using the ANY priority and the activity this fragment
                // is attached to.
                updateChecker.checkForUpdate(requireActivity(), UpdateChecker.UpdatePriority.ANY, -1L)
            },
            createActionButton(context, "MaxMind: API response") {
                // This button and the next differ only in the cached flag passed to
                // showMaxMindResponse.
                showMaxMindResponse(context, cached = false)
            },
            createActionButton(context, "MaxMind: API response (cached)") {
                showMaxMindResponse(context, cached = true)
            },
            createSwitchRow(context, "Emulate Low Storage", TestFeatures.EMULATE_LOW_STORAGE, null),
            createSwitchRow(context, "Emulate Small Storage", TestFeatures.EMULATE_SMALL_STORAGE, null),
        )

        // === UI Tweaks

        addSection(context, "UI Tweaks",
            createSwitchRow(context, "Cloud Backup: history icon animation", TestFeatures.CLOUD_SYNC_HISTORY_ANIMATION, null)
                .takeIf { storage.featureFlags.isSyncEnabled() },

            createSwitchRow(context, "Search Bar: filter tags", TestFeatures.SEARCH_FILTER_TAGS, null),
            createSwitchRow(context, "Scan: circular animation", TestFeatures.SCAN_CIRCULAR_ANIMATION, null),
            createSwitchRow(context, "Scan animation: start from original location", TestFeatures.SCAN_ANIMATION_FROM_POSITION, null),
            createSwitchRow(context, "Scan animation: start with original rotation", TestFeatures.SCAN_ANIMATION_WITH_ROTATION, null),
            createSwitchRow(context, "Show vertical guidelines", TestFeatures.SHOW_VERTICAL_GUIDELINES) { vm.requestGuidelines() },
        )

        // === Diagnostics

        val logsFile = File(context.cacheDir, "dump").let { File(it, "startup_logs.txt")}
        // The file is cacheDir/dump/startup_logs.txt. The takeIf below checks that it exists only
        // once, when the screen is built, so a file created later adds no button until the view is
        // created again.
        val shareLogs = createButton(context, "Share Startup Report", View.OnClickListener {
            shareFileManager.shareData(logsFile, "startup_logs.txt", "* Logs are anonymized and only contain essential data required for troubleshooting")
        })

        addSection(context, "Diagnostics",
            shareLogs.takeIf { logsFile.exists() },
            createButton(context, "Send Logs to Crashlytics", View.OnClickListener {
                context.sendDataIfExists(internal = false) {
                    Toast.makeText(context, "Sending logs...", Toast.LENGTH_SHORT).show()
                }
            }),
            createSwitchRow(context, "Snapcast Debug Info", TestFeatures.SNAPCAST_DEBUG, null),
        )

        // === End of Support

        addSection(context, "End of Support (EoS)",
            createSwitchRow(context, "Show EoS message (force)", TestFeatures.END_OF_SUPPORT_SHOW, null),
            createSwitchRow(context, "EoS message shown", TestFeatures.END_OF_SUPPORT_SHOWN, null),
        )

        // === Toolbar

        binding.toolbar.setOnBackClickListener(View.OnClickListener {
            // Pops the parent fragment manager's back stack.
            parentFragmentManager.popBackStack()
        })
        binding.toolbarHeader.attachToScrollView(viewLifecycleOwner, binding.scrollView)

        (activity as? HomeActivity)?.observeNavigationBarHeight(viewLifecycleOwner) {
            // The bottom padding follows the navigation bar height so the last rows stay
            // reachable. This is observed only when the host is a HomeActivity.
            binding.root.updatePadding(bottom = it)
        }

        // Animate rows appearing, but not disappearing or changing
        binding.layoutContainer.layoutTransition = LayoutTransition().apply {
            enableTransitionType(LayoutTransition.CHANGE_APPEARING)
            enableTransitionType(LayoutTransition.CHANGE_DISAPPEARING)
            enableTransitionType(LayoutTransition.APPEARING)
            enableTransitionType(LayoutTransition.DISAPPEARING)
            enableTransitionType(LayoutTransition.CHANGING)
            // The disable calls come after the enables, so they win for CHANGING and DISAPPEARING.
            // That leaves APPEARING, CHANGE_APPEARING and CHANGE_DISAPPEARING active.
            disableTransitionType(LayoutTransition.CHANGING)
            disableTransitionType(LayoutTransition.DISAPPEARING)
        }
    }

    /**
     * Writes the new checked value to the flag first and only then calls the optional callback, so
     * the callback sees the updated flag.
     */
    private class SwitchChangeListener(
        private val feature: TestFeatures,
        private val onChange: (() -> Unit)?
    ) : CompoundButton.OnCheckedChangeListener {
        override fun onCheckedChanged(button: CompoundButton, value: Boolean) {
            feature.setEnabled(value)
            onChange?.invoke()
        }
    }

    override fun onDialogResult(result: DialogResult, requestId: Long, data: Bundle?) {
        // All three checks must pass: the request id matches the stored one, the result is
        // CONFIRM, and data is non-null. Results from any other dialog fall through.
        if (requestId == duplicateScansDialogId && result == DialogResult.CONFIRM && data != null) {
            // The entered text is parsed as a Long and kept only if it is above zero. For example,
            // "25" duplicates up to 25 scans, while "0", "-3" or "abc" do nothing.
            data.getString("BaseDialogFragment_result")
                ?.toLongOrNull()
                ?.takeIf { it > 0 }
                ?.let { maxScans ->
                    launchWithProgress(true) {
                        // Passes the parsed count to storage.duplicateScans inside
                        // launchWithProgress.
                        storage.duplicateScans(maxScans)
                    }
                }
        }
    }

    companion object {
        /**
         * Generated once, when the companion object is initialized, and shared by every instance
         * of the fragment.
         */
        val GENERATED_VIEW_ID = View.generateViewId()

        /**
         * Pairs a display name with a HapticFeedbackConstants value. NO_HAPTICS uses -1 in place
         * of a platform constant.
         */
        val HAPTIC_FEEDBACK_TYPES = listOf(
            "NO_HAPTICS" to -1,
            "LONG_PRESS" to HapticFeedbackConstants.LONG_PRESS,
            "VIRTUAL_KEY" to HapticFeedbackConstants.VIRTUAL_KEY,
            "KEYBOARD_TAP" to HapticFeedbackConstants.KEYBOARD_TAP,
            "CLOCK_TICK" to HapticFeedbackConstants.CLOCK_TICK,
            "CONTEXT_CLICK" to HapticFeedbackConstants.CONTEXT_CLICK,
            "KEYBOARD_PRESS" to HapticFeedbackConstants.KEYBOARD_TAP,
            "KEYBOARD_RELEASE" to HapticFeedbackConstants.KEYBOARD_RELEASE,
            "VIRTUAL_KEY_RELEASE" to HapticFeedbackConstants.VIRTUAL_KEY_RELEASE,
            "TEXT_HANDLE_MOVE" to HapticFeedbackConstants.TEXT_HANDLE_MOVE,
            "GESTURE_START" to HapticFeedbackConstants.GESTURE_START,
            "GESTURE_END" to HapticFeedbackConstants.GESTURE_END,
            "CONFIRM" to HapticFeedbackConstants.CONFIRM,
            "REJECT" to HapticFeedbackConstants.REJECT,
            "TOGGLE_ON" to HapticFeedbackConstants.TOGGLE_ON,
            "TOGGLE_OFF" to HapticFeedbackConstants.TOGGLE_OFF,
            "GESTURE_THRESHOLD_ACTIVATE" to HapticFeedbackConstants.GESTURE_THRESHOLD_ACTIVATE,
            "GESTURE_THRESHOLD_DEACTIVATE" to HapticFeedbackConstants.GESTURE_THRESHOLD_DEACTIVATE,
            "DRAG_START" to HapticFeedbackConstants.DRAG_START,
            "SEGMENT_TICK" to HapticFeedbackConstants.SEGMENT_TICK,
            "SEGMENT_FREQUENT_TICK" to HapticFeedbackConstants.SEGMENT_FREQUENT_TICK,
        )
    }
}
