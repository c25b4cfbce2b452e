/*
 * Fills the injected fields of activities and fragments by hand, from the application's generated
 * component. A caller passes the screen to inject, or to injectInto, which is an alias for it. A
 * when chain matches the screen's runtime class and assigns each field from one of the component's
 * providers. component() looks the component up again from the application context on every call.
 * Only the first matching branch runs, and an object that matches no branch is left as it was.
 * Fragment branches read requireContext(), so a fragment must be attached when it is injected.
 */
package unnamed

import android.content.Context
import com.rb.rocketbook.ui.StartupActivity
import com.rb.rocketbook.ui.home.HomeActivity
import com.rb.rocketbook.ui.home.MoreFragment
import com.rb.rocketbook.ui.home.destinations.ChooseAccountFragment
import com.rb.rocketbook.ui.home.destinations.ChooseDestinationFragment
import com.rb.rocketbook.ui.home.destinations.DestinationsFragment
import com.rb.rocketbook.ui.home.profile.ProfileFragment
import com.rb.rocketbook.ui.login.LogInFragment
import com.rb.rocketbook.ui.login.MainFragment
import com.rb.rocketbook.ui.login.SignUpFragment
import com.rb.rocketbook.ui.home.settings.EmailSubjectTemplateFragment
import com.rb.rocketbook.ui.home.settings.FileNamingTemplateFragment
import com.rb.rocketbook.ui.home.settings.PasscodeFragment
import com.rb.rocketbook.ui.home.settings.PickerSettingsFragment
import com.rb.rocketbook.ui.home.settings.ApiEndpointFragment
import com.rb.rocketbook.ui.home.settings.ObjectDetectionFragment
import com.rb.rocketbook.ui.home.settings.SettingsFragment
import com.rb.rocketbook.ui.login.UserAuthActivity
import com.rb.rocketbook.ui.login.WelcomeFragment
import com.rb.rocketbook.ui.preview.PreviewActivity
import com.rb.rocketbook.ui.preview.PreviewFocusActivity
import com.rb.rocketbook.ui.preview.PreviewFragment
import com.rb.rocketbook.ui.preview.PreviewConfirmationFragment
import com.rb.rocketbook.ui.preview.FeedbackFragment
import com.rb.rocketbook.ui.smartLists.SLDetectedActivity
import com.rb.rocketbook.ui.smartLists.CategoryFragment
import com.rb.rocketbook.ui.smartLists.DirectoryFragment
import com.rb.rocketbook.ui.review.RebuildFragment
import com.rb.rocketbook.ui.review.ReviewActivity
import com.rb.rocketbook.ui.review.ReviewFragment
import com.rb.rocketbook.ui.login.passcode.PasscodeConfirmFragment
import com.rb.rocketbook.ui.login.signup.OptInEmailFragment
import com.rb.rocketbook.ui.login.passcode.PasscodeCreateFragment
import com.rb.rocketbook.ui.home.workflow.HowToFragment
import com.rb.rocketbook.ui.home.workflow.HowToCarouselFragment
import com.rb.rocketbook.ui.home.profile.MissionsFragment
import com.rb.rocketbook.ui.home.explore.ExploreFragment
import com.rb.rocketbook.ui.home.test.DeveloperFragment
import dagger.hilt.internal.GeneratedComponentManager

/**
 * Sets the @Inject fields of the screens that extend TypedBindingActivity or TypedBindingFragment,
 * from the app component (there is no Hilt transform in this build).
 */
object ScreenInjector {

    /**
     * Casts the application context to Hilt's GeneratedComponentManager and its component to
     * AppComponent. Either cast throws ClassCastException if the application or its component has
     * another type. Only the application context is read, so any attached activity or fragment
     * context yields the same component.
     */
    private fun component(context: Context): AppComponent =
        (context.applicationContext as GeneratedComponentManager<*>).generatedComponent() as AppComponent

    /** The generated injector's entry (PreviewActivity's inject(injector) calls it). */
    fun injectInto(target: Any) = inject(target)

    /**
     * Takes Any so that one entry serves every screen kind. The target's runtime class picks the
     * branch. A target that matches no branch returns without change and without error.
     */
    fun inject(target: Any) {
        // when stops at the first branch whose is-check passes. A screen that is also a subtype of
        // a later branch's class therefore gets only this branch's fields. A new branch for a
        // subclass has to go above the branch of any of its supertypes that appears here.
        when (target) {
            is PreviewActivity -> target.passcodeManager = component(target).passcodeManagerProvider.get()
            is PreviewFocusActivity -> {
                // For activities the screen itself is the Context. component() calls
                // getApplicationContext(), which a ContextWrapper delegates to its base context,
                // so the activity's base context must already be attached, as it is from onCreate
                // on.
                val component = component(target)
                target.storage = component.storageProvider.get()
                // networkManager is filled from listenerRegistryProvider here and in every other
                // branch that sets it.
                target.networkManager = component.listenerRegistryProvider.get()
                target.passcodeManager = component.passcodeManagerProvider.get()
            }
            is SLDetectedActivity -> {
                val component = component(target)
                // extraHelper receives the object from userAccountProvider.
                target.extraHelper = component.userAccountProvider.get()
                target.storage = component.storageProvider.get()
                target.smartListsManager = component.smartListRepositoryProvider.get()
                target.analytics = component.analyticsProvider.get()
            }
            is ReviewActivity -> target.onInject(component(target))
            is CategoryFragment -> {
                // requireContext() throws IllegalStateException while the fragment has no host.
                // Fragments can therefore be injected only from onAttach onward, and this holds
                // for every fragment branch below.
                val component = component(target.requireContext())
                target.smartListsManager = component.smartListRepositoryProvider.get()
                target.analytics = component.analyticsProvider.get()
            }
            is SmartListsFragment -> target.smartListsManager = component(target.requireContext()).smartListRepositoryProvider.get()
            is DirectoryFragment -> {
                val component = component(target.requireContext())
                target.smartListsManager = component.smartListRepositoryProvider.get()
                target.analytics = component.analyticsProvider.get()
            }
            is PreviewFragment -> {
                val component = component(target.requireContext())
                // userPreferences is a new PreferenceReader built on the fragment's context on
                // each injection, not taken from the component. PickerSettingsFragment and
                // SnapcastScanSettingsFragment take userPreferencesProvider instead.
                target.userPreferences = PreferenceReader(target.requireContext())
                target.storage = component.storageProvider.get()
                target.ocr = component.ocrManagerProvider.get()
                target.analytics = component.analyticsProvider.get()
            }
            is PreviewConfirmationFragment -> {
                val component = component(target.requireContext())
                target.userAccount = component.userAccountProvider.get()
                target.storage = component.storageProvider.get()
                target.analytics = component.analyticsProvider.get()
            }
            is TagEditFragment -> target.storage = component(target.requireContext()).storageProvider.get()
            is FeedbackFragment -> {
                // as the fragment's Hilt base (InjectableFragment2, variant 2) injects it
                val component = component(target.requireContext())
                target.networkManager = component.listenerRegistryProvider.get()
                target.appPreferences = component.appPreferencesProvider.get()
                target.localUser = component.localUserProvider.get()
                // userClient and authenticator come from userClientProvider and
                // firebaseAuthenticatorProvider; no other branch reads these two providers.
                target.userClient = component.userClientProvider.get()
                target.authenticator = component.firebaseAuthenticatorProvider.get()
                target.storage = component.storageProvider.get()
            }
            is ReviewFragment -> {
                // as the fragment's Hilt base (InjectableFragment2, variant 8) injects it
                val component = component(target.requireContext())
                target.storage = component.storageProvider.get()
                target.analytics = component.analyticsProvider.get()
            }
            is RebuildFragment -> {
                val component = component(target.requireContext())
                // Same pattern as PreviewFragment: a fresh PreferenceReader, plus storage and
                // analytics from the component.
                target.userPreferences = PreferenceReader(target.requireContext())
                target.storage = component.storageProvider.get()
                target.analytics = component.analyticsProvider.get()
            }
            is UserAuthActivity -> {
                val component = component(target)
                target.appPreferences = component.appPreferencesProvider.get()
                // localUser here comes from userAccountProvider. StartupActivity and HomeActivity
                // fill their localUser from localUserProvider instead, so the branch decides which
                // object the screen receives.
                target.localUser = component.userAccountProvider.get()
            }
            is StartupActivity -> {
                val component = component(target)
                target.appPreferences = component.appPreferencesProvider.get()
                target.localUser = component.localUserProvider.get()
                target.passcodeManager = component.passcodeManagerProvider.get()
                target.analytics = component.analyticsProvider.get()
                // updateChecker comes from updateManagerProvider and startupManager from
                // appInitializerProvider. DeveloperFragment reads the same updateManagerProvider.
                target.updateChecker = component.updateManagerProvider.get()
                target.startupManager = component.appInitializerProvider.get()
            }
            is HomeActivity -> {
                val component = component(target)
                target.appPreferences = component.appPreferencesProvider.get()
                // Built on applicationContext rather than on the activity, so this
                // PreferenceReader is tied to the application context, not to this activity
                // instance.
                target.userPreferences = PreferenceReader(target.applicationContext)
                target.localUser = component.localUserProvider.get()
                target.storage = component.storageProvider.get()
                target.analytics = component.analyticsProvider.get()
                target.passcodeManager = component.passcodeManagerProvider.get()
            }
            is OptionPickerFragment -> {
                // component() runs twice in this branch, once per field. Both calls resolve
                // through the same application context.
                target.appPreferences = component(target.requireContext()).appPreferencesProvider.get()
                target.localUser = component(target.requireContext()).userAccountProvider.get()
            }
            is ProfileFragment -> {
                // as the fragment's Hilt base (InjectableFragment2, variant 7) injects it
                val app = component(target.requireContext())
                target.networkManager = app.listenerRegistryProvider.get()
                target.filesCleaner = app.filesCleanerProvider.get()
                target.appPreferences = app.appPreferencesProvider.get()
                target.localUser = app.userAccountProvider.get()
                target.profilePictureManager = app.profilePictureManagerProvider.get()
                target.ocrManager = app.ocrManagerProvider.get()
                // analytics is taken from analyticsReporterProvider. Every other branch that sets
                // an analytics field uses analyticsProvider.
                target.analytics = app.analyticsReporterProvider.get()
            }
            is MoreFragment -> {
                target.localUser = component(target.requireContext()).localUserProvider.get()
                // MoreFragment builds its own PreferenceReader and takes only localUser from the
                // component.
                target.userPreferences = PreferenceReader(target.requireContext())
            }
            is DestinationsFragment -> {
                val component = component(target.requireContext())
                target.networkManager = component.listenerRegistryProvider.get()
                target.localUser = component.localUserProvider.get()
                target.storage = component.storageProvider.get()
                target.analytics = component.analyticsProvider.get()
            }
            is ChooseAccountFragment -> {
                // ChooseAccountFragment receives storage only.
                target.storage = component(target.requireContext()).storageProvider.get()
            }
            is ChooseDestinationFragment -> {
                val component = component(target.requireContext())
                target.storage = component.storageProvider.get()
                target.analytics = component.analyticsProvider.get()
                target.passcodeManager = component.passcodeManagerProvider.get()
            }
            is BaseDestinationFragment<*> -> {
                // Catches any BaseDestinationFragment subclass that no branch above matched,
                // whatever its type argument, and gives it only storage and analytics.
                val component = component(target.requireContext())
                target.storage = component.storageProvider.get()
                target.analytics = component.analyticsProvider.get()
            }
            is FileNamingTemplateFragment -> {
                // Both template screens build their own PreferenceReader and take only analytics
                // from the component.
                target.userPreferences = PreferenceReader(target.requireContext())
                target.analytics = component(target.requireContext()).analyticsProvider.get()
            }
            is EmailSubjectTemplateFragment -> {
                target.userPreferences = PreferenceReader(target.requireContext())
                target.analytics = component(target.requireContext()).analyticsProvider.get()
            }
            is SettingsFragment -> {
                val component = component(target.requireContext())
                target.localUser = component.localUserProvider.get()
                target.profilePictureManager = component.profilePictureManagerProvider.get()
                // SettingsFragment receives the analyticsProvider object in a field named
                // eventLogger.
                target.eventLogger = component.analyticsProvider.get()
                target.passcodeManager = component.passcodeManagerProvider.get()
            }
            is PickerSettingsFragment -> {
                val component = component(target.requireContext())
                target.appPreferences = component.appPreferencesProvider.get()
                // Every PickerSettingsFragment takes userPreferences from the component's
                // userPreferencesProvider, unlike the screens that build a PreferenceReader.
                target.userPreferences = component.userPreferencesProvider.get()
                // ApiEndpointFragment has no branch of its own. An ApiEndpointFragment that
                // reaches this branch gets the three extra fields on top of the two shared ones.
                if (target is ApiEndpointFragment) {
                    target.localUser = component.localUserProvider.get()
                    target.ocr = component.ocrManagerProvider.get()
                    target.analytics = component.analyticsProvider.get()
                }
            }
            is ObjectDetectionFragment -> {
                val component = component(target.requireContext())
                // objectDetectorManager receives the object from
                // objectDetectionModelRepositoryProvider, and objectDetector the one from
                // objectDetectorProvider.
                target.objectDetectorManager = component.objectDetectionModelRepositoryProvider.get()
                target.objectDetector = component.objectDetectorProvider.get()
            }
            is PasscodeFragment -> {
                target.passcodeManager = component(target.requireContext()).passcodeManagerProvider.get()
            }
            is DeveloperFragment -> {
                val app = component(target.requireContext())
                // DeveloperFragment takes six objects. shareFileManager comes from a provider that
                // no other branch reads.
                target.shareFileManager = app.shareFileManagerProvider.get()
                target.appPreferences = app.appPreferencesProvider.get()
                target.localUser = app.localUserProvider.get()
                target.storage = app.storageProvider.get()
                target.passcodeManager = app.passcodeManagerProvider.get()
                target.updateChecker = app.updateManagerProvider.get()
            }
            is HowToFragment -> {
                target.analytics = component(target.requireContext()).analyticsProvider.get()
            }
            is ExploreFragment -> {
                val app = component(target.requireContext())
                // exploreManager comes from exploreManagerProvider, which only this branch reads.
                target.exploreManager = app.exploreManagerProvider.get()
                target.analytics = app.analyticsProvider.get()
            }
            is MissionsFragment -> {
                val app = component(target.requireContext())
                // localUser comes from userAccountProvider, as in UserAuthActivity,
                // OptionPickerFragment and ProfileFragment.
                target.localUser = app.userAccountProvider.get()
                target.onBoarding = app.onBoardingProvider.get()
            }
            is HowToCarouselFragment -> {
                val app = component(target.requireContext())
                target.networkManager = app.listenerRegistryProvider.get()
                target.analytics = app.analyticsProvider.get()
                // videoCache is read only here, from videoCacheProvider.
                target.videoCache = app.videoCacheProvider.get()
            }
            is WelcomeFragment -> {
                target.appPreferences = component(target.requireContext()).appPreferencesProvider.get()
            }
            is MainFragment -> {
                // MainFragment, LogInFragment, SignUpFragment and OptInEmailFragment each take
                // localUser from localUserProvider plus analytics. MainFragment also takes
                // appPreferences.
                val component = component(target.requireContext())
                target.appPreferences = component.appPreferencesProvider.get()
                target.localUser = component.localUserProvider.get()
                target.analytics = component.analyticsProvider.get()
            }
            is LogInFragment -> {
                val component = component(target.requireContext())
                target.localUser = component.localUserProvider.get()
                target.analytics = component.analyticsProvider.get()
            }
            is SignUpFragment -> {
                val component = component(target.requireContext())
                target.localUser = component.localUserProvider.get()
                target.analytics = component.analyticsProvider.get()
            }
            is OptInEmailFragment -> {
                val component = component(target.requireContext())
                target.localUser = component.localUserProvider.get()
                target.analytics = component.analyticsProvider.get()
            }
            is SnapcastScanSettingsFragment -> target.userPreferences = component(target.requireContext()).userPreferencesProvider.get()
            is PasscodeCreateFragment -> {
                val component = component(target.requireContext())
                target.passcodeManager = component.passcodeManagerProvider.get()
                // PasscodeConfirmFragment is handled inside the PasscodeCreateFragment branch. It
                // gets passcodeManager plus localUser, while any other PasscodeCreateFragment gets
                // passcodeManager alone.
                if (target is PasscodeConfirmFragment) target.localUser = component.localUserProvider.get()
            }
        }
    }
}
