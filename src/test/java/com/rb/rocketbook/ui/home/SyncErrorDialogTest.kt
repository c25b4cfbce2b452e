/*
 * Crosses WorkManager, notifications and HomeActivity in one Robolectric test. A stored scan is
 * queued for upload to a destination that holds no credential, and the test polls the work's state
 * until it finishes. It then takes the notification whose content intent names HomeActivity and
 * builds the activity with that saved intent. The dialog fragment is found in the activity's
 * fragment manager, and its rows are checked: only the Rocket row is visible, with the
 * authorization error text, and no retry button is shown.
 */
package com.rb.rocketbook.ui.home

import android.app.NotificationManager
import android.view.View
import android.widget.TextView
import androidx.work.WorkManager
import com.rb.rocketbook.R
import com.rb.rocketbook.await
import com.rb.rocketbook.idleUntil
import com.rb.rocketbook.service.work.UploadWorkUtils
import com.rb.rocketbook.service.work.UploadWorker
import com.rb.rocketbook.service.work.storeScan
import com.rb.rocketbook.store.model.destination.Destination
import com.rb.rocketbook.store.model.destination.Details
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowApplication
import unnamed.AppComponent
import unnamed.ApplicationHolder
import unnamed.ScanErrorDialogFragment

/**
 * A scan sent by UploadWorker to a Nextcloud destination that was never signed in fails; the
 * worker's error notification, tapped, opens home, whose sync error dialog shows the failure's
 * message on the Rocket icon's row.
 */
@RunWith(RobolectricTestRunner::class)
class SyncErrorDialogTest {

    @Test
    fun failedUploadsReportShowsInTheSyncErrorDialog() {
        val context = RuntimeEnvironment.getApplication()
        // The shadow application holds permissions as not granted until they are granted, so
        // network state is granted before the upload runs.
        shadowOf(context).grantPermissions(android.Manifest.permission.ACCESS_NETWORK_STATE)
        // storeScan returns the stored document first; the second value is not used.
        val (document, _) = storeScan(context, "syncerr")
        ((context as ApplicationHolder).generatedComponent() as AppComponent).storageProvider.get()
            .saveDestination(Destination("Rocket", "Nextcloud", "JPG", details = Details(host = "nextcloud.example")))
        // Code that compares the current process name with the package name then treats this as
        // the app's main process.
        ShadowApplication.setProcessName(context.packageName)
        // Only the Rocket icon is given, so the queued work targets the Nextcloud destination
        // saved just above.
        UploadWorkUtils.enqueueDocumentsWithIcons(context, listOf(document), setOf("Rocket"))
        // The poll runs inside await, checking every 20 ms until the one item tagged with
        // UploadWorker's class name is finished or 60 s pass; single() fails if the tag matches
        // zero or several items.
        await {
            val deadline = System.currentTimeMillis() + 60_000
            while (!WorkManager.getInstance(context).getWorkInfosByTag(UploadWorker::class.java.name).get().single().state.isFinished &&
                System.currentTimeMillis() < deadline) Thread.sleep(20)
        }

        // Exactly one posted notification must carry a content intent naming HomeActivity;
        // single() fails on none or several.
        val notification = shadowOf(context.getSystemService(NotificationManager::class.java)).allNotifications
            .single { it.contentIntent != null && shadowOf(it.contentIntent).savedIntent.component?.className == HomeActivity::class.java.name }
        // Building the activity with that saved intent delivers it the way a tap on the
        // notification would.
        val home = Robolectric.buildActivity(HomeActivity::class.java, shadowOf(notification.contentIntent).savedIntent).setup().get()
        var dialog: ScanErrorDialogFragment? = null
        // The dialog shows after creation, so every pass re-reads the fragment list and stops once
        // a ScanErrorDialogFragment's dialog is showing; the lambda keeps that fragment in dialog.
        idleUntil { dialog = home.supportFragmentManager.fragments.filterIsInstance<ScanErrorDialogFragment>().singleOrNull(); dialog?.dialog?.isShowing == true }

        val window = dialog!!.requireDialog()
        val rocket = window.findViewById<TextView>(R.id.scan_error_rocket)
        assertEquals(View.VISIBLE, rocket.visibility)
        // The Rocket row holds the error_authorization text, the one the failed upload reports.
        assertEquals(context.getString(R.string.error_authorization), rocket.text.toString())
        assertEquals(View.GONE, window.findViewById<View>(R.id.scan_error_star).visibility)
        assertEquals(View.GONE, window.findViewById<View>(R.id.scan_error_retry).visibility)
    }
}
