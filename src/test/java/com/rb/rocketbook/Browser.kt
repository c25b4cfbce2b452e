/*
 * Registers a browser package with Robolectric's package manager, with one activity whose intent
 * filter accepts http and https view intents, so that web pages the app opens resolve to it.
 */
package com.rb.rocketbook

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageInfo
import android.content.pm.Signature
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Installs a web browser on the device (none by default), so that the sign-in pages through AppAuth can open. */
fun installBrowser() {
    val app = RuntimeEnvironment.getApplication()
    val browser = ComponentName("org.standin.browser", "org.standin.browser.Browser")
    shadowOf(app.packageManager).installPackage(PackageInfo().apply {
        packageName = browser.packageName
        signatures = arrayOf(Signature("00"))
    })
    shadowOf(app.packageManager).addActivityIfNotPresent(browser)
    // The filter takes both categories because startActivity resolves implicit intents with
    // DEFAULT, and browser lookups ask for BROWSABLE.
    shadowOf(app.packageManager).addIntentFilterForActivity(browser, IntentFilter(Intent.ACTION_VIEW).apply {
        addCategory(Intent.CATEGORY_BROWSABLE)
        addCategory(Intent.CATEGORY_DEFAULT)
        addDataScheme("http")
        addDataScheme("https")
    })
}
