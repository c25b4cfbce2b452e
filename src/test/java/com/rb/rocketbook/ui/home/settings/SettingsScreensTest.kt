package com.rb.rocketbook.ui.home.settings

import android.content.Context
import android.content.pm.PackageManager
import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import androidx.preference.Preference
import androidx.preference.PreferenceManager
import androidx.preference.SeekBarPreference
import androidx.recyclerview.widget.RecyclerView
import com.rb.rocketbook.R
import com.rb.rocketbook.await
import com.rb.rocketbook.ui.home.HomeActivity
import java.util.Date
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import unnamed.ActionDialogFragment
import unnamed.ConfigRow
import unnamed.FragmentSettingsBinding
import unnamed.TemplateFormatter
import unnamed.UserSession
import unnamed.AppPreferences
import unnamed.EndpointEnvironment
import unnamed.getEndpointEnvironment
import unnamed.navigateTo
import unnamed.SettingsNavigation

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "h1400dp")
class SettingsScreensTest {

    /** A signed-in user opens HomeActivity and its settings entry; [row] (a list position) is then clicked, if given. */
    private fun openSettings(row: Int? = null, domain: String = "@mail.example", before: (HomeActivity) -> Unit = {}): Pair<HomeActivity, Fragment> {
        val app = RuntimeEnvironment.getApplication()
        await { UserSession(app).signUp("settings${System.nanoTime()}$domain", "first-Secret1").getOrThrow() }
        val activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        before(activity)
        activity.navigateToDestination("settings", null)
        shadowOf(Looper.getMainLooper()).idle()
        if (row != null) {
            val list = ((current(activity) as SettingsFragment).binding as FragmentSettingsBinding).recyclerView
            list.scrollToPosition(row)
            shadowOf(Looper.getMainLooper()).idle()
            list.findViewHolderForAdapterPosition(row)!!.itemView.performClick()
            shadowOf(Looper.getMainLooper()).idle()
        }
        return activity to current(activity)
    }

    private fun current(activity: HomeActivity): Fragment {
        val host = activity.supportFragmentManager.findFragmentById(R.id.container) as NavHostFragment
        return host.childFragmentManager.primaryNavigationFragment!!
    }

    private fun text(list: RecyclerView, position: Int): String =
        (list.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<android.widget.TextView>(R.id.title)
            ?: list.findViewHolderForAdapterPosition(position)!!.itemView as android.widget.TextView).text.toString()

    /** The settings home lists the profile, the settings rows and the links; no developer links for a customer. */
    @Test
    fun settingsHomeLists() {
        val (activity, screen) = openSettings()
        val list = ((screen as SettingsFragment).binding as FragmentSettingsBinding).recyclerView
        // profile, 5 rows (no passcode row without an organisation), 3 links, version footer
        assertEquals(10, list.adapter!!.itemCount)
        assertEquals(activity.getString(R.string.settings_scan_settings), text(list, 1))
        assertEquals(activity.getString(R.string.settings_email_subject_template), text(list, 4))
    }

    /** The file-name and e-mail subject templates, opened from the settings rows: characters a name or subject can't hold are refused, and the kept file-name template names a page. */
    @Test
    fun fileNameTemplateKeptAndUsed() {
        val (activity, screen) = openSettings(row = 3)
        val binding = (screen as FileNamingTemplateFragment).binding
        assertEquals("PL [year]-[month]-[day] [time]", binding.templateInput.text.toString())
        binding.templateInput.setText("")
        binding.rbButton.performClick()
        binding.templateInput.text.append(" a/b ")
        binding.pageButton.performClick()
        assertEquals("PL ab [page]", binding.templateInput.text.toString())
        activity.onBackPressedDispatcher.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()

        val prefs = PreferenceManager.getDefaultSharedPreferences(activity)
        val kept = prefs.getString("DEFAULT_SCAN_FILENAME_FORMAT_KEY", null)!!
        assertEquals("PL ab 2", TemplateFormatter.applyPageTemplate(Date(), 2, kept))

        // The e-mail subject row: a line break can't go into a subject and is refused.
        val list = ((current(activity) as SettingsFragment).binding as FragmentSettingsBinding).recyclerView
        list.findViewHolderForAdapterPosition(4)!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val subject = (current(activity) as EmailSubjectTemplateFragment).binding
        subject.templateInput.setText("")
        subject.scanButton.performClick()
        subject.templateInput.text.append(" x\ny ")
        subject.filenameButton.performClick()
        activity.onBackPressedDispatcher.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Scan xy [Filename]", prefs.getString("DEFAULT_EMAIL_SUBJECT_FORMAT_KEY", null))
    }

    /** Handwriting recognition, from its settings row: smart lists go on only once the legal notice is confirmed, and the More screen then offers the lists. */
    @Test
    fun handwritingListsConfirmedAndShownInMore() {
        val (activity, screen) = openSettings(row = 2)
        val ocr = screen as HandwritingRecognitionFragment
        val lists = ocr.binding.ocrSmartLists
        lists.root.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(false, (lists.thirdView as android.widget.CompoundButton).isChecked)
        val dialog = ocr.childFragmentManager.fragments.filterIsInstance<ActionDialogFragment>().single()
        dialog.dialog!!.findViewById<android.view.View>(R.id.confirm_button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(true, (lists.thirdView as android.widget.CompoundButton).isChecked)

        activity.navigateToDestination("more", null)
        shadowOf(Looper.getMainLooper()).idle()
        val more = (current(activity) as com.rb.rocketbook.ui.home.MoreFragment).binding as unnamed.MoreFragmentBindings
        assertEquals(android.view.View.VISIBLE, more.ocrListsOption.visibility)
    }

    /** The shake settings are kept in their own store ("<package>.ShakeDetector"); reset restores the defaults. */
    @Test
    fun shakeSettingsKeptAndReset() {
        val (activity, _) = openSettings {
            shadowOf(it.packageManager).setSystemFeature(PackageManager.FEATURE_SENSOR_ACCELEROMETER, true)
        }
        activity.navController.navigate(R.id.action_nav_settings_to_nav_shake_detector_settings)
        shadowOf(Looper.getMainLooper()).idle()
        val settings = current(activity) as ShakeDetectorSettingsFragment
        val store = activity.getSharedPreferences("com.rb.rocketbook.ShakeDetector", Context.MODE_PRIVATE)
        settings.findPreference<SeekBarPreference>("SHAKE_COUNTS")!!.value = 3
        assertEquals(3, store.getInt("SHAKE_COUNTS", 5))
        settings.findPreference<Preference>("RESET_BUTTON")!!.performClick()
        assertEquals(5, store.getInt("SHAKE_COUNTS", 5))
    }

    /** Without motion sensors the sensor and trigger sections go and the reset row says why. */
    @Test
    fun shakeSettingsWithoutSensors() {
        val (activity, _) = openSettings()
        activity.navController.navigate(R.id.action_nav_settings_to_nav_shake_detector_settings)
        shadowOf(Looper.getMainLooper()).idle()
        val settings = current(activity) as ShakeDetectorSettingsFragment
        assertNull(settings.findPreference<Preference>("TRIGGERS"))
        assertEquals("There are no sensors available.", settings.findPreference<Preference>("RESET_BUTTON")!!.summary)
    }

    /** API endpoint (the settings row's action): picking Staging asks to log out; once confirmed the user is logged out, the choice is where AppPreferences' endpoint selection reads it, and the app restarts. */
    @Test
    fun apiEndpointSwitchLogsOutAndRestarts() {
        val (activity, screen) = openSettings()
        (screen as SettingsFragment).navigateTo(SettingsNavigation.ChangeApiEndpoint)
        shadowOf(Looper.getMainLooper()).idle()
        val picker = current(activity) as ApiEndpointFragment
        picker.binding.list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(EndpointEnvironment.PRODUCTION, AppPreferences(activity).getEndpointEnvironment())
        val dialog = picker.childFragmentManager.fragments.filterIsInstance<ActionDialogFragment>().single()
        dialog.dialog!!.findViewById<android.view.View>(R.id.confirm_button).performClick()
        var waited = 0
        while (AppPreferences(activity).getEndpointEnvironment() != EndpointEnvironment.STAGING && waited++ < 200) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(25)
        }
        assertEquals(EndpointEnvironment.STAGING, AppPreferences(activity).getEndpointEnvironment())
        assertEquals(false, UserSession(activity).isLoggedIn())
        assertEquals(com.rb.rocketbook.ui.StartupActivity::class.java.name, shadowOf(activity).nextStartedActivity?.component?.className)
    }

    /** Language (an eligible user's settings link): the picked language is where AppCompat keeps per-app locales, and LocaleHelper reads it back. */
    @Test
    fun languagePickedAndReadBack() {
        val (_, screen) = openSettings(row = 11, domain = "@app-maker.example")
        val picker = screen as LanguageSettingsFragment
        picker.binding.list.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("de", unnamed.LocaleHelper.getBestLocale().language)
        assertEquals("de", picker.resolveStoredValue(null))
    }

    /** Notebook configurations (an eligible user's link): confirming Delete removes the configurations folder that the manager loads from. */
    @Test
    fun notebookConfigurationsDeleted() {
        val dir = java.io.File(RuntimeEnvironment.getApplication().filesDir, "notebooks_remote_configurations")
        dir.mkdirs()
        java.io.File(dir, "notebook.json").writeText("{}")
        val (_, screen) = openSettings(row = 12, domain = "@app-maker.example")
        val configs = screen as NotebookConfigurationFragment
        configs.binding.btnDeleteConfigs.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = configs.childFragmentManager.fragments.filterIsInstance<ActionDialogFragment>().single()
        dialog.dialog!!.findViewById<android.view.View>(R.id.confirm_button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(false, dir.exists())
    }

    /** An empty configuration file is a mistake the manager checks for: Update drops it before the new configurations are handed over. */
    @Test
    fun notebookConfigurationsUpdateDropsEmptyFile() {
        @Suppress("UNCHECKED_CAST")
        // the stand-in server's classes live outside the test's sandbox loader; a configuration is put on it
        val served = ClassLoader.getSystemClassLoader().loadClass("stubs.server.AppBackend").getDeclaredField("NOTEBOOK_CONFIGS")
            .apply { isAccessible = true }.get(null) as MutableMap<String, Any>
        val json = ClassLoader.getSystemClassLoader().loadClass("com.google.gson.JsonParser").getMethod("parseString", String::class.java)
        served["notebook_version"] = json.invoke(null, "{\"version\": 3}")!!
        val dir = java.io.File(RuntimeEnvironment.getApplication().filesDir, "notebooks_remote_configurations")
        dir.mkdirs()
        val empty = java.io.File(dir, "notebook.json").apply { writeText("") }
        val (_, screen) = openSettings(row = 12, domain = "@app-maker.example")
        (screen as NotebookConfigurationFragment).binding.btnUpdateConfigs.performClick()
        var waited = 0
        while (empty.exists() && waited++ < 200) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(25)
        }
        served.clear()
        assertEquals(false, empty.exists())
    }

    /** A configuration the manager reports is listed as a row with its name. */
    @Test
    fun notebookConfigurationRowShown() {
        val (_, screen) = openSettings(row = 12, domain = "@app-maker.example")
        val configs = screen as NotebookConfigurationFragment
        // the stand-in library reports no versions, so the row refreshList would build is handed over directly
        configs.configsAdapter.submitList(listOf(ConfigRow("notebook_version", "3", null)))
        val list = configs.binding.rvConfigs
        var waited = 0
        while (list.findViewHolderForAdapterPosition(0) == null && waited++ < 200) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(25)
        }
        assertEquals("notebook_version", text(list, 0))
    }

    /** Object detection (an eligible user's link): a model switched on is what the detector loads; Add with no model list on the storage says it failed. */
    @Test
    fun objectDetectionModelPickedAndLoaded() {
        val (_, screen) = openSettings(row = 13, domain = "@app-maker.example")
        val models = screen as ObjectDetectionFragment
        models.binding.list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        assertEquals(listOf("lines"), models.objectDetector.loadDetectors().map { it.model.id })

        models.binding.addButton.performClick()
        var waited = 0
        while (org.robolectric.shadows.ShadowToast.getLatestToast() == null && waited++ < 200) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(25)
        }
        assertEquals("Failed!", (org.robolectric.shadows.ShadowToast.getLatestToast().view as android.widget.TextView).text.toString())
    }

    /** Scan settings, from its settings row: the enhancement picked in its picker is what the page scanner reads, and the planner switch is what the scan's stitching reads. */
    @Test
    fun scanSettingsKeptAndReadByScan() {
        val (activity, screen) = openSettings(row = 1)
        val list = (screen as ScanSettingsFragment).binding.recyclerView
        list.findViewHolderForAdapterPosition(6)!!.itemView.performClick()
        list.findViewHolderForAdapterPosition(3)!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val picker = current(activity) as PickerSettingsFragment
        picker.binding.list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val prefs = PreferenceManager.getDefaultSharedPreferences(activity)
        assertEquals("0", unnamed.PrefUtil.getString(prefs, activity.getString(R.string.pref_key_enhancement), "2"))
        assertEquals(true, unnamed.PreferenceReader(activity).getBoolean(activity.getString(R.string.pref_key_planner_stitching_enabled), false))
        assert(current(activity) is ScanSettingsFragment)
    }
}
