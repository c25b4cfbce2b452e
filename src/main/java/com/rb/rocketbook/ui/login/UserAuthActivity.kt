/*
 * Runs the sign-in and sign-up screens as a navigation graph inside one host, over an animated
 * orbits background. onCreate connects the toolbar to the NavController and registers this
 * activity as a destination listener. On a fresh start it picks the first screen from the
 * welcome-complete preference, the login state, the saved passcode and the setupPasscode extra.
 * Each destination change sets isBusy, fades the orbits in only on nav_main, and restarts the
 * planet animations everywhere else, while onPause cancels them. Screens call checkOptInFlag or
 * navigateToOptInEmail, which route on the signup choice that userAuthHelper has stored for the
 * current user.
 */
package com.rb.rocketbook.ui.login

import android.animation.LayoutTransition
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.os.Bundle
import android.transition.Fade
import android.view.LayoutInflater
import android.view.animation.DecelerateInterpolator
import androidx.core.os.bundleOf
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.fragment.NavHostFragment
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.navigateUp
import com.rb.rocketbook.R
import com.rb.rocketbook.api.MaxMindGeoLocator
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import unnamed.ActionBarDestinationListener
import unnamed.ActivityUserAuthBinding
import unnamed.AppPreferences
import unnamed.AuthProvider
import unnamed.TypedBindingActivity
import unnamed.LightStatus
import unnamed.UserSession as LocalUser
import unnamed.SignupChoice
import unnamed.SignupFlowStore as UserAuthHelper
import unnamed.finishWithResult
import unnamed.putString
import unnamed.setOnApplyWindowInsets
import unnamed.setStatusBarStyle

@AndroidEntryPoint
class UserAuthActivity : TypedBindingActivity<ActivityUserAuthBinding>(false),
    NavController.OnDestinationChangedListener {

    @Inject
    lateinit var appPreferences: AppPreferences

    @Inject
    lateinit var localUser: LocalUser

    /**
     * Assigned in onCreate; onPause and startPlanetAnimations use both animators, so they depend
     * on onCreate having run first.
     */
    lateinit var appBarConfiguration: AppBarConfiguration
    lateinit var navController: NavController
    lateinit var speedAnimator: ObjectAnimator
    lateinit var colorAnimator: ObjectAnimator

    override val bindingInflater: (LayoutInflater) -> ActivityUserAuthBinding =
        ActivityUserAuthBinding::inflate

    // used by the toolbar's up button when the nav controller cannot navigate up
    private val navigateUpFallback: () -> Boolean = { false }

    /**
     * Built on first use; on a fresh start that is the hasPasscode call in onCreate.
     */
    val userAuthHelper: UserAuthHelper by lazy { UserAuthHelper(this) }

    // handlers that the screens register (OptInEmailFragment), newest first
    val navigationHandlers = unnamed.NavigationHandlers()

    /**
     * Destinations where the toolbar shows no up arrow; onCreate copies them into a HashSet for
     * AppBarConfiguration.
     */
    private val topLevelDestinationIds =
        setOf(R.id.nav_welcome, R.id.nav_main, R.id.nav_passcode_create)

    override fun onCreate(sis: Bundle?) {
        setStatusBarStyle(LightStatus.CUSTOM, LightStatus.CUSTOM)
        super.onCreate(sis)
        binding!!.root.setOnApplyWindowInsets(519)
        // fade transitions for this activity, leaving the orbits and the system bars out
        val transition = Fade().apply { excludeTarget(binding!!.orbits, true) }
        transition.excludeTarget(android.R.id.statusBarBackground, true)

        transition.excludeTarget(android.R.id.navigationBarBackground, true)
        window.apply { //set the new transitions
            exitTransition = transition
            enterTransition = transition
        }
        // speed and color animations for planets
        speedAnimator = ObjectAnimator.ofFloat(binding!!.orbits, "speedMultiplier", 1f)
        colorAnimator = ObjectAnimator.ofArgb(
            binding!!.orbits,
            "planetColor",
            getColor(R.color.contrast_background)
        ).apply {
            // RESTART only takes effect when repeatCount is above zero, and startPlanetAnimations
            // sets it to 0.
            repeatMode = ValueAnimator.RESTART
        }

        setSupportActionBar(binding!!.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // onDestinationChanged clears this only on the two passcode destinations.
        isBusy = true

        val navHostFragment =
            supportFragmentManager.findFragmentById(R.id.container) as NavHostFragment
        navController = navHostFragment.navController
        val topLevelDestinationIds = HashSet(topLevelDestinationIds)
        appBarConfiguration = AppBarConfiguration(topLevelDestinationIds)
        navController.addOnDestinationChangedListener(
            ActionBarDestinationListener(this, appBarConfiguration)
        )
        binding!!.toolbar.setNavigationOnClickListener {
            // The fallback is consulted only when navigateUp returns false, for example on a
            // top-level destination.
            navController.navigateUp(appBarConfiguration) || navigateUpFallback()
        }
        // Added after the action bar listener, so on each change the action bar is updated before
        // onDestinationChanged runs.
        navController.addOnDestinationChangedListener(this)

        // only the appearing and changing-on-appear/disappear transitions stay enabled
        binding!!.toolbar.layoutTransition = LayoutTransition().apply {
            enableTransitionType(LayoutTransition.CHANGE_APPEARING)
            enableTransitionType(LayoutTransition.CHANGE_DISAPPEARING)
            enableTransitionType(LayoutTransition.APPEARING)
            enableTransitionType(LayoutTransition.DISAPPEARING)
            enableTransitionType(LayoutTransition.CHANGING)
            // The later disable calls override the earlier enables, so DISAPPEARING and CHANGING
            // end up off.
            disableTransitionType(LayoutTransition.DISAPPEARING)
            disableTransitionType(LayoutTransition.CHANGING)
        }
        if (sis == null) {
            // We didn't just come back from an orientation change.
            val hasPasscode = userAuthHelper.hasPasscode(localUser.getCurrentUser())
            val setupPasscode = intent?.getBooleanExtra("setupPasscode", false) ?: false
            // If welcome is not done, the welcome screen shows first. A logged-in user with a
            // signup step left goes to opt-in. Otherwise the passcode screen opens only when the caller
            // passed setupPasscode, and the start destination stays in every other case.
            if (!(appPreferences.run {
                    // WelcomeFragment.completeWelcome sets this key to true, so the welcome screen
                    // opens on every fresh start until the user skips or finishes the carousel.
                    prefs.getBoolean(
                        "welcome_fragment_complete",
                        false
                    )
                })
            ) {
                navController.navigate(
                    R.id.action_nav_welcome, bundleOf()
                )
            } else if (localUser.isLoggedIn() && !hasPasscode) {
                // navigateToOptInEmail is a suspend function, so it runs inside the runWithSession
                // block.
                runWithSession(false) { navigateToOptInEmail() }
            } else {
                if (setupPasscode) navController.navigate(
                    R.id.action_nav_passcode_create, bundleOf()
                )
            }
        }
        // Returning false leaves every touch on the orbits unconsumed.
        binding!!.orbits.setOnTouchListener { _, _ ->
            false
        }
    }

    override fun onPause() {
        super.onPause()
        speedAnimator.cancel()
        // cancel() leaves the property at whatever value it had reached mid-animation, so it is
        // reset here to the resting speed of 1.
        binding!!.orbits.speedMultiplier = 1f
        colorAnimator.cancel()
        // The colour is reset to the background colour for the same reason.
        binding!!.orbits.planetColor = getColor(R.color.contrast_background)
    }

    override fun onSupportNavigateUp(): Boolean {
        // If the controller cannot go up, the default activity handling takes over.
        return navController.navigateUp(appBarConfiguration) ||
                super.onSupportNavigateUp()
    }

    /**
     * When saveSignupChoice returns false, nothing happens. Otherwise navigateToOptInEmail checks
     * the stored choice again before it navigates.
     */
    suspend fun checkOptInFlag(step: SignupChoice) {
        if (!userAuthHelper.saveSignupChoice(localUser.getCurrentUser(), step))
            return
        navigateToOptInEmail()
    }

    suspend fun navigateToOptInEmail() {
        // Stored OPT_IN_EMAIL opens the opt-in screen. Stored FIRST_SCAN calls
        // finishWithResult(2). Any other choice leaves the screen as it is.
        if (!userAuthHelper.matchesChoice(localUser.getCurrentUser(), SignupChoice.OPT_IN_EMAIL)) {
            if (userAuthHelper.matchesChoice(localUser.getCurrentUser(), SignupChoice.FIRST_SCAN))
                finishWithResult(2)
            return
        }
        // The session refresh is awaited before the location check and the navigation.
        localUser.refreshSession()
        // This boolean is handed to the opt-in screen as emailMarketingChecked.
        val emailMarketingChecked = MaxMindGeoLocator.isUsOrCanadaExcludingCalifornia()
        navController.navigate(R.id.action_nav_opt_in_email,
            bundleOf("emailMarketingChecked" to emailMarketingChecked)
        )
    }

    fun saveAuthProvider(info: AuthProvider) {
        val helper = userAuthHelper
        // With no current user, nothing is stored.
        val user = localUser.getCurrentUser() ?: return
        val id: String = user.objectId
        // The key is specific to each user; for objectId "abc" it is "abc_authProvider".
        helper.prefs.putString("${id}_authProvider", info.value)
    }

    /**
     * Animates from the orbits' current state back to rest. The colour moves from the current
     * planetColor to the background colour over 1000 ms, once. The speed moves from the current
     * multiplier to 1 over 2000 ms, slowing as it goes. If the binding is gone, the resting values
     * are used as start values, so both animations change nothing.
     */
    fun startPlanetAnimations() {
        speedAnimator.cancel()
        colorAnimator.cancel()
        val background = getColor(R.color.contrast_background)
        val prev = binding?.orbits?.planetColor ?: background
        colorAnimator.setIntValues(prev, background)
        colorAnimator.duration = 1000
        colorAnimator.startDelay = 0
        colorAnimator.repeatCount = 0
        // Removing listeners stops listeners added elsewhere from firing on this run.
        colorAnimator.removeAllListeners()
        colorAnimator.start()
        // For example, a multiplier of 3 decelerates down to 1 over two seconds.
        speedAnimator.setFloatValues(binding?.orbits?.speedMultiplier ?: 1f, 1f)
        speedAnimator.interpolator = DecelerateInterpolator()
        speedAnimator.duration = 2000
        speedAnimator.startDelay = 0
        speedAnimator.start()
    }

    override fun onDestinationChanged(
        controller: NavController,
        destination: NavDestination,
        arguments: Bundle?
    ) {
        when (destination.id) {
            R.id.nav_passcode_create,
            R.id.nav_passcode_confirm -> isBusy = false
            else -> isBusy = true
        }
        binding!!.orbits.apply {
            animate().apply {
                duration = this@UserAuthActivity.resources
                    .getInteger(R.integer.slide_horizontal_duration).toLong()
                // The orbits are fully shown only on nav_main and fade out elsewhere, over the
                // shared slide duration.
                alpha(if (destination.id == R.id.nav_main) 1f else 0f)
                start()
            }
        }
        binding?.toolbar?.setNavigationContentDescription(null)
        if(destination.id != R.id.nav_main)
            // nav_main is skipped, so the planets keep whatever speed and colour they have there.
            startPlanetAnimations()
    }
}
