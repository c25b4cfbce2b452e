/*
 * Shows one document as a swipeable pager of pages with a details panel (filename, tags, preset
 * destinations, sync button) and an action bar, and sends most user choices through dialogs. Each
 * dialog is set up with one of the id fields, and its outcome comes back to onDialogResult or
 * onDialogCancelled, which pick the branch by comparing that id. Screen state is built from flows
 * that are collected while the view exists: the activity-scoped document flow, combined with
 * pageIndex, showTranscriptionState, fileTypeFlow and selectedPresets. The scan, merge and quick
 * argument flags choose the mode, and updateDestinations turns that mode into the action bar
 * variant. The transcription toggle and the chosen file type are saved in onSaveInstanceState and
 * read back in onCreate.
 */
package com.rb.rocketbook.ui.preview

import android.animation.LayoutTransition
import android.app.Activity
import android.os.Bundle
import android.text.InputFilter
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import androidx.activity.addCallback
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.core.view.children
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.asLiveData
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.rb.rocketbook.R
import com.rb.rocketbook.core.ShareAppReceiver
import com.rb.rocketbook.ocr.OCRException
import com.rb.rocketbook.service.work.SyncWorkScheduler
import com.rb.rocketbook.service.work.SyncWorker
import com.rb.rocketbook.service.work.UploadWorkUtils
import com.rb.rocketbook.store.model.Document
import com.rb.rocketbook.store.model.Location
import com.rb.rocketbook.store.model.Page
import com.rb.rocketbook.store.model.Tag
import com.rb.rocketbook.ui.custom.view.recyclerview.CustomRecyclerView
import com.rb.rocketbook.ui.home.HomeActivity
import com.rb.rocketbook.ui.review.ReviewActivity
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import unnamed.AnalyticsEvent as AnalyticsProperties
import unnamed.AnalyticsReporter
import unnamed.AnalyticsProvider
import unnamed.AppLog
import unnamed.SyncOperation
import unnamed.TypedBindingFragment
import unnamed.FactoryHolder as BindingConfig
import unnamed.BundleFactory
import unnamed.ConfirmDialogFragment
import unnamed.DestinationStore
import unnamed.InstanceState as DialogId
import unnamed.DialogResult
import unnamed.DialogListener as DialogResultListener
import unnamed.DocumentNameWatcher
import unnamed.DocumentSyncViewModel as DocumentViewModel
import unnamed.EditorActionListener
import unnamed.FeedbackDialogFragment
import unnamed.FormatOptionsSheet as FileTypePickerDialog
import unnamed.FilenameInputFilter
import unnamed.ItemAnimatorBuilder
import unnamed.JsonFactory as JsonProvider
import com.google.gson.reflect.TypeToken
import unnamed.OcrManager
import unnamed.applyDefaults
import unnamed.hasPresets
import unnamed.putStringArrayList
import unnamed.setPresets
import unnamed.setup
import unnamed.show
import unnamed.PageTransformer
import unnamed.PageTransition
import unnamed.PageViewModel
import unnamed.PostConfirmationDialogFragment
import unnamed.PreferenceReader
import unnamed.PresetPickerFragment
import unnamed.SaveJoinHelper
import unnamed.StudyModeClickListener
import unnamed.setupKeyboardDismiss
import unnamed.PreviewAction
import unnamed.PreviewBinding
import unnamed.PageChangeCallback
import unnamed.PreviewFragmentAdapter
import unnamed.PreviewOptionsFragment
import unnamed.PreviewUiConsumer
import unnamed.ShareDialogFragment
import unnamed.SuspendOptionsFragment
import unnamed.TagBinding
import unnamed.TagInputBinder
import unnamed.TranscriptionDialogFragment
import unnamed.TranscriptionMultipleDialog as TranscriptionMultipleDialogFragment
import unnamed.UpdateDialogFactory
import unnamed.applyDefaultDuration
import unnamed.setOnApplyWindowInsets as applyWindowInsets
import unnamed.collectIn
import unnamed.combinePair
import unnamed.finishWithResult
import unnamed.getDrawableOrNull
import unnamed.getObject
import unnamed.getPages
import unnamed.isSyncing
import unnamed.joinDestinationNames
import unnamed.keyboardVisibility
import unnamed.launchWhenCreated
import unnamed.ViewFlows.layoutChanges
import unnamed.putObject
import unnamed.putPages
import unnamed.CommonUtils2.randomAlphanumeric as randomKey
import unnamed.setAnimationDuration
import unnamed.setPluralText
import unnamed.sharedElementExtras
import unnamed.start
import unnamed.stop
import java.util.UUID
import java.util.concurrent.TimeUnit

/**
 * Binding comes from inflator. Results of the dialogs opened with show(this, true) are told apart
 * by dialog id in onDialogResult and onDialogCancelled.
 */
class PreviewFragment : TypedBindingFragment<PreviewBinding>(5), DialogResultListener {

  /**
   * Assigned in onCreate and attached to the pager in onViewCreated, so onCreate has to run before
   * the view is built.
   */
  lateinit var adapter: PreviewFragmentAdapter
  /**
   * These lateinit services must be assigned before onCreate. onCreate reads storage and analytics
   * on a fresh start when a document is loaded, and reading an unassigned lateinit throws
   * UninitializedPropertyAccessException.
   */
  lateinit var userPreferences: PreferenceReader
  lateinit var storage: DestinationStore
  lateinit var ocr: OcrManager
  lateinit var analytics: AnalyticsReporter

  override val inflator = BindingConfig(0, PreviewBinding::inflate, 17)

  /**
   * Both view models are scoped to the activity, so the zoom, transcription, feedback and order
   * screens reached from here share the same document and selected page.
   */
  val documentViewModel by activityViewModels<DocumentViewModel>()
  val pageViewModel by activityViewModels<PageViewModel>()

  /**
   * Each id tags one kind of dialog: it is passed to that dialog's setup() and matched in
   * onDialogResult. This class only reads these fields.
   */
  @DialogId private var deletePageDialogId = -1L
  @DialogId private var deleteDocumentDialogId = -1L
  @DialogId private var addTagDialogId = -1L
  @DialogId private var removeTagDialogId = -1L
  @DialogId private var performOcrDialogId = -1L
  @DialogId private var feedbackDialogId = -1L
  @DialogId private var moreActionsDialogId = -1L
  @DialogId private var enableTranscriptionDialogId = -1L
  @DialogId private var transcriptionMultipleDialogId = -1L
  @DialogId private var reTranscribeDialogId = -1L
  @DialogId private var fileTypePickerDialogId = -1L
  @DialogId private var presetPickerDialogId = -1L
  @DialogId private var presetSendDialogId = -1L
  @DialogId private var postConfirmationDialogId = -1L
  @DialogId private var shareDialogId = -1L
  @DialogId private var postShareDialogId = -1L

  /**
   * Index into document.pages of the page in view. getCurrentPage and pageFlow read it with
   * getOrNull, so an index past the end gives null instead of throwing.
   */
  val pageIndex = MutableStateFlow(0)
  /**
   * When true, the adapter shows transcription text, pager swiping is off and the presets button
   * is hidden. A successful OCR sets it to true, and it is saved across recreation.
   */
  val showTranscriptionState = MutableStateFlow(false)
  /**
   * Preset keys chosen for the document. They are refilled from storage.getDocumentSelection on
   * each new document and after the preset picker confirms, and each change redraws the
   * destinations.
   */
  val selectedPresets = MutableStateFlow<List<String>>(emptyList())

  /**
   * Single file type used only in simple mode, where no preset decides the type. It starts as
   * "PDF" and should be changed through setFileType so that fileTypeFlow also fires.
   */
  var fileType = "PDF"
  /**
   * Holds a fresh random key after each file type change, not the type itself. A StateFlow drops a
   * value equal to its current one, so a new key is what makes the combine in onViewCreated
   * redraw.
   */
  val fileTypeFlow = MutableStateFlow<String?>(null)

  /**
   * Restores saved UI state, creates the pager adapter and reports the screen view once per fresh
   * start.
   */
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    // A null state becomes an empty bundle, so the key checks below find nothing and the defaults
    // stay.
    val savedState = savedInstanceState?.let { Bundle(it) } ?: Bundle()
    // both defaults only agree when the key was actually saved
    if (savedState.getBoolean(KEY_SHOW_TRANSCRIPTION, false) == savedState.getBoolean(KEY_SHOW_TRANSCRIPTION, true)) {
      showTranscriptionState.value = savedState.getBoolean(KEY_SHOW_TRANSCRIPTION)
    }
    // Uses setFileType rather than assigning the field, so fileTypeFlow also changes. For example,
    // a saved "JPG" replaces the default "PDF".
    savedState.getString(KEY_SELECTED_FILE_TYPE)?.also { setFileType(it) }

    // A tap on a page in the adapter opens the zoom screen for that page.
    val pagerAdapter = PreviewFragmentAdapter(this) { page -> openZoom(page) }
    pagerAdapter.setup()
    adapter = pagerAdapter

    // Collected against the fragment itself rather than viewLifecycleOwner, so it is set up once
    // per fragment instance, before any view exists.
    documentViewModel.documentFlow.collectIn(this) { document -> adapter.submit(document) }
    // Skipped after recreation, and while storage reports the document as syncing, so the
    // Scan_view event is not sent twice for one visit.
    if (savedInstanceState == null) {
      val document = documentViewModel.document
      if (document != null && !storage.isSyncing(document.id)) {
        val properties = AnalyticsProperties()
        properties.add("App_Screen", "History_Detail", AnalyticsProvider.All)
        analytics.track("Scan_view", properties, AnalyticsProvider.Mixpanel)
      }
    }
  }

  /**
   * Shows at most one post-share dialog per share. The sharedWith value left in the arguments by
   * the share dialog result is shown, then overwritten with null, so the next resume stops at the
   * elvis return.
   */
  override fun onResume() {
    super.onResume()
    val sharedWith = arguments?.getString(KEY_SHARED_WITH) ?: return
    showPostShareDialog(sharedWith)
    val bundle = BundleFactory(null) {
      putString(KEY_SHARED_WITH, null)
    }.build()
    (arguments ?: Bundle().also { arguments = it }).putAll(bundle)
  }

  /**
   * Both keys are read back in onCreate.
   */
  override fun onSaveInstanceState(outState: Bundle) {
    super.onSaveInstanceState(outState)
    outState.putBoolean(KEY_SHOW_TRANSCRIPTION, showTranscriptionState.value)
    outState.putString(KEY_SELECTED_FILE_TYPE, fileType)
  }

  /**
   * Wires the views, the listeners and every flow that redraws this screen. The collectors stop
   * with viewLifecycleOwner.
   */
  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    binding.root.applyWindowInsets(519)
    // Holds the enter transition for at most one second, after which it runs anyway.
    postponeEnterTransition(1, TimeUnit.SECONDS)

    // Back presses go through navigateUp. The callback is bound to viewLifecycleOwner, so it is
    // removed together with the view.
    requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, true) {
      navigateUp()
    }

    // First guess at visibility only. updateActionBar later sets it from the chosen PreviewAction
    // and hides it for NONE.
    binding.actionBar.isVisible = isScanOrMergeFlow() || isQuickMode

    if (isQuickMode) {
      updateActionBar(PreviewAction.QUICK)
    }

    with(binding.content.details) {
      quickHeader.isVisible = isQuickMode
      quickCheckMessage.isVisible = isQuickMode
      header.isVisible = !isQuickMode
      panel.setBackgroundResource(
        if (isQuickMode) R.color.transparent
        else R.color.bg_primary
      )

      // The summary line is hidden in simple mode, where no presets are stored.
      destinations.summary.isVisible = !isSimpleMode
    }

    val pager = binding.content.pager
    pager.adapter = adapter
    // Keeps one neighbour page on each side attached, so the page transformer can show the pages
    // next to the current one.
    pager.offscreenPageLimit = 1
    pager.setPageTransformer(PageTransformer(pager.resources, R.dimen.spacing_4xl, R.dimen.spacing_2xl))
    // The pager's inner RecyclerView is tuned here. With clipping off, the neighbouring pages
    // drawn over the padding stay visible. With change animations off, item updates such as the
    // transcription toggle redraw without a crossfade.
    pager.children.filter { it is RecyclerView }.forEach { child ->
      val recyclerView = child as RecyclerView
      CustomRecyclerView.applyDefaults(recyclerView)
      recyclerView.clipToPadding = false
      recyclerView.clipChildren = false
      val animatorBuilder = ItemAnimatorBuilder()
      animatorBuilder.supportsChangeAnimations = false
      recyclerView.itemAnimator = animatorBuilder.build()
    }
    pager.registerOnPageChangeCallback(PageChangeCallback(this))

    binding.content.closeButton.setOnClickListener { navigateUp() }
    binding.addTagButton.setOnClickListener { showAddTagDialog() }
    binding.deleteButton.setOnClickListener { showDeleteDocumentDialog() }
    binding.deletePageButton.setOnClickListener { showDeletePageDialog() }
    binding.reTranscribeButton.setOnClickListener { showReTranscribeDialog() }
    binding.transcribeButton.setOnClickListener {
      launchWhenCreated(false) { startTranscription(getCurrentPage()?.id) }
    }
    binding.presetsButton.setOnClickListener { showFileTypeOrPresetPicker(emptySet()) }

    // The null emitted before a document loads is dropped, so every collector below receives a
    // real document.
    val documentFlow = documentViewModel.documentFlow.filterNotNull()
    // The pages and the study-mode control (previewCreateDestination) follow the document.
    val studyMode = PreviewUiConsumer(this, 5)
    documentFlow.map { document -> document to isScanOrMergeFlow() }.collectIn(viewLifecycleOwner) { studyMode.accept(it) }
    // fileTypeFlow and selectedPresets only act as triggers here. Their values are ignored, so every
    // file type or preset change redraws the destinations for the current document.
    combine(documentFlow, fileTypeFlow, selectedPresets) { document, _, _ -> document }
      .collectIn(viewLifecycleOwner) { document -> updateDestinations(document) }
    // Pushes the toggle to the adapter as a whole; the collector below applies it to the page in
    // view.
    showTranscriptionState.collectIn(viewLifecycleOwner) { showTranscription ->
      adapter.setShowTranscription(showTranscription)
    }
    // updateDocumentUi also calls updateDestinations, so the destinations block is redrawn both
    // from here and from the combine above.
    combinePair(documentFlow, showTranscriptionState)
      .distinctUntilChanged()
      .collectIn(viewLifecycleOwner) { (document, _) -> updateDocumentUi(document) } // document update
    // Null when the index is outside the page list. distinctUntilChanged skips repeats of an equal
    // page.
    val pageFlow = combine(documentFlow, pageIndex) { document, index -> document.pages.getOrNull(index) }
      .distinctUntilChanged()
    pageFlow.collectIn(viewLifecycleOwner) { page -> binding.deletePageButton.isEnabled = page != null }
    // Keyed on the page id, so edits to the same page do not resend; only a new page or a toggle
    // does.
    combine(pageFlow.filterNotNull().map { it.id }, showTranscriptionState) { pageId, showTranscription ->
      pageId to showTranscription
    }
      .distinctUntilChanged()
      .collectIn(viewLifecycleOwner) { (pageId, showTranscription) ->
        adapter.showTranscription(pageId, showTranscription)
      }
    // Reloads the stored preset selection for each new document, so the presets button and
    // destinations follow storage.
    documentFlow
      .map { document -> storage.getDocumentSelection(document).toList() }
      .distinctUntilChanged()
      .collectIn(viewLifecycleOwner) { presetKeys -> selectedPresets.value = presetKeys }
    // Re-applies the stored page index to the pager whenever the document's location changes.
    documentViewModel.locationChanges.collectIn(viewLifecycleOwner) {
      binding.content.pager.currentItem = pageIndex.value
    }
    // Transcription mode counts as no presets. For example, ["Rocket"] with transcription off
    // shows the button; turning transcription on maps the list to empty and hides it.
    combine(selectedPresets, showTranscriptionState) { presetKeys, showTranscription ->
      if (showTranscription) emptyList() else presetKeys
    }
      .map { it.isNotEmpty() }
      .distinctUntilChanged()
      .distinctUntilChanged()
      .collectIn(viewLifecycleOwner) { hasPresets -> binding.presetsButton.isVisible = hasPresets }

    with(binding.content.details) {
      // The scan flag is checked first, so when both scan and merge are set the camera icon wins.
      toolbar.setBackButtonIcon(
        if (arguments?.getBoolean(KEY_SCAN, false) == true) R.drawable.ic_camera_plus
        else if (arguments?.getBoolean(KEY_MERGE, false) == true) R.drawable.ic_close
        else R.drawable.ic_arrow_left
      )
      toolbar.setOnBackClickListener { navigateUp() }
      pagesButton.setOnClickListener { showFileTypeOrPresetPicker(emptySet()) }
      optionsIcon.setOnClickListener { showDeleteDocumentDialog() }
    }

    val details = binding.content.details
    val filenameInput = details.filenameInput
    // Keyboard visibility and field focus both set the clear button, and the last event wins.
    keyboardVisibility(details.filenameRow).asLiveData().observe(viewLifecycleOwner) { visible ->
      details.clearFilenameButton.isVisible = visible
    }
    filenameInput.setOnFocusChangeListener { _, hasFocus ->
      details.clearFilenameButton.isVisible = hasFocus
    }
    // Together with unlimited maxLines, this wraps a long filename onto more lines instead of
    // scrolling it sideways.
    filenameInput.setHorizontallyScrolling(false)
    filenameInput.maxLines = Int.MAX_VALUE
    filenameInput.setOnEditorActionListener(EditorActionListener())
    filenameInput.clearFocus()
    // A lambda is passed, so the filter reads the page in view at each edit rather than the page
    // at setup time.
    filenameInput.filters = arrayOf<InputFilter>(FilenameInputFilter { getCurrentPage() })
    details.clearFilenameButton.setOnClickListener { details.filenameInput.setText("") }

    setupKeyboardDismiss(binding.content.details.clearFilenameButton)
    binding.content.fileTypeButton.setOnClickListener { showFileTypeOrPresetPicker(emptySet()) }
    binding.content.transcriptionButton.setOnClickListener {
      launchWhenCreated(false) { startTranscription(getCurrentPage()?.id) }
    }
    // Swiping is off while the transcription is shown.
    showTranscriptionState.collectIn(viewLifecycleOwner) { showTranscription ->
      binding.content.pager.isUserInputEnabled = !showTranscription
    }
    TagInputBinder(binding.content.details.addTagRow)
    binding.syncButton.setOnClickListener {
      // As history's sync: a scan kept on the phone is sent up, one kept in the cloud comes down.
      val document = documentViewModel.document ?: return@setOnClickListener
      val operation = if (document.location == Location.LOCAL) SyncOperation.UPLOAD else SyncOperation.DOWNLOAD
      // Schedules sync for this one document only.
      SyncWorkScheduler.enqueueSync(requireContext(), listOf(SyncWorker.SyncInfo(documentId = document.id, operation = operation)))
    }

    // After these calls only APPEARING, CHANGE_APPEARING and CHANGE_DISAPPEARING stay enabled,
    // because DISAPPEARING and CHANGING are switched off again, and APPEARING runs for 500 ms.
    val transition = LayoutTransition()
    transition.enableTransitionType(LayoutTransition.CHANGE_APPEARING)
    transition.enableTransitionType(LayoutTransition.CHANGE_DISAPPEARING)
    transition.enableTransitionType(LayoutTransition.APPEARING)
    transition.enableTransitionType(LayoutTransition.DISAPPEARING)
    transition.enableTransitionType(LayoutTransition.CHANGING)
    transition.disableTransitionType(LayoutTransition.DISAPPEARING)
    transition.disableTransitionType(LayoutTransition.CHANGING)
    setAnimationDuration(transition, LayoutTransition.APPEARING, 500L)
    binding.container.layoutTransition = transition

    val content = binding.content
    val pageIndicator = content.pageIndicator
    // Shown only when the indicator has more than one child, checked again on each layout change.
    // One child hides it; three show it.
    combine(
      layoutChanges(pageIndicator),
      flow { emit(pageIndicator.childCount) }.distinctUntilChanged(),
    ) { _, _ -> pageIndicator.childCount > 1 }
      .distinctUntilChanged()
      .collectIn(viewLifecycleOwner) { visible -> content.pageIndicator.isVisible = visible }

    // A size change in the bottom panel makes the container lay itself out again so the content
    // above adjusts.
    layoutChanges(binding.bottomPanel).collectIn(viewLifecycleOwner) { binding.container.requestLayout() }

    // Share events that arrive while the fragment is not resumed are dropped. The launch uses the
    // view's scope, so it stops with the view.
    val shareFlow = ShareAppReceiver.shareEvents
      .filter { isResumed }
      .onEach { sharedWith -> showPostShareDialog(sharedWith.toString()) }
    viewLifecycleOwner.lifecycleScope.launch { shareFlow.collect() }
  }

  /**
   * Null when no document is loaded or pageIndex is past the last page.
   */
  fun getCurrentPage(): Page? {
    val document = documentViewModel.document ?: return null
    return document.pages.getOrNull(pageIndex.value)
  }

  /**
   * Each branch needs a matching id and CONFIRM. A branch's early return leaves the whole method,
   * so no later branch is checked.
   */
  override fun onDialogResult(confirmation: DialogResult, dialogId: Long, bundle: Bundle?) {
    if (dialogId == deletePageDialogId && confirmation == DialogResult.CONFIRM) {
      // showDeletePageDialog stored the page id as JSON through putObject. It is parsed back into
      // a UUID here with Gson, and a failed parse is logged and treated as no page.
      val savedState = if (bundle != null) Bundle(bundle) else Bundle()
      val string = savedState.getString(KEY_PAGE) ?: ""
      val json = JsonProvider.create(false)
      val pageId = runCatching { json.fromJson(string, object : TypeToken<UUID>() {}) }
        .onFailure { AppLog.e(it, "failed to get object: ".plus(string)) }
        .getOrNull()
      if (pageId != null) {
        val viewModel = documentViewModel
        val document = viewModel.document
        if (document != null) {
          // Looked up by id, so a page that has gone since the dialog opened is ignored.
          val page = document.pages.firstOrNull { it.id == pageId }
          if (page != null) {
            // Runs in the view model's scope, so the deletion goes on after this fragment goes
            // away.
            viewModel.viewModelScope.launch { viewModel.deletePage(page) }
          }
        }
      }
    }
    if (dialogId == deleteDocumentDialogId && confirmation == DialogResult.CONFIRM) {
      analytics.track("Delete_scan", null, AnalyticsProvider.Mixpanel)
      // exitFlow runs only after deleteDocument returns, so the screen closes once the delete has
      // finished.
      launchWhenCreated(true) {
        documentViewModel.deleteDocument()
        exitFlow()
      }
    }
    if (dialogId == addTagDialogId && confirmation == DialogResult.CONFIRM) {
      documentViewModel.handleTagResult("Detail_Screen", bundle)
    }
    if (dialogId == removeTagDialogId && confirmation == DialogResult.CONFIRM) {
      if (bundle == null) return
      // The tag comes from the extras set in showRemoveTagDialog. The copy drops every tag with
      // that id and keeps the rest.
      val tag = bundle.getObject(KEY_TAG, Tag::class) ?: return
      val document = documentViewModel.document ?: return
      val updated = document.copy(
        tags = document.tags.filter { it.id != tag.id }
      )
      val client = storage
      // Saved in storage's own scope, not the fragment's.
      client.scope.launch { client.updateDocuments(listOf(updated)) }
    }
    if (dialogId == performOcrDialogId && confirmation == DialogResult.CONFIRM) {
      // Retry of a failed OCR. The pages come from the extras that performOcr put on the error
      // dialog.
      launchWhenCreated(true) { performOcr(getPages(bundle)) }
    }
    if (dialogId == feedbackDialogId && confirmation == DialogResult.CONFIRM) {
      val document = documentViewModel.document ?: return
      // Transitions are cleared so the move to feedback and the way back use no page transition.
      exitTransition = null
      reenterTransition = null
      val result = if (bundle != null) Bundle(bundle) else Bundle()
      // Same present-key test as in onCreate: navigation happens only when the dialog actually
      // returned a rating.
      if (result.getInt(KEY_RESULT, 0) == result.getInt(KEY_RESULT, 1)) {
        val rating = result.getInt(KEY_RESULT)
        val navBundle = bundleOf()
        navBundle.putPages(document.pages)
        navBundle.putInt("rating", rating)
        runCatching {
          findNavController().navigate(R.id.action_nav_preview_to_nav_feedback, navBundle, null, null)
        }.onFailure { AppLog.w(it, "failed to navigate") }
      }
    }
    if (dialogId == moreActionsDialogId && confirmation == DialogResult.CONFIRM) {
      // A null or unknown choice falls to else and does nothing.
      when (bundle?.getString(KEY_RESULT)) {
        "delete" -> showDeleteDocumentDialog()
        "feedback" -> {
          val properties = AnalyticsProperties()
          properties.add("App_Screen", "History_Detail", AnalyticsProvider.All)
          analytics.track("Feedback_clicked", properties, AnalyticsProvider.Mixpanel)
          val document = documentViewModel.document
          if (document != null) {
            val dialog = FeedbackDialogFragment()
            val feedbackBundle = BundleFactory(null) { putPages(document.pages) }.build()
            dialog.setup(feedbackDialogId, feedbackBundle)
            dialog.show(this, true)
          }
        }
        "tag" -> showAddTagDialog()
        "order" -> {
          exitTransition = null
          reenterTransition = null
          val navBundle = bundleOf()
          runCatching {
            findNavController().navigate(R.id.action_nav_preview_to_nav_order, navBundle, null, null)
          }.onFailure { AppLog.w(it, "failed to navigate") }
        }
        "share" -> DocumentViewModel.createShareDialog(shareDialogId, null).show(this, true)
        else -> {}
      }
    }
    // A missing or unreadable page id stays null, which makes transcribePages cover the whole
    // document.
    if (dialogId == enableTranscriptionDialogId && confirmation == DialogResult.CONFIRM) {
      val pageId: UUID? = if (bundle != null) {
        val string = bundle.getString(KEY_PAGE_ID) ?: ""
        val json = JsonProvider.create(false)
        runCatching { json.fromJson(string, object : TypeToken<UUID>() {}) }
          .onFailure { AppLog.e(it, "failed to get object: ".plus(string)) }
          .getOrNull()
      } else {
        null
      }
      // With a bundle present, Bundle.getBoolean gives false for a missing key, so the preference
      // is written as false in that case.
      val enabled: Boolean? = bundle?.getBoolean(KEY_RESULT)
      if (enabled != null) {
        userPreferences.putBoolean("enable_transcription", enabled)
      }
      launchWhenCreated(true) { transcribePages(pageId) }
    }
    // True means every page of the document; false means only the page in view, or none if there
    // is no such page.
    if (dialogId == transcriptionMultipleDialogId && confirmation == DialogResult.CONFIRM) {
      if (bundle == null) return
      val allPages = bundle.getBoolean(KEY_RESULT)
      launchWhenCreated(true) {
        val pages = if (allPages) documentViewModel.document?.pages.orEmpty() else listOfNotNull(getCurrentPage())
        performOcr(pages)
      }
    }
    if (dialogId == reTranscribeDialogId && confirmation == DialogResult.CONFIRM) {
      launchWhenCreated(true) { transcribePages(getCurrentPage()?.id) }
    }
    // setFileType ignores the same type, so an unchanged pick causes no redraw.
    if (dialogId == fileTypePickerDialogId && confirmation == DialogResult.CONFIRM) {
      if (bundle == null) return
      val fileType = bundle.getString(KEY_RESULT) ?: return
      setFileType(fileType)
    }
    // Storage is updated first, then selectedPresets, which redraws the destinations through the
    // combine in onViewCreated.
    if (dialogId == presetPickerDialogId && confirmation == DialogResult.CONFIRM) {
      val document = documentViewModel.document
      if (document == null || bundle == null) return
      val presetKeys = bundle.getStringArrayList(KEY_RESULT) ?: return
      launchWhenCreated(true) {
        storage.setPresets(document, presetKeys)
        selectedPresets.value = presetKeys
      }
    }
    if (dialogId == presetSendDialogId && confirmation == DialogResult.CONFIRM) {
      if (bundle == null) return
      val presetKeys = bundle.getStringArrayList(KEY_RESULT) ?: return
      launchWhenCreated(true) { sendAndConfirm(presetKeys.toSet()) }
    }
    // Does nothing when the host is not a ReviewActivity.
    if (dialogId == postConfirmationDialogId && confirmation == DialogResult.CONFIRM) {
      (activity as? ReviewActivity)?.finishWithResult(Activity.RESULT_OK)
    }
    // The source label depends on the scan flag. sharedWith is kept in the arguments, and onResume
    // then shows the post-share dialog once.
    if (dialogId == shareDialogId && confirmation == DialogResult.CONFIRM) {
      val source = if (arguments?.getBoolean(KEY_SCAN, false) == true) "Scan_Flow_Scan_Detail"
      else "My_Scans_Scan_Detail"
      val sharedWith = documentViewModel.handleShareResult(source, bundle)
      val sharedBundle = BundleFactory(null) { putString(KEY_SHARED_WITH, sharedWith) }.build()
      (arguments ?: Bundle().also { arguments = it }).putAll(sharedBundle)
    }
    // false means no post-confirmation dialog, so loading only tracks the pages.
    if (dialogId == postShareDialogId && confirmation == DialogResult.CONFIRM) {
      launchWhenCreated(false) { loadDocument(false) }
    }
  }

  /**
   * Dismissing the post-confirmation dialog leaves the flow: a review host finishes, and a home
   * host switches to the history tab.
   */
  override fun onDialogCancelled(bundle: Bundle?, dialogId: Long) {
    if (dialogId == postConfirmationDialogId) {
      (activity as? ReviewActivity)?.finish()
      (activity as? HomeActivity)?.let { HomeActivity.navigateToTab(it, R.id.nav_history, 2) }
    }
  }

  /**
   * False when there are no arguments.
   */
  fun isScanOrMergeFlow(): Boolean {
    return arguments?.getBoolean(KEY_SCAN, false) == true
        || arguments?.getBoolean(KEY_MERGE, false) == true
  }

  /**
   * createTagDialog may return null, and then nothing is shown.
   */
  fun showAddTagDialog() {
    documentViewModel.createTagDialog(addTagDialogId)?.show(this, true)
  }

  /**
   * With transcription already enabled in preferences this transcribes at once. Otherwise it asks
   * first and sends the optional page id along, and the answer resumes in the enableTranscription
   * branch of onDialogResult.
   */
  suspend fun startTranscription(pageId: UUID?) {
    if (userPreferences.getBoolean("enable_transcription", false)) {
      transcribePages(pageId)
      return
    }
    val dialog = SuspendOptionsFragment()
    val extras = if (pageId != null) {
      BundleFactory(null) { putObject(KEY_PAGE_ID, pageId) }.build()
    } else {
      null
    }
    dialog.setup(enableTranscriptionDialogId, extras = extras)
    dialog.show(this, true)
  }

  fun showDeleteDocumentDialog() {
    val dialog = ConfirmDialogFragment()
    val bundle = BundleFactory(null) { putString("action", "delete_document") }.build()
    dialog.setup(deleteDocumentDialogId, bundle)
    dialog.show(this, true)
  }

  /**
   * A document with one page cannot lose a page, so the whole-document delete dialog opens
   * instead. For example, one page asks to delete the document.
   */
  fun showDeletePageDialog() {
    val document = documentViewModel.document ?: return
    if (document.pages.size <= 1) {
      showDeleteDocumentDialog()
      return
    }
    // The page id travels in the extras, so confirming deletes the page that was shown when the
    // dialog opened, even if the pager has moved since.
    val pageId = getCurrentPage()?.id ?: return
    val dialog = ConfirmDialogFragment()
    val bundle = BundleFactory(null) { putString("action", "delete_page") }.build()
    val extras = BundleFactory(null) { putObject(KEY_PAGE, pageId) }.build()
    dialog.setup(deletePageDialogId, bundle, extras)
    dialog.show(this, true)
  }

  fun showRemoveTagDialog(tag: Tag) {
    val dialog = ConfirmDialogFragment()
    val bundle = BundleFactory(null) { putString("action", "remove_tag") }.build()
    val extras = BundleFactory(null) { putObject(KEY_TAG, tag) }.build()
    dialog.setup(removeTagDialogId, bundle, extras)
    dialog.show(this, true)
  }

  /**
   * On success it tracks the result, waits 300 ms, then shows the transcription. A retryable
   * OCRException opens a confirm dialog carrying the same pages; a non-retryable one shows a
   * message. Every failure is logged, and a non-OCR exception is only logged.
   */
  suspend fun performOcr(pages: List<Page>) {
    val result = ocr.ocrPages(pages)
    if (result.isSuccess) {
      analytics.trackScansTranscribed(result.getOrThrow())
      delay(300)
      showTranscriptionState.value = true
      // The flag is written into the arguments as well as the flow.
      val bundle = BundleFactory(null) { putBoolean(KEY_SHOW_TRANSCRIPTION, true) }.build()
      (arguments ?: Bundle().also { arguments = it }).putAll(bundle)
    }
    val error = result.exceptionOrNull()
    if (error != null) {
      if (error is OCRException) {
        analytics.trackTranscriptionError(error)
        val kind = error.kind
        if (kind.retryable) {
          val dialog = ConfirmDialogFragment()
          val bundle = BundleFactory(null) { putInt("message", kind.messageRes) }.build()
          val extras = BundleFactory(null) { putPages(pages) }.build()
          dialog.setup(performOcrDialogId, bundle, extras)
          dialog.show(this, true)
        } else {
          UpdateDialogFactory.message(R.string.ocr_transcription_failed_title, kind.messageRes).show(this, true)
        }
      }
      AppLog.e(error, "failed to perform OCR")
    }
  }

  /**
   * Stops quietly when resolveLooseLocation returns null. Each page is tracked, and only the tag
   * flow goes on to the save confirmation.
   */
  suspend fun loadDocument(isTagFlow: Boolean) {
    val document = documentViewModel.resolveLooseLocation() ?: return
    document.pages.forEach { analytics.trackScanPage(it, null) }
    if (!isTagFlow) return
    showPostConfirmation(
      message = SaveJoinHelper.buildSaveMessage(document).format(resources),
      copyAccount = false,
    )
  }

  /**
   * Redraws the details panel and the sync button for one document. While storage reports it as
   * syncing, the page, option, more and filename controls are hidden.
   */
  fun updateDocumentUi(document: Document) {
    with(binding.content.details) {
      pagesButton.isVisible = !storage.isSyncing(document.id) && document.pages.size > 1
      optionsIcon.isVisible = !storage.isSyncing(document.id)
      moreButton.isVisible = !storage.isSyncing(document.id)
      moreButton.setOnClickListener(StudyModeClickListener(this@PreviewFragment, document))
      filenameRow.isVisible = !storage.isSyncing(document.id)

      quickCheckMessage.setPluralText(R.plurals.preview_quick_check_message, document.pages.size)

      if (!storage.isSyncing(document.id)) {
        with(filenameInput) {
          // Watchers are removed before setText, so putting in the new name does not fire a
          // watcher of the old document. A focused field keeps the user's typing.
          clearTextWatchers()
          if (!isFocused) {
            setText(document.getSafeFilename())
          }
          hint = ""
          addTextChangedListener(DocumentNameWatcher(this, document, this@PreviewFragment))
        }
      }
      updateDestinations(document)

      // Tag chips are rebuilt from scratch each time, sorted by value.
      val tags = document.tags.sortedBy { it.value }
      this.tags.isVisible = tags.isNotEmpty()
      this.tags.removeAllViews()
      for (tag in tags) {
        with(TagBinding.inflate(layoutInflater, this.tags, true)) {
          label.text = tag.value
          removeButton.setOnClickListener {
            showRemoveTagDialog(tag)
          }
        }
      }
    }
    // The sync button needs a logged-in user and a non-loose document that storage does not report
    // as syncing. A document whose own info says syncing keeps the button visible but disabled.
    val showSync = storage.user.isLoggedIn()
        && !document.location.isLoose && !storage.isSyncing(document.id)
    binding.syncButton.isVisible = showSync
    if (!showSync) return
    binding.syncButton.isEnabled = !document.info.isSyncing
    binding.syncButton.setBackgroundResource(
      when (document.location) {
        Location.LOCAL -> R.drawable.circular_rocketbook_green
        else -> R.drawable.circular_bg_quaternary
      }
    )

    binding.syncIcon.stop()
    binding.syncIcon.setImageResource(
      when {
        document.info.isSyncing -> R.drawable.cloud_syncing_anim
        else -> when (document.location) {
          Location.LOCAL -> R.drawable.cloud_sync_on
          else -> R.drawable.cloud_sync_off
        }
      },
    )
    binding.syncIcon.start()
  }

  /**
   * The order of checks decides the action bar. For example, in a scan flow with presets stored, a
   * loose document and an empty selection fall through to STORE; quick mode wins over everything
   * else.
   */
  fun updateDestinations(document: Document) {
    val syncing = storage.isSyncing(document.id)
    val showDestinations = !syncing && document.location.isLoose
    binding.content.details.destinations.root.isVisible = showDestinations
    val presetKeys: Set<String> = when (isSimpleMode) {
      true -> emptySet()
      else -> storage.getDocumentSelection(document)
    }
    updateActionBar(when {
      isQuickMode -> PreviewAction.QUICK
      !document.location.isLoose -> PreviewAction.MY_SCANS
      !isScanOrMergeFlow() -> PreviewAction.NONE
      isSimpleMode -> PreviewAction.SIMPLE
      presetKeys.isEmpty() -> PreviewAction.STORE
      else -> PreviewAction.PRESETS
    })
    if (!showDestinations) return
    with(binding.content.details.destinations) {
      // One icon per known preset key present in the selection.
      rocket.isVisible = "Rocket" in presetKeys
      diamond.isVisible = "Diamond" in presetKeys
      apple.isVisible = "Apple" in presetKeys
      bell.isVisible = "Bell" in presetKeys
      clover.isVisible = "Clover" in presetKeys
      star.isVisible = "Star" in presetKeys
      horseshoe.isVisible = "Horseshoe" in presetKeys
    }
    val client = storage
    // Keys with no matching destination are dropped. The summary reads store_on_phone for none,
    // the destination's name for one, and for example "3 Preset Destinations" for three.
    val destinations = presetKeys.mapNotNull { key -> client.findDestination(key) }
    with(binding.content.details.destinations.summary) {
      if (destinations.isEmpty()) {
        setText(R.string.store_on_phone)
        requestLayout()
      } else {
        text = if (destinations.size > 1) "${destinations.size} Preset Destinations"
        else destinations.first().details.value
        requestLayout()
      }
    }
    // Simple mode uses the chosen type; otherwise the distinct types of the destinations. For
    // example, one PDF and one JPG destination give two types: the multi icon shows and the label
    // is hidden.
    val selectedFileTypes = when (isSimpleMode) {
      true -> setOf(fileType)
      else -> destinations.map { it.fileType }.toSet()
    }
    with(binding.content.details.destinations) {
      val firstType = selectedFileTypes.firstOrNull()
      fileTypeContainer.isVisible = firstType != null && selectedFileTypes.isNotEmpty()
      if (firstType != null && selectedFileTypes.isNotEmpty()) {
        fileTypeLabel.text = firstType
        fileTypeLabel.isVisible = selectedFileTypes.size == 1
        // JPG and GIF share the image icon, and any other single type gets resource 0.
        fileTypeIcon.setImageResource(
          when {
            selectedFileTypes.size > 1 -> R.drawable.file_type_multi
            firstType == "PDF" -> R.drawable.file_type_file
            firstType == "JPG" -> R.drawable.file_type_image
            firstType == "GIF" -> R.drawable.file_type_image
            else -> 0
          }
        )
      }
    }
    // The picker opens with the current keys preselected.
    binding.content.details.destinations.root.setOnClickListener { showFileTypeOrPresetPicker(presetKeys) }
  }

  /**
   * Simple mode is a scan or merge flow while storage has no presets.
   */
  val isSimpleMode get() = isScanOrMergeFlow() && !storage.hasPresets
  val isQuickMode get() = arguments?.getBoolean(KEY_QUICK, false) ?: false

  /**
   * In a scan flow, finishes the review activity, which does nothing in any other host; otherwise
   * navigates up.
   */
  fun exitFlow() {
    if (arguments?.getBoolean(KEY_SCAN, false) == true) {
      (activity as? ReviewActivity)?.finish()
      return
    }
    navigateUp()
  }

  /**
   * A null id selects every page. Fewer than two selected pages, including none, go straight to
   * OCR. For example, three pages with a null id open the sheet with pagesAmount 3 and
   * pagePosition equal to pageIndex plus one.
   */
  suspend fun transcribePages(pageId: UUID?) {
    val document = documentViewModel.document ?: return
    val selectedPages = document.pages.filter { pageId == null || it.id == pageId }
    if (selectedPages.size < 2) {
      performOcr(selectedPages)
      return
    }
    val dialog = TranscriptionMultipleDialogFragment()
    val bundle = BundleFactory(null) { putPages(selectedPages) }.build()
    // The sheet's message counts the pages; its "this page only" button names the current one.
    bundle.putInt("pagesAmount", selectedPages.size)
    bundle.putInt("pagePosition", pageIndex.value + 1)
    dialog.setup(transcriptionMultipleDialogId, bundle)
    dialog.show(this, true)
  }

  /**
   * Selects the page in the shared view model, so the transcription screen can read it, and sets
   * slide transitions for leaving and coming back. A navigation failure is only logged.
   */
  fun openTranscription(page: Page) {
    pageViewModel.select(page)
    val exit = PageTransition()
    applyDefaultDuration(exit, resources)
    exit.setInterpolator(DecelerateInterpolator(0.5f))
    exitTransition = exit
    val reenter = PageTransition()
    applyDefaultDuration(reenter, resources)
    reenter.setInterpolator(AccelerateInterpolator(0.5f))
    reenterTransition = reenter
    val bundle = bundleOf()
    val extras = sharedElementExtras(binding.content.pager)
    runCatching {
      findNavController().navigate(R.id.action_nav_preview_to_nav_transcription, bundle, null, extras)
    }.onFailure { AppLog.w(it, "failed to navigate") }
  }

  /**
   * Like openTranscription, but the shared element is the page container, not the pager.
   */
  fun openZoom(page: Page) {
    pageViewModel.select(page)
    val exit = PageTransition()
    applyDefaultDuration(exit, resources)
    exit.setInterpolator(DecelerateInterpolator(0.5f))
    exitTransition = exit
    val reenter = PageTransition()
    applyDefaultDuration(reenter, resources)
    reenter.setInterpolator(AccelerateInterpolator(0.5f))
    reenterTransition = reenter
    val bundle = bundleOf()
    // The zoom is the page focus screen: its newIntent hands it the document's pages, opened at this
    // one; the shared page carries the zoom's transition name, "i_" and the page id.
    val document = documentViewModel.document ?: return
    // indexOfFirst gives -1 if the page is no longer in the document.
    bundle.putAll(PreviewFocusActivity.newIntent(requireContext(), document, document.pages.indexOfFirst { it.id == page.id }, binding.content.pager.orientation).extras)
    ViewCompat.setTransitionName(binding.content.pageContainer, "i_${page.id}")
    val extras = sharedElementExtras(binding.content.pageContainer)
    runCatching {
      findNavController().navigate(R.id.action_nav_preview_to_nav_zoom, bundle, null, extras)
    }.onFailure { AppLog.w(it, "failed to navigate") }
  }

  fun performAction(preview: PreviewAction) {
    // branches follow the declaration order of PreviewAction
    when (preview.ordinal) {
      // Opens the preset picker in send mode. Its result is handled as presetSendDialogId and runs
      // sendAndConfirm.
      0 -> {
        val dialog = PresetPickerFragment()
        val bundle = BundleFactory(null) { putBoolean("send", true) }.build()
        dialog.setup(presetSendDialogId, bundle)
        dialog.show(this, true)
      }
      // Goes to the confirmation screen with the chosen file type. showConfirm is false in a merge
      // flow.
      1, 2 -> {
        exitTransition = null
        reenterTransition = null
        val bundle = bundleOf()
        bundle.putString("fileType", fileType)
        bundle.putBoolean("showConfirm", !(arguments?.getBoolean(KEY_MERGE, false) ?: false))
        runCatching {
          findNavController().navigate(R.id.action_nav_preview_to_nav_preview_confirmation, bundle, null, null)
        }.onFailure { AppLog.w(it, "failed to navigate") }
      }
      // true means the post-confirmation dialog follows once the document is resolved.
      3 -> launchWhenCreated(false) { loadDocument(true) }
      // Does nothing when the host is not a PreviewActivity.
      4 -> (activity as? PreviewActivity)?.finishWithResult(Activity.RESULT_OK)
    }
  }

  /**
   * QUICK and STORE show the group of several buttons; the other actions show the single secondary
   * button. Both the action and secondary buttons get the same label.
   */
  fun updateActionBar(preview: PreviewAction) {
    val nextText = preview.labelRes
    binding.actionBar.isVisible = preview != PreviewAction.NONE
    val multiple = preview in listOf(PreviewAction.QUICK, PreviewAction.STORE)
    binding.secondaryButton.isVisible = !multiple
    binding.multiActionGroup.isVisible = multiple
    binding.secondaryButton.setText(nextText)
    binding.secondaryButton.setOnClickListener { handleShareOrExit(preview) }
    binding.actionButton.setText(nextText)
    binding.actionButton.setOnClickListener { performAction(preview) }
    binding.optionsButton.setText(preview.text)
    binding.optionsButton.setOnClickListener { showFileTypeOrPresetPicker(emptySet()) }
    val backgroundRes = when (preview) {
      PreviewAction.QUICK -> R.drawable.circular_rocketbook_green
      else -> R.drawable.button_primary_bg
    }
    binding.actionButton.setBackgroundResource(backgroundRes)
    val foregroundRes = when (preview) {
      PreviewAction.QUICK -> R.drawable.bg_primary_ripple_round
      else -> 0
    }
    // Resource 0 for the non-quick actions gives no foreground, through getDrawableOrNull.
    binding.actionButton.foreground = getDrawableOrNull(binding.actionButton.context, foregroundRes)
  }

  /**
   * Picking the type already in use returns early, so no redraw happens.
   */
  @JvmName("changeFileType") // the fileType property's setter holds the JVM name setFileType
  fun setFileType(fileType: String) {
    if (this.fileType == fileType) return else {
      this.fileType = fileType
    }
    // A new random key makes fileTypeFlow emit even though it carries no type.
    fileTypeFlow.value = randomKey(3)
  }

  /**
   * Simple mode has no presets to offer, so only the file type picker opens. Otherwise the preset
   * picker opens with the given keys preselected.
   */
  fun showFileTypeOrPresetPicker(presetKeys: Set<String>) {
    if (isSimpleMode) {
      val dialog = FileTypePickerDialog()
      val bundle = BundleFactory(null) { putString("selectedOption", fileType) }.build()
      dialog.setup(fileTypePickerDialogId, bundle)
      dialog.show(this, true)
      return
    }
    val dialog = PresetPickerFragment()
    val bundle = BundleFactory(null) { putStringArrayList("preSelectedIcons", ArrayList(presetKeys)) }.build()
    dialog.setup(presetPickerDialogId, bundle)
    dialog.show(this, true)
  }

  /**
   * copyAccount is passed as the dialog's "sent" flag. sendAndConfirm passes true and loadDocument
   * passes false.
   */
  fun showPostConfirmation(
    message: String,
    copyAccount: Boolean,
  ) {
    val dialog = PostConfirmationDialogFragment()
    val bundle = BundleFactory(null) {
      putString("message", message)
      putBoolean("sent", copyAccount)
    }.build()
    dialog.setup(postConfirmationDialogId, bundle)
    dialog.show(this, true)
  }

  /**
   * Confirming this dialog leads to loadDocument(false) in onDialogResult.
   */
  fun showPostShareDialog(account: String) {
    val dialog = ShareDialogFragment()
    val bundle = BundleFactory(null) { putString(KEY_SHARED_WITH, account) }.build()
    dialog.setup(postShareDialogId, bundle)
    dialog.show(this, true)
  }

  fun showReTranscribeDialog() {
    val dialog = TranscriptionDialogFragment()
    dialog.setup(reTranscribeDialogId)
    dialog.show(this, true)
  }

  fun showMoreActionsDialog(document: Document) {
    val loose = document.location.isLoose
    val dialog = PreviewOptionsFragment()
    val bundle = BundleFactory(null) { putBoolean("loose", loose) }.build()
    dialog.setup(moreActionsDialogId, bundle)
    dialog.show(this, true)
  }

  /**
   * A selection that includes "Share" only opens the share dialog, and the other keys are not
   * sent. Otherwise the document is marked pending, queued for upload with the keys, joined and
   * confirmed with a message sized by destination count. For example, two destinations use the
   * plural form.
   */
  suspend fun sendAndConfirm(presetKeys: Set<String>) {
    if ("Share" in presetKeys) {
      DocumentViewModel.createShareDialog(shareDialogId, null).show(this, true)
      return
    }
    val document = documentViewModel.document ?: return
    storage.setPendingUpload(document.id, true)
    UploadWorkUtils.enqueueDocumentsWithIcons(requireContext(), listOf(document), presetKeys.toSet())
    SaveJoinHelper().joinDocuments(storage, listOf(document))
    val client = storage
    val destinations = presetKeys.mapNotNull { key -> client.findDestination(key) }
    val presetDisplay = joinDestinationNames(destinations, this::getString)
    val message = resources.getQuantityString(
      R.plurals.post_confirmation_message_just_sent,
      destinations.size,
      destinations.size,
      presetDisplay,
    )
    showPostConfirmation(message, true)
  }

  fun handleShareOrExit(action: PreviewAction) {
    // branches follow the declaration order of PreviewAction
    when (action.ordinal) {
      // Opens the share dialog with a fresh random key.
      3 -> DocumentViewModel.createShareDialog(shareDialogId, randomKey(3)).show(this, true)
      4 -> exitFlow()
      else -> {}
    }
  }

  /**
   * KEY_RESULT is the key under which the dialogs return their answer. KEY_SHARED_WITH is used
   * both in the arguments and in the post-share dialog bundle.
   */
  companion object {
    private const val KEY_SCAN = "scan"
    private const val KEY_MERGE = "merge"
    private const val KEY_QUICK = "quick"

    private const val KEY_SHOW_TRANSCRIPTION = "showTranscription"
    private const val KEY_PAGE = "page"
    private const val KEY_PAGE_ID = "pageId"
    private const val KEY_TAG = "tag"
    private const val KEY_RESULT = "BaseDialogFragment_result"
    private const val KEY_SHARED_WITH = "sharedWith"
    private const val KEY_SELECTED_FILE_TYPE = "selectedFileType"
  }
}
