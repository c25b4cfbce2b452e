package unnamed

import android.content.Context
import com.rb.rocketbook.ui.StartupActivity
import com.rb.rocketbook.ui.login.UserAuthActivity
import com.rb.rocketbook.ui.login.WelcomeFragment
import dagger.hilt.internal.GeneratedComponentManager

/**
 * Sets the @Inject fields of the screens that extend TypedBindingActivity or TypedBindingFragment,
 * from the app component (there is no Hilt transform in this build).
 */
object ScreenInjector {

    private fun component(context: Context): AppComponent =
        (context.applicationContext as GeneratedComponentManager<*>).generatedComponent() as AppComponent

    fun inject(target: Any) {
        when (target) {
            is UserAuthActivity -> {
                val component = component(target)
                target.appPreferences = component.appPreferencesProvider.get()
                target.localUser = component.userAccountProvider.get()
            }
            is StartupActivity -> {
                val component = component(target)
                target.appPreferences = component.appPreferencesProvider.get()
                target.localUser = component.localUserProvider.get()
                target.passcodeManager = component.passcodeManagerProvider.get()
                target.analytics = component.analyticsProvider.get()
                target.updateChecker = component.updateManagerProvider.get()
                target.startupManager = component.appInitializerProvider.get()
            }
            is WelcomeFragment -> {
                target.appPreferences = component(target.requireContext()).appPreferencesProvider.get()
            }
        }
    }
}
