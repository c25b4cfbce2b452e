/*
 * Uploads one scanned page image for Snapcast and reports the outcome to analytics. When invoked,
 * it reads the page's file from the activity's data provider and passes it to the activity's
 * Snapcast repository. On success it tracks "Sync_Snapcast" with latency, scan mode and camera. On
 * failure it hands the error to ScanActivity.handleSnapcastError, then tracks "Snapcast_Error".
 */
package unnamed

import com.rb.rocketbook.scan.SnapcastManager.CastObject
import com.rb.rocketbook.store.model.Page
import com.rb.rocketbook.ui.scan.ScanActivity
import java.io.File
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope

class SnapcastSyncJob(private val activity: ScanActivity, private val page: Page) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val mixpanel = AnalyticsProvider.Mixpanel;
        val all = AnalyticsProvider.All;

        val startTime = System.currentTimeMillis()
        val uploader = activity.snapcastRepository();
        val fileManager = activity.dataProvider();
        val pageFile: File = fileManager.getPageFile(page)

        val result: Result<CastObject> = uploader.uploadCastImage(pageFile);

        result.onSuccess {
            // Latency spans from before the repository and file lookups until the upload returns.
            val time = System.currentTimeMillis() - startTime;
            val latency = TimeSpan.toDouble(FileUtils2.durationFromLong(time, TimeUnit.MILLISECONDS),
                TimeUnit.SECONDS);

            val tracker = activity.getAnalytics();
            val mode = activity.scanMode;

            val frontCamera = activity.cameraHandler.isFrontCamera;

            val event = AnalyticsEvent().apply {
                add("Latency", latency, mixpanel);
                add("Snapcast_Mode", activity.getString(mode.valuesRes), all);
                add("Camera", if (frontCamera) "Front Camera" else "Rear Camera", all);
            }

            tracker.track("Sync_Snapcast", event, all);
        }

        // A success returns here. When the exception has no message, the error event is still
        // tracked, just without Error_Message.
        val exception = result.exceptionOrNull() ?: return
        ScanActivity.handleSnapcastError(activity, exception)
        val tracker = activity.getAnalytics();
        val error = exception.message;
        val event = AnalyticsEvent().apply {
            if (error != null) add("Error_Message", error, mixpanel);
        };
        tracker.track("Snapcast_Error", event, all);
    }
}
