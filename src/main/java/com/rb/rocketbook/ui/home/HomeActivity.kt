/*
 * Runs the main home screen after login: it hosts the navigation graph, keeps the bottom bar, scan
 * button, status bar and navigation bar in step with the current destination, turns stored
 * deeplink and sync-error extras into navigation or dialogs, and detects device shakes to start a
 * scan. onCreate must run first: it calls the superclass onCreate through initialize, builds the
 * height and bounds flows, wires the bottom navigation and back callbacks, and then leaves early
 * when the user is logged out or the state is being restored. onResume and onPause register and
 * unregister the sensor listener and passcode listener, and they carry a pending tab switch and a
 * scan-overlay flag across the pause. Sensor events pass through per-sensor thresholds into
 * handleShake and handleShakeCount, which either launch a scan or ask the user whether to turn
 * shake-to-scan off.
 */
package com.rb.rocketbook.ui.home

import android.Manifest
import android.content.Intent
import android.content.SharedPreferences
import android.content.res.ColorStateList
import android.graphics.Paint
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.BaseBundle
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.StatFs
import android.util.SparseArray
import android.util.SparseIntArray
import android.view.View
import androidx.activity.viewModels
import androidx.navigation.fragment.NavHostFragment
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.rb.rocketbook.R
import com.rb.rocketbook.destination.ErrorTracker
import com.rb.rocketbook.ui.StartupActivity
import com.rb.rocketbook.ui.custom.view.space.StatusBarSpace
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicInteger
import javax.inject.Inject
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.roundToLong
import kotlin.math.sqrt
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import unnamed.StartupHelper as ActivityComponents
import unnamed.ActivityHomeBinding
import unnamed.AnalyticsReporter
import unnamed.AnalyticsEvent
import unnamed.AnalyticsProvider
import unnamed.DialogResult
import androidx.navigation.NavController
import unnamed.AppPreferences
import unnamed.AppRateDialogFragment as AppRaterDialog
import unnamed.AppLog
import unnamed.BundleFactory as ArgumentsBuilder
import androidx.activity.OnBackPressedCallback
import unnamed.TypedBindingActivity
import unnamed.BaseBindingFragment
import com.google.android.material.shape.MaterialShapeDrawable
import unnamed.BottomNavigationDestinationListener
import unnamed.setStatusBarStyle
import unnamed.setOnApplyWindowInsets
import unnamed.BaseDialogFragment
import unnamed.LightStatus as ColorAppearance
import unnamed.CombinedFlow
import dagger.hilt.internal.GeneratedComponentManager
import unnamed.PasscodeListener
import unnamed.ErrorTrackerTypeToken
import unnamed.FactoryHolder
import kotlinx.coroutines.flow.FlowCollector
import unnamed.SignupChoice as FtueType
import unnamed.Gate
import kotlinx.coroutines.flow.Flow
import unnamed.HomeLayoutObserver as HomeCollectors
import unnamed.HomeLazyProvider as HomeInitializers
import unnamed.InstanceState
import unnamed.JsonFactory
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Lifecycle.State as LifecycleState
import unnamed.UserSession
import androidx.navigation.ActionOnlyNavDirections
import unnamed.NavAnimOptions
import unnamed.PasscodeManager
import androidx.activity.result.contract.ActivityResultContracts
import unnamed.ScanRevealAnimator
import unnamed.ScreenInjector
import unnamed.ArgsFragment as InfoDialog
import unnamed.DialogFactory
import dialog.MessageDialog
import unnamed.DispatchLambda2 as SyncErrorArguments
import unnamed.ScanErrorDialogFragment as SyncErrorDialog
import unnamed.ActionDialogFragment
import androidx.core.view.WindowCompat
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.navigation.ui.NavigationUI
import kotlin.math.roundToInt
import unnamed.SignupFlowStore
import unnamed.SwitchPreference as ShakeScanSettingEntry
import unnamed.DestinationStore
import com.rb.rocketbook.util.ByteUnit as StorageUnit
import unnamed.TestFeatures
import androidx.activity.addCallback
import unnamed.animateBackgroundColorRes
import unnamed.animateStatusBarColor
import unnamed.boundsFlow
import androidx.core.os.bundleOf
import unnamed.collectIn
import kotlinx.coroutines.flow.distinctUntilChanged
import unnamed.dpToPx
import unnamed.IntentUtils
import kotlinx.coroutines.flow.callbackFlow
import unnamed.hapticFeedback
import unnamed.heightFlow
import unnamed.isPermissionGranted
import unnamed.launch
import unnamed.layers
import unnamed.openStoreListing
import unnamed.setBackgroundColorRes
import unnamed.startWebActivity
import unnamed.tabIndex
import unnamed.toPixels
import unnamed.updateOnBackStackChanged

class HomeActivity : TypedBindingActivity<ActivityHomeBinding>(true), GeneratedComponentManager<Any>, PasscodeListener, SensorEventListener {

    companion object {

        const val defaultRequestCode: Int = 0

        /**
         * Starts StartupActivity and finishes this activity with its shared-element transition, if
         * there is one.
         */
        fun restartToStartup(activity: HomeActivity) {
            activity.launch(Intent(activity, StartupActivity::class.java))
            activity.supportFinishAfterTransition()
        }

        /**
         * Bit 1 of mask replaces destinationId with the home tab; bit 2 switches tabs now instead
         * of storing the target in pendingNavigationId for onResume.
         */
        fun navigateToTab(
            activity: HomeActivity,
            destinationId: Int,
            mask: Int
        ) {
            val id =
                if (mask and 1 != 0) R.id.nav_home else destinationId
            // Without the second default bit the target is only remembered for later
            val math = mask and 2 == 0
            // Only one pending target is held; a later deferred call replaces an earlier one.
            val int = activity.pendingNavigationId
            // A real switch happens only while the signed-in user has no stored signup choice;
            // otherwise a call with bit 2 set does nothing.
            val checkForScanFtue =
                (activity.scanTourTracker.value as SignupFlowStore).getSignupChoice(activity.localUser.getObjectId()) == null
            // Example: mask 0 with destinationId nav_history stores nav_history, and the next
            // onResume replays it with mask 2; mask 2 clears any stored target when the switch is
            // allowed.
            if (math) int.set(id) else if (checkForScanFtue) int.set(0)
            if (!math && checkForScanFtue) {
                val navigation =
                    activity.navController.currentBackStackEntry?.destination?.id
                // tabIndex orders the tabs so the slide direction can be picked; an index below
                // zero means a destination that isn't a tab, and then the default animation is
                // used.
                val current = tabIndex(navigation)
                val destination = tabIndex(id)
                // Calling this for the tab already shown does nothing, so onResume can replay a
                // pending 0 safely: 0 matches no branch below, so directions is null.
                if (current != destination) {
                    val directions = when (id) {
                        R.id.nav_home -> ActionOnlyNavDirections(R.id.nav_home_action)
                        R.id.nav_history -> ActionOnlyNavDirections(R.id.nav_history_action)
                        R.id.nav_more -> ActionOnlyNavDirections(R.id.nav_more_action)
                        else -> null
                    }
                    if (directions != null) {
                        // Moving to a tab with a lower index slides in from the left, moving to a
                        // higher index slides in from the right.
                        val navOptions = if (current >= 0 && destination >= 0) {
                            if (current > destination) {
                                NavAnimOptions(false, false, -1, false, false, R.anim.slide_in_left, R.anim.slide_out_left, -1, -1)
                            } else {
                                NavAnimOptions(false, false, -1, false, false, R.anim.slide_in_right, R.anim.slide_out_right, -1, -1)
                            }
                        } else {
                            null
                        }
                        // The whole home_navigation graph is popped inclusively, so each tab
                        // starts from a fresh back stack instead of stacking on the previous tab.
                        activity.navController.popBackStack(R.id.home_navigation, true)
                        activity.navController.navigate(directions.actionId, directions.arguments, navOptions, null)
                    }
                }
            }
        }
    }

    // ShakeTime by SensorType
    private val lastShakeTimes = SparseArray<Long>()

    // ShakeCount by SensorType
    private val shakeCounts = SparseIntArray()

    /**
     * HomeInitializers picks its initializer by the integer index; the lazy value is cast to
     * SharedPreferences at each read.
     */
    private val preferencesHolder = lazy(HomeInitializers(this, 0))

    val preferences: SharedPreferences
        get() = preferencesHolder.value as SharedPreferences

    /**
     * Both gates are read through Gate.gate() in onSensorChanged, so events pass to handleShake
     * only while the gate returns true.
     */
    private val accelerometerGate = lazy(HomeInitializers(this, 1))

    private val gyroscopeGate = lazy(HomeInitializers(this, 2))

    /**
     * Volatile so that the unsynchronized first null check in componentManager sees a fully built
     * instance published by another thread.
     */
    @Volatile
    private var components: ActivityComponents? = null

    private val lock: Any = Any()

    var initialized = false

    init {
        addOnContextAvailableListener { ScreenInjector.inject(this) }
    }

    override val bindingInflater: (android.view.LayoutInflater) -> ActivityHomeBinding = ActivityHomeBinding::inflate

    /**
     * The result is ignored; the request is made once in onCreate on API 33 and later.
     */
    private val permissionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) { }

    private val shakeToScanSettings = lazy(HomeInitializers(this, 5))

    /**
     * These ids tie dialog callbacks back to the dialog that produced them in onDialogResult and
     * onDialogDismissed.
     */
    @InstanceState
    private var shakeToScanDialogId = -1L
    @InstanceState
    private var syncErrorDialogId = -1L
    @InstanceState
    private var appRaterDialogId = -1L

    // Footer offset used for translating the footer
    val footerOffset = AtomicInteger(0)
    /**
     * Holds a navigation id saved in the instance state and replayed by navigateToTab in onResume;
     * 0 means nothing is pending.
     */
    private val pendingNavigationId = AtomicInteger(0)

    private val scanTourTracker = lazy(HomeInitializers(this, 6))

    /**
     * A new intent delivered to the running activity goes through the same extras handling as the
     * launch intent in onCreate.
     */
    init {
        addOnNewIntentListener { handleIntentExtras(it) }
    }

    /**
     * Insertion order is kept, so launchScan's firstOrNull picks the earliest registered owner
     * that hasn't been destroyed yet; access is synchronized on the map.
     */
    val fabByOwner = LinkedHashMap<LifecycleOwner, FloatingActionButton>()
    /**
     * One shared observer serves every registered owner and drops that owner's button when the
     * owner is destroyed, so no destroyed screen's view stays referenced.
     */
    private val lifecycleObserver = object : DefaultLifecycleObserver {
        override fun onDestroy(owner: LifecycleOwner) = synchronized(fabByOwner) { fabByOwner.remove(owner); Unit }
    }

    lateinit var navController: NavController
    lateinit var onBackPressCallback: OnBackPressedCallback
    lateinit var doubleBackCallback: OnBackPressedCallback

    /**
     * Set in onResume; handleShakeCount measures the time since this value.
     */
    private var resumeTimeMillis: Long = 0L

    /**
     * Counts shake-to-scan triggers that happen within 2.5 seconds of a resume; unlike the
     * per-sensor shakeCounts, it is not tied to one sensor.
     */
    private var shakeCount = 0L
    /**
     * Blocks further triggers while the shake-to-scan dialog is open; onDialogDismissed clears it.
     */
    private var shakeScanTriggered = false

    @Inject lateinit var appPreferences: AppPreferences
    @Inject lateinit var userPreferences: unnamed.PreferenceReader
    @Inject lateinit var localUser: UserSession
    @Inject lateinit var storage: DestinationStore
    @Inject lateinit var analytics: AnalyticsReporter
    @Inject lateinit var passcodeManager: PasscodeManager

    // Height of the bottom navigation bar
    lateinit var bottomBarHeightFlow: Flow<Int>
    // Combined height of the bottom navigation bar and the scan button
    lateinit var footerHeightFlow: Flow<Int>
    // Height of the system navigation bar area
    lateinit var navigationBarHeightFlow: Flow<Int>

    lateinit var scanRevealAnimator: ScanRevealAnimator
    /**
     * Set in onPause and saved in the instance state, so the next onResume plays the conceal
     * animation once and then clears the flag.
     */
    private var hideScanRevealAnimator = false

    private var sensorManager: SensorManager? = null
    private var accelerometer: Sensor? = null
    private var gyroscope: Sensor? = null

    /**
     * Double-checked locking: the lock is taken only while components is still null, so at most
     * one ActivityComponents is created and later calls skip the lock.
     */
    fun componentManager(): ActivityComponents {
        if (components == null) {
            synchronized(lock) {
                if (components == null) {
                    components = ActivityComponents(this)
                }
            }
        }
        return components!!
    }

    /**
     * Calls the superclass onCreate first, then looks up the default accelerometer and gyroscope;
     * either one stays null when the device lacks it, and registerSensors skips it.
     */
    @Suppress("NAME_SHADOWING")
    fun initSensors(savedInstanceState: Bundle?): Unit = super.onCreate(savedInstanceState).run {
        sensorManager = getSystemService(SensorManager::class.java)?.also { service ->
            accelerometer = service.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
            gyroscope = service.getDefaultSensor(Sensor.TYPE_GYROSCOPE)
        }
    }

    /**
     * The component is attached only after the superclass onCreate has run inside initSensors.
     */
    fun initialize(savedInstanceState: Bundle?) {
        initSensors(savedInstanceState)
        componentManager().attach()
    }

    /**
     * Removes this listener from every sensor before the superclass pause runs; onPause calls it.
     */
    fun unregisterSensors() {
        sensorManager?.unregisterListener(this)
        super.onPause()
    }

    /**
     * Sensors are registered again after each resume, following the current shake-to-scan setting.
     */
    fun resumeActivity() {
        super.onResume()
        registerSensors()
    }

    /**
     * Collection is bound to the owner's lifecycle; footerHeightFlow must be built in onCreate
     * before this is called.
     */
    fun collectFooterHeight(owner: LifecycleOwner, observer: FlowCollector<Any?>) {
        footerHeightFlow.collectIn(owner, observer)
    }

    fun collectNavigationBarHeight(owner: LifecycleOwner, observer: FlowCollector<Any?>) {
        navigationBarHeightFlow.collectIn(owner, observer)
    }

    fun observeNavigationBarHeight(owner: LifecycleOwner, observer: (Int) -> Unit) {
        navigationBarHeightFlow.collectIn(owner) { observer(it) }
    }

    /**
     * Called without animation from onResume and with animation on each child back-stack change;
     * it returns early when the binding or current destination is missing.
     */
    fun applyDestinationChrome(smoothTransitions: Boolean) {
        val bindings = binding ?: return
        val navigationBarScrim = bindings.navigationBarScrim
        val navigationBarBackground = bindings.navigationBarBackground
        val footer = bindings.footer
        val container: View = footer.container

        val destination = navController.currentBackStackEntry?.destination ?: return
        val id = destination.id

        // Status and navigation bar background colors
        val toolbarBackground = if (id == R.id.nav_preview_confirmation) R.color.primary_brand_400 else R.color.bg_primary
        val statusBarSpace: StatusBarSpace = bindings.statusBarSpace
        if (smoothTransitions) {
            statusBarSpace.animateStatusBarColor(toolbarBackground)
            navigationBarBackground.animateBackgroundColorRes(toolbarBackground)
        } else {
            statusBarSpace.setBackgroundColorRes(toolbarBackground)
            navigationBarBackground.setBackgroundColorRes(toolbarBackground)
        }
        // Status and navigation bar icon colors
        val defaultAppearance = ColorAppearance.CUSTOM
        if (id == R.id.nav_preview_confirmation) {
            setStatusBarStyle(ColorAppearance.LIGHT, defaultAppearance)
        } else {
            setStatusBarStyle(defaultAppearance, defaultAppearance)
        }

        // The scrim goes fully transparent on the preview confirmation screen and to 0.8 alpha
        // elsewhere; clearAnimation stops a running fade before the new target is applied.
        val alpha = if (id == R.id.nav_preview_confirmation) 0f else 0.8f
        navigationBarScrim.clearAnimation()
        if (!smoothTransitions) {
            navigationBarScrim.alpha = alpha
        } else {
            navigationBarScrim.animate().alpha(alpha).setDuration(200L).start()
        }

        // On the history and more tabs, back goes to the home tab through navigateToTab instead of
        // leaving the activity.
        onBackPressCallback.isEnabled = id == R.id.nav_history || id == R.id.nav_more

        when (id) {
            R.id.nav_home, R.id.nav_history, R.id.nav_more -> {
                val bottomNavigation = footer.navBar
                // The selection is set only when it differs, so the item listener doesn't fire
                // again for the tab already shown.
                if (bottomNavigation.selectedItemId != id) bottomNavigation.selectedItemId = id
            }
        }

        // Tab screens show the footer at translation 0; other screens push it down by
        // footerOffset, or by toPixels(256f) while the offset is still 0.
        val isTabDestination = id == R.id.nav_home || id == R.id.nav_history || id == R.id.nav_more
        container.clearAnimation()
        val offset = footerOffset.get()
        // The offset stays 0 until the footer height collector in onCreate sets it, so a fixed
        // distance is used before that.
        if (!isTabDestination && offset == 0) {
            container.translationY = bindings.toPixels(256.0f)
            return
        }
        if (offset != 0) {
            val targetTranslation = if (isTabDestination) 0f else offset.toFloat()
            val translation = container.translationY
            if (!smoothTransitions) {
                container.translationY = targetTranslation
                return
            }
            if (translation != targetTranslation) {
                // The duration grows with the distance left to move: with offset 300, current 150
                // and target 0, it is 150 / 300 * 200 = 100 ms, and a full move takes 200 ms.
                val duration = (abs(targetTranslation - translation) / offset * 200.0f).roundToLong()
                container.animate().translationY(targetTranslation).setDuration(duration).start()
            }
        }
    }

    /**
     * Asks PasscodeManager to send the reset email only through runWithSession; the false argument
     * is passed to runWithSession as it stands.
     */
    override fun onLockRequested() {
        runWithSession(false) { passcodeManager.sendPasscodeResetEmail(this@HomeActivity) }
    }

    override fun showFragment(dialog: BaseDialogFragment) {
        dialog.showWithManager(this)
    }

    override fun onDialogCancelled(payload: Bundle?, dialogId: Long) = Unit

    /**
     * Only a CONFIRM on the shake-to-scan or app-rater dialog has an effect; other ids and actions
     * are ignored.
     */
    override fun onDialogResult(action: DialogResult, id: Long, extras: Bundle?) {
        // Confirming turns shake-to-scan off: the setting is written as false and its listener is
        // told, so any screen that shows the setting can update.
        if (id == shakeToScanDialogId && action == DialogResult.CONFIRM) {
            val setting = shakeToScanSettings.value as ShakeScanSettingEntry
            setting.persist(false)
            setting.listener?.invoke(false)
            // registerSensors unregisters first and registers again only if the setting still
            // reads true.
            registerSensors()
            val customProperties = AnalyticsEvent()
            analytics.addShakeToScanProperty(customProperties)
            analytics.setUserProfile(customProperties)
            analytics.track("Shake_To_Scan_Disabled", AnalyticsEvent(), AnalyticsProvider.Mixpanel)
            val infoDialog = InfoDialog()
            infoDialog.arguments = ArgumentsBuilder(null) { putInt("titleRes", R.string.shake_to_scan_issues_title); putInt("messageRes", R.string.shake_to_scan_issue_solved) }.build()
            infoDialog.showWithManager(this)
        }
        // If opening the store listing throws, the error is logged and an error dialog is shown
        // instead of crashing.
        if (id == appRaterDialogId && action == DialogResult.CONFIRM) {
            runCatching {
                openStoreListing(this)
            }.exceptionOrNull()?.let {
                AppLog.logger.error(it, "failed to open url in browser")
                DialogFactory.newInstance(R.string.error_title, R.string.error_unable_to_find_browser).show(supportFragmentManager, false)
            }
        }
    }

    /**
     * Dismissing the shake dialog lets shake detection trigger again.
     */
    override fun onDialogDismissed(id: Long) {
        if (id == shakeToScanDialogId) shakeScanTriggered = false
    }

    override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) = Unit

    /**
     * The status bar style is set before the superclass onCreate runs inside initialize;
     * everything after that depends on the binding.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        val defaultAppearance = ColorAppearance.CUSTOM
        setStatusBarStyle(defaultAppearance, defaultAppearance)

        initialize(savedInstanceState)

        binding!!.root.setOnApplyWindowInsets(519)
        WindowCompat.setDecorFitsSystemWindows(window, false)

        // The saved bundle is copied, so reads never touch the original, and a fresh activity
        // reads from an empty bundle.
        val state: BaseBundle = if (savedInstanceState != null) Bundle(savedInstanceState) else Bundle()
        val restorePendingNavigation: (Int) -> Unit = pendingNavigationId::set
        // A key is present only if both defaults yield the same value
        if (state.getInt("navigateHomeOnResume", 0) == state.getInt("navigateHomeOnResume", 1)) {
            restorePendingNavigation(state.getInt("navigateHomeOnResume"))
        }
        if (state.getBoolean("scanTransitionOverlay", false) == state.getBoolean("scanTransitionOverlay", true)) {
            val overlayHidden = state.getBoolean("scanTransitionOverlay")
            // Restores the overlay as saved in onSaveInstanceState: a stored true means INVISIBLE.
            binding!!.scanOverlay.visibility = if (overlayHidden) View.INVISIBLE else View.VISIBLE
        }
        if (state.getBoolean("hideScanRevealAnimator", false) == state.getBoolean("hideScanRevealAnimator", true)) {
            hideScanRevealAnimator = state.getBoolean("hideScanRevealAnimator")
        }

        // Both callbacks start disabled; applyDestinationChrome turns the first one on for the
        // history and more tabs, where back goes home at once with mask 2.
        onBackPressCallback = onBackPressedDispatcher.addCallback(this, false) { navigateToTab(this@HomeActivity, R.id.nav_home, 2) }
        doubleBackCallback = onBackPressedDispatcher.addCallback(this, false) { }

        // The callback shows or hides the scan overlay when the animator reports a visibility
        // change, through a null-safe binding read.
        scanRevealAnimator = ScanRevealAnimator(binding!!.scanOverlay, binding!!.footer.fab) { visible -> binding?.scanOverlay?.visibility = if (visible) View.VISIBLE else View.INVISIBLE }

        // The cast assumes the container holds the NavHostFragment; its child back-stack changes
        // drive applyDestinationChrome.
        val fragment = supportFragmentManager.findFragmentById(R.id.container) as NavHostFragment
        val childFragmentManager = fragment.childFragmentManager
        childFragmentManager.updateOnBackStackChanged { applyDestinationChrome(true) }
        navController = fragment.navController

        val bottomNavigation = binding!!.footer.navBar
        val controller = navController
        // This listener is replaced at the setOnItemSelectedListener call below, so tab taps end
        // up in navigateToTab with mask 2.
        bottomNavigation.setOnItemSelectedListener { NavigationUI.onNavDestinationSelected(it, controller) }
        controller.addOnDestinationChangedListener(BottomNavigationDestinationListener(WeakReference(bottomNavigation), controller))

        binding!!.footer.navBar.setOnItemSelectedListener { navigateToTab(this, it.itemId, 2); true }

        bottomBarHeightFlow = binding!!.footer.navBar.heightFlow()
        val fabCradleMargin = binding!!.footer.bottomBar.fabCradleMargin
        val fabHeightFlow = binding!!.footer.fab.heightFlow()
        // Footer height is the bar height plus half the scan button plus the rounded cradle
        // margin: bar 56, button 56 and margin 8.4 give 56 + 28 + 8 = 92.
        footerHeightFlow = CombinedFlow(bottomBarHeightFlow, fabHeightFlow, { bar, fab -> bar + fab / 2 + fabCradleMargin.roundToInt() }, 1).distinctUntilChanged()
        navigationBarHeightFlow = binding!!.navigationBarScrim.heightFlow()

        footerHeightFlow.collectIn(this, HomeCollectors(this, 0))

        // The space right of the nav items is bottom-bar width minus the nav bar's right edge;
        // half of what is left after the button width centers the button there.
        val bottomBarBoundsFlow = binding!!.footer.bottomBar.boundsFlow()
        val navBarFlow = binding!!.footer.navBar.boundsFlow().distinctUntilChanged()
        val barFlow = CombinedFlow(bottomBarBoundsFlow, navBarFlow, { bar, nav -> bar.width() - nav.right }, 1).distinctUntilChanged()
        val fabBoundsFlow = binding!!.footer.fab.boundsFlow()
        // Example: 200 px free and a 56 px button give (200 - 56) / 2 = 72; distinctUntilChanged
        // avoids repeat updates for equal values.
        CombinedFlow(barFlow, fabBoundsFlow, { free, fab -> (free - fab.width()) / 2f }, 1).distinctUntilChanged()
            .collectIn(this, HomeCollectors(this, 1))

        // A tap on the button starts a normal scan, not a shake scan.
        binding!!.footer.fab.setOnClickListener { launchScan(false) }


        // Each MaterialShapeDrawable layer of the bar background gets a 1 dp stroke in the border
        // color and is painted as fill and stroke.
        val background = binding!!.footer.bottomBar.background
        for (drawable in background.layers().filterIsInstance<MaterialShapeDrawable>()) {
            val strokeWidth = dpToPx(1.0f)
            val color = getColor(R.color.border_primary)
            drawable.strokeWidth = strokeWidth
            drawable.invalidateSelf()
            drawable.setStrokeColor(ColorStateList.valueOf(color))
            drawable.invalidateSelf()
            drawable.setPaintStyle(Paint.Style.FILL_AND_STROKE)
        }

        // A logged-out user is sent back to startup after the UI above is set up, and nothing
        // below runs.
        if (!localUser.isLoggedIn()) {
            val startupIntent = Intent(this, StartupActivity::class.java)
            launch(startupIntent)
            supportFinishAfterTransition()
            return
        }


        // The steps below run only on a fresh start, not when the activity is recreated from saved
        // state.
        if (savedInstanceState != null) return

        // The permission is requested only on API 33 and later, only when it isn't granted, and
        // only when no rationale should be shown.
        if (Build.VERSION.SDK_INT >= 33 && !isPermissionGranted(Manifest.permission.POST_NOTIFICATIONS) && !shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS))
            permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS, null)

        // A user whose signup choice is FIRST_SCAN goes to the welcome flow, and the intent extras
        // and storage check are skipped.
        if ((scanTourTracker.value as SignupFlowStore).getSignupChoice(localUser.getObjectId()) == FtueType.FIRST_SCAN) {
            navController.navigate(R.id.nav_ftue_welcome_action, bundleOf(), null, null)
            return
        }

        handleIntentExtras(intent)

        val path = Environment.getDataDirectory().path
        // The warning shows at 200 MB or less free on the data partition, or whenever the
        // low-storage test feature is on.
        if (StorageUnit.BYTE.toMegabytes(StatFs(path).availableBytes) <= 200.0 || TestFeatures.EMULATE_LOW_STORAGE.isEnabled()) {
            val dialog = MessageDialog()
            dialog.arguments = ArgumentsBuilder(null) {
                putString("title", "Low Storage Warning"); putString("message", "Your device is running out of storage. The app might not work properly under this condition.")
            }.build()
            if (localUser.isLoggedIn()) dialog.show(this)
        }
    }

    /**
     * Each route first tries popBackStack to a destination already on the stack; only if that
     * fails does it build the parents recursively and navigate forward.
     */
    fun navigateToDestination(action: String, url: String?) {
        when (action) {
            "settings/helpCenter" -> {
                navigateToDestination("settings", null)
                navigateToDestination("web", url ?: "https://help.example/apphelp")
            }
            "destinations" -> {
                // Example: "settings/ocr" with nothing on the stack runs "settings", which runs
                // "more", which opens the more tab; then more goes to settings and settings goes
                // to OCR.
                if (!navController.popBackStack(R.id.nav_destinations, false)) {
                    navigateToDestination("more", null)
                    navController.navigate(R.id.action_nav_more_to_destinations_navigation, bundleOf(), null, null)
                }
            }
            "profile" -> {
                if (!navController.popBackStack(R.id.nav_profile, false)) {
                    navigateToDestination("settings", null)
                    navController.navigate(R.id.action_nav_profile, bundleOf(), null, null)
                }
            }
            "web" -> {
                // With a null url the web route does nothing.
                if (url != null) startWebActivity(url)
            }
            "home" -> {
                if (!navController.popBackStack(R.id.nav_home, false)) {
                    navController.navigate(R.id.nav_home_action, bundleOf(), null, null)
                }
            }
            "more" -> {
                if (!navController.popBackStack(R.id.nav_more, false)) {
                    navController.navigate(R.id.nav_more_action, bundleOf(), null, null)
                }
            }
            "scan" -> {
                launchScan(false)
            }
            "settings/filename" -> {
                if (!navController.popBackStack(R.id.nav_file_naming_template, false)) {
                    navigateToDestination("settings", null)
                    navController.navigate(R.id.action_nav_settings_to_nav_file_naming_template, bundleOf(), null, null)
                }
            }
            "settings/ocr" -> {
                if (!navController.popBackStack(R.id.nav_ocr_settings, false)) {
                    navigateToDestination("settings", null)
                    navController.navigate(R.id.action_nav_settings_to_nav_ocr_settings, bundleOf(), null, null)
                }
            }
            "history" -> {
                if (!navController.popBackStack(R.id.nav_history, false)) {
                    navController.navigate(R.id.nav_history_action, bundleOf(), null, null)
                }
            }
            "settings/emailSubject" -> {
                if (!navController.popBackStack(R.id.nav_email_naming_template, false)) {
                    navigateToDestination("settings", null)
                    navController.navigate(R.id.action_nav_settings_to_nav_email_naming_template, bundleOf(), null, null)
                }
            }
            "settings" -> {
                if (!navController.popBackStack(R.id.nav_settings, false)) {
                    navigateToDestination("more", null)
                    navController.navigate(R.id.action_nav_more_to_settings_navigation, bundleOf(), null, null)
                }
            }
        }
    }

    override fun generatedComponent(): Any = componentManager().component()

    /**
     * The extras are removed before they are handled, so a later pass over the same intent object
     * doesn't show the dialog or navigate again.
     */
    fun handleIntentExtras(i: Intent?) {
        i ?: return
        val json = i.getStringExtra("sync_error_report")
        val retryIntent = IntentUtils.getParcelable(i, "sync_error_intent", Intent::class)
        i.apply {
            removeExtra("sync_error_report")
            removeExtra("sync_error_intent")
        }

        // A parse failure is logged with the raw JSON and shows no dialog; a tracker with no
        // errors shows none either.
        if (json != null) {
            val mapper = JsonFactory.create(false)
            val result = runCatching { mapper.fromJson<ErrorTracker>(json, ErrorTrackerTypeToken().type) }
            result.exceptionOrNull()?.let {
                AppLog.logger.error(it, "failed to get object: $json")
            }
            val errorTracker: ErrorTracker? = result.getOrNull()
            if (errorTracker != null && errorTracker.hasErrors()) {
                val dialog = SyncErrorDialog()
                val arguments = ArgumentsBuilder(null, SyncErrorArguments(json, retryIntent, 14) as ArgumentsBuilder.() -> Unit).build()
                dialog.setDialogArgs(syncErrorDialogId, arguments)
                dialog.showWithManager(this)
            }
        }

        // A deeplink needs a step; its url may be null, and each route treats a null url in its
        // own way.
        val destinationStep = i.getStringExtra("deeplinkStep")
        if (destinationStep != null) {
            val destinationUrl = i.getStringExtra("deeplinkUrl")
            i.getStringExtra("deeplinkArgument")
            i.apply {
                removeExtra("deeplinkStep")
                removeExtra("deeplinkUrl")
                removeExtra("deeplinkArgument")
            }
            navigateToDestination(destinationStep, destinationUrl)
        }
    }

    /**
     * The resume time is recorded first, so handleShakeCount can tell shakes that come right after
     * a resume.
     */
    override fun onResume() {
        resumeTimeMillis = System.currentTimeMillis()
        this.resumeActivity()
        passcodeManager.listeners.register(this)
        // getAndSet(0) consumes the pending target, so it is replayed only once; with nothing
        // pending, 0 is passed and no switch happens.
        navigateToTab(this, pendingNavigationId.getAndSet(0), 2)
        applyDestinationChrome(false)
        // check to see if we've reached the threshold for number of scans
        // only popup for scan reach if it hasn't already been rated
        if (appPreferences.preferences.getLong("number_of_scans", 0L) > 33L && appPreferences.preferences.getLong("already_rated", -1L) <= -1L)
            // The scan count must be at least 34, and already_rated must be at or below -1, which
            // is its default when the key is absent.
            AppRaterDialog().show(appRaterDialogId, this)

        passcodeManager.lockIfInactive()

        // After a pause, the overlay is made visible and then concealed 200 ms later toward the
        // view that HomeInitializers index 3 supplies.
        if (hideScanRevealAnimator) {
            val animator = scanRevealAnimator
            val onHidden = HomeInitializers(this, 3)
            animator.onVisibilityChanged.invoke(true)
            animator.overlay.postDelayed({ animator.conceal(onHidden.invoke() as View?) }, 200L)
        }
        hideScanRevealAnimator = false
    }

    /**
     * Owners that are already destroyed are ignored; otherwise their button is stored and removed
     * again when the owner is destroyed.
     */
    fun registerFab(owner: LifecycleOwner, fab: FloatingActionButton) {
        if (owner.lifecycle.currentState == LifecycleState.DESTROYED) return
        synchronized(fabByOwner) { fabByOwner[owner] = fab }
        owner.lifecycle.addObserver(lifecycleObserver)
    }

    /**
     * Without the circular-animation test feature, scanning always navigates straight to
     * nav_scan_x.
     */
    fun launchScan(isShakeScan: Boolean) {
        if (!TestFeatures.SCAN_CIRCULAR_ANIMATION.isEnabled()) {
            navController.navigate(R.id.nav_scan_x, bundleOf(), null, null)
            return
        }

        // Only the first registered button is used as the reveal origin, and it may be null.
        val fab = synchronized(fabByOwner) { fabByOwner.values.firstOrNull() }

        // The footer counts as hidden when its translation is below footerOffset; with no binding,
        // it counts as not hidden.
        val footerHidden = binding?.let { it.footer.container.translationY < footerOffset.get() } ?: false

        // Without a button to animate from and without that footer state, the plain scan
        // destination is used.
        if (fab == null && !footerHidden) {
            navController.navigate(R.id.nav_scan_x, bundleOf(), null, null)
            return
        }

        // A shake scan plays the reveal on the overlay from the button, posted so it runs after
        // layout, and then calls HomeInitializers index 4.
        if (isShakeScan) {
            val animator = scanRevealAnimator
            val onRevealed = HomeInitializers(this, 4)
            animator.onVisibilityChanged.invoke(true)
            animator.overlay.post { animator.reveal(fab) { onRevealed.invoke() } }
            return
        }
        // A tap-started scan shows the overlay at once and uses the animated scan destination.
        binding?.scanOverlay?.visibility = View.VISIBLE
        navController.navigate(R.id.nav_scan_x_anim, bundleOf(), null, null)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt("navigateHomeOnResume", pendingNavigationId.get())
        // A true value means the overlay was INVISIBLE; onCreate reads it back in the same sense.
        outState.putBoolean("scanTransitionOverlay", binding!!.scanOverlay.visibility == View.INVISIBLE)
        outState.putBoolean("hideScanRevealAnimator", hideScanRevealAnimator)
    }

    /**
     * The superclass pause runs inside unregisterSensors; setting the flag makes the next onResume
     * conceal the overlay.
     */
    override fun onPause() {
        unregisterSensors()
        passcodeManager.listeners.unregister(this)
        hideScanRevealAnimator = true
    }

    /**
     * The component is cleared after the superclass destroy has run.
     */
    override fun onDestroy() {
        super.onDestroy()
        componentManager().clear()
    }

    fun registerSensors() {
        // Unregistering first prevents a double registration when this is called both from resume
        // and from the dialog result.
        sensorManager?.unregisterListener(this)
        if ((shakeToScanSettings.value as ShakeScanSettingEntry).getValue()) {
            val accelerometerManager = sensorManager
            val accelerometerSensor = accelerometer
            if (accelerometerSensor != null && accelerometerManager != null) {
                accelerometerManager.registerListener(this, accelerometerSensor, SensorManager.SENSOR_DELAY_UI)
            }
            val gyroscopeManager = sensorManager
            val gyroscopeSensor = gyroscope
            if (gyroscopeSensor != null && gyroscopeManager != null) {
                gyroscopeManager.registerListener(this, gyroscopeSensor, SensorManager.SENSOR_DELAY_UI)
            }
        }
    }

    /**
     * Readings are normalized so that each sensitivity preference, divided by 100, can be compared
     * with them directly.
     */
    override fun onSensorChanged(event: SensorEvent) {
        when (event.sensor.type) {
            Sensor.TYPE_ACCELEROMETER -> {
                // Dividing by standard gravity gives magnitude in g, so a phone lying still reads
                // about 1.
                val x = event.values[0] / SensorManager.GRAVITY_EARTH
                val y = event.values[1] / SensorManager.GRAVITY_EARTH
                val z = event.values[2] / SensorManager.GRAVITY_EARTH
                val magnitude = sqrt((z * z + (y * y + x * x)).toDouble())

                // The default threshold is 196 / 100 = 1.96 g and the test is inclusive, so a
                // reading of 2.0 g passes and a resting reading of 1 g does not.
                if ((accelerometerGate.value as Gate).gate() && magnitude >= preferences.getInt("ACCELEROMETER_SENSITIVITY", 196) / 100.0f) {
                    handleShake(event.sensor, magnitude)
                }
            }
            Sensor.TYPE_GYROSCOPE -> {
                // Angular speed in rad/s divided by 2 PI gives turns per second.
                val x = event.values[0] / (2 * PI)
                val y = event.values[1] / (2 * PI)
                val z = event.values[2] / (2 * PI)
                val magnitude = sqrt(z * z + (y * y + x * x))

                // The default threshold is 245 / 100 = 2.45 turns per second and the test is
                // strict; 3 turns per second passes.
                if ((gyroscopeGate.value as Gate).gate() && magnitude > preferences.getInt("GYROSCOPE_SENSITIVITY", 245) / 100.0f) {
                    handleShake(event.sensor, magnitude)
                }
            }
        }
    }

    /**
     * Synchronized because the per-sensor arrays are read and written as a group; each sensor type
     * keeps its own time and count.
     */
    @Synchronized
    fun handleShake(sensor: Sensor, value: Double) {
        val sensorType = sensor.type
        val now = System.currentTimeMillis()

        // The first event for a sensor uses a stored time of 0, so the elapsed time is very large
        // and the count resets before it increments.
        val elapsed = now - lastShakeTimes.get(sensorType, 0L)
        // Events closer together than the slop time (100 ms by default) are dropped and don't move
        // the stored time forward.
        if (elapsed < preferences.getInt("SHAKE_SLOP_TIME_MS", 100)) return
        // A gap longer than slop plus reset time (400 ms by default) starts a new run: shakes at
        // 0, 150 and 300 ms count 1, 2, 3, and the next one at 900 ms counts 1 again.
        if (elapsed > preferences.getInt("SHAKE_SLOP_TIME_MS", 100).toLong() + preferences.getInt("SHAKE_COUNT_RESET_TIME_MS", 300))
            shakeCounts.put(sensorType, 0)

        lastShakeTimes.put(sensorType, now)
        val shakeCount = shakeCounts.get(sensorType) + 1
        shakeCounts.put(sensorType, shakeCount)
        AppLog.logger.info("Shake detected: sensor = [${sensor.name}], value = [$value], count = [$shakeCount]")
        handleShakeCount(shakeCount)
    }

    /**
     * Fires only when a sensor's run equals SHAKE_COUNTS exactly (5 by default), so a run that
     * keeps counting past it doesn't trigger again.
     */
    fun handleShakeCount(count: Int) {
        if (count == preferences.getInt("SHAKE_COUNTS", 5) && !shakeScanTriggered) {
            // Only triggers within 2.5 seconds of the last resume add to the counter; any later
            // trigger resets it to 0 before it is checked.
            val sinceResume = (System.currentTimeMillis() - resumeTimeMillis).toDuration(DurationUnit.MILLISECONDS)
            if (sinceResume < 2.5.toDuration(DurationUnit.SECONDS)) shakeCount += 1L else shakeCount = 0L
            // On the third such trigger in a row, the user is asked whether shake-to-scan has
            // issues instead of scanning, and further triggers are blocked until the dialog is
            // dismissed.
            if (shakeCount >= 3L) {
                shakeScanTriggered = true
                shakeCount = 0L

                val dialog = ActionDialogFragment()
                val arguments = ArgumentsBuilder(null) { putInt("titleResId", R.string.shake_to_scan_issues_title); putInt("messageResId", R.string.shake_to_scan_issues_message) }.build()
                dialog.setDialogArgs(shakeToScanDialogId, arguments)
                dialog.showWithManager(this)
                return
            }
            // Otherwise the shake is tracked, a shake scan is launched, and the scan button gives
            // haptic feedback.
            analytics.track("Shake_To_Scan", AnalyticsEvent(), AnalyticsProvider.Mixpanel)
            launchScan(true)
            binding!!.footer.fab.hapticFeedback(16)
        }
    }

    /**
     * Up navigation goes through the nav controller first and falls back to the superclass when
     * nothing is popped.
     */
    override fun onSupportNavigateUp(): Boolean {
        return navController.navigateUp() || super.onSupportNavigateUp()
    }
}
