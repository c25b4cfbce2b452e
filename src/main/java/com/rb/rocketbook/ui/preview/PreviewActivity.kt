package com.rb.rocketbook.ui.preview

import android.content.Context
import android.os.Bundle
import androidx.navigation.fragment.NavHostFragment
import com.rb.rocketbook.R
import unnamed.ActivityPreviewBinding
import unnamed.ActivityPreviewBindingInflater
import unnamed.BarStyle
import unnamed.BaseBindingActivity
import unnamed.ComponentHolder
import unnamed.ComponentInjector
import unnamed.ContextAvailableCallback
import unnamed.GeneratedComponentManager
import unnamed.ItemConfig
import unnamed.NavigationController
import unnamed.PasscodeManager
import unnamed.PreviewNavigationHost
import unnamed.SuspendBlock
import unnamed.ViewModelFactory2
import unnamed.applyWindowInsets
import unnamed.createFragmentHolder
import unnamed.setSystemBarStyle
import unnamed.setupToolbar

/**
 * Hosts the preview navigation graph.
 */
class PreviewActivity : BaseBindingActivity<ActivityPreviewBinding>(false), GeneratedComponentManager, PreviewNavigationHost {
    private lateinit var navController: NavigationController
    lateinit var passcodeManager: PasscodeManager

    private val componentLock: Any = Any()
    var injected = false

    init {
        addOnContextAvailableListener(ContextAvailableCallback(this, 2))
    }

    override val inflate: ItemConfig = ItemConfig(0, ActivityPreviewBindingInflater.INSTANCE, 17)

    @Volatile
    private var componentManager: ComponentHolder? = null
    /**
     * Created once on first use; the volatile read plus the re-check under componentLock stop two
     * concurrent first callers from building separate holders.
     */
    fun getComponentManager(): ComponentHolder {
        if (componentManager == null) {
            synchronized(componentLock) {
                if (componentManager == null) {
                    componentManager = ComponentHolder(this)
                }
            }
        }
        return componentManager!!
    }

    fun onCreateInternal(bundle: Bundle?) {
        super.onCreate(bundle)
        getComponentManager().injectIfNeeded()
    }

    override fun generatedComponent(): Any = getComponentManager().generatedComponent()

    override fun attachBaseContext(newBase: Context?) {
        delegate.o()
        super.attachBaseContext(newBase)
    }

    override fun registerCallbacks() {
        onBackPressedDispatcherCallbacks(false, SuspendBlock(this, null, 24))
    }

    override fun inject(injector: ComponentInjector) {
        injector.injectInto(this)
    }

    override fun getDefaultViewModelProviderFactory(): ViewModelFactory2 {
        return createFragmentHolder(this, super.getDefaultViewModelProviderFactory())
    }

    override fun onDefaultHook() {}

    override fun onCreate(bundle: Bundle?) {
        setSystemBarStyle(BarStyle.CUSTOM, BarStyle.CUSTOM)
        // Injection runs here, right after super.onCreate, so passcodeManager is set before
        // onResume reads it.
        onCreateInternal(bundle)
        binding.root.applyWindowInsets(519)

        setSupportActionBarHidden(true)

        // setup nav controller
        val controller = (supportFragmentManager.findFragmentById(R.id.container) as NavHostFragment).E()
        // The Intent extras become the start destination's arguments, or null when the Intent has
        // none.
        controller.delegate.setGraph(
            controller.navInflater.value.inflate(R.navigation.preview_navigation),
            // pass in the arguments of the Intent
            intent?.extras,
        )
        navController = controller

        setupToolbar(binding.toolbar)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Injection is released only after the superclass has finished its own teardown.
        getComponentManager().releaseInjection()
    }

    override fun onPause() {
        super.onPause()
        passcodeManager.lifecycleObserver.removeObserver(this)
    }

    override fun onResume() {
        super.onResume()
        // The observer is registered only between onResume and onPause, and the lock check runs on
        // every return to the foreground.
        passcodeManager.lifecycleObserver.addObserver(this)
        passcodeManager.lockIfInactive()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
    }

    override fun onSupportNavigateUp(): Boolean {
        val currDest = navController.delegate.currentBackStackEntry
        // At the graph's start destination there is nothing to go up to, so Up closes the activity
        // instead.
        if (currDest != null && currDest.destination.id == navController.delegate.graph.graphState.startDestinationId) {
            finish()
            return true
        }

        return navController.navigateUp() || super.onSupportNavigateUp()
    }
}
