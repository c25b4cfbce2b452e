package unnamed

import android.content.ActivityNotFoundException
import android.net.Uri
import androidx.browser.customtabs.CustomTabsIntent
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.withStateAtLeast
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView
import com.rb.rocketbook.ui.home.settings.SettingsFragment
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * The settings home's destinations; each one is the SettingsNavigationAction case of the same
 * number (its analytics event, web page or navigation action). Any number past 13 is the passcode
 * screen.
 */
enum class SettingsNavigation(val action: Int) {
    Profile(0),
    HelpCenter(1),
    ChangeApiEndpoint(2),
    ChangeLanguage(3),
    ChangeRemoteNotebookConfig(4),
    ChangeObjectDetectionSettings(5),
    ChangeShakeDetectorSettings(6),
    ContactUs(7),
    PrivacyPolicy(8),
    TermsOfService(9),
    ScanSettings(10),
    OCRSettings(11),
    FileNamingTemplate(12),
    EmailSubjectTemplate(13),
    PasscodeScreen(14),
}

fun SettingsFragment.navigateTo(destination: SettingsNavigation) =
    SettingsNavigationAction(this, destination.action).run()

object SettingsSupport {
    /** Opens [url] in a custom tab; without a browser to take it, the failure is only logged. */
    @JvmStatic
    fun openCustomTab(fragment: Fragment, url: String) {
        runCatching { CustomTabsIntent.Builder().build().launchUrl(fragment.requireContext(), Uri.parse(url)) }
            .onFailure { if (it !is ActivityNotFoundException) throw it; AppLog.logger.e(it, "no browser for %s", url) }
    }
}

/** Leaves the screen: back up the navigation graph. */
fun Fragment.navigateBack() {
    NavHostFragment.findNavController(this).navigateUp()
}

/** Runs [block] once the lifecycle is at least [state] (at once if it already is). */
fun LifecycleOwner.launchOnLifecycle(state: Lifecycle.State, block: () -> Unit): Job =
    lifecycleScope.launch { lifecycle.withStateAtLeast(state, block) }
