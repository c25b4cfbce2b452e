/*
 * Profile screen fragment that shows the signed-in user's name, email, join month, gender, picture
 * and night-mode label, and reacts to taps on its rows. A picked or captured image is first copied
 * into a cache file, then cropped by UCrop into a second cache file through `cropLauncher`.
 * Confirmation dialogs are tagged with saved ids, and `onDialogResult` matches those ids to decide
 * which follow-up task to launch. Network and profile-picture listeners are registered in
 * `onResume` and removed in `onPause`, so callbacks arrive only while the screen is resumed. An
 * optional email tooltip is tracked in one field, and while it is shown the back-press callback is
 * enabled.
 */
package com.rb.rocketbook.ui.home.profile

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import com.rb.rocketbook.R
import com.rb.rocketbook.manager.ProfilePictureManager
import com.rb.rocketbook.ui.custom.activity.RBCropActivity
import com.rb.rocketbook.ui.home.HomeActivity
import com.yalantis.ucrop.UCrop

import java.io.File
import java.text.SimpleDateFormat

import unnamed.AnalyticsProvider
import unnamed.AnalyticsReporter
import unnamed.AppLog
import unnamed.AppPreferences
import androidx.activity.OnBackPressedCallback
import unnamed.BindingAction
import unnamed.TypedBindingFragment
import unnamed.ConfigBlock
import unnamed.CustomToast
import java.text.Format
import unnamed.ActionDialogFragment as DialogActionFragment
import unnamed.BundleFactory as DialogArgs
import unnamed.DialogResult
import unnamed.EditorActionAdapter
import unnamed.EmailTooltip
import com.rb.rocketbook.util.FilesCleaner
import unnamed.FocusChangeHandler
import unnamed.FragmentObserver
import unnamed.FactoryHolder
import unnamed.ProfileBindingInflater
import androidx.lifecycle.Lifecycle.State as LifecycleState
import unnamed.LocaleHelper
import unnamed.ListenerRegistry as NetworkStateMonitor
import unnamed.NightMode
import unnamed.OcrManager
import unnamed.OptionPickerFragment
import org.apache.commons.lang3.time.FastDateFormat
import unnamed.ProfileFragmentCallback
import unnamed.ProfileBinding
import unnamed.ProfileClickListener
import unnamed.ProfilePictureListener
import unnamed.ProfileOption
import unnamed.ProfileRefreshTask
import unnamed.ProfilePictureResultCallback as ProfileResultCallback
import unnamed.ProfileTask
import unnamed.ResetPasswordTask
import unnamed.ResultContract
import unnamed.InstanceState as SaveState
import unnamed.StringArgBlock
import unnamed.SuspendCallback
import unnamed.TooltipBubbleView
import unnamed.TooltipBuilder
import unnamed.TooltipContent
import unnamed.TooltipOverlay
import unnamed.UserSession as UserAccount
import unnamed.addBackPressCallback
import unnamed.copyToFile
import unnamed.deleteQuietly
import unnamed.findRootView
import kotlinx.coroutines.launch
import unnamed.launchSafely
import unnamed.launchWhenAtLeast
import unnamed.recreateFile
import unnamed.resolveFile
import unnamed.showError as showSnackbar
import unnamed.attachToScrollView
import unnamed.refreshLocalUser

/**
 * Acts as the `SuspendCallback` registered with `networkManager` (`onAvailable`/`onUnavailable`)
 * and as a listener on `profilePictureManager` (`onProfilePictureChanged`).
 */
class ProfileFragment : TypedBindingFragment<ProfileBinding>(1),
    SuspendCallback,
    ProfilePictureListener {

    /**
     * Its enabled flag mirrors whether `emailTooltip` is non-null; `replaceEmailTooltip` sets it
     * each time it runs.
     */
    lateinit var backPressCallback: OnBackPressedCallback
    /**
     * These lateinit collaborators must be assigned before `onViewCreated`/`onResume` read them,
     * or Kotlin throws `UninitializedPropertyAccessException`.
     */
    lateinit var ocrManager: OcrManager
    lateinit var networkManager: NetworkStateMonitor
    lateinit var filesCleaner: FilesCleaner
    lateinit var localUser: UserAccount
    lateinit var appPreferences: AppPreferences

    lateinit var analytics: AnalyticsReporter
    lateinit var profilePictureManager: ProfilePictureManager

    /**
     * A non-null value means a tooltip is currently shown; assign it only through
     * `replaceEmailTooltip` so teardown and the back-press state stay consistent.
     */
    var emailTooltip: EmailTooltip? = null

    @Suppress("UNCHECKED_CAST")
    override val inflator: FactoryHolder = FactoryHolder(0, ProfileBindingInflater.INSTANCE as (android.view.LayoutInflater, ViewGroup?, Boolean) -> androidx.viewbinding.ViewBinding, 17)

    /**
     * Launchers are created in field initializers because the Activity Result API requires
     * registration before the fragment reaches CREATED; the second callback argument tells the
     * shared callback type which source produced the result.
     */
    val galleryLauncher = registerForActivityResult(ResultContract(0), ProfileResultCallback(this, 0))

    val cameraLauncher = registerForActivityResult(ResultContract(3), ProfileResultCallback(this, 1))

    val cropLauncher = registerForActivityResult(ResultContract(3), ProfileResultCallback(this, 2))

    /**
     * These ids survive recreation, so a result delivered after a configuration change can still
     * be matched in `onDialogResult`; they start at -1.
     */
    @SaveState
    private var logoutDialogId: Long = -1L
    @SaveState
    private var resetPasswordDialogId: Long = -1L
    @SaveState
    private var darkModeDialogId: Long = -1L
    @SaveState
    private var editDialogId: Long = -1L

    /**
     * Copies the content at `sourceUri` into the `cp_picture` cache file, then, if that file
     * exists, launches the cropper writing to `tmp_profile.jpeg`; returns early when the fragment
     * is detached.
     */
    fun handlePickedImage(sourceUri: Uri?) {
        val context = context ?: return
        // `recreate = false` keeps any file already at this path, which the `sourceUri == null`
        // path depends on.
        val tmpFile = getProfileCacheFile(context, "cp_picture", false)
        if (sourceUri != null) {
            // A camera result has no Uri: its photo is already in this file (EXTRA_OUTPUT).
            deleteQuietly(tmpFile)
            // Open or copy failures are caught; the partial file is then deleted so the later
            // `exists()` check skips cropping. If `openInputStream` returns null, the block is
            // skipped, the file stays deleted and no crop starts.
            val result = runCatching {
                context.contentResolver.openInputStream(sourceUri)?.use { stream ->
                    recreateFile(tmpFile)
                    copyToFile(stream, tmpFile)
                    filesCleaner.scheduleFile(tmpFile)
                }
            }
            if (result.exceptionOrNull() != null) {
                deleteQuietly(tmpFile)
            }
        }

        // Context is read again; if the fragment has detached by now, the temp file is discarded
        // instead of being cropped.
        val currentContext = getContext()
        if (currentContext == null) {
            deleteQuietly(tmpFile)
        } else if (tmpFile.exists()) {
            val tmpFileUri = Uri.fromFile(tmpFile)
            // `recreate = true` clears any earlier crop output before UCrop writes to this path,
            // and the file is queued with `filesCleaner` like the source copy.
            val croppedImageFile = getProfileCacheFile(currentContext, "tmp_profile.jpeg", true)
            filesCleaner.scheduleFile(croppedImageFile)

            val options = UCrop.Options()
            options.setCompressionFormat(ProfilePictureManager.COMPRESS_FORMAT)
            // Example: a 3000x2000 image is cropped to a 1:1 square and scaled so each side is at
            // most 1024, then compressed at quality 80 in the manager's format.
            options.setCompressionQuality(80)
            val crop: UCrop? = UCrop.of(tmpFileUri, Uri.fromFile(croppedImageFile))
                .withOptions(options)
                .withAspectRatio(1f, 1f)
                .withMaxResultSize(1024, 1024)
            if (crop != null) {
                // The UCrop intent keeps its extras but is redirected to `RBCropActivity`; the
                // result returns through `cropLauncher`.
                val intent = crop.getIntent(currentContext).setClass(currentContext, RBCropActivity::class.java)
                launchSafely(cropLauncher, currentContext, intent)
            }
        }
    }

    /**
     * The refresh task is deferred until the fragment is at least RESUMED, so a change reported
     * while it is paused runs on return.
     */
    override fun onProfilePictureChanged() {
        launchWhenAtLeast(this, LifecycleState.RESUMED, ProfileRefreshTask(this, null, 1))
    }

    /**
     * Mirrors `onResume`, so neither listener is held while paused.
     */
    override fun onPause() {
        super.onPause()
        networkManager.removeCallback(this)
        profilePictureManager.listeners.remove(this)
    }

    /**
     * UI fields are first refreshed from locally held state, then two background tasks are queued
     * for the resumed state.
     */
    override fun onResume() {
        super.onResume()
        networkManager.addCallback(this, false)
        profilePictureManager.listeners.add(this)
        updateProfileFields()
        updateProfileImage()
        updateDarkModeLabel()
        launchWhenAtLeast(this, LifecycleState.RESUMED, ProfileTask(this, null, 1))
        launchWhenAtLeast(this, LifecycleState.RESUMED, ProfileTask(this, null, 2))
    }

    /**
     * Only a flag is saved; the tooltip itself is rebuilt in `onViewStateRestored`.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean("showingEmailTooltip", emailTooltip != null)
    }

    /**
     * Each branch checks its own dialog id, and only `CONFIRM` acts. The reset-password branch
     * needs a non-null bundle carrying `email` and otherwise returns. The edit branch refreshes
     * fields, then runs its task in `analytics.scope` rather than a fragment-bound launcher.
     */
    override fun onDialogResult(result: DialogResult, id: Long, bundle: Bundle?) {
        if (id == logoutDialogId && result == DialogResult.CONFIRM) {
            launchWhenCreated(false, ProfileTask(this, null, 3) as Function2<*, *, *>)
        }
        if (id == resetPasswordDialogId && result == DialogResult.CONFIRM) {
            if (bundle == null) return
            val email = bundle.getString("email") ?: return
            launchWhenCreated(false, ResetPasswordTask(email, this, null) as Function2<*, *, *>)
        }
        if (id == editDialogId && result == DialogResult.CONFIRM) {
            updateProfileFields()
            analytics.scope.launch(block = ProfileTask(this, null, 0))
        }
        if (id == darkModeDialogId && result == DialogResult.CONFIRM) {
            updateDarkModeLabel()
        }
    }

    override suspend fun onUnavailable() {
    }

    /**
     * When connectivity returns, a refresh is queued for the next RESUMED state.
     */
    override suspend fun onAvailable() {
        launchWhenAtLeast(this, LifecycleState.RESUMED, ProfileRefreshTask(this, null, 0))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Registered against `viewLifecycleOwner`, so it is tied to this view; whether it is
        // enabled is later driven by `replaceEmailTooltip`.
        backPressCallback = addBackPressCallback(
            requireActivity().onBackPressedDispatcher,
            viewLifecycleOwner,
            false,
            ProfileFragmentCallback(this, 0)
        )

        with(binding) {
            editPassword.setOnClickListener(ProfileClickListener(this@ProfileFragment, 1))

            switchTb.setOnClickListener(ProfileClickListener(this@ProfileFragment, 6))
            fullName.setOnFocusChangeListener(FocusChangeHandler(this@ProfileFragment, 8))
            fullName.setOnEditorActionListener(EditorActionAdapter(this@ProfileFragment, 5))
            // Clearing focus after wiring the listeners means the focus handler only reacts to
            // later user focus.
            fullName.clearFocus()

            emailInfo.setOnClickListener(ProfileClickListener(this@ProfileFragment, 7))
            editInfo.setOnClickListener(ProfileClickListener(this@ProfileFragment, 8))
            logoutTb.setOnClickListener(ProfileClickListener(this@ProfileFragment, 3))
            editImage.setOnClickListener(ProfileClickListener(this@ProfileFragment, 5))
            languageTb.setOnClickListener(ProfileClickListener(this@ProfileFragment, 0))
            accountTb.setOnClickListener(ProfileClickListener(this@ProfileFragment, 2))

            toolbar.setOnBackClickListener(ProfileClickListener(this@ProfileFragment, 4))
            toolbarHeader.attachToScrollView(viewLifecycleOwner, scrollView)

            (activity as? HomeActivity)?.collectNavigationBarHeight(
                viewLifecycleOwner,
                FragmentObserver(this@ProfileFragment, 25)
            )
        }

        // `savedInstanceState` is null only on a fresh creation, so the view event is not tracked
        // again after recreation.
        if (savedInstanceState == null) {
            analytics.track("Profile_View", null, AnalyticsProvider.Mixpanel)
        }
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // The bundle is copied so the two default-value lookups below read from one local
        // instance.
        val state = if (savedInstanceState != null) Bundle(savedInstanceState) else Bundle()
        // Both lookups agree only when the key was actually saved.
        if (state.getBoolean("showingEmailTooltip", false) != state.getBoolean("showingEmailTooltip", true)) {
            return
        }
        // Example: saved true rebuilds the tooltip; saved false tears down any current one and
        // disables back handling.
        if (state.getBoolean("showingEmailTooltip")) {
            showEmailTooltip()
        } else {
            replaceEmailTooltip(null)
        }
    }

    /**
     * Dismantles the current tooltip by marking it not showing, detaching the bubble and its
     * pre-draw listener, clearing the root touch listener, and removing the overlay and its draw
     * listener. It then stores `value`. Passing null dismisses it.
     */
    fun replaceEmailTooltip(value: EmailTooltip?) {
        emailTooltip?.let { current ->
            current.isShowing.set(false)
            val bubbleView = current.bubble.view as TooltipBubbleView
            val parent = bubbleView.parent as? ViewGroup
            // The bubble's pre-draw listener is removed only when the bubble is still attached to
            // a parent.
            if (parent != null) {
                parent.removeView(bubbleView)
                bubbleView.targetView.viewTreeObserver.removeOnPreDrawListener(bubbleView)
            }
            val overlay: TooltipOverlay = current.overlay
            val anchor = overlay.anchor
            findRootView(anchor)?.setOnTouchListener(null)
            anchor.viewTreeObserver.removeOnDrawListener(overlay)
            overlay.container.removeView(overlay)
        }
        emailTooltip = value

        backPressCallback.isEnabled = value != null
    }

    fun updateProfileImage() {
        // Does nothing once the view is gone (`_binding` null).
        _binding?.run {
            profileImage.apply {
                profilePictureManager.profilePictureUri?.let {
                    // `ImageView` ignores `setImageURI` with the Uri it already holds, so clearing
                    // it first forces the file to be reread after the picture changes.
                    setImageURI(null)
                    setImageURI(it)
                } ?: setImageResource(R.drawable.default_profile_image)
            }
        }
    }

    /**
     * Maps the stored `nightMode` string, which may be absent (null), through
     * `NightMode.fromPreference` to one of three labels.
     */
    fun updateDarkModeLabel() {
        _binding?.run {
            selectedModeTb.apply {
                val nightMode = appPreferences.getPreferences().getString("nightMode", null)
                when (NightMode.fromPreference(nightMode)) {
                    NightMode.OFF -> setText(R.string.off)
                    NightMode.ON -> setText(R.string.on)
                    NightMode.SYSTEM -> setText(R.string.use_device_settings)
                }
            }
        }
    }

    fun updateProfileFields() {
        _binding?.run {
            // Without a current user, every field keeps its previous text; null names and emails
            // become empty strings after trimming.
            localUser.getCurrentUser()?.let { user ->
                displayName.text = user.getString("name")?.trim().orEmpty()
                fullName.text = user.getString("name")?.trim().orEmpty()
                emailTvParent.text = user.email?.trim().orEmpty()

                val locale = LocaleHelper.getBestLocale()
                // Uses `FastDateFormat`'s cached instance for the locale and falls back to a new
                // `SimpleDateFormat` with the same pattern if that lookup throws.
                val cachedFormat = runCatching {
                    FastDateFormat.getInstance("MMM yyyy", null, locale) as FastDateFormat
                }.getOrNull()
                val formatter: Format = cachedFormat
                    ?: SimpleDateFormat("MMM yyyy", locale)
                joinTb.text =
                    getString(
                        R.string.profile_since,
                        formatter.format(user.createdAt)
                    )

                // Gender is stored as a label string and matched against each option's label in
                // the current locale; the matching option's displayed value is shown, and no match
                // (including an empty value) shows "-".
                val gender = user.getString("gender")?.trim().orEmpty()
                val context = genderTb.context
                genderTb.text =
                    ProfileOption.entries.find { option ->
                        context.getString(option.label) == gender
                    }?.let { genderTb.context.getString(it.displayedValue) }
                        ?: "-"
            }
        }
    }

    fun showEmailTooltip() {
        // Guard against building a second tooltip over the first.
        if (emailTooltip != null) return

        val emailTooltip =
            _binding?.let { profileBinding ->
                val builder = TooltipBuilder(profileBinding.emailInfo, profileBinding.emailInfo)
                (builder.overlay as TooltipOverlay).setColorRes(R.color.black_25)
                builder.onDismiss = ProfileFragmentCallback(this, 1)
                BindingAction(profileBinding, 16).invoke(builder.content as TooltipContent)
                builder.build()
            }
        // If the binding is gone, `emailTooltip` is null; the call below then only clears any old
        // tooltip and disables back handling.
        emailTooltip?.show()
        replaceEmailTooltip(emailTooltip)
    }

    /**
     * The picker is tagged with `darkModeDialogId`, so its confirmation returns through
     * `onDialogResult` and refreshes the label.
     */
    fun showDarkModeDialog() {
        val dialog = OptionPickerFragment()
        dialog.setDialogArgs(darkModeDialogId, DialogArgs(null, StringArgBlock("darkMode", 15)).build())
        dialog.showInChildManager(this, true)
    }

    /**
     * Same picker type, tagged with `editDialogId`; confirming refreshes the profile fields and
     * runs the edit task.
     */
    fun showEditDialog() {
        val dialog = OptionPickerFragment()
        dialog.setDialogArgs(editDialogId, DialogArgs(null, StringArgBlock("gender", 15)).build())
        dialog.showInChildManager(this, true)
    }

    fun showResetPasswordDialog() {
        val user = localUser.getCurrentUser()
        // Needs both a current user and a live connection; otherwise it falls through to the
        // server-error snackbar.
        if (user != null && networkManager.isConnected) {
            val email = user.email
            if (email == null) {
                AppLog.error("email is null")
                val toast = CustomToast(requireContext(), 23)
                toast.textView.text = "Unable to perform operation."
                toast.toast.duration = Toast.LENGTH_LONG
                toast.show()
                return
            }

            val dialog = DialogActionFragment()
            // The email is passed in both the dialog arguments and the result extras;
            // `onDialogResult` expects it back in the result bundle under `email`.
            val bundle = DialogArgs(null, StringArgBlock(email, 25)).build()
            val resultExtras = DialogArgs(null, StringArgBlock(email, 26)).build()
            dialog.setDialogArgs(resetPasswordDialogId, bundle, resultExtras)
            dialog.showInChildManager(this, true)
            return
        }
        _binding?.showSnackbar(R.string.error_contacting_server)
    }

    fun showLogoutDialog() {
        // Logging out needs connectivity; offline, only a snackbar is shown and no dialog opens.
        if (!networkManager.isConnected) {
            _binding?.showSnackbar(R.string.error_contacting_server)
            return
        }

        val dialog = DialogActionFragment()
        val bundle = DialogArgs(null, ConfigBlock(6)).build()
        dialog.setDialogArgs(logoutDialogId, bundle)
        dialog.showInChildManager(this, true)
    }

    companion object {
        @JvmStatic
        fun getProfileCacheFile(context: Context, fileName: String, recreate: Boolean): File {
            val file = resolveFile(context.cacheDir, "profile", fileName)
            if (recreate) {
                recreateFile(file)
            }
            return file
        }
    }
}
