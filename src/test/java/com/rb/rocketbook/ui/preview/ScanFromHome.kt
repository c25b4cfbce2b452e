package com.rb.rocketbook.ui.preview

import android.os.Looper
import androidx.navigation.fragment.NavHostFragment
import com.rb.rocketbook.R
import com.rb.rocketbook.await
import com.rb.rocketbook.idleUntil
import com.rb.rocketbook.store.model.Location
import com.rb.rocketbook.ui.home.HomeActivity
import com.rb.rocketbook.ui.scan.ScanActivity
import java.util.UUID
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.ScanActivityBinding
import unnamed.UserSession

/** What a scan from home leaves: the preview shown, the ids of the pages saved, the scan screen. */
class ScannedPreview(val preview: PreviewFragment, val saved: List<UUID>, val scan: ScanActivity) {
    val activity get() = preview.requireActivity() as PreviewActivity
}

/**
 * A new user's way to the preview: signed up (one already signed in scans again), home's scan
 * button opens the scan screen, [pictures] pictures of the stand-in camera's page are taken with the
 * shutter, and the scan screen's preview button opens the preview.
 */
fun scanFromHome(pictures: Int): ScannedPreview {
    val app = RuntimeEnvironment.getApplication()
    // as a phone grants them at install
    shadowOf(app).grantPermissions(android.Manifest.permission.INTERNET, android.Manifest.permission.ACCESS_NETWORK_STATE)
    if (!UserSession(app).isLoggedIn()) await { UserSession(app).signUp("scan${System.nanoTime()}@mail.example", "first-Secret1").getOrThrow() }
    val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
    home.binding!!.footer.fab.performClick()
    var started: android.content.Intent? = null
    idleUntil { started = generateSequence { shadowOf(home).nextStartedActivity }.firstOrNull { it.component?.className == ScanActivity::class.java.name }; started != null }
    val scan = Robolectric.buildActivity(ScanActivity::class.java, started).setup().get()
    // the pictures that the shutter takes of the stand-in camera's page (stubs/java/stubs/device)
    idleUntil { scan.lastScan != null }
    val loose = { await { scan.dataProvider().getSourceFor(Location.LOOSE_ROCKETBOOK).openDocument() }.map { it.id } }
    val saved = mutableListOf<UUID>()
    repeat(pictures) {
        Thread.sleep(2) // pages are ordered by their creation time, in milliseconds
        idleUntil { scan.isReady() } // the last picture is saved: the shutter takes the next one
        (scan.binding as ScanActivityBinding).shutterButton.performClick()
        idleUntil { loose().size > saved.size }
        saved += loose().single { it !in saved }
    }
    idleUntil { scan.isReady() } // the last picture saved: a tap before is ignored
    shadowOf(Looper.getMainLooper()).idle()
    (scan.binding as ScanActivityBinding).previewButton.performClick()
    var quickCheck: android.content.Intent? = null
    idleUntil { quickCheck = generateSequence { shadowOf(scan).nextStartedActivity }.firstOrNull { it.component?.className == PreviewActivity::class.java.name }; quickCheck != null }
    val activity = Robolectric.buildActivity(PreviewActivity::class.java, quickCheck).setup().get()
    val host = activity.supportFragmentManager.findFragmentById(R.id.container) as NavHostFragment
    val preview = host.childFragmentManager.primaryNavigationFragment as PreviewFragment
    idleUntil { preview.adapter.itemCount == pictures && preview.documentViewModel.document?.pages?.size == pictures }
    return ScannedPreview(preview, saved, scan)
}

/** Settings' file-name template set to "Greenhouse log [year] p[page]", as Settings stores it. */
fun useGreenhouseTemplate() {
    androidx.preference.PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
        .putString("DEFAULT_SCAN_FILENAME_FORMAT_KEY", "Greenhouse log [year] p[page]").commit()
}

/** The name that template gives a one-page scan made at [created]. */
fun greenhouseName(created: java.util.Date) = "Greenhouse log ${java.text.SimpleDateFormat("yyyy", java.util.Locale.US).format(created)} p1"
