/*
 * Shows a bottom sheet that lists, for each destination icon, the first distinct send error taken
 * from an error tracker passed in as JSON in the arguments, and offers to retry the upload.
 * bindView sets the fixed texts first, then stops early if the tracker is missing or fails to
 * parse. Between onStart and onStop the fragment sits in the shared BaseDialogFragment.listeners
 * set, so it receives results from other dialogs. Only a CONFIRM result whose id matches uniqueId
 * opens the "link" argument. uniqueId comes from the shared counter in onCreate and is kept across
 * recreation through the saved state.
 */
package unnamed

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import com.rb.rocketbook.R
import com.rb.rocketbook.service.WorkerSupportService
import com.rb.rocketbook.service.work.UploadWorker
import com.rb.rocketbook.store.model.destination.Destination
import timber.log.Timber

class ScanErrorDialogFragment: BottomDialogFragment<ScanErrorBinding>(), DialogListener {
    companion object {
        const val INITIAL_ID = 0
    }

    /**
     * Stays -1 until onCreate assigns it. Dialog results must carry this id to be handled.
     */
    private var uniqueId:Long = -1

    override val config: FactoryHolder = FactoryHolder(0, ScanErrorBindingInflater, 17)

    override fun onStart() {
        super.onStart()
        // The listener is added here and removed in onStop, so results are delivered only while
        // the fragment is started.
        BaseDialogFragment.listeners.add(this)
    }

    override fun onStop() {
        super.onStop()
        BaseDialogFragment.listeners.remove(this)
    }

    override fun bindView(dialog: EdgeToEdgeBottomSheetDialog, binding: ScanErrorBinding, savedInstanceState: Bundle?) {
        binding.title.setText(R.string.error_some_scans_could_not_be_sent)
        binding.retryButton.setText(R.string.retry)
        binding.sendLaterButton.setText(R.string.send_later)
        binding.sendLaterButton.setOnClickListener { dialog.cancel() }

        // If there are no arguments, only the titles and the send-later action are bound. The
        // retry button then has no click listener.
        val args = arguments ?: return
        val errorTrackerString = args.getString("errorTracker") ?: ""
        // A parse failure is logged and ends binding, and so does a null result. The error labels
        // and the retry visibility are then left as inflated.
        val errorTracker = runCatching {
            JsonFactory.create(false).fromJson(errorTrackerString, ErrorTrackerTypeToken())
        }.onFailure {
            Timber.e(it, "failed to get object: $errorTrackerString")
        }.getOrNull() ?: return
        // If the intent is null, the retry click does nothing, and the retry button is hidden at
        // the end of bindView.
        val errorIntent = arguments?.let { BundleUtils.getParcelable(it, "errorIntent", Intent::class) }
        binding.retryButton.setOnClickListener {
            val intent = errorIntent ?: return@setOnClickListener
            // The retry list's intent names no component: it is handed to the upload worker's service.
            ContextCompat.startForegroundService(requireContext(), WorkerSupportService.createIntent(requireContext(), UploadWorker::class.java).putExtras(intent))
            dialog.cancel()
        }

        // Icons that have no matching view fall to null and are skipped by continue.
        for (destIcon in Destination.Icon.All) {
            val label = when (destIcon) {
                "Rocket" -> binding.rocket
                "Clover" -> binding.clover
                "Apple" -> binding.apple
                "Bell" -> binding.bell
                "Star" -> binding.star
                "Diamond" -> binding.diamond
                "Horseshoe" -> binding.horseshoe
                "Share" -> binding.share
                else -> null
            } ?: continue
            label.apply {
                // Skip reports that match an earlier one in every field
                val errors = ArrayList<ErrorReport>()
                // Keeps the first of any reports that share all five fields. For example, the
                // reports A, B and then an A-equal report give [A, B].
                for (report in errorTracker.getReportsForIcon(destIcon)) {
                    val duplicate = errors.any {
                        it.destination == report.destination && it.userMessageId == report.userMessageId && it.type == report.type &&
                            it.reason == report.reason && it.code == report.code
                    }
                    if (!duplicate) {
                        errors.add(report)
                    }
                }
                // Only the first distinct report is shown. An icon with no reports has its label
                // hidden.
                val error = errors.firstOrNull()
                visibility = if (error != null) View.VISIBLE else View.GONE
                clear(null)
                if (error != null) {
                    val errorKind = error.type
                    text = error.getMessage(context)
                    // AUTHORIZATION, INVALID_DESTINATION and AUTHORIZATION_RESTRICTIONS keep the
                    // default color. Every other kind falls to the disabled color below.
                    applyTextColor(R.color.default_text)

                    if (errorKind in listOf(ErrorKind.AUTHORIZATION, ErrorKind.INVALID_DESTINATION)) {
                        // Its troubleshoot dialog (showTroubleshootDialog(dialog, error)) is left out: README.
                    } else if (errorKind == ErrorKind.AUTHORIZATION_RESTRICTIONS) {
                        // Its settings screen (error.filterIds.toSettingsIntent) is left out: README.
                    } else {
                        applyTextColor(R.color.disabled_text)
                    }
                }
            }
        }

        // The retry button is shown only when an intent exists and the tracker reports errors of
        // these kinds.
        val showRetryButton = errorIntent != null && errorTracker.hasErrors(
            ErrorKind.TIMEOUT, ErrorKind.MAX_SIZE_REACHED, ErrorKind.USER_ACTION_REQUIRED,
        )
        binding.retryButton.visibility = if (showRetryButton) View.VISIBLE else View.GONE
    }

    override fun onDialogCancelled(args: Bundle?, dialogId: Long) {}

    override fun onDialogResult(
        action: DialogResult,
        dialogId: Long,
        args: Bundle?)
    {
        // Results from other dialogs, and any action other than CONFIRM, are ignored.
        if (dialogId != uniqueId || action != DialogResult.CONFIRM) return
        args?.getString("link")?.let {
            openLink(it)
        }
    }

    override fun onDialogDismissed(dialogId: Long) {}

    private fun openLink(link: String) = requireActivity().startWebActivity(link)

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // onCreate reads this key back to restore the same id.
        outState.putLong("baseDialogFragment_uniqueId_troubleshootDialogId", uniqueId)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val counter = BaseDialogFragment.dialogIdCounter
        // A fresh creation takes the next counter value. On restore, the saved id is reused so
        // that results still match, and a missing or negative saved id draws a new value instead.
        uniqueId = if (savedInstanceState == null) {
            counter.incrementAndGet()
        } else {
            val savedId = savedInstanceState.getLong("baseDialogFragment_uniqueId_troubleshootDialogId", -1L)
            if (savedId < 0L) counter.incrementAndGet() else savedId
        }
    }
}
