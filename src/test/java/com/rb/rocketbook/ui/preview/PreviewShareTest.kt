package com.rb.rocketbook.ui.preview

import android.content.ComponentName
import android.content.Intent
import android.content.IntentSender
import android.net.Uri
import androidx.navigation.fragment.NavHostFragment
import com.rb.rocketbook.R
import com.rb.rocketbook.idleUntil
import com.rb.rocketbook.ui.home.HomeActivity
import com.rb.rocketbook.ui.home.main.HomeFragment
import com.rb.rocketbook.ui.review.ReviewActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import unnamed.FragmentHomeBinding
import unnamed.ShareDialogFragment

/**
 * The preview's own Share (a scan kept in the user's scans): the system chooser gets the scan's
 * PDF, and the app picked there is reported back to the preview, which says where it was shared.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class PreviewShareTest {

    @Test
    fun aKeptScanSharedFromThePreviewReportsTheAppPicked() {
        val app = RuntimeEnvironment.getApplication()
        useGreenhouseTemplate()
        val name = greenhouseName(scanFromHome(1).preview.documentViewModel.document!!.created)
        val confirmation = confirmationOf(Robolectric.buildActivity(ReviewActivity::class.java, Intent(app, ReviewActivity::class.java)).setup().get())
        sendAndConfirm(confirmation)

        // the scan, now in the user's scans, opened from home's recent list
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        val homeFragment = (home.supportFragmentManager.findFragmentById(R.id.container) as NavHostFragment).childFragmentManager.primaryNavigationFragment as HomeFragment
        val recent = (homeFragment.binding as FragmentHomeBinding).homePopulated.recentList
        idleUntil { recent.childCount == 1 }
        // not renamed, the scan is listed and shared under the name the template gives it
        assertEquals(name, recent.getChildAt(0).findViewById<android.widget.TextView>(R.id.document_name).text.toString())
        recent.getChildAt(0).performClick()
        var opened: Intent? = null
        idleUntil { opened = generateSequence { shadowOf(home).nextStartedActivity }.firstOrNull { it.component?.className == PreviewActivity::class.java.name }; opened != null }
        val activity = Robolectric.buildActivity(PreviewActivity::class.java, opened).setup().get()
        val preview = (activity.supportFragmentManager.findFragmentById(R.id.container) as NavHostFragment).childFragmentManager.primaryNavigationFragment as PreviewFragment
        idleUntil { preview.documentViewModel.document != null && preview.binding.secondaryButton.text == activity.getString(R.string.preview_action_share) }
        preview.binding.secondaryButton.performClick()
        val chooser = pdfToTheChooser(preview)
        @Suppress("DEPRECATION")
        assertEquals("$name.pdf", chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!.lastPathSegment)

        // the device's chooser: the user picks a mail app, and the chooser calls back
        val picked = Intent().putExtra(Intent.EXTRA_CHOSEN_COMPONENT, ComponentName("com.mail.example", "com.mail.example.Compose"))
        chooser.extras!!.run { keySet().firstNotNullOf { get(it) as? IntentSender } }.sendIntent(app, 0, picked, null, null)
        idleUntil { preview.childFragmentManager.fragments.any { it is ShareDialogFragment } }
        assertEquals(1, preview.childFragmentManager.fragments.filterIsInstance<ShareDialogFragment>().size)
    }
}
