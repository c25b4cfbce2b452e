/*
 * Keeps a destination's output settings screen consistent with the rules about which options can
 * be combined. Each change from a row or the file type spinner ends up in onOptionChanged. That
 * method copies owner.destination, applies the one change, and then forces any combinations that
 * cannot coexist: bundle with auto-send, GIF with bundle, auto-send or transcripts, and PDF to
 * Gallery. The nested processDestination enables or disables rows through bindRow, rebuilds
 * availableFileTypes, and saves only a real change. The rest of the method writes checks,
 * visibility, the spinner selection and texts from the same new value, so availableFileTypes must
 * be rebuilt before the spinner index is taken from it.
 */
package unnamed

import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatSpinner
import androidx.core.view.children
import com.rb.rocketbook.R
import com.rb.rocketbook.store.model.destination.Destination
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Works on two things: the view bindings, and the fragment whose destination field is read at the
 * start of every change and replaced by saveDestination.
 */
class DestinationOptionsController(
    val bindings: ViewBindings,
    val owner: DestinationSettingsFragment,
) {

    /**
     * Set to true while onOptionChanged writes into the views, and back to false at its end.
     */
    val updating = AtomicBoolean(false)
    /**
     * Entries of the file type spinner. It is cleared and refilled from Destination.FileType.all
     * on each processDestination run, so spinner positions are indexes into this list.
     */
    val availableFileTypes = mutableListOf<String>().also { it.addAll(Destination.FileType.all) }
    val firstRun = AtomicBoolean(true)

    /**
     * Created once, so bindRow can hand the same instance back whenever a row is re-enabled. Each
     * instance gets this controller and its own index.
     */
    val spinnerListener = SpinnerItemListener(this, 0)
    val bundleListener = RowClickListener(this, 0)
    val autoSendListener = RowClickListener(this, 1)
    val transcriptsListener = RowClickListener(this, 2)
    val tagsListener = RowClickListener(this, 3)
    val tagsColorListener = RowClickListener(this, 4)
    val subjectListener = RowClickListener(this, 5)

    /**
     * Builds the new destination from the current one plus a single change, then validates, saves
     * and redraws it. Example: for an Email destination set to JPG, enabling Bundle gives bundle
     * true, PDF and autoSend false, because Email is neither Evernote nor OneNote.
     */
    fun onOptionChanged(enabled: Boolean, option: OutputOption) {
        val origin = owner.destination
        // The origin is kept untouched, so the check in processDestination sees every change made
        // below.
        var new = origin.copy()

        when (option) {
            // The three file type options set the type regardless of enabled.
            OutputOption.JPG -> new = new.copy(fileType = "JPG")
            OutputOption.PDF -> new = new.copy(fileType = "PDF")
            OutputOption.GIF -> new = new.copy(fileType = "GIF")

            OutputOption.Bundle -> {
                new = new.copy(bundle = enabled)
                // Outside Evernote and OneNote, bundling forces PDF. Bundling also turns auto-send
                // off for every output, because the two exclude each other.
                if (enabled && new.output != "Evernote" && new.output != "OneNote") {
                    new = new.copy(fileType = "PDF", autoSend = false)
                } else if (enabled) {
                    new = new.copy(autoSend = false)
                }
            }

            OutputOption.AutoSend -> {
                new = new.copy(autoSend = enabled)
                // Auto-send cannot carry a GIF, so the type falls back to JPG. Bundle is turned
                // off for the same reason as above.
                if (enabled && new.fileType == "GIF") {
                    new = new.copy(fileType = "JPG", bundle = false)
                } else if (enabled) {
                    new = new.copy(bundle = false)
                }
            }

            OutputOption.SendTranscriptions -> new = new.copy(sendTranscriptions = enabled)
            // SendTagsTrello is stored in the tagsColor field.
            OutputOption.SendTagsTrello -> new = new.copy(tagsColor = enabled)
            OutputOption.SendTags -> new = new.copy(sendTags = enabled)
            OutputOption.SendTagsSubject -> new = new.copy(sendTagsSubject = enabled)

            else -> {}
        }

        // Runs after the option is applied, so a PDF that was chosen or forced by bundling is
        // still replaced. Example: Gallery plus Bundle gives PDF above, then JPG here.
        if ("Gallery" == new.output && new.fileType == "PDF") {
            // Gallery does not support PDFs
            new = new.copy(fileType = "JPG")
        }

        // For this fixed Slack folder id, bundle is off and auto-send is on whatever the user
        // picked, and a GIF drops to JPG as with any auto-send.
        if ("Slack" == new.output && "Slack_!PICK_ON_SCAN_IN!PICK_ON_SCAN_IN" == new.details.folderId) {
            new = new.copy(
                bundle = false,
                autoSend = true,
            )
            if (new.fileType == "GIF") {
                new = new.copy(fileType = "JPG")
            }
        }
        // Resets every row to enabled with no message, then disables rows rule by rule, so a later
        // rule overrides an earlier one. For example, the JPG rule re-enables the file type row
        // after the bundle rule disabled it, but the single-entry rule can still disable it again.
        fun processDestination(destination: Destination) {
            bindRow(DEFAULT_OPTION, bindings.fileTypeRow.root, true)
            bindRow(DEFAULT_OPTION, bindings.bundleRow.root, true)
            bindRow(DEFAULT_OPTION, bindings.autoSendRow.root, true)
            bindRow(DEFAULT_OPTION, bindings.transcriptsRow.root, true)
            bindRow(DEFAULT_OPTION, bindings.tagsRow.root, true)
            bindRow(DEFAULT_OPTION, bindings.tagsColorRow.root, true)
            bindRow(DEFAULT_OPTION, bindings.subjectRow.root, true)

            // GIF is offered only for image destinations.
            availableFileTypes.apply {
                clear()
                addAll(Destination.FileType.all)

                if (!destination.isImage) {
                    remove("GIF")
                }
            }

            // While bundling, a tap on auto-send shows the bundle explanation instead of toggling.
            if (destination.bundle) {
                bindRow(
                    R.string.destinations_error_dialog_message_auto_send_bundle,
                    bindings.autoSendRow.root,
                    false
                )
                if (destination.canBundle) {
                    bindRow(DEFAULT_OPTION, bindings.fileTypeRow.root, false)
                }
            }

            // The bundle row is disabled in two cases. With auto-send on, it is disabled without a
            // message. With a non-PDF type on a bundle-capable destination, it shows the
            // explanation toast.
            if (destination.autoSend || destination.fileType != "PDF" && destination.canBundle) {
                bindRow(
                    if (destination.autoSend) DEFAULT_OPTION else R.string.destinations_error_dialog_message_auto_send_bundle,
                    bindings.bundleRow.root,
                    false
                )
            }

            // If the current type is GIF and it is removed here, the index step below skips
            // setSelection and the spinner stays where it was.
            if (destination.autoSend || destination.bundle) {
                availableFileTypes.remove("GIF")
            }

            if ("Slack" == destination.output
                && "Slack_!PICK_ON_SCAN_IN!PICK_ON_SCAN_IN" == destination.details.folderId
            ) {
                bindRow(DEFAULT_OPTION, bindings.bundleRow.root, false)
                bindRow(DEFAULT_OPTION, bindings.autoSendRow.root, false)
            }

            if ("Gallery" == destination.output) {
                bindRow(DEFAULT_OPTION, bindings.bundleRow.root, false)
                availableFileTypes.remove("PDF")
            }

            // A GIF cannot bundle, auto-send or transcribe. The auto-send and transcripts rows
            // explain why when tapped.
            if (destination.fileType == "GIF") {
                bindRow(DEFAULT_OPTION, bindings.bundleRow.root, false)
                bindRow(
                    R.string.destinations_error_dialog_message_auto_send_gif,
                    bindings.autoSendRow.root,
                    false,
                )
                bindRow(
                    R.string.destinations_error_dialog_message_trancribe_gif,
                    bindings.transcriptsRow.root,
                    false,
                )
            }

            if (destination.fileType == "JPG" && !destination.canBundle) {
                bindRow(DEFAULT_OPTION, bindings.fileTypeRow.root, true)
            }

            // With one entry or none left, there is nothing to choose, so the spinner row is
            // disabled.
            if (availableFileTypes.size <= 1) {
                bindRow(DEFAULT_OPTION, bindings.fileTypeRow.root, false)
            }

            // Compared with equals, so saving and logging happen only when some field actually
            // changed.
            if (destination != origin) {
                saveDestination(destination)
                AppLog.log(origin.output + " onChange " + enabled + " " + option)
            }
        }
        processDestination(new)

        // gif counts only for image destinations. Bundle is shown unchecked for such a GIF even if
        // its field is set.
        val gif = new.fileType == "GIF" && new.isImage
        val transcribe = new.sendTranscriptions && new.canTranscribe
        val bundle = new.bundle && !gif
        val autoSend = new.autoSend
        val filetype = new.fileType
        updating.set(true)

        // The index comes from the freshly rebuilt list, so it matches the spinner's entries.
        if (availableFileTypes.contains(filetype)) {
            bindings.fileTypeRow.binding.control.setSelection(availableFileTypes.indexOf(filetype))
        }

        val attachFileBinding = bindings.attachRow
        val embedFileBinding = bindings.embedRow
        val fileFormatSettingBinding = bindings.fileTypeRow.binding
        val transcriptsBinding = bindings.transcriptsRow.binding
        val bundleBinding = bindings.bundleRow
        bundleBinding.content.isChecked = bundle

        val autoSendBinding = bindings.autoSendRow.binding
        autoSendBinding.control.isChecked = autoSend
        transcriptsBinding.control.isChecked = transcribe

        val tagsBinding = bindings.tagsRow.binding
        tagsBinding.control.isChecked = new.sendTags

        val tagsColorBinding = bindings.tagsColorRow
        tagsColorBinding.content.isChecked = new.tagsColor

        val subjectBinding = bindings.subjectRow.binding
        subjectBinding.control.isChecked = new.sendTagsSubject

        // Hidden for the fixed Slack folder and for a non-PDF type on a bundle-capable
        // destination. This matches the disable rules in processDestination.
        bundleBinding.root.visibility = if (("Slack" == new.output
                        && "Slack_!PICK_ON_SCAN_IN!PICK_ON_SCAN_IN" == new.details.folderId)
            || new.fileType != "PDF" && new.canBundle
        ) {
            View.GONE
        } else {
            View.VISIBLE
        }

        bindings.autoSendRow.root.visibility = View.VISIBLE

        bindings.transcriptsRow.root.visibility = if (new.canTranscribe) View.VISIBLE else View.GONE
        // The attach and embed choices appear only when transcripts are on, transcription is
        // possible, and the output is one of the four listed.
        bindings.transcriptionOptions.visibility = if (new.sendTranscriptions && new.canTranscribe && when (new
                    .output) {
                "Email", "Evernote", "Google Drive",
                "OneNote" -> true
                else -> false
            }
        ) View.VISIBLE else View.GONE

        bindings.tagsRow.root.visibility = View.VISIBLE

        tagsColorBinding.root.visibility = if (new.sendTags
                && "Trello" == new.output
                && new.fileType == "JPG"
        ) View.VISIBLE else View.GONE

        bindings.subjectRow.root.visibility = if ("Email" == new.output) View.VISIBLE else View.GONE

        // Selects the "attach" option when an Email destination does not embed, or another destination embeds
        val checked = "Email" != new.output == new.embedTranscriptions

        // Example: Email with embedTranscriptions false gives false == false, which is true, so
        // attach is selected. OneNote with embed true gives true == true, so attach is selected as
        // well.
        attachFileBinding.control.isSelected = checked
        embedFileBinding.control.isSelected = !checked

        // The texts of both transcription choices depend on the output. The attach description is
        // formatted with "JPG", while the embed one uses the current file type.
        SettingTextBinding.bind(attachFileBinding.content.root).setText(
            when (new.output) {
                "Email" -> R.string.ocr_settings_email_transcription_attach_button
                "OneNote",
                "Evernote",
                "Google Drive" -> R.string.destinations_transcriptions_first_option_text
                else -> R.string.dummy_small_text
            },
            bindings.context.getString(
                when (new.output) {
                    "Email" -> R.string.ocr_settings_email_transcription_attach_text
                    "OneNote",
                    "Evernote",
                    "Google Drive" -> R.string.destinations_transcriptions_first_option_description
                    else -> R.string.dummy_medium_text
                },
                "JPG"
            ),
            null
        )

        SettingTextBinding.bind(embedFileBinding.content.root).setText(
            when (new.output) {
                "Email" -> R.string.ocr_settings_email_transcription_embed_button
                "OneNote",
                "Evernote",
                "Google Drive" -> R.string.destinations_transcriptions_second_option_text
                else -> R.string.dummy_small_text
            },
            bindings.context.getString(
                when (new.output) {
                    "Email" -> R.string.ocr_settings_email_transcription_embed_text
                    "OneNote",
                    "Evernote",
                    "Google Drive" -> R.string.destinations_transcriptions_second_option_description
                    else -> R.string.dummy_medium_text
                },
                filetype
            ),
            null
        )

        // The file type hint is passed only when the selection is a GIF on an image destination.
        fileFormatSettingBinding.content.setText(
            R.string.file_type, null,
            owner.fileTypeDescription.takeIf { gif }
        )
        // transcriptDescription is passed for every output except Email.
        transcriptsBinding.content.setText(
            R.string.send_transcript,
            R.string.send_transcript_detail,
            owner.transcriptDescription.takeUnless { "Email" == new.output }
        )
        // The when yields null for outputs that are not listed, and the elvis then picks the
        // not-supported text.
        tagsBinding.content.setText(
            R.string.send_tags_to_destination,
            when (new.output) {
                "Trello", "Box", "Asana",
                "Evernote", "Todoist" ->
                    R.string.send_tags_to_destination_detail_supported
                else -> null
            } ?: R.string.send_tags_to_destination_detail_not_supported,
            null
        )

        // Outputs other than the three listed get 0 as the description.
        tagsColorBinding.control.setText(
            when (new.output) {
                "Asana" -> R.string.tags_color_destination_title_tags
                else -> R.string.tags_color_destination_title
            },
            when (new.output) {
                "Trello" -> R.string.tags_color_destination_description
                "Asana" -> R.string.tags_color_destination_description_asana
                "Todoist" -> R.string.tags_color_destination_description_todoist
                else -> 0
            },
            null
        )

        // Runs last, so the text the spinner shows matches the selection set above.
        fileFormatSettingBinding.control.syncSpinnerText()

        updating.set(false)
    }

    /**
     * The post callback keeps calling itself until a TextView child exists. selectedItem must be a
     * String, or the cast throws.
     */
    fun AppCompatSpinner.syncSpinnerText() {
        // Writes the selected item into the spinner's displayed TextView; while no TextView child exists yet,
        // tries again via post
        val selectedView = children.mapNotNull { it as? TextView }.firstOrNull() ?: (post {
            syncSpinnerText()
        }.run { null })
        selectedView?.text = selectedItem as String
    }

    /**
     * Persists through the fragment's storage, then updates the fragment's destination so the next
     * change starts from the saved value.
     */
    fun saveDestination(destination: Destination) {
        owner.storage.saveDestination(destination)
        owner.destination = destination
    }

    companion object {
        /**
         * 0 stands for no message. bindRow checks for it before building a toast.
         */
        private const val DEFAULT_OPTION = 0
    }

    /**
     * An enabled row gets its own toggle listener. A disabled row gets a toast with the given
     * text, or no listener when the text is DEFAULT_OPTION. The file type row only changes its
     * enabled state and keeps whatever listener it has.
     */
    fun bindRow(@StringRes disabledDescription: Int, row: View, enabled: Boolean) {
        row.setEnabledState(enabled, false)
        if (row == bindings.fileTypeRow.root) {
            return
        }

        val listener: View.OnClickListener? = if (enabled) {
            when (row) {
                bindings.bundleRow.root -> bundleListener
                bindings.autoSendRow.root -> autoSendListener
                bindings.transcriptsRow.root -> transcriptsListener
                bindings.tagsRow.root -> tagsListener
                bindings.tagsColorRow.root -> tagsColorListener
                bindings.subjectRow.root -> subjectListener
                else -> null
            }
        } else if (disabledDescription != DEFAULT_OPTION) {
            View.OnClickListener {
                Toast.makeText(bindings.context, disabledDescription, Toast.LENGTH_LONG).show()
            }
        } else null

        row.setClickListener(listener)
    }
}
