/*
 * Runs the launch screen. It sends rooted or test-signed devices to BlockingActivity, shows an
 * end-of-support notice when the feature flags call for it, and then routes the user to
 * HomeActivity or UserAuthActivity with a suitable transition. onResume registers the activity as
 * a passcode listener and runs checkDeviceAndDialogs, and dialog results and passcode changes run
 * it again; an AtomicInteger makes sure only one of these flows proceeds at a time. handleStartup
 * turns the launch intent's extras and any reset-token link into a StartupSession and allows an
 * update check up to three seconds. routeAfterStartup then runs app initialization, writes a
 * startup log under the cache directory and hands deep-link extras on to Home.
 */
package com.rb.rocketbook.ui

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import androidx.core.app.ActivityOptionsCompat
import androidx.core.util.Pair
import androidx.lifecycle.ViewModelProvider
import com.rb.rocketbook.R
import com.rb.rocketbook.ui.home.HomeActivity
import com.rb.rocketbook.ui.login.UserAuthActivity
import com.rb.rocketbook.util.WidgetProvider
import java.io.File
import java.util.LinkedList
import java.util.Timer
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import unnamed.ActivityNavigator
import unnamed.ActivityStartupBinding
import unnamed.AnalyticsReporter
import unnamed.AppInitializer
import unnamed.AppLog
import unnamed.AppPreferences
import unnamed.CallbackAdapter
import unnamed.BaseBindingActivity
import unnamed.BaseDialogFragment
import dialog.MessageDialog
import unnamed.CommonUtils2
import dagger.hilt.internal.GeneratedComponentManager
import unnamed.ContextAvailableCallback
import unnamed.DateFormatter
import unnamed.DeviceInfo
import unnamed.ActionFunction
import unnamed.FactoryHolder
import unnamed.FeatureFlags
import unnamed.FormatAdapter
import unnamed.LightStatus
import unnamed.InstanceState
import unnamed.IntentUtils
import unnamed.BundleFactory
import androidx.lifecycle.Lifecycle
import unnamed.Lifecycles
import unnamed.LogFileWriter
import unnamed.AnimationEndHandler
import unnamed.SignupFlowStore
import unnamed.SignupChoice
import unnamed.PasscodeManager
import unnamed.PrefUtil
import unnamed.SuspendTask
import unnamed.RootDetection
import unnamed.registerPushToken
import com.rb.rocketbook.service.work.DestinationsRefresherWorker
import unnamed.StartupBindingInflater
import unnamed.StartupCallbacks
import unnamed.BackgroundActionFunction
import unnamed.ActionContinuation
import unnamed.StartupFailureHandler
import unnamed.StartupHelper
import unnamed.StartupLog
import unnamed.StartupLogger
import unnamed.StartupProgressListener
import unnamed.StartupSession
import unnamed.StartupSettings
import unnamed.StartupStateFactory
import unnamed.StartupUpdateCoroutine
import unnamed.StartupTimerTask
import unnamed.Timeouts
import unnamed.TimestampFormatter
import com.rb.rocketbook.manager.UpdateManager
import unnamed.UserSession as UserAccount
import unnamed.PasscodeListener
import unnamed.DialogResult
import unnamed.setOnApplyWindowInsets
import unnamed.setStatusBarStyle

/**
 * Serves as the Hilt component holder through generatedComponent, which delegates to the lazily
 * built StartupHelper, and receives passcode callbacks only between onResume and onPause.
 */
class StartupActivity : BaseBindingActivity(true), StartupCallbacks, GeneratedComponentManager<Any>, PasscodeListener {

    val startupHelperInstance: StartupHelper
        get() = _startupHelperInstance ?: synchronized(lock) {
            _startupHelperInstance ?: StartupHelper(this).also { _startupHelperInstance = it }
        }
    @Volatile
    var _startupHelperInstance: StartupHelper? = null
    /**
     * Assigned in onCreate; reading this or logoTextAnimation earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var logoIconAnimation: Animation
    lateinit var logoTextAnimation: Animation
    /**
     * These lateinit dependencies must be set before use. localUser is read at the end of
     * onCreate, so it must already be assigned by the time onCreateComponent returns.
     */
    lateinit var appPreferences: AppPreferences
    lateinit var localUser: UserAccount
    lateinit var passcodeManager: PasscodeManager
    lateinit var analytics: AnalyticsReporter
    lateinit var updateChecker: UpdateManager
    lateinit var startupManager: AppInitializer

    /**
     * Holds at most one live Timer: onStart cancels the previous one before storing the new one,
     * and onStop cancels it and sets this to null.
     */
    var dialogTimer: Timer? = null
    val lock = Any()
    var initialized = false

    /**
     * Runs during construction, so the listener is registered before onCreate makes a context
     * available.
     */
    init {
        addOnContextAvailableListener(ContextAvailableCallback(this, 6))
    }

    override fun getBindingFactory(): FactoryHolder = contextHolder
    val contextHolder: FactoryHolder = FactoryHolder(0, StartupBindingInflater.INSTANCE, 17)
    /**
     * Entry counter for the guarded part of checkDeviceAndDialogs. A caller proceeds only when its
     * increment yields 1. For example, the first call moves the counter from 0 to 1 and continues,
     * while an overlapping call moves it from 1 to 2, undoes that and returns.
     */
    val dialogGuard = AtomicInteger()
    /**
     * Registered as a field initializer because AndroidX requires result launchers to be
     * registered before the activity reaches STARTED. Both paths that open UserAuthActivity launch
     * through it.
     */
    val settingsLauncher = registerForActivityResult(StartupSettings(6), CallbackAdapter(this, 19))

    /**
     * Created on first access and keyed by the local user's objectId whenever the signup choice is
     * read.
     */
    val startupState: SignupFlowStore by lazy(StartupStateFactory(this, 13))

    @InstanceState
    var updateManagerDialogId: Long = -1L
    @InstanceState
    private var endSupportDialogId: Long = -1L

    override fun generatedComponent(): Any = startupHelperInstance.component()

    override fun retryStartup() {
        launchBusy(false, ActionContinuation(this, null, 24) as Function2<*, *, *>)
    }

    /**
     * Wraps the framework's default factory, so ViewModels requested from this activity go through
     * CommonUtils2.viewModelFactory first.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = CommonUtils2.viewModelFactory(this, super.defaultViewModelProviderFactory)

    override fun onCreate(savedInstanceState: Bundle?) {
        // The status bar style is applied before super.onCreate runs inside onCreateComponent; the
        // binding is read only after that call.
        setStatusBarStyle(LightStatus.CUSTOM, LightStatus.CUSTOM)
        onCreateComponent(savedInstanceState)

        (binding as ActivityStartupBinding).root.setOnApplyWindowInsets(519)

        // Two separate Animation objects are loaded from the same resource so the icon and the
        // text each run their own. Only the icon's animation receives the end listener in
        // routeAfterStartup.
        logoIconAnimation = AnimationUtils.loadAnimation(this, R.anim.splash_screen_water_mark)
        logoTextAnimation = AnimationUtils.loadAnimation(this, R.anim.splash_screen_water_mark)

        registerPushToken(this, localUser, false)
    }

    /**
     * Runs the base onCreate and then attaches the StartupHelper, so the helper is attached before
     * onCreate touches the binding or localUser.
     */
    fun onCreateComponent(bundle: Bundle?) {
        super.onCreate(bundle)
        startupHelperInstance.attach()
    }

    /**
     * Runs from onResume, onPasscodeStateChanged and the end-of-support dismissal. The root checks
     * go from cheapest to most costly, and each later check runs only while isRooted is still
     * false.
     */
    fun checkDeviceAndDialogs() {
        // Rooted or test-signed devices are sent to the blocking screen
        var isRooted = RootDetection.suPaths.map { File(it) }.any { it.exists() }
        if (!isRooted) {
            val packageManager = packageManager
            // getPackageInfo throws for a package that is not installed, so a successful
            // runCatching means at least one listed package is present.
            isRooted = RootDetection.packages.any { packageName ->
                runCatching {
                    packageManager.getPackageInfo(packageName, 0)
                }.isSuccess
            }
        }
        if (!isRooted) {
            // An exit code of 0 from `which su` means an su binary was found on the path; any
            // exception, such as a missing `which`, counts as not rooted.
            isRooted = runCatching {
                Runtime.getRuntime().exec(arrayOf("/system/xbin/which", "su"))
                    .waitFor() == 0
            }.getOrDefault(false)
        }
        if (!isRooted) {
            // Build.TAGS may be null. Test-signed builds, ro.secure=0 and ro.debuggable=1 are also
            // treated as rooted.
            val buildTags = Build.TAGS
            isRooted = (buildTags != null && buildTags.contains("test-keys"))
                || RootDetection.systemProperty("ro.secure") == "0"
                || RootDetection.systemProperty("ro.debuggable") == "1"
        }
        if (isRooted) {
            AppLog.log.info("device is rooted")
            // NEW_TASK together with CLEAR_TASK empties the task, so Back cannot return to this
            // screen after it finishes.
            val intent = Intent(this, BlockingActivity::class.java)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            ActivityNavigator.launch(this, intent, R.anim.fade_in, R.anim.none, R.anim.none, R.anim.fade_out)
            supportFinishAfterTransition()
            return
        }

        // Returns before the guard is taken whenever the passcode manager's handledRequestIds is
        // non-empty, so dialogGuard is left unchanged.
        if (passcodeManager.handledRequestIds.isNotEmpty())
            return

        // Only one dialog or navigation flow at a time
        if (dialogGuard.incrementAndGet() != 1) {
            dialogGuard.decrementAndGet()
            return
        }

        // Shown only while the show flag is set and the shown flag is not. Dismissing the dialog
        // writes the endOfSupportShown preference and runs this method again.
        if (FeatureFlags.END_OF_SUPPORT_SHOW.get() && !FeatureFlags.END_OF_SUPPORT_SHOWN.get()) {
            AppLog.log.info("end of support dialog: shown")
            val dialog = MessageDialog()
            // trimIndent drops the blank first and last lines and the shared indentation, which
            // leaves a two-line message.
            val content = """
            ${getString(R.string.app_name)} will drop support for ${"Android ".plus(DeviceInfo.androidVersionName())}.
            This device will no longer receive app updates.
        """.trimIndent()
            val arguments = BundleFactory(null, ActionFunction(content, 29) as BundleFactory.() -> Unit).build()
            dialog.setup(endSupportDialogId, arguments)
            dialog.show(this)
            // The guard is released as soon as the dialog is shown, so the dialog does not hold it
            // and the dismissal's re-run can enter again.
            dialogGuard.decrementAndGet()
            return
        }

        // A FIRST_SCAN signup choice skips the startup coroutine and navigates at once.
        if (startupState.getSignupChoice(localUser.getObjectId()) == SignupChoice.FIRST_SCAN) {
            navigateToNextScreen()
            dialogGuard.decrementAndGet()
            return
        }

        // The same AtomicBoolean goes to both the task launched at RESUMED and its completion
        // handler, so the two share that flag. This path leaves the method without decrementing
        // dialogGuard.
        val ab = AtomicBoolean(false)
        Lifecycles.launchAtState(this, Lifecycle.State.RESUMED, SuspendTask(this, ab, null, 24))
            .invokeOnCompletion(BackgroundActionFunction(this, ab, 1) as (Throwable?) -> Unit)
    }

    override fun onDestroy() {
        super.onDestroy()
        startupHelperInstance.clear()
    }

    /**
     * The two ids are checked independently. A result for the update dialog opens the app store
     * and finishes this activity.
     */
    override fun onDialogResult(result: DialogResult, id: Long, payload: Bundle?) {
        if (id == updateManagerDialogId) {
            UpdateManager.openAppStore(this)
            finish()
        }
        if (id == endSupportDialogId) {
            AppLog.log.info("end of support dialog: dismissed")
            // If FeatureFlags.preferences is null, nothing is written, but the checks still run
            // again.
            FeatureFlags.preferences?.let { PrefUtil.putBoolean(it, "endOfSupportShown", true) }
            checkDeviceAndDialogs()
        }
    }

    override fun onPause() {
        super.onPause()
        // Paired with the add in onResume, so passcode callbacks reach this activity only while it
        // is resumed.
        passcodeManager.listeners.remove(this)
    }

    override fun showFragment(dialog: BaseDialogFragment) {
        dialog.showWithManager(this)
    }

    override fun onPasscodeStateChanged() {
        checkDeviceAndDialogs()
    }

    override fun onLockRequested() {
        // The lock's reset: the mail with the reset link that handleStartup follows.
        val sendResetMail: suspend kotlinx.coroutines.CoroutineScope.() -> Unit = { StartupUpdateCoroutine(1, this@StartupActivity).run() }
        launchBusy(false, sendResetMail as Function2<*, *, *>)
    }

    override fun onResume() {
        super.onResume()
        passcodeManager.listeners.add(this)
        checkDeviceAndDialogs()
    }

    override fun onStart() {
        super.onStart()
        // Sends an explicit ACTION_APPWIDGET_UPDATE broadcast listing every WidgetProvider
        // instance id, so each start refreshes all placed widgets.
        val appWidgetManager = AppWidgetManager.getInstance(this)
        val ids = appWidgetManager.getAppWidgetIds(ComponentName(this, WidgetProvider::class.java))
        val intent = Intent(this, WidgetProvider::class.java)
            .setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
            .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids)
        sendBroadcast(intent)

        // First runs after 20 s and then every 20 s. The new timer is scheduled before the old one
        // is cancelled and replaced.
        val timer = Timer()
        timer.schedule(StartupTimerTask(), 20000L, 20000L)
        dialogTimer?.cancel()
        dialogTimer = timer
    }

    override fun onStop() {
        super.onStop()
        dialogTimer?.cancel()
        dialogTimer = null
    }

    /**
     * A user counts as returning when the signup choice is null or FIRST_SCAN. For example, a
     * logged-in user with no choice and no required passcode reset goes to Home, while the same
     * user with a required reset goes to UserAuthActivity with setupPasscode. Nothing happens if
     * lockIfInactive returns true.
     */
    fun navigateToNextScreen() {
        val isReturningUser = startupState.getSignupChoice(localUser.getObjectId()) == null
            || startupState.getSignupChoice(localUser.getObjectId()) == SignupChoice.FIRST_SCAN
        val showPasscode = passcodeManager.mustResetPasscode()

        if (!passcodeManager.lockIfInactive()) {
            if (localUser.isLoggedIn() && !showPasscode && isReturningUser) {
                DestinationsRefresherWorker.start(this)
                val intent = Intent(this, HomeActivity::class.java)
                ActivityNavigator.launch(this, intent, R.anim.slide_in_right, R.anim.slide_out_right, R.anim.none, R.anim.fade_out)

                supportFinishAfterTransition()
            } else {
                val intent = Intent(this, UserAuthActivity::class.java)
                if (localUser.isLoggedIn() && showPasscode) {
                    intent.putExtra("setupPasscode", true)
                }

                val transitionAnimation: ActivityOptionsCompat
                // A logged-out user who has completed the welcome fragment gets a shared-element
                // transition on logo_icon and logo_text; every other case fades in.
                if (!localUser.isLoggedIn()) {
                    if (appPreferences.prefs()
                            .getBoolean("welcome_fragment_complete", false)) {
                        transitionAnimation = ActivityOptionsCompat.makeSceneTransitionAnimation(
                            this,
                            Pair((binding as ActivityStartupBinding).logoIcon, "logo_icon"),
                            Pair((binding as ActivityStartupBinding).logoText, "logo_text"))
                    } else {
                        transitionAnimation = ActivityOptionsCompat.makeCustomAnimation(this,
                            R.anim.fade_in,
                            R.anim.none)
                    }
                } else {
                    transitionAnimation = ActivityOptionsCompat.makeCustomAnimation(this,
                        R.anim.fade_in,
                        R.anim.none)
                }

                // Unlike the Home branch, this activity is not finished here; the result of
                // UserAuthActivity comes back through settingsLauncher.
                IntentUtils.launchWithTransition(settingsLauncher,
                    intent,
                    transitionAnimation,
                    R.anim.none,
                    R.anim.fade_out)
            }
        }
    }

    /**
     * A widget extra takes priority and fills only the first session field. Otherwise the session
     * is built from the deep-link extras, and a "deeplink" or "uri" extra replaces intent.data.
     * When data is present, the session is kept only if the query is a valid reset token.
     */
    suspend fun handleStartup() {
        val handleStart = System.currentTimeMillis()
        val intent = intent
        val session: StartupSession?
        if (intent != null) {
            val widget = intent.getStringExtra("widget")
            if (widget != null) {
                session = StartupSession(widget, null, null, null, null)
            } else {
                var parsed: StartupSession? = StartupSession(
                    intent.getStringExtra("deeplinkStep"),
                    intent.getStringExtra("deeplinkUrl"),
                    intent.getStringExtra("deeplinkArgument"),
                    intent.getStringExtra("sync_error_report"),
                    IntentUtils.getParcelable(intent, "sync_error_intent", Intent::class))
                // "deeplink" wins over "uri" when both are present.
                val deeplink = intent.getStringExtra("deeplink") ?: intent.getStringExtra("uri")
                if (deeplink != null) {
                    intent.data = Uri.parse(deeplink)
                }
                val data = intent.data
                if (data != null) {
                    val encodedQuery = data.encodedQuery
                    if (encodedQuery == null || !encodedQuery.startsWith("token")) {
                        parsed = null
                    } else {
                        // A matching reset token forces a passcode reset
                        val parts = encodedQuery.split("=").toTypedArray()
                        if (parts.size <= 1
                            || parts[1] != passcodeManager.preferences.getPreferences().getString("reset_passcode_token", null)) {
                            parsed = null
                        } else {
                            val passcodePreferences = passcodeManager.preferences
                            // The token is single-use: it is removed, a passcode reset is flagged,
                            // and the intent is cleared so that a later run sees a null intent and
                            // builds no session.
                            PrefUtil.remove(passcodePreferences.getPreferences(), "reset_passcode_token")
                            passcodePreferences.putBoolean("must_reset_passcode", true)
                            setIntent(null)
                        }
                    }
                }
                session = parsed
            }
        } else {
            session = null
        }
        AppLog.log.info("startup: handle intent - ${(System.currentTimeMillis() - handleStart).toDuration(DurationUnit.MILLISECONDS)}")

        val updateStart = System.currentTimeMillis()
        // An exception is logged, and a failed result counts as false. Only a true result ends
        // startup here without routing.
        val result = Timeouts.resultWithin(3.toDuration(DurationUnit.SECONDS)) { StartupUpdateCoroutine(0, this).run() == true }
        result.exceptionOrNull()?.let { AppLog.log.error(it, "failed checking for update") }
        val updateHandled = result.getOrDefault(false)
        AppLog.log.info("startup: check updates - ${(System.currentTimeMillis() - updateStart).toDuration(DurationUnit.MILLISECONDS)}")
        if (updateHandled)
            return

        routeAfterStartup(session)
    }

    /**
     * Log lines are collected in memory in logLines and written to cache/dump/startup_logs.txt on
     * the IO dispatcher just before navigating. startTime and lastTime start out equal.
     */
    suspend fun routeAfterStartup(session: StartupSession?) {
        val startTime = System.currentTimeMillis()
        val formatter = TimestampFormatter(
            FormatAdapter(2, DateFormatter("yyyy-MM-dd HH:mm:ss.SSS", null, null, 0)),
            DateFormatter("yyyy-MM-dd HH:mm:ss.SSS", null, null, 1))
        val logFile = File(File(cacheDir, "dump"), "startup_logs.txt")
        CommonUtils2.prepareFile(logFile)
        val logLines = LinkedList<String>()
        val startupLog = StartupLog()
        startupLog.startTime = startTime
        startupLog.lines = logLines
        startupLog.formatter = formatter
        startupLog.lastTime = startTime

        AppLog.log.info("startup: started")
        startupManager.initAll(StartupProgressListener(this, 6), startupLog, StartupFailureHandler(this, null, 14))

        val isReturningUser = startupState.getSignupChoice(localUser.getObjectId()) == null
            || startupState.getSignupChoice(localUser.getObjectId()) == SignupChoice.FIRST_SCAN
        val showPasscode = passcodeManager.mustResetPasscode()
        // When lockIfInactive returns true, routing stops here and the startup log is not written.
        if (passcodeManager.lockIfInactive())
            return
        val animateLogo = true
        if (!localUser.isLoggedIn() || showPasscode || !isReturningUser) {
            val intent = Intent(this, UserAuthActivity::class.java)
            if (localUser.isLoggedIn() && showPasscode) {
                intent.putExtra("setupPasscode", true)
            }
            // welcomeComplete can only be true for a logged-out user, so logged-in users always
            // get the fade-in transition.
            val welcomeComplete = if (!localUser.isLoggedIn()) {
                appPreferences.prefs()
                    .getBoolean("welcome_fragment_complete", false)
            } else false
            val transitionAnimation = if (welcomeComplete) {
                ActivityOptionsCompat.makeSceneTransitionAnimation(
                    this,
                    Pair((binding as ActivityStartupBinding).logoIcon, "logo_icon"),
                    Pair((binding as ActivityStartupBinding).logoText, "logo_text"))
            } else {
                ActivityOptionsCompat.makeCustomAnimation(this, R.anim.fade_in, R.anim.none)
            }
            // The delay is 500 ms minus the time elapsed since startTime. If initialization took
            // 180 ms, it waits 320 ms; if it took 700 ms, the duration is negative and delay
            // returns immediately.
            StartupLogger.record(startupLog, "complete", false, 26)
            // Keep the splash screen visible for at least 500 ms
            delay(500.toDuration(DurationUnit.MILLISECONDS)
                - (System.currentTimeMillis() - startTime).toDuration(DurationUnit.MILLISECONDS))
            StartupLogger.record(startupLog, "complete delay", false, 26)
            withContext(Dispatchers.IO, LogFileWriter(logFile, logLines, null, 25))
            IntentUtils.launchWithTransition(settingsLauncher, intent, transitionAnimation, R.anim.none, R.anim.fade_out)
        } else {
            // Only non-null session fields are copied onto the Home intent, under the same extra
            // names handleStartup read them from.
            DestinationsRefresherWorker.start(this)
            val intent = Intent(this, HomeActivity::class.java)
            session?.let {
                it.step?.let { step -> intent.putExtra("deeplinkStep", step) }
                it.url?.let { url -> intent.putExtra("deeplinkUrl", url) }
                it.argument?.let { arg -> intent.putExtra("deeplinkArgument", arg) }
                it.syncErrorReport?.let { report -> intent.putExtra("sync_error_report", report) }
                it.syncErrorIntent?.let { intentRef -> intent.putExtra("sync_error_intent", intentRef) }
            }
            StartupLogger.record(startupLog, "complete", false, 26)
            // Analytics are flushed and the log file is written before the logo animation starts.
            analytics.flush()
            withContext(Dispatchers.IO, LogFileWriter(logFile, logLines, null, 25))
            if (!animateLogo) {
                ActivityNavigator.launch(this, intent, R.anim.slide_in_right, R.anim.slide_out_right, R.anim.none, R.anim.fade_out)
                supportFinishAfterTransition()
                return
            }
            // Home is opened once the logo animation ends
            logoIconAnimation.setAnimationListener(AnimationEndHandler(this, intent, 1))
            (binding as ActivityStartupBinding).logoIcon.startAnimation(logoIconAnimation)
            (binding as ActivityStartupBinding).logoText.startAnimation(logoTextAnimation)
        }

    }

    companion object {
        @JvmField
        val NO_ID = 0
    }
}
