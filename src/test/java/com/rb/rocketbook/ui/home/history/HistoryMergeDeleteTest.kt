package com.rb.rocketbook.ui.home.history

import android.content.ComponentName
import android.content.Intent
import androidx.navigation.fragment.NavHostFragment
import com.rb.rocketbook.R
import com.rb.rocketbook.await
import com.rb.rocketbook.core.ShareAppReceiver
import com.rb.rocketbook.idleUntil
import com.rb.rocketbook.store.model.Document
import com.rb.rocketbook.store.model.Location
import com.rb.rocketbook.ui.preview.PreviewActivity
import com.rb.rocketbook.ui.preview.PreviewFragment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import unnamed.ActionDialogBinding
import unnamed.EdgeToEdgeBottomSheetDialog
import unnamed.ShareDialogFragment

/**
 * A merge with "delete originals" chosen: once the preview saves the merged scan (here after it
 * was shared), the two scans it was made of are gone and only the merged one is listed.
 */
@RunWith(RobolectricTestRunner::class)
class HistoryMergeDeleteTest {

    @Test
    fun mergedScanReplacesItsOriginals() {
        val app = RuntimeEnvironment.getApplication()
        val screen = HistoryScreen(listOf(localScan("Monday", 1000), localScan("Tuesday", 2000)))
        val storage = screen.storage
        val started = screen.mergeAllDeletingOriginals()

        // The preview of the merged scan; the share chooser reports an app picked, and the
        // post-share question is confirmed.
        val activity = Robolectric.buildActivity(PreviewActivity::class.java, started).setup().get()
        val preview = (activity.supportFragmentManager.findFragmentById(R.id.container) as NavHostFragment)
            .childFragmentManager.primaryNavigationFragment as PreviewFragment
        idleUntil { preview.documentViewModel.document != null }
        ShareAppReceiver().onReceive(app, Intent("com.rb.rocketbook.action.SHARE_TARGET")
            .putExtra(Intent.EXTRA_CHOSEN_COMPONENT, ComponentName("org.example.mail", "Send"))
            .putExtra("com.rb.rocketbook.share.IDENTIFIER", "abc"))
        idleUntil { preview.childFragmentManager.fragments.any { it is ShareDialogFragment } }
        val shared = preview.childFragmentManager.fragments.filterIsInstance<ShareDialogFragment>().single()
        ((shared.dialog as EdgeToEdgeBottomSheetDialog).binding as ActionDialogBinding).actions.confirmButton.performClick()

        idleUntil { await { storage.collectLocations(*Location.getNormalLocations()) }.size == 1 }
        val kept = await { storage.collectLocations(*Location.getNormalLocations()) }.single()
        assertEquals(listOf("Monday.jpg", "Tuesday.jpg"), kept.pages.map { it.filename }.sorted())
        assertEquals(emptyList<Document>(), await { storage.collectLocations(Location.LOOSE_MERGE) })
    }
}
