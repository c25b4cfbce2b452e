/*
 * Hosts a navigation host whose graph is inflated from the preview graph, with the launching
 * Intent's extras passed as the start destination's arguments. A component holder is created once,
 * under a lock, and injects during onCreate. The same holder releases the injection in onDestroy.
 * Between onResume and onPause the activity is registered as a passcode listener and asks the
 * passcode manager to lock if inactive. Navigating up from the start destination finishes the
 * activity instead of popping.
 */
package com.rb.rocketbook.ui.preview

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import androidx.navigation.fragment.NavHostFragment
import com.rb.rocketbook.R
import unnamed.ActivityPreviewBinding
import unnamed.LightStatus as BarStyle
import unnamed.TypedBindingActivity
import unnamed.ActivityComponentHolder
import unnamed.ScreenInjector as ComponentInjector
import unnamed.ContextAvailableCallback
import dagger.hilt.internal.GeneratedComponentManager
import androidx.navigation.NavController
import unnamed.PasscodeManager
import unnamed.PasscodeListener
import androidx.lifecycle.ViewModelProvider
import unnamed.setOnApplyWindowInsets as applyWindowInsets
import unnamed.BaseDialogFragment
import unnamed.createFragmentHolder
import unnamed.setSupportActionBarHidden
import unnamed.setStatusBarStyle as setSystemBarStyle

/**
 * Hosts the preview navigation graph.
 */
class PreviewActivity : TypedBindingActivity<ActivityPreviewBinding>(false), GeneratedComponentManager<Any>, PasscodeListener {
    /**
     * Assigned only at the end of onCreate; onSupportNavigateUp reads it, so reaching that method
     * earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var navController: NavController
    /**
     * Must be set before onResume and onPause read it, or the lateinit access throws.
     */
    lateinit var passcodeManager: PasscodeManager

    private val componentLock: Any = Any()
    var injected = false

    init {
        // Registered in init so the callback is in place before the context-available event, which
        // fires during onCreate.
        addOnContextAvailableListener(ContextAvailableCallback(this, 2))
    }

    override val bindingInflater: (LayoutInflater) -> ActivityPreviewBinding = { ActivityPreviewBinding.inflate(it, null, false) }

    @Volatile
    private var componentManager: ActivityComponentHolder? = null
    /**
     * Double-checked locking: the unlocked check skips the lock once the holder exists. The second
     * check inside the lock stops a thread that lost the race from replacing the holder another
     * thread just made.
     */
    fun getComponentManager(): ActivityComponentHolder {
        if (componentManager == null) {
            synchronized(componentLock) {
                if (componentManager == null) {
                    componentManager = ActivityComponentHolder(this)
                }
            }
        }
        return componentManager!!
    }

    /**
     * super.onCreate runs before injectIfNeeded, so injection happens after the base activity is
     * created.
     */
    fun onCreateInternal(bundle: Bundle?) {
        super.onCreate(bundle)
        getComponentManager().injectIfNeeded()
    }

    override fun generatedComponent(): Any = getComponentManager().generatedComponent()

    override fun attachBaseContext(newBase: Context?) {
        delegate
        super.attachBaseContext(newBase)
    }

    fun inject(injector: ComponentInjector) {
        injector.injectInto(this)
    }

    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = createFragmentHolder(this, super.defaultViewModelProviderFactory)

    fun onDefaultHook() {}

    override fun onCreate(bundle: Bundle?) {
        // Set before onCreateInternal, so the bar style applies before super.onCreate runs.
        setSystemBarStyle(BarStyle.CUSTOM, BarStyle.CUSTOM)
        onCreateInternal(bundle)
        binding!!.root.applyWindowInsets(519)

        setSupportActionBarHidden(true)

        // setup nav controller
        val controller = (supportFragmentManager.findFragmentById(R.id.container) as NavHostFragment).navController
        // Null extras leave the start destination without arguments.
        controller.setGraph(
            controller.navInflater.inflate(R.navigation.preview_navigation),
            // pass in the arguments of the Intent
            intent?.extras,
        )
        navController = controller

    }

    override fun onDestroy() {
        super.onDestroy()
        getComponentManager().releaseInjection()
    }

    override fun onPause() {
        super.onPause()
        // Paired with the add in onResume, so only a resumed activity stays in the listener list.
        passcodeManager.listeners.remove(this)
    }

    override fun onResume() {
        super.onResume()
        // Added before lockIfInactive runs, so this activity is already a listener when that call
        // happens.
        passcodeManager.listeners.add(this)
        passcodeManager.lockIfInactive()
    }

    override fun showFragment(fragment: BaseDialogFragment) {
        fragment.showWithManager(this)
    }

    override fun onLockRequested() {
        runWithSession(false) { passcodeManager.sendPasscodeResetEmail(this@PreviewActivity) }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
    }

    override fun onSupportNavigateUp(): Boolean {
        val currDest = navController.currentBackStackEntry
        // If the start destination is showing, nothing is left to pop, so the activity finishes.
        // Otherwise navigateUp pops, and super handles the case where it returns false.
        if (currDest != null && currDest.destination.id == navController.graph.startDestinationId) {
            finish()
            return true
        }

        return navController.navigateUp() || super.onSupportNavigateUp()
    }
}
