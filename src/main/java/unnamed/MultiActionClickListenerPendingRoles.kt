/*
 * Keeps one click action per listener: the constructor stores a target, a payload and a kind, and
 * onClick picks a branch by kind, casts the two values to what that branch needs and acts on them.
 * No state is shared between listeners or between clicks. Many branches report a dialog result
 * (through mapBundle or sendResult) and then dismiss the dialog they were given. Others pass the
 * payload on to a fragment, adapter or callback. The `when` has no else branch, so kinds 2, 3, 5,
 * 7, 9, 12, 18, 19, 26 and 27, and any kind outside 0 to 28, do nothing on click.
 */
package unnamed

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.view.View
import android.widget.Toast

import com.rb.rocketbook.R
import com.rb.rocketbook.model.SmartList
import com.rb.rocketbook.scan.SnapcastManager.CastObject
import com.rb.rocketbook.store.model.ScanMode
import com.rb.rocketbook.store.model.Tag
import com.rb.rocketbook.ui.ReAuthenticateActivity
import com.rb.rocketbook.ui.custom.view.OrientationTextView
import com.rb.rocketbook.ui.custom.view.ScanModeTab
import com.rb.rocketbook.ui.home.HomeActivity
import com.rb.rocketbook.ui.home.destinations.ChooseDestinationFragment
import com.rb.rocketbook.ui.home.destinations.ConfigurationFragment
import com.rb.rocketbook.ui.home.destinations.DestinationsFragment
import com.rb.rocketbook.ui.home.settings.NotebookConfigurationFragment
import com.rb.rocketbook.ui.home.test.DeveloperFragment
import com.rb.rocketbook.ui.preview.PreviewFragment
import com.rb.rocketbook.ui.scan.ScanActivity
import com.rb.rocketbook.ui.smartLists.DirectoryFragment
import com.rb.rocketbook.ui.smartLists.SLDetectedActivity

import java.io.File
import java.io.FileNotFoundException
import java.util.concurrent.CancellationException

/**
 * MultiActionClickListener's roles (kinds) whose classes do not compile yet, moved here verbatim;
 * MultiActionClickListener keeps the kinds its compiling callers construct.
 *
 * Shared click listener in which kind picks the action and fixes what target and payload must be.
 * Each branch casts them, so a mismatched pair throws ClassCastException on click. Any kind
 * outside 0 to 28 takes the TwoCardChoiceDialog branch.
 */
class MultiActionClickListenerPendingRoles(
    @JvmField val target : Any?,
    @JvmField val payload : Any?,
    @JvmField val kind : Int
) : View.OnClickListener {

    /**
     * The casts run only inside the chosen branch, so a mismatched target or payload only fails
     * when that kind is clicked; the clicked view itself is used only by kind 8.
     */
    override fun onClick (view : View) {
        when (kind) {
            0 -> (target as SingleTagModeAdapter)
                .onTagClick.invoke(payload as Tag)
            1 -> {
                val fragment = target as AppRateDialogFragment
                val binding = payload as DialogRateAppBinding

                // Kind 1 stores the rated flag before rebinding the rate views, then clears
                // pendingSteps before adding QueuedStep(4), so step 4 is the only queued step
                // afterwards.
                Prefs.putLong(fragment.appPreferences, "already_rated", 1L)
                AppRateDialogFragment.bindRateViews(binding, true)
                fragment.pendingSteps.clear()
                fragment.pendingSteps.add(QueuedStep(4))
            }
            // kind 3 (SmartListsFragment's select bar) is back in MultiActionClickListener.
            4 -> (target as MergedCallback).invoke((payload as ItemRow).item.id)
            // kind 5 (ConfigurationFragment's reconnect) is back in MultiActionClickListener.
            6 -> {
                val oneNoteFragment = target as OneNoteFragment
                val error = payload as ServiceError

                // known OneNote error codes that have a help page
                val link = when (error.code ?: 0) {
                    // A null code is read as 0 and, like any unlisted code, gives a null link, so
                    // no dialog opens; 10008 and 10013 map to the same link and item-limit
                    // message, and 30104 to the suspended-account one.
                    10008 -> {
                        HelpLink(
                            "https://blogs.msdn.microsoft.com/onenotedev/2016/09/11/onenote-api-calls-fail-with-a-large-number-of-items-in-a-sharepoint-document-library/",
                            R.string.error_onenote_item_limit
                        )
                    }
                    10013 -> {
                        HelpLink(
                            "https://blogs.msdn.microsoft.com/onenotedev/2016/09/11/onenote-api-calls-fail-with-a-large-number-of-items-in-a-sharepoint-document-library/",
                            R.string.error_onenote_item_limit
                        )
                    }
                    30104 -> {
                        HelpLink(
                            "https://support.microsoft.com/en-us/help/13956/microsoft-account-temporarily-suspended",
                            R.string.error_suspended_account
                        )
                    }
                    else -> null
                }

                if (link != null) {
                    val bn = ErrorHelpDialog()

                    // The message text comes from the error's type, not its code, and is bundled
                    // together with the link; the link also gets an argument bundle of its own.
                    val message = oneNoteFragment.getString(ErrorMessages.messageRes(error.type))
                    val messageArgs = BundleFactory(null, MergedTextCallback(message, link, 4)).build()

                    val linkArgs = BundleFactory(null, MergedCallback(link, 17)).build()

                    bn.configure(
                        oneNoteFragment.requestKey,
                        messageArgs,
                        linkArgs
                    )
                    bn.showIn(oneNoteFragment, true)
                }
            }
            8 -> {
                // Kind 8 expects a three-argument function as payload; it is wrapped with the
                // clicked view into SuspendInvocation and handed to the developer fragment's
                // launchWork.
                val function = payload as Function3<*, *, *, *>
                (target as DeveloperFragment).launchWork(false, SuspendInvocation(function, view, null, 9))
            }
            10 -> {
                val context = target as Context
                val fragment = payload as DeveloperFragment

                val signupFlow = SignupFlowStore(context)
                val record = fragment.sessionStore().currentRecord()
                // The "created" marker is written only when there is a current record, keyed by
                // that record's objectId.
                if (record != null) {
                    val objectId = record.objectId
                    Prefs.putString(signupFlow.preferences.value as SharedPreferences, objectId, "created")
                }
                // The current record is read again for each of the two signup choices and passed
                // as is, so these calls still run when the record is null.
                signupFlow.record(fragment.sessionStore().currentRecord(), SignupChoice.CREATED)
                signupFlow.record(fragment.sessionStore().currentRecord(), SignupChoice.OPT_IN_EMAIL)
                (fragment.activity as? HomeActivity)?.let { HomeActivity.restartToStartup(it) }
            }
            11 -> {
                val fragment = target as DeveloperFragment
                val file = payload as File

                // The file is wrapped as shareable and shown in a system chooser titled with the
                // share intent's title.
                val shareIntent = fragment.shareManager.buildShareIntent(Utils.asShareable(file))
                val shareDialog = Intent.createChooser(
                    shareIntent.toIntent(),
                    shareIntent.title as CharSequence?,
                    null
                )
                fragment.startActivity(shareDialog)
            }
            // 12 (DirectoryFragment's smart list rows) is back in MultiActionClickListener.
            13 -> {
                val fragment = target as ScanErrorDialogFragment
                val dialog = payload as Dialog2

                // The fragment's result arguments are copied into the builder before the result
                // key is added, so the caller gets its own payload back alongside
                // "beaconsLearnMore".
                val builder = BundleFactory(2, fragment.resultArguments())
                builder.bundle.putString("BaseDialogFragment_result", "beaconsLearnMore")
                fragment.sendResult(DialogResult.CONFIRM, builder.build())
                dialog.dismiss()
            }
            14 -> {
                val fragment = target as MergeScansDialogFragment
                val dialog = payload as Dialog2

                val builder = BundleFactory(2, fragment.resultArguments())
                // The checkbox state is read at click time, so the confirmed result carries
                // whatever deleteOriginals holds when the button is pressed.
                builder.bundle.putBoolean("deleteOriginals", fragment.deleteOriginals.get())
                fragment.sendResult(DialogResult.CONFIRM, builder.build())
                dialog.dismiss()
            }
            15 -> {
                val notebookConfigurationFragment = target as NotebookConfigurationFragment
                val destinationsFile = payload as File?

                if (destinationsFile == null) {
                    // A null file only produces a short toast, and nothing is parsed.
                    val toast = StyledToast(notebookConfigurationFragment.requireContext(), 23)
                    (toast.textView as OrientationTextView).setText("File not found.")
                    (toast.toast as Toast).duration = Toast.LENGTH_SHORT
                    toast.display()
                } else {
                    val json = JsonProvider.create(false)
                    // runCatching catches every Throwable, including coroutine cancellation, so
                    // the check right after rethrows a CancellationException instead of treating
                    // it as a parse error.
                    val result = runCatching {
                        destinationsFile.bufferedReader().use { json.fromJson(it, ConfigurationTypeToken()) }
                    }
                    val cancellation = result.exceptionOrNull()
                    if (cancellation != null && cancellation is CancellationException) {
                        throw cancellation
                    }
                    val error = result.exceptionOrNull()
                    // A missing file is not reported; any other failure is reported together with
                    // the file's text, or with a note if the file has disappeared by then.
                    if (error != null && error !is FileNotFoundException) {
                        AppLog.logger.report(
                            error,
                            if (destinationsFile.exists()) FileReading.readText(destinationsFile)
                            else "file doesn't exist: $destinationsFile"
                        )
                    }

                    // The dialog opens on success and on failure alike; after a failure getOrNull
                    // gives null, and that null is what gets serialized and shown.
                    val destinationsJsonRaw = JsonProvider.create(true).toJson(result.getOrNull())
                    val contentsDialog = BindingDialog(
                        notebookConfigurationFragment.requireContext(),
                        R.style.Dialog_FullWidth,
                        BindingFactory(0, TextPreviewBindingInflate, 17)
                    )
                    (contentsDialog.binding as TextPreviewBinding).run {
                        content.setText(destinationsJsonRaw)
                        button.setOnClickListener(BindingDialogClickListener(contentsDialog, 2))
                    }
                    contentsDialog.show()
                }
            }
            16 -> {
                (target as PagerHolder).also {
                    val fragment = payload as TranscriptionTabsFragment
                    // On the first page a click moves the pager to the second; from any other page
                    // the same click closes the screen.
                    if (it.pager.currentItem == 0)
                        it.pager.currentItem = 1
                    else
                        fragment.dismissScreen()
                }
            }
            // Kind 17 casts the target to a one-argument function without a type check and calls
            // it with the option.
            17 -> {
                (target as (OptionItem) -> Unit).invoke(payload as OptionItem)
            }
            20 -> {
                val fragment = target as PresetPickerFragment
                val dialog = payload as Dialog2

                // Missing arguments or a missing "showClose" both count as true, which reports
                // DENY and dismisses; only an explicit false cancels the dialog instead.
                if (fragment.arguments?.getBoolean("showClose", true) ?: true) {
                    fragment.mapBundle(DialogResult.DENY)
                    dialog.dismiss()
                } else {
                    dialog.cancel()
                }
            }
            21 -> {
                PreviewFragment.onTagClicked(
                    target as PreviewFragment,
                    payload as Tag
                )
            }
            22 -> {
                PreviewFragment.onSelectionClicked(
                    target as PreviewFragment,
                    payload as Set<*>
                )
            }
            23 -> {
                val fragment = target as ReviewLayoutFragment
                val dialog = payload as Dialog2

                // Kinds 23 and 24 report CONFIRM before dismissing, so the result is sent while
                // the dialog is still showing.
                fragment.mapBundle(DialogResult.CONFIRM)
                dialog.dismiss()
            }
            24 -> {
                val reviewConfirmationFragment = target as ReviewConfirmationFragment
                val dialog = payload as Dialog2

                reviewConfirmationFragment.mapBundle(DialogResult.CONFIRM)
                dialog.dismiss()
            }
            25 -> {
                // Kind 25 lets the target be null: a null smart list counts as the "none" choice,
                // and the owner is cast to SLDetectedActivity in both cases.
                val smartList = target as SmartList?
                val callbacks = (payload as DetectedListHolder).callbacks

                if (smartList != null) {
                    SLDetectedActivity.onSmartListChosen(callbacks.owner as SLDetectedActivity, smartList)
                } else {
                    SLDetectedActivity.onNoSmartListChosen(callbacks.owner as SLDetectedActivity)
                }

            }
            // kind 26 (MergeScanConfirmFragment's confirm) is back in MultiActionClickListener.
            // kind 27 (ScanActivity's Snapcast link copy) is back in MultiActionClickListener.
            28 -> {
                val tab = target as ScanModeTab
                val mode = payload as ScanMode

                tab.selectMode(mode, true, true)
            }
        }
    }
}
