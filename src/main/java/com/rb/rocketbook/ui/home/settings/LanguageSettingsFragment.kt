/*
 * A language picker built on PickerSettingsFragment, where the app locale itself is the stored
 * value. The current selection is read from AppCompat's application locales. A pick writes them
 * through AppCompatDelegate, logs the resulting language, and then lets the superclass finish.
 * Attach creates the injecting context wrapper and fills appPreferences and userPreferences before
 * the picker uses them.
 */
package com.rb.rocketbook.ui.home.settings

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.os.Bundle
import android.view.LayoutInflater
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.os.LocaleListCompat
import unnamed.ContextFixes
import unnamed.AppPreferences
import unnamed.ComponentManager as FragmentComponentCache
import unnamed.FragmentContextWrapper as InjectingContextWrapper
import unnamed.FragmentComponentImpl as LanguageSettingsFragmentInjector
import unnamed.PickerItem as LocaleEntry
import unnamed.LocaleHelper
import unnamed.AppLog
import unnamed.StateChecks

class LanguageSettingsFragment : PickerSettingsFragment() {

    var injectedContext: ContextWrapper? = null
    var contextFixDisabled = false
    var dependenciesInjected = false

    /**
     * Ignores the passed value and returns the language of the first app locale, so "pt-BR" gives
     * "pt". It returns null when no per-app locale is set.
     */
    override fun resolveStoredValue(value: String?): String? {
        val locale = AppCompatDelegate.getApplicationLocales().get(0)
        return locale?.language
    }

    /**
     * A new component manager is built here on each first run instead of being cached on the
     * fragment.
     */
    fun injectDependencies() {
        if (!dependenciesInjected) {
            dependenciesInjected = true
            val component =
                (FragmentComponentCache(this).generatedComponent() as LanguageSettingsFragmentInjector).singletonComponent
            appPreferences = component.appPreferencesProvider.get()
            userPreferences = component.userPreferencesProvider.get()
            component.analyticsProvider.get()
        }
    }

    override fun handlePick(entry: LocaleEntry) {
        // forLanguageTags takes a comma-separated list of language tags, so entry.value may name
        // more than one locale.
        val locales = LocaleListCompat.forLanguageTags(entry.value)
        // AppCompat keeps the per-app locales: on Android 13+ in the platform locale manager (when
        // there is none, the pick is not applied, but it is still logged and passed to super);
        // before that in its own requested locales, applied to the activities only when changed.
        AppCompatDelegate.setApplicationLocales(locales)
        // Logs the locale that resolves after the change, which may differ from the tag that was
        // picked.
        AppLog.logger.i("app language: %s", LocaleHelper.getBestLocale().language)

        super.handlePick(entry)
    }

    /**
     * Only the first call builds the wrapper and records the context-fix flag.
     */
    fun initializeComponentContext() {
        if (injectedContext == null) {
            injectedContext = InjectingContextWrapper(super.getContext(), this)
            contextFixDisabled = ContextFixes.isContextFixDisabled(super.getContext())
        }
    }

    /**
     * While detached this returns null, unless the context fix is disabled.
     */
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
        // Throws if the fragment is attached again to a different activity than the one its
        // wrapper belongs to.
        StateChecks.checkState(
            wrapper == null || FragmentComponentCache.findActivity(wrapper) === activity,
            "onAttach called multiple times with different Context! Hilt Fragments should not be retained.",
        )
        initializeComponentContext()
        injectDependencies()
    }

    override fun onGetLayoutInflater(savedInstanceState: Bundle?): LayoutInflater {
        val inflater = super.onGetLayoutInflater(savedInstanceState)
        // Inflated views get the injecting wrapper as their context.
        return inflater.cloneInContext(InjectingContextWrapper(inflater, this))
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        initializeComponentContext()
        injectDependencies()
    }
}
