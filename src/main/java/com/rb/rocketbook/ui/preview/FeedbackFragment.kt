/*
 * Collects a user's rating of one or more scanned pages, then uploads the page images and a
 * plain-text report to a cloud storage bucket and e-mails the same report to support. The page
 * list lives in the fragment arguments under "pages": the pages getter reads it, and the network
 * and storage callbacks write a reloaded list back there and resubmit it to the adapter. Listeners
 * are registered in onResume and removed in onPause, so callbacks only arrive while the fragment
 * is resumed. Sending runs in one coroutine at a time; on success a thanks dialog is shown, and
 * dismissing that dialog closes the fragment.
 */
package com.rb.rocketbook.ui.preview

import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import com.rb.rocketbook.R
import com.rb.rocketbook.store.model.Location
import com.rb.rocketbook.store.model.Page
import java.io.File
import java.util.Date
import java.util.UUID
import java.util.concurrent.CancellationException
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.AppLog
import unnamed.AppPreferences
import unnamed.FactoryHolder as BindingConfig
import unnamed.BundleFactory as BundleBuilder
import unnamed.DestinationStore as DocumentStore
import unnamed.SyncRepository as DocumentStoreListener
import java.text.SimpleDateFormat
import unnamed.FirebaseSessionAuthenticator
import unnamed.FragmentScanFeedbackBinding
import unnamed.TypedBindingFragment
import unnamed.UserSession as LocalUser
import unnamed.SuspendCallback as NetworkCallback
import unnamed.ListenerRegistry as NetworkManager
import unnamed.PageOwner
import unnamed.InstanceState as SaveState
import unnamed.ScanPreviewAdapter
import unnamed.SendGridEmailSender
import unnamed.SpacingItemDecoration
import unnamed.StorageRepository
import unnamed.ThanksDialog
import unnamed.BearerTokenAuthenticator as UserClient
import unnamed.awaitAllResults
import unnamed.collectIn
import unnamed.dpToPx
import unnamed.firstFailureOr
import unnamed.getTypedList
import unnamed.launchOnLifecycle
import unnamed.layoutChanges
import unnamed.loadPages
import unnamed.mapAsync
import unnamed.osVersion
import unnamed.putTypedList
import unnamed.setDialogId
import unnamed.showSnackbar
import unnamed.trimmedText
import unnamed.bindingOrNull
import unnamed.getImageFile
import unnamed.navigationArgs
import unnamed.refreshPages
import unnamed.register
import unnamed.releasePage
import unnamed.requestPage
import unnamed.safeDismiss
import unnamed.setOperationRetryTimeMillis
import unnamed.show
import unnamed.storage
import unnamed.unregister
import unnamed.upload
import unnamed.uploadText

class FeedbackFragment : TypedBindingFragment<FragmentScanFeedbackBinding>(1),
    PageOwner,
    NetworkCallback,
    DocumentStoreListener {

    companion object {

        /**
         * Created on first use; the year-month-day-hourminute string names the upload folder and
         * appears in the report's file location.
         */
        private val timestampFormat = lazy { SimpleDateFormat("yyyy-MM-dd-HHmm") }

    }

    override val inflator = BindingConfig(0, FragmentScanFeedbackBinding::inflate, 17)

    lateinit var adapter: ScanPreviewAdapter

    @Inject
    lateinit var networkManager: NetworkManager

    @Inject
    lateinit var appPreferences: AppPreferences

    @Inject
    lateinit var localUser: LocalUser

    @Inject
    lateinit var userClient: UserClient

    @Inject
    lateinit var authenticator: FirebaseSessionAuthenticator

    @Inject
    lateinit var storage: DocumentStore

    /**
     * Given to the thanks dialog so that onDialogDismissed can tell its dismissal apart from other
     * dialogs.
     */
    @SaveState
    private var thanksDialogId = -1L

    /**
     * Kept so that a second tap on send while an upload is still running is ignored.
     */
    private var sendJob: Job? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The adapter is built before the view exists, from whatever pages the arguments hold at
        // creation.
        adapter = ScanPreviewAdapter(this).apply { submitPages(pages) }

    }

    override fun onResume() {
        super.onResume()
        // Registration here pairs with the unregister calls in onPause, so no callbacks reach a
        // paused fragment.
        networkManager.register(this, false)
        storage.registerObserver(this)
        updateRatingViews()
        // With no pages there is nothing to rate, so the screen closes at once.
        if (pages.isEmpty())
            safeDismiss()

    }

    override fun onPause() {
        super.onPause()
        networkManager.unregister(this)
        storage.unregisterObserver(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.toolbar.setOnBackClickListener { safeDismiss() }
        binding.pagesList.adapter = adapter
        binding.pagesList.addItemDecoration(SpacingItemDecoration(binding.dpToPx(5f)))

        // Every input that can change the send rules re-runs updateRatingViews.
        binding.ratingBar.setOnRatingBarChangeListener { _, _, _ -> updateRatingViews() }
        binding.blurryCheckBox.setOnCheckedChangeListener { _, _ -> updateRatingViews() }
        binding.incompleteCheckBox.setOnCheckedChangeListener { _, _ -> updateRatingViews() }
        binding.distortedCheckBox.setOnCheckedChangeListener { _, _ -> updateRatingViews() }
        binding.beaconsCheckBox.setOnCheckedChangeListener { _, _ -> updateRatingViews() }
        binding.colorCheckBox.setOnCheckedChangeListener { _, _ -> updateRatingViews() }
        binding.otherCheckBox.setOnCheckedChangeListener { _, _ -> updateRatingViews() }
        binding.otherInput.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) { updateRatingViews() }
        })

        // Set initial fragment rating, only when the argument is present

        if (savedInstanceState == null) {
            val args = navigationArgs().bundle
            // The two defaults differ, so the values match only when the key exists: a stored 3
            // gives 3 == 3, while a missing key gives 0 != 1 and the rating bar keeps its layout
            // value.
            if (args.getInt("rating", 0) == args.getInt("rating", 1))
                binding.ratingBar.rating = args.getInt("rating").toFloat()
        }

        binding.sendButton.setOnClickListener {
            // A job that is null, finished or cancelled lets a new send start; an active one
            // blocks it.
            if (sendJob?.isActive != true) sendJob = lifecycleScope.launch { sendFeedback() }
        }

        // Re-applies visibility and enabled state after each layout pass of the content view.
        binding.content.layoutChanges().collectIn(viewLifecycleOwner) { updateRatingViews() }

    }

    override fun onDialogDismissed(id: Long) {
        // Only the dialog carrying thanksDialogId closes the screen.
        if (id == thanksDialogId)
            safeDismiss()
    }

    override suspend fun onAvailable() {
        // Returns early when no page reports a connection; otherwise the pages are reloaded,
        // stored back into the arguments and shown again.
        if (pages.none { it.info.hasConnection }) return

        val list = pages
        storage.loadPages(list)
        val bundle = BundleBuilder(null) { putTypedList("pages", list) }.build()
        // Creates the arguments bundle when the fragment has none, so putAll always has a target.
        val args = arguments ?: Bundle().also { arguments = it }
        args.putAll(bundle)
        // The adapter update waits until the lifecycle is at least CREATED, because this method
        // runs as a suspend callback.
        launchOnLifecycle(Lifecycle.State.CREATED) { adapter.submitPages(list) }
    }

    override suspend fun onUnavailable() {
        // Skips the reload when every page already has an image file.
        if (pages.all { it.info.hasImageFile }) return

        val list = pages
        storage.loadPages(list)
        val bundle = BundleBuilder(null) { putTypedList("pages", list) }.build()
        val args = arguments ?: Bundle().also { arguments = it }
        args.putAll(bundle)
        launchOnLifecycle(Lifecycle.State.CREATED) { adapter.submitPages(list) }
    }

    override suspend fun onPagesModified(added: Set<UUID>, updated: Set<UUID>, deleted: Set<UUID>) {
        // Acts only when a shown page was updated or deleted; additions elsewhere are ignored.
        if (pages.none { it.id in updated || it.id in deleted }) return

        val trimmedPages = pages.filter { it.id !in deleted }
        storage.loadPages(trimmedPages)
        val bundle = BundleBuilder(null) { putTypedList("pages", trimmedPages) }.build()
        val args = arguments ?: Bundle().also { arguments = it }
        args.putAll(bundle)
        launchOnLifecycle(Lifecycle.State.CREATED) {
            adapter.submitPages(trimmedPages)
            // Deleting the last shown page leaves nothing to rate, so the screen closes.
            if (trimmedPages.isEmpty())
                safeDismiss()
        }
    }

    /**
     * These callbacks need no response here.
     */
    override suspend fun onPagesRemoved(added: Set<UUID>, updated: Set<UUID>, deleted: Set<UUID>) = Unit

    override suspend fun onPagesAdded(ids: Set<UUID>, changedIds: Set<UUID>) = Unit

    override suspend fun onPagesUpdated(ids: Set<UUID>, changedIds: Set<UUID>) {
        // Unlike onPagesModified, this refreshes the existing list in place and does not write it
        // back to the arguments.
        if (pages.none { it.id in changedIds }) return

        storage.refreshPages(pages)
        launchOnLifecycle(Lifecycle.State.CREATED) { adapter.submitPages(pages) }
    }

    override suspend fun onPageMoved(id: UUID, from: Location, to: Location) = Unit

    override suspend fun onLoggedOut() = Unit

    /**
     * The PageOwner calls the adapter makes are forwarded to the injected storage.
     */
    override fun getImageFile(page: Page): File = storage.getImageFile(page)

    override fun requestPage(page: Page) = storage.requestPage(page)

    override fun releasePage(page: Page) = storage.releasePage(page)

    /**
     * Ratings below 5 show the issue checkboxes; send is disabled only when "other" is checked and
     * its text is blank. Example: rating 3, other checked, empty input gives !(true && true), so
     * send is off; a rating of 5 hides both layouts and always enables send.
     */
    fun updateRatingViews() {

        binding.run {
            val r = ratingBar.rating
            if (r < 5f) {
                issuesLayout.isVisible = true
                val doesNeedContactInfo = otherCheckBox.isChecked
                val isContactInfoFilled = otherInput.trimmedText().isNotEmpty()
                otherInputLayout.isVisible = doesNeedContactInfo
                sendButton.isEnabled = !(doesNeedContactInfo && !isContactInfoFilled)
            } else {
                issuesLayout.isGone = true
                otherInputLayout.isGone = true
                sendButton.isEnabled = true
            }
        }
    }

    /**
     * Falls back to an empty list when there are no arguments or no "pages" entry, which onResume
     * treats as a reason to close.
     */
    val pages: List<Page>
        get() = (arguments?.getTypedList("pages", Page::class))
                .let { if (it == null) listOf() else it }

    // Uploads the page images and the description to cloud storage, then e-mails the feedback.
    suspend fun sendFeedback() {

        val firebaseStorage = StorageRepository("gs://feedback-bucket.example", authenticator, true)
        // Short retry limits make a failing upload give up quickly instead of holding the send job
        // open.
        firebaseStorage.storage.setMaxUploadRetryTimeMillis(5000)
        firebaseStorage.setOperationRetryTimeMillis(2000)

        // The free-text input counts only while the "other" checkbox is checked; otherwise
        // description is null and adds no line.
        val description = binding.otherInput.trimmedText().let { if (binding.otherCheckBox.isChecked) it else null }
        val scanTimestamp = timestampFormat.value.format(Date())
        val parseUser = localUser.getCurrentUser()

        val rating = binding.ratingBar.rating.toInt()
        val isBlured = binding.blurryCheckBox.isChecked
        val incompleteScan = binding.incompleteCheckBox.isChecked
        val isDistorted = binding.distortedCheckBox.isChecked
        val notBeaconUnscanned = binding.beaconsCheckBox.isChecked
        val poorColorRecognition = binding.colorCheckBox.isChecked

        val comment = StringBuilder()
        comment.append("Rating: ${rating} / 5\n")
        if (isBlured) comment.append("- is blurry\n")
        if (incompleteScan) comment.append("- didn't scan everything\n")
        if (isDistorted) comment.append("- is distorted\n")
        if (notBeaconUnscanned) comment.append("- beacons not recognized\n")
        if (poorColorRecognition) comment.append("- poor color recognition\n")
        if (!description.isNullOrEmpty()) comment.append("- $description\n")
        // Without a current user, both the ID and e-mail in the report read "unknown", and the
        // file location uses "unknown" as its folder.
        val objectId = if (parseUser != null) parseUser.objectId else "unknown"
        val email = if (parseUser != null) parseUser.email else "unknown"
        // trimIndent strips the shared leading spaces and the blank first and last lines; the
        // Description part is appended after trimming, so it keeps its own line breaks.
        val props = ("\n" +
                "                User unique ID: $objectId\n" +
                "                Location of the scan files: gs://feedback-bucket.example/$objectId/$scanTimestamp\n" +
                "                User email: $email\n" +
                "                User OS: ${"Android ${osVersion()}"}\n" +
                "                User App Version: ScanApp/4.0.3 (4000305)\n" +
                "                User Device: ${String.format("%s %s", Build.MANUFACTURER, Build.DEVICE)}\n" +
                "                \n" +
                "                ").trimIndent() +
                "Description: $comment\n"

        // All image files are resolved on the IO dispatcher and awaited before any upload starts.
        val pageFiles = mapAsync(Dispatchers.IO, pages) { page -> storage.getImageFile(page) }.awaitAll()
        val pageUploads = mapAsync(Dispatchers.IO, pageFiles) { file -> firebaseStorage.upload(file, scanTimestamp) }
        // withContext returns only after its async child completes, so the text upload finishes
        // here while the page uploads started above keep running.
        val descriptionUpload = withContext(Dispatchers.IO) {
            async { firebaseStorage.uploadText(props, scanTimestamp) }
        }
        // Page and text uploads are awaited together and reduced to one result that holds the
        // first failure, if there was one.
        val uploadResult = (pageUploads + descriptionUpload).awaitAllResults().firstFailureOr(Unit)

        val result = runCatching {
            // Rethrowing an upload failure here skips the e-mail and sends control to the failure
            // branch below.
            uploadResult.getOrThrow()
            // Line breaks become HTML breaks because the report is passed as HTML content.
            val htmlDescription = props.replace("\n", "<br/>")
            val sendgridSender = SendGridEmailSender(appPreferences, localUser, userClient)
            sendgridSender.setFrom(requireContext(), localUser.getEmail())
            sendgridSender.setRecipients("support@company.example")
            sendgridSender.setSubject("ScanApp feedback scan")
            sendgridSender.setContent(htmlDescription, null)
            sendgridSender.sendWithCacheDir(requireContext()).getOrThrow()
        }

        // Cancellation is rethrown so that leaving the screen stops the job rather than logging it
        // as a failed send.
        result.exceptionOrNull()?.let { if (it is CancellationException) throw it }
        result.onSuccess { sent ->
            if (sent)
                AppLog.info("send feedback success")
            else
                AppLog.error(RuntimeException("send = false"), "send feedback failed")
        }
        result.onFailure { AppLog.error(it, "failed to send feedback") }

        // Both a failure and a send that returned false show the error snackbar; bindingOrNull
        // skips the snackbar once the view is gone.
        if (result.getOrDefault(false)) {
            val dialog = ThanksDialog()
            dialog.setDialogId(thanksDialogId)
            dialog.show(this, true)
        } else {
            bindingOrNull?.showSnackbar(R.string.error_scans_not_send)
        }
    }

}
