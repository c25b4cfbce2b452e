package unnamed

import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import com.rb.rocketbook.service.work.DestinationsRefresherWorker
import com.rb.rocketbook.service.work.SyncWorker
import com.rb.rocketbook.service.work.UploadWorker
import com.rb.rocketbook.service.work.WebDemoWorker

/**
 * The app's worker factory (the role of Hilt's worker factory): builds each of the app's workers with the
 * dependencies that its constructor takes, from the app component. Other class names get WorkManager's default.
 */
class AppWorkerFactory(private val component: AppComponent) : WorkerFactory() {
    override fun createWorker(appContext: Context, workerClassName: String, workerParameters: WorkerParameters): ListenableWorker? =
        when (workerClassName) {
            UploadWorker::class.java.name -> UploadWorker(component.appPreferencesProvider.get(), component.userAccountProvider.get(),
                component.userPreferencesProvider.get(), component.userClientProvider.get(), component.storageProvider.get(),
                component.ocrManagerProvider.get(), component.analyticsReporterProvider.get(), appContext, workerParameters)
            SyncWorker::class.java.name -> SyncWorker(component.cloudFileSyncProvider.get(), component.storageProvider.get(),
                component.analyticsReporterProvider.get(), appContext, workerParameters)
            WebDemoWorker::class.java.name -> WebDemoWorker(component.firebaseWebDemoProvider.get(), component.storageProvider.get(), appContext, workerParameters)
            DestinationsRefresherWorker::class.java.name -> DestinationsRefresherWorker(component.storageProvider.get(), appContext, workerParameters)
            else -> null
        }
}
