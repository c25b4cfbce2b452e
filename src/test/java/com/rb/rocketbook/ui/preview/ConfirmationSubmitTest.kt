package com.rb.rocketbook.ui.preview

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.navigation.fragment.NavHostFragment
import com.rb.rocketbook.R
import com.rb.rocketbook.idleUntil
import com.rb.rocketbook.ui.UploaderActivity
import com.rb.rocketbook.ui.home.HomeActivity
import com.rb.rocketbook.ui.home.history.HistoryFragment
import com.rb.rocketbook.ui.review.ReviewActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import unnamed.EdgeToEdgeBottomSheetDialog
import unnamed.FormatOptionBinding
import unnamed.FormatOptionsSheet
import unnamed.HistoryDocumentHolder
import unnamed.PostConfirmationBinding
import unnamed.PostConfirmationDialogFragment

/**
 * The preview confirmation's own actions: a scan sent from it leaves its loose location for the
 * user's scans (history lists it), and Share hands the scan's file to the system chooser.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ConfirmationSubmitTest {

    @Test
    fun aScanSentFromThePreviewIsListedInHistory() {
        useGreenhouseTemplate()
        val saved = scanFromHome(1).saved
        val confirmation = confirmationOf(review())
        sendAndConfirm(confirmation)
        idleUntil { confirmation.requireActivity().isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(confirmation.requireActivity()).resultCode)

        val history = historyOf(Robolectric.buildActivity(HomeActivity::class.java).setup().get())
        idleUntil { history.documents.isNotEmpty() }
        assertEquals(listOf(saved), history.documents.map { document -> document.pages.map { it.id } })
        // not renamed, it is listed under the name the template gives it
        idleUntil { history.binding.recyclerView.findViewHolderForAdapterPosition(0) != null }
        assertEquals(greenhouseName(history.documents.single().created), (history.binding.recyclerView.findViewHolderForAdapterPosition(0) as HistoryDocumentHolder).item.name.text.toString())
    }

    @Test
    fun shareAsksTheSystemChooserWithTheScansPdf() {
        scanFromHome(1)
        val confirmation = confirmationOf(review())
        confirmation.binding.shareButton.performClick()
        val chooser = pdfToTheChooser(confirmation)
        @Suppress("DEPRECATION")
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("application/pdf", send.type)
        @Suppress("DEPRECATION")
        assertEquals("pdf", send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!.path!!.substringAfterLast('.'))
    }

    /** The review that the scan screen steps on to, once its preview has the scan. */
    private fun review(): ReviewActivity {
        val app = RuntimeEnvironment.getApplication()
        return Robolectric.buildActivity(ReviewActivity::class.java, Intent(app, ReviewActivity::class.java)).setup().get()
    }

    private fun historyOf(home: HomeActivity): HistoryFragment {
        home.navigateToDestination("history", null)
        shadowOf(Looper.getMainLooper()).idle()
        val host = home.supportFragmentManager.findFragmentById(R.id.container) as NavHostFragment
        return host.childFragmentManager.primaryNavigationFragment as HistoryFragment
    }
}

/** The preview in [activity] sends its scan on (its action button): the confirmation opens. */
internal fun confirmationOf(activity: FragmentActivity): PreviewConfirmationFragment {
    val host = activity.supportFragmentManager.findFragmentById(R.id.container) as NavHostFragment
    // the scan shown, its action button offers to send it
    idleUntil { (host.childFragmentManager.primaryNavigationFragment as? PreviewFragment)?.let { it.documentViewModel.document != null && it.binding.actionButton.text == activity.getString(R.string.preview_action_send) } == true }
    shadowOf(Looper.getMainLooper()).idle()
    (host.childFragmentManager.primaryNavigationFragment as PreviewFragment).binding.actionButton.performClick()
    idleUntil { (host.childFragmentManager.primaryNavigationFragment as? PreviewConfirmationFragment)?.view != null }
    return host.childFragmentManager.primaryNavigationFragment as PreviewConfirmationFragment
}

/** The confirmation's send (its primary button), confirmed in the dialog that follows. */
internal fun sendAndConfirm(confirmation: PreviewConfirmationFragment) {
    confirmation.binding.primaryButton.performClick()
    idleUntil { confirmation.childFragmentManager.fragments.any { it is PostConfirmationDialogFragment } }
    val sent = confirmation.childFragmentManager.fragments.filterIsInstance<PostConfirmationDialogFragment>().single()
    ((sent.dialog as EdgeToEdgeBottomSheetDialog).binding as PostConfirmationBinding).confirm.performClick()
}

/** PDF picked in the file-type sheet that [host] opened; the uploader it starts asks the system chooser, whose intent is returned. */
internal fun pdfToTheChooser(host: Fragment): Intent {
    val app = RuntimeEnvironment.getApplication()
    idleUntil { host.childFragmentManager.fragments.any { it is FormatOptionsSheet } }
    val sheet = host.childFragmentManager.fragments.filterIsInstance<FormatOptionsSheet>().single()
    ((sheet.dialog as EdgeToEdgeBottomSheetDialog).binding as FormatOptionBinding).content.pdfImage.performClick()
    var uploader: Intent? = null
    idleUntil { uploader = generateSequence { shadowOf(app).nextStartedActivity }.firstOrNull { it.component?.className == UploaderActivity::class.java.name }; uploader != null }
    Robolectric.buildActivity(UploaderActivity::class.java, uploader).setup()
    var chooser: Intent? = null
    idleUntil { chooser = generateSequence { shadowOf(app).nextStartedActivity }.firstOrNull { it.action == Intent.ACTION_CHOOSER }; chooser != null }
    return chooser!!
}
