/*
 * Shows the settings panel for one destination and routes its rows to a
 * DestinationOptionsController created in bindView. Each row's own switch or spinner is made
 * non-clickable, and the row container takes the click instead, delegating to controller listeners
 * or to action objects that hold this fragment or the controller plus an integer code. The
 * fragment receives dialog results only between onResume and onPause. A confirmed
 * transcription-info result is forwarded to the controller as a Transcription option change.
 * getDestination looks up the destination from storage on first use and caches it.
 */
package unnamed

import android.animation.LayoutTransition
import android.os.Bundle
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatSpinner
import com.rb.rocketbook.R
import com.rb.rocketbook.store.model.destination.Destination
import com.rb.rocketbook.ui.custom.view.Switch

class DestinationSettingsFragment : BindingPanelFragment<DestinationSettingsBinding>(), DialogResultListener {

    // fields

    val bindingConfig = BindingConfig(0, DestinationSettingsInflater, 17)
    val keepOnRotation: Boolean = true
    val allowOutsideTouch: Boolean = true

    @JvmField
    var destination: Destination? = null
    lateinit var storage: AppStorage
    var optionsHandler: DestinationOptionsController? = null

    @InstanceState
    private var transcriptionInfoDialogId = -1L

    /**
     * These four listeners and the action button's listener wrap this fragment and differ only by
     * their integer code, 1 to 4 here and 0 in bindView.
     */
    val bundleListener = DestinationSettingsAction(this, 1)

    val autoSendListener = DestinationSettingsAction(this, 2)

    val tagsSwitchListener = DestinationSettingsAction(this, 3)

    val tagsEmailListener = DestinationSettingsAction(this, 4)

    // static methods

    companion object {

        const val DEFAULT_CODE = 0

        // Builds arguments from the fragment and shows TranscriptionTabsFragment prepared under
        // transcriptionInfoDialogId, the same value onDialogResult checks the result code against.
        fun showTranscriptionInfo(d: DestinationSettingsFragment) {
            val dialog = TranscriptionTabsFragment()
            val args = BundleFactory(null, FragmentBundleWriter(d, 16)).build()
            dialog.prepare(d.transcriptionInfoDialogId, args)
            dialog.showFrom(d, true)
        }
    }

    // public methods

    override fun getLayoutConfig() = bindingConfig

    override fun onDialogCancelled(args: Bundle?, code: Long) {}

    override fun onDialogCleared(code: Long) {}

    override fun keepsOnRotation() = keepOnRotation

    override fun allowsOutsideTouch() = allowOutsideTouch

    override fun showsCloseButton() = false

    override fun showsTitle() = false

    /**
     * Returns the cached destination if set. Otherwise it looks the destination up by the "icon"
     * argument, using "Rocket" when the arguments or that key are missing, and caches the result.
     * storage must be set before the first uncached call, or the lateinit access throws.
     */
    fun getDestination(): Destination {
        var result = destination

        if (result == null) {
            result = (storage as AppStorageImpl).findDestination(arguments?.getString("icon") ?: "Rocket")
        }

        destination = result
        return result
    }

    fun showIconPicker(selectedIconName: String?) {
        val dialog = InfoDialogFragment()
        val args = BundleFactory(null, SersePadder(selectedIconName, 13)).build()
        dialog.setArguments(args)
        dialog.showFrom(this, true)
    }

    /**
     * Only a CONFIRM result for the transcription dialog is acted on, and a missing args bundle
     * counts as transcription disabled. Nothing is forwarded if bindView has not yet created the
     * controller.
     */
    override fun onDialogResult(result: DialogResult, code: Long, args: Bundle?) {
        if (code == transcriptionInfoDialogId && result == DialogResult.CONFIRM) {
            val transcriptionEnabled = args?.getBoolean("BaseDialogFragment_result") ?: false
            optionsHandler?.onOptionChanged(transcriptionEnabled, OutputOption.Transcription)
        }
    }

    override fun onResume() {
        super.onResume()
        // Paired with the unregister in onPause, so this fragment is held as a listener only while
        // resumed.
        BaseDialogFragment.registerListener(this)
    }

    override fun onPause() {
        super.onPause()
        BaseDialogFragment.unregisterListener(this)
    }

    override fun bindView(dialog: cl, binding: DestinationSettingsBinding, bundle: Bundle?) {
        val b = binding

        val controller = DestinationOptionsController(b, this)
        // Kept in optionsHandler so that dialog results arriving later can reach the same
        // controller.
        optionsHandler = controller

        // The inner switches and the spinner are made non-clickable so taps fall through to the
        // row containers, whose click listeners are set below.
        val fileTypeRow = b.fileTypeRow
        val fileTypeContent = fileTypeRow.content as SettingsRowBinding
        (fileTypeContent.secondaryView as AppCompatSpinner).setClickable(false)
        val bundleRow = b.bundleRow
        (bundleRow.primaryView as Switch).setClickable(false)
        val autoSendRow = b.autoSendRow
        val autoSendContent = autoSendRow.content as SettingsRowBinding
        (autoSendContent.secondaryView as Switch).setClickable(false)
        val transcriptionRow = b.transcriptionRow
        ((transcriptionRow.content as SettingsRowBinding).secondaryView as Switch).setClickable(false)
        val tagsRow = b.tagsRow
        ((tagsRow.content as SettingsRowBinding).secondaryView as Switch).setClickable(false)
        val tagsColorRow = b.tagsColorRow
        (tagsColorRow.primaryView as Switch).setClickable(false)
        val tagsEmailRow = b.tagsEmailRow
        val tagsEmailContent = tagsEmailRow.content as SettingsRowBinding
        (tagsEmailContent.secondaryView as Switch).setClickable(false)

        (fileTypeRow.container as LinearLayout).setOnClickListener(DestinationOptionAction(controller, 6))
        (bundleRow.container as LinearLayout).setOnClickListener(controller.bundleListener)
        (autoSendRow.container as LinearLayout).setOnClickListener(controller.autoSendListener)
        (transcriptionRow.container as LinearLayout).setOnClickListener(controller.transcriptsListener)
        (tagsRow.container as LinearLayout).setOnClickListener(controller.tagsListener)
        (tagsColorRow.container as LinearLayout).setOnClickListener(controller.tagsColorListener)
        (tagsEmailRow.container as LinearLayout).setOnClickListener(controller.subjectListener)

        (fileTypeContent.primaryView as RowTitleBinding).setupTitle(R.string.file_type, null, null)
        (bundleRow.secondaryView as SwitchTitleBinding).setupSwitchTitle(R.string.destinations_bundle, R.string.destinations_bundle_explained, bundleListener)
        (autoSendContent.primaryView as RowTitleBinding).setupTitleWithInfo(R.string.destinations_auto_send, R.string.destinations_auto_send_explained, autoSendListener)
        (tagsColorRow.secondaryView as SwitchTitleBinding).setupSwitchTitle(R.string.tags_color_destination_title, R.string.tags_color_destination_description, null)
        (tagsEmailContent.primaryView as RowTitleBinding).setupTitleWithInfo(R.string.send_tags_to_destination_email, R.string.send_tags_to_destination_detail_email, null)

        // The spinner is filled from the controller's available file types and reports selections
        // to the controller's spinner listener.
        val adapter = FileTypeAdapter(b.context, controller.availableFileTypes)
        val spinner = fileTypeContent.secondaryView as AppCompatSpinner
        spinner.setOnItemSelectedListener(controller.spinnerListener)
        spinner.setAdapter(adapter)
        spinner.setPopupBackgroundResource(R.color.transparent)

        (b.firstActionRow.container as LinearLayout).setOnClickListener(DestinationOptionAction(controller, 7))
        (b.secondActionRow.container as LinearLayout).setOnClickListener(DestinationOptionAction(controller, 8))

        // Called once with OutputOption.None after every row is wired, before any user change.
        controller.onOptionChanged(false, OutputOption.None)

        b.actionButton.setOnClickListener(DestinationSettingsAction(this, 0))

        // Types 0 to 4 are LayoutTransition's CHANGE_APPEARING, CHANGE_DISAPPEARING, APPEARING,
        // DISAPPEARING and CHANGING. After the disables, only the first three stay on, and
        // appearing views animate over 500 ms.
        b.contentLayout.layoutTransition = LayoutTransition().apply {
            enableTransitionType(0)
            enableTransitionType(1)
            enableTransitionType(2)
            enableTransitionType(3)
            enableTransitionType(4)
            setTypeDuration(2, 500L)
            disableTransitionType(3)
            disableTransitionType(4)
        }
    }

}
