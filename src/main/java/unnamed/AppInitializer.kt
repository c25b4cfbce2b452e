/*
 * Brings the app into a working state for the current session in one long suspend sequence in
 * initAll. Each step reports to a StartupLogger, and network steps are wrapped so that a failure
 * or timeout is only logged. Storage is prepared, the previous user's data is cleared if needed,
 * and push topics and sync are set up. Stored preferences, files and caches are then migrated or
 * pruned. Steps that need a real signed-in user run last and are skipped for anonymous or
 * logged-out sessions. cleanUpPreviousUser depends on the last user id and environment that the
 * end of initAll writes, so it compares against the previous launch.
 */
package unnamed

import android.content.Context
import android.os.Environment
import android.os.StatFs
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.firebase.messaging.FirebaseMessaging
import com.rb.rocketbook.cv.NotebookConfigurationsManager
import com.rb.rocketbook.manager.ExperimentsManager
import com.rb.rocketbook.manager.ProfilePictureManager
import com.rb.rocketbook.service.work.UploadIdsWorkUtils
import com.rb.rocketbook.store.DestinationMigration
import com.rb.rocketbook.service.RBFirebaseMessagingService
import com.rb.rocketbook.service.work.UploadWorker
import com.rb.rocketbook.store.model.Location
import com.rb.rocketbook.api.MaxMindGeoLocator
import com.rb.rocketbook.util.ByteUnit
import com.rb.rocketbook.util.FilesCleaner
import java.text.DecimalFormat
import kotlin.math.log10
import kotlin.math.pow
import kotlin.math.roundToInt
import kotlin.time.Duration.Companion.days
import kotlin.time.Duration.Companion.milliseconds
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope

/**
 * Handles all the initialization needed to start using the application when the user has an active session.
 */
class AppInitializer(
    val context: Context,
    val listenerRegistry: ListenerRegistry,
    val filesCleaner: FilesCleaner,
    val appPreferences: AppPreferences,
    val userSession: UserSession,
    val preferencesProvider: PreferenceReader,
    val experimentsManager: ExperimentsManager,
    val storage: DestinationStore,
    val profilePictureManager: ProfilePictureManager,
    val ocrManager: OcrManager,
    val userAccount: UserSession,
    val notebookConfigs: NotebookConfigurationsManager,
    val analytics: AnalyticsReporter,
    val pushTokenManager: PushTokenHandler,
    val appListener: SyncRunner,
    val appSettings: NotebookConfigSync,
    val migrationManager: MigrationManager,
    val dataStore: MongoDBDataStore
) {
    /**
     * The default arguments can be replaced, for example with another data-store config, a
     * different startup logger, or a launcher that decides how the background sync blocks are run.
     * Steps run strictly in the order written, and later steps depend on earlier ones having
     * finished.
     */
    suspend fun initAll(
        storeConfig: DataStoreConfig = DefaultDataStoreConfig,
        logger: StartupLogger = StartupLogger { AppLog.d(it) },
        launcher: suspend (suspend CoroutineScope.() -> Unit) -> Unit = ::runInScope
    ) {
        // The result is only inspected for an exception, so a slow or failing book-version sync
        // logs a failed step and startup goes on.
        val userFetch = runCatchingWithTimeout(5.seconds) { userAccount.syncBookVersions() }
        if (userFetch.exceptionOrNull() != null) {
            logger.logStep("fetch timeout", failed = true)
            AppLog.d("user fetch timeout")
        }

        // Users of the partner domain belong to its organization
        val session = userAccount
        val organization = session.getCurrentUser()?.getString("organization")
        // The domain check only runs when no organization is stored, so an organization that is
        // already set is never overwritten.
        if (organization.isNullOrEmpty()) {
            val email = session.getEmail()
            if (email != null) {
                if (email.endsWith("@examplecorp.example", ignoreCase = true)) {
                    session.getCurrentUser()?.let { user ->
                        user.put("organization", "examplecorp")
                        user.saveEventually()
                    }
                }
                if (email.endsWith("examplecorp@maker.example", ignoreCase = true)) {
                    session.getCurrentUser()?.let { user ->
                        user.put("organization", "examplecorp")
                        user.saveEventually()
                    }
                }
            }
        }
        logger.logStep("passcodeManager.init()")

        // A failed or timed-out experiments load is logged with failed = true and does not stop
        // the remaining steps.
        val experimentsSync = runCatchingWithTimeout(3.seconds) { experimentsManager.loadExperiments() }
        logger.logStep("experimentsManager.loadExperiments()", failed = experimentsSync.isFailure)

        storage.initialize()
        logger.logStep("storage.initialize()")
        // The stats are logged here and again after storage.clean(), so the two blocks in the log
        // show what cleaning removed.
        logStorageStats(logger)

        analytics.initialize()
        logger.logStep("analytics.initialize()")
        analytics.flush()
        logger.logStep("analytics.flush()")

        notebookConfigs.loadConfigurations()
        logger.logStep("notebookConfigurationsManager.load()")

        // This runs before preferencesProvider.load() below, so the wiping of the previous user's
        // preferences happens before the current user's are fetched.
        if (userSession.isLoggedIn()) {
            cleanUpPreviousUser()
            logger.logStep("userCleanUp()")
        }

        val preferencesFetch = runCatchingWithTimeout(5.seconds) {
            preferencesProvider.load()
            profilePictureManager.syncProfilePicture()
        }
        if (preferencesFetch.exceptionOrNull() != null) {
            logger.logStep("fetch timeout", failed = true)
            AppLog.d("userPreferences or profilePictureManager fetch timeout")
        }

        val loggedIn = userSession.isLoggedIn()
        val messaging = FirebaseMessaging.getInstance()
        // Token auto-init and the all-users topic follow the login state, so a logged-out device
        // stops receiving broadcast pushes.
        messaging.isAutoInitEnabled = loggedIn
        if (loggedIn) {
            messaging.subscribeToTopic("push_notification_all_users")
        } else {
            messaging.unsubscribeFromTopic("push_notification_all_users")
        }
        val internal = ParseUserHelper.isInternalUser(userSession.getCurrentUser(), false)
        // The internal topic needs both login and internal status; in every other case the device
        // is unsubscribed, which also removes a stale subscription after logout.
        if (loggedIn && internal) {
            messaging.subscribeToTopic("push_notification_internal")
        } else {
            messaging.unsubscribeFromTopic("push_notification_internal")
        }
        messaging.unsubscribeFromTopic("push_notification_debug_android")
        messaging.unsubscribeFromTopic(RBFirebaseMessagingService.LEGACY_TOPICS[0])
        FirebaseCrashlytics.getInstance().setUserId(userSession.getObjectIdOrUnknown())
        logger.logStep("firebase stuff")

        // Only one sync path is started. Without the data store, storage syncs itself. With it,
        // storage's own sync flag is turned off first and DataStoreSync drives the sync instead.
        if (!dataStore.isEnabled()) {
            launcher { storage.startSync() }
        } else {
            storage.syncEnabled.set(false)
            dataStore.init()
            logger.logStep("mongoDBDataStore.init()")
            val dataStoreSync = DataStoreSync(context, storeConfig) { }
            launcher { dataStoreSync.start(storage, logger) }
        }

        // Runs on the IO dispatcher; a failed migration is logged and startup continues.
        val migration = runCatchingOn(Dispatchers.IO) { DestinationMigration.migrateDestinations(context, storage) }
        migration.exceptionOrNull()?.let { AppLog.e(it, "failed to migrate destinations") }
        logger.logStep("destination migration")

        storage.clean()
        logger.logStep("storage.clean()")
        logStorageStats(logger)

        val availableMegabytes = ByteUnit.BYTE.toMegabytes(StatFs(Environment.getDataDirectory().path).availableBytes)
        // At or below 400 MB free, stored data is compressed; the test flags force this path.
        if (availableMegabytes <= 400.0 || TestFeatures.EMULATE_LOW_STORAGE.isEnabled() || TestFeatures.EMULATE_SMALL_STORAGE.isEnabled()) {
            CleanupHelper.compressWhenLowStorage(context)
        }

        migrationManager.runMigrations()

        // Free space is read again because compression and migrations can change it. At or below
        // 200 MB a warning is logged.
        if (ByteUnit.BYTE.toMegabytes(StatFs(Environment.getDataDirectory().path).availableBytes) <= 200.0 ||
            TestFeatures.EMULATE_LOW_STORAGE.isEnabled()
        ) {
            val availableBytes = StatFs(Environment.getDataDirectory().path).availableBytes
            val readableSize = if (availableBytes <= 0L) {
                "0 B"
            } else {
                val units = arrayOf("B", "kB", "MB", "GB", "TB")
                val bytes = availableBytes.toDouble()
                // The unit index is the whole number of powers of 1024. For example, 150,000,000
                // bytes gives log10 ≈ 8.18 and 8.18 / 3.01 ≈ 2.72, so index 2, and 150,000,000 /
                // 1024² ≈ 143.05, formatted as "143.1 MB".
                val digitGroups = (log10(bytes) / log10(1024.0)).toInt()
                DecimalFormat("#,##0.#").format(bytes / 1024.0.pow(digitGroups)) + " " + units[digitGroups]
            }
            AppLog.w("startup: running low on storage = $readableSize")
        }

        // The rating timestamp moves from the user preferences to the app preferences. The -1
        // default means the value is absent, so only stored values of 0 or more are copied. The
        // old key is removed either way.
        val alreadyRated = preferencesProvider.getPreferences().getLong("already_rated", -1L)
        if (alreadyRated >= 0L) {
            appPreferences.edit().putLong("already_rated", alreadyRated).apply()
        }
        preferencesProvider.getPreferences().removeKey("already_rated")
        logger.logStep("AppRaterDialogFragment.migrate()")

        if (storage.featureFlags.isRemote()) {
            UploadIdsWorkUtils.enqueueWebDemoUploads(context, emptyList())
        }

        val geoSync = runCatchingWithTimeout(3.seconds) {
            MaxMindGeoLocator.fetchIp()
            PublicIpFetcher.prefetchIp()
        }
        logger.logStep("MaxMindGeoLocator.fetchIp() or PublicIpFetcher.prefetchIp()", failed = geoSync.isFailure)

        listenerRegistry.addCallback(appListener, true)
        listenerRegistry.addCallback(appSettings, false)
        logger.logStep("registered listeners")

        filesCleaner.cleanExpired()
        logger.logStep("filesCleaner.cleanExpired()")
        FilesCleaner.cleanOldFiles(context)
        logger.logStep("FilesCleaner.cleanOldFiles()")

        // The OCR cache is emptied by deleting the whole directory and recreating it empty.
        val ocrDirectory = ocrManager.ocrCacheDir
        ocrDirectory.deleteRecursively()
        ocrDirectory.mkdirs()
        logger.logStep("ocr.cleanUp()")

        // Drop pending upload entries that are unreadable or older than three days
        val uploadPreferences = PrefsFactory.open(2, context, "UploadWorker")
        // A key counts as expired when its value is missing, fails to parse, or its timestamp is
        // more than three days old. An entry stored four days ago is removed, while one stored two
        // days ago stays.
        val expiredKeys = uploadPreferences.keys().filter { key ->
            val json = uploadPreferences.getString(key, null) ?: return@filter true
            val parser = JsonFactory.create(false)
            val data = runCatching { parser.fromJson(json, UploadInfoDataTypeToken()) }
                .onFailure { AppLog.e(it, "failed to get object: $json") }
                .getOrNull() as UploadWorker.UploadInfoData? ?: return@filter true
            (System.currentTimeMillis() - data.timestamp).milliseconds > 3.days
        }.toHashSet()
        val editor = uploadPreferences.edit()
        for (key in uploadPreferences.keys().filter { it in expiredKeys }) {
            editor.remove(key)
        }
        // commit writes synchronously, so the pruned entries are gone before the following steps
        // run.
        editor.commit()

        // Anonymous or logged-out sessions stop here. They therefore never record a last user id,
        // register a push token or prune credentials.
        if (userAccount.isAnonymous()) {
            return
        }
        if (!userSession.isLoggedIn()) {
            return
        }
        appPreferences.putBoolean("welcome_fragment_complete", true)
        // These values are what cleanUpPreviousUser compares against on the next launch.
        appPreferences.putString("ApplicationManager_lastUserId", userSession.getObjectId())
        appPreferences.putInt("ApplicationManager_lastEnvironment", appPreferences.getEndpointEnvironment().value)
        logger.logStep("logged in")

        pushTokenManager.getStoredToken()?.let {
            AnalyticsReporter.handleUserUpdate(pushTokenManager.tracker, "Renberix#registerPushToken", it)
        }
        pushTokenManager.registerToken()

        val configSync = runCatchingWithTimeout(3.seconds) { notebookConfigs.updateConfigurations() }
        logger.logStep("notebookConfigurationsManager", failed = configSync.isFailure)

        analytics.sendUserProfile()
        logger.logStep("analytics.sendUserProfile()")

        // Forget stored tokens that no destination uses anymore
        val tokenStore = CredentialStore(context)
        val destinationTokens = storage.getAllDestinations().mapNotNull { it.details.token }.toSet()
        // Stored credentials that no destination references are deleted. If the store lists a, b
        // and c and the destinations use a and c, only b is deleted.
        for (token in tokenStore.listUserIds() - destinationTokens) {
            tokenStore.deleteCredential(token)
        }
    }

    /**
     * Returns without changes when no previous user is recorded, or when the same user is back on
     * the same environment. Otherwise it removes the recorded id, clears documents and every key
     * of the user preferences, reports the push-token unregistration, flushes and then clears
     * analytics, waits for unpinning and cancels all notifications.
     */
    suspend fun cleanUpPreviousUser() {
        val lastUserObjectId = appPreferences.preferences.getString("ApplicationManager_lastUserId", null)
        if (lastUserObjectId == null) {
            return
        }
        val currentEnvironment = appPreferences.getEndpointEnvironment().value
        val lastUserEnvironment = appPreferences.preferences.getInt(
            "ApplicationManager_lastEnvironment",
            currentEnvironment
        ) // if storing env not available, assume it's the same so this logic is not triggered
        if (lastUserObjectId == userSession.getObjectId() && lastUserEnvironment == currentEnvironment
        ) { // If it's the same user, there's nothing we need to do
            return
        }
        // The id is removed first. The next successful login in initAll writes the new one.
        appPreferences.removeKey("ApplicationManager_lastUserId")
        if (TestFeatures.DELETE_LOCAL_SCANS_LOGOUT.isEnabled()) {
            storage.deleteLocalScans()
        }
        // The predicate accepts every document, so all of them are cleared.
        storage.clearDocuments { true }
        with(preferencesProvider.getPreferences()) {
            val keysToRemove = keys().toMutableList()
            edit().apply {
                for (key in keysToRemove) {
                    remove(key)
                }
            }.commit()
        }
        // Unregister previous device from Renberix
        pushTokenManager.getStoredToken()?.let {
            AnalyticsReporter.handleUserUpdate(pushTokenManager.tracker, "Renberix#unregisterPushToken", it)
        }

        // Pending analytics are flushed before the data is cleared, so events from the previous
        // user are sent rather than lost.
        analytics.flush()
        analytics.clearAnalyticsData()
        PinnedObjects.awaitUnpin()
        NotificationHelper(context).notificationManager.cancelAll()
    }

    /**
     * Prints a 32-character header, the document and page totals for the device, the cloud and
     * loose locations, the tag count, and a closing rule of '='.
     */
    suspend fun logStorageStats(logger: StartupLogger) {
        val print: (String) -> Unit = { logger.log(it) }
        // Header centered in a 32 characters wide line of '='
        val title = " storage stats "
        // The 15-character title splits at index 8 (7.5 rounds up). The first 8 characters are
        // padded on the left to 16 and the remaining 7 on the right to 16, which fills exactly 32
        // columns.
        val half = (title.length / 2f).roundToInt()
        val center = (32 / 2f).roundToInt()
        print(title.substring(0, half).padStart(center, '=') + title.substring(half).padEnd(32 - center, '='))
        print("${storage.totalSize(Location.LOCAL)} documents in the device")
        print("${storage.totalSize(Location.REMOTE)} documents in the cloud")
        print("${storage.totalSize(*Location.getLooseLocations())} loose documents")
        print("${storage.totalCount(Location.LOCAL)} pages in the device")
        print("${storage.totalCount(Location.REMOTE)} pages in the cloud")
        print("${storage.totalCount(*Location.getLooseLocations())} loose pages")
        print("${storage.countTags()} tags")
        print("=".repeat(32))
    }
}
