/*
 * Hosts the review navigation graph and keeps the system bars and the progress indicator matched
 * to the current destination. The graph starts with the intent extras as its arguments, and
 * whenever a child fragment resumes, updateSystemBars restyles the bars. While resumed, the
 * activity is registered as a passcode listener, and a lock request makes it send a passcode reset
 * email. The onboarding flag survives recreation through the instance state, and pressing up on
 * the start destination closes the activity.
 */
package com.rb.rocketbook.ui.review

import android.os.Bundle
import android.view.LayoutInflater
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.rb.rocketbook.R
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import unnamed.ActivityReviewBinding
import unnamed.AppComponent
import unnamed.TypedBindingActivity as BaseActivity
import unnamed.BaseDialogFragment
import unnamed.PasscodeListener
import unnamed.PasscodeManager
import unnamed.createFragmentHolder
import unnamed.LightStatus
import unnamed.setOnApplyWindowInsets as applyWindowInsetsPadding
import unnamed.doOnFragmentResumed
import unnamed.preventDoubleClick
import unnamed.setBackgroundColorRes
import unnamed.setBackgroundTintRes
import unnamed.setStatusBarStyle
import unnamed.setSupportActionBarHidden

@AndroidEntryPoint
class ReviewActivity : BaseActivity<ActivityReviewBinding>(false), PasscodeListener {

    override val bindingInflater: (LayoutInflater) -> ActivityReviewBinding =
        { ActivityReviewBinding.inflate(it, null, false) }

    @Inject
    lateinit var passcodeManager: PasscodeManager

    lateinit var navController: NavController
    /**
     * Starts as true on a fresh launch and is replaced only by a value saved in
     * onSaveInstanceState.
     */
    private var showOnBoardingDialogs: Boolean = true

    /** Whether the scans under review are still unsent; the review clears it once they are sent. */
    var hasUnsavedScans: Boolean = true

    fun onUnlock() {
    }

    /**
     * A lock request from the passcode manager makes it send a reset email, run inside
     * runWithSession(false).
     */
    override fun onLockRequested() {
        runWithSession(false) {
            passcodeManager.sendPasscodeResetEmail(this@ReviewActivity)
        }
    }

    override fun showFragment(fragment: BaseDialogFragment) {
        fragment.showWithManager(this)
    }

    /**
     * Fragments using activityViewModels get their view models, such as DocumentSyncViewModel in
     * RebuildFragment, through this wrapped factory.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = createFragmentHolder(this, super.defaultViewModelProviderFactory)

    fun onInject(ea: AppComponent) {
        ea.inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        setStatusBarStyle(LightStatus.CUSTOM, LightStatus.CUSTOM)
        super.onCreate(savedInstanceState)
        binding!!.root.applyWindowInsetsPadding(519)
        setSupportActionBarHidden(true)
        // The container must hold a NavHostFragment; otherwise the !! or the cast throws during
        // onCreate.
        val navHostFragment = supportFragmentManager.findFragmentById(R.id.container)!! as NavHostFragment
        // Every resume of a child fragment, and so every change of destination, restyles the bars.
        navHostFragment.childFragmentManager.doOnFragmentResumed {
            updateSystemBars()
        }
        val navController = navHostFragment.navController
        // The intent extras become the arguments of the start destination.
        navController.setGraph(
            navController.navInflater.inflate(R.navigation.review_navigation),
            intent?.extras
        )
        this.navController = navController

        binding!!.progressIndicator.preventDoubleClick()

        // Copies the saved state, or uses an empty Bundle on a first launch, so that on a first
        // launch the flag stays true.
        val args = savedInstanceState?.run { Bundle(this) } ?: Bundle()
        // Both defaults agree only when a saved value is present
        if (args.getBoolean("showOnBoardingDialogs", false) ==
            args.getBoolean("showOnBoardingDialogs", true)
        ) {
            showOnBoardingDialogs = args.getBoolean("showOnBoardingDialogs")
        }
    }

    private fun updateSystemBars() {
        binding?.run {
            // With an empty back stack it returns and changes nothing.
            val destination = navController.currentBackStackEntry?.destination ?: return
            // The confirmation screen uses the brand colour and every other destination uses
            // bg_primary; the same resource also tints the navigation bar.
            val statusBarColorRes =
                if (destination.id == R.id.nav_preview_confirmation) {
                    R.color.primary_brand_400
                } else {
                    R.color.bg_primary
                }

            statusBarBackground.setBackgroundColorRes(statusBarColorRes)
            navigationBarBackground.setBackgroundTintRes(statusBarColorRes)
            setStatusBarStyle(
                if (destination.id == R.id.nav_preview_confirmation) {
                    LightStatus.LIGHT
                } else {
                    LightStatus.CUSTOM
                },
                LightStatus.CUSTOM
            )

            progressIndicator.apply {
                // Cancels any running animation, then fades the indicator to alpha 0 on the
                // confirmation screen and to 0.8 elsewhere, over 200 ms.
                clearAnimation()
                animate()
                    .run {
                        alpha(
                            if (destination.id == R.id.nav_preview_confirmation) {
                                0F
                            } else {
                                0.8F
                            }
                        )
                    }
                    .setDuration(200)
                    .start()
            }

        }
    }

    override fun onResume() {
        super.onResume()
        passcodeManager.apply {
            // Registered on resume and unregistered in onPause, so passcode callbacks arrive only
            // while this activity is in the foreground.
            listeners.register(this@ReviewActivity)
        }
        updateSystemBars()
        // Called after registration, so any lock request it raises can reach onLockRequested.
        passcodeManager.lockIfInactive()
    }

    override fun onPause() {
        super.onPause()
        passcodeManager.listeners.unregister(this@ReviewActivity)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Written under the same key that onCreate reads back.
        outState.putBoolean("showOnBoardingDialogs", showOnBoardingDialogs)
    }

    override fun onSupportNavigateUp(): Boolean {
        val navController = navController
        // On the start destination, up finishes the activity instead of popping the graph;
        // otherwise it uses navigateUp and falls back to the default handling.
        navController.currentBackStackEntry?.destination?.id?.let {
            if (it == navController.graph.startDestinationId) {
                finish()
                return true
            }
        }
        return navController.navigateUp() || super.onSupportNavigateUp()
    }
}
