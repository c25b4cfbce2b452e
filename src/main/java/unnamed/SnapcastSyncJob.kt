package unnamed

import com.rb.rocketbook.scan.SnapcastManager.CastObject
import com.rb.rocketbook.store.model.Page
import com.rb.rocketbook.ui.scan.ScanActivity
import java.io.File

/**
 * Uploads the page image for Snapcast, then tracks either the latency or the error.
 */
class SnapcastSyncJob(private val activity: ScanActivity, private val page: Page) : suspend (WorkScope) -> Unit {

    override suspend fun invoke(scope: WorkScope) {
        val mixpanel = AnalyticsProvider.Mixpanel;
        val all = AnalyticsProvider.All;

        // Taken before the file lookup, so latency covers the lookup as well as the upload.
        val startTime = System.currentTimeMillis()
        val uploader = activity.castRepository();
        val fileManager = activity.documentStore();
        val pageFile: File = (fileManager as DocumentStore2).getPageFile(page)

        val result: Result<CastObject> = uploader.uploadCastImage(pageFile);

        result.onSuccess {
            val time = System.currentTimeMillis() - startTime;
            // Milliseconds to seconds as a double. For example, 1500 ms gives 1.5.
            val latency = TimeSpan.toDouble(FileUtils2.durationFromLong(time, TimeUnit2.MILLISECONDS),
                TimeUnit2.SECONDS);

            val tracker = activity.analytics();
            val mode = activity.scanMode();

            val frontCamera = activity.cameraHandler.isFrontCamera();

            val event = AnalyticsEvent().apply {
                put("Latency", latency, mixpanel);
                put("Snapcast_Mode", tracker.resolveString(mode.valuesRes), all);
                put("Camera", if (frontCamera) "Front Camera" else "Rear Camera", all);
            }

            tracker.track("Sync_Snapcast", event, all);
        }

        // The error is handled before tracking. Error_Message is added only when the exception has
        // a message, and only for Mixpanel.
        val exception = result.exceptionOrNull() ?: return
        ScanActivity.handleSnapcastError(activity, exception)
        val tracker = activity.analytics();
        val error = exception.message;
        val event = AnalyticsEvent().apply {
            if (error != null) put("Error_Message", error, mixpanel);
        };
        tracker.track("Snapcast_Error", event, all);
    }
}
