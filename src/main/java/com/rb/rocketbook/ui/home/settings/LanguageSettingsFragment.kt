package com.rb.rocketbook.ui.home.settings

import android.app.Activity
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import unnamed.Analytics
import unnamed.AndroidUtils
import unnamed.AppComponentProvider
import unnamed.AppLocaleList
import unnamed.AppPreferences
import unnamed.FragmentComponentCache
import unnamed.InjectingContextWrapper
import unnamed.LanguageSettingsFragmentInjector
import unnamed.LocaleEntry
import unnamed.LocaleHelper
import unnamed.LocaleListApi
import unnamed.LocaleManagerApi
import unnamed.LocaleSettings
import unnamed.Logger
import unnamed.PreferenceStore
import unnamed.StateChecks

/**
 * Picker for the app language. On Android 13 and later the choice goes to the platform locale
 * manager; on older versions it goes to LocaleSettings.
 */
class LanguageSettingsFragment : PickerSettingsFragment() {

    var injectedContext: InjectingContextWrapper? = null
    var contextFixDisabled = false
    var dependenciesInjected = false

    /**
     * Ignores the value passed in and reports the language of the first application locale.
     * Returns null when that locale is null.
     */
    override fun resolveStoredValue(value: String?): String? {
        val locale = LocaleSettings.getApplicationLocales().impl.get(0)
        return locale?.language
    }

    override fun injectDependencies() {
        if (!dependenciesInjected) {
            // The flag is set first, so whichever onAttach overload runs second skips injection.
            dependenciesInjected = true
            val component =
                (generatedComponent() as LanguageSettingsFragmentInjector as AppComponentProvider).appComponent
            appPreferences = component.appPreferences.get() as AppPreferences
            userPreferences = component.preferences.get() as PreferenceStore
            component.analytics.get() as Analytics
        }
    }

    override fun handlePick(entry: LocaleEntry) {
        val locales = AppLocaleList.forLanguageTags(entry.tag)
        if (Build.VERSION.SDK_INT >= 33) {
            // Android 13+ keeps per-app locales in the platform locale manager
            val localeManager = LocaleSettings.getLocaleManager()
            // If there is no locale manager, the pick is not applied, but it is still logged and
            // passed to super.
            if (localeManager != null) {
                LocaleManagerApi.setApplicationLocales(
                    localeManager,
                    LocaleListApi.forLanguageTags(locales.impl.toLanguageTags()),
                )
            }
        } else if (locales != LocaleSettings.requestedLocales) {
            // The assignment and applyLocales run together under localesLock. When the requested
            // locales are unchanged, this whole branch is skipped.
            synchronized(LocaleSettings.localesLock) {
                LocaleSettings.requestedLocales = locales
                LocaleSettings.applyLocales()
            }
        }
        Logger.instance.log("app language: %s", LocaleHelper.currentLanguage)

        // The locale is applied before the base picker handles the entry.
        super.handlePick(entry)
    }

    fun initializeComponentContext() {
        if (injectedContext == null) {
            injectedContext = InjectingContextWrapper(super.getContext(), this)
            contextFixDisabled = AndroidUtils.isGetContextFixDisabled(super.getContext())
        }
    }

    override fun getContext(): Context? {
        if (super.getContext() == null && !contextFixDisabled) {
            return null
        }
        initializeComponentContext()
        return injectedContext
    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        val wrapper = injectedContext
        StateChecks.checkState(
            wrapper == null || FragmentComponentCache.findActivity(wrapper) === activity,
            "onAttach called multiple times with different Context! Hilt Fragments should not be retained.",
        )
        initializeComponentContext()
        injectDependencies()
    }

    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val inflater = super.onGetLayoutInflater(savedInstanceState)
        return inflater.cloneInContext(InjectingContextWrapper(inflater, this))
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        initializeComponentContext()
        injectDependencies()
    }
}
