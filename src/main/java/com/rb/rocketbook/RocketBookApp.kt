/*
 * Runs the app's one-time startup in a fixed order. onCreate first plants a log tree, logs the
 * device ABIs and any native libraries packed in the installed APKs, and moves credentials from a
 * v1 store into an encrypted store. It then renames legacy shared-preference files, moves
 * plaintext preference data into encrypted preferences and deletes leftover files, all before
 * super.onCreate. After that it initializes the remote SDKs, test features, MaxMind prefs, native
 * code, a Custom Tabs binding, notification channels, a startup task and lifecycle logging. Last,
 * it records this launch under LAST_APP_OPEN.
 */
package com.rb.rocketbook

import android.content.Context
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Build
import android.os.Looper
import android.util.Log
import com.evernote.client.android.EvernoteSession
import com.google.firebase.FirebaseApp
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.parse.Parse
import com.rb.rocketbook.api.MaxMindGeoLocator
import com.rb.rocketbook.common.Native
import io.realm.kotlin.internal.RealmInitializer
import java.io.File
import java.util.Arrays
import java.util.Date
import java.util.zip.ZipFile
import unnamed.ActivityLifecycleLogger
import unnamed.AppInterface
import unnamed.AppLog
import unnamed.AppLogTree
import unnamed.AppPreferences
import unnamed.ApplicationHolder
import unnamed.AssetsHolder
import unnamed.CredentialStore
import unnamed.CustomTabsSessionHolder
import androidx.browser.customtabs.CustomTabsClient
import androidx.startup.AppInitializer
import androidx.security.crypto.EncryptedSharedPreferences
import unnamed.FileNameComparator
import unnamed.FilePair
import unnamed.FileUtils
import unnamed.KeyGroups
import unnamed.LocalUserProvider
import unnamed.NotificationChannelSetup
import unnamed.NotificationChannels
import unnamed.PasscodeManager
import unnamed.PrefsFactory
import unnamed.PrefsFileFilter
import unnamed.PrefsMigrationUtils
import unnamed.PrefsNameMatcher
import unnamed.StartupHelpers
import unnamed.StartupTask
import unnamed.StartupTimestamp
import unnamed.TestFeatures
import unnamed.UserSession as UserAccount

/**
 * Application class whose onCreate does all the startup work; the lateinit fields at the bottom
 * are read during that work.
 */
class RocketBookApp : ApplicationHolder(), AppInterface {

	companion object {
		const val DEFAULT_VALUE = 0
	}

	/**
	 * Each step below depends on the ones before it, so moving one changes what later steps see on
	 * disk or in memory.
	 */
	override fun onCreate() {

		val timberLogger = AppLog.logger
		val oldTimber = AppLogTree()
		// Planting refuses to add the logger into its own tree list; a fresh AppLogTree is only
		// compared against the current logger.
		if (oldTimber === timberLogger) {
			throw IllegalArgumentException("Cannot plant Timber into itself.")
		}

		// The array snapshot is rebuilt under the same lock as the list, so readers of treeArray
		// never see it out of step with trees.
		synchronized(AppLog.trees) {
			AppLog.trees.add(oldTimber)
			AppLog.treeArray = AppLog.trees.toTypedArray()
		}

		timberLogger.info("SUPPORTED_ABIS: %s", Arrays.toString(Build.SUPPORTED_ABIS))
		timberLogger.info("SUPPORTED_32_BIT_ABIS: %s", Arrays.toString(Build.SUPPORTED_32_BIT_ABIS))
		timberLogger.info("SUPPORTED_64_BIT_ABIS: %s", Arrays.toString(Build.SUPPORTED_64_BIT_ABIS))

		// Diagnostics only: any failure in the package lookup or zip reading is caught and
		// discarded, and startup carries on.
		runCatching {
			val baseApplicationInfo: ApplicationInfo? = packageManager
				.getPackageInfo(packageName, 0)
				.applicationInfo

			// Split APK paths are used when present; otherwise the single base sourceDir is used;
			// with neither, nothing is scanned.
			val apkFiles = baseApplicationInfo?.splitSourceDirs?.map { File(it) }
				?: baseApplicationInfo?.sourceDir?.let { listOf(File(it)) }
				?: emptyList()

			// APKs give (entry name, ZipEntry) pairs, directories walked by FileUtils give (path,
			// path) pairs, and any other file gives none.
			val entriesAndData = apkFiles.flatMap<File, Pair<String, Any>> { file ->

				val isApk = "apk".equals(file.extension, ignoreCase = true)
				val isDirectory = file.isDirectory

				// The entries are copied to a list inside use, because use closes the zip before
				// mapping.
				if (isApk) ZipFile(file).use { zip -> zip.entries().toList() }
					.map { it.name to it }
				else if (isDirectory) FileUtils.listFiles(file, 7).map { it.path to it.path }
				else emptyList()
			}

			var found = false
			for ((name, data) in entriesAndData) {
				// Matches case-insensitively, so an entry such as lib/arm64-v8a/libfoo.SO is
				// logged as found.
				if (name.endsWith(".so", ignoreCase = true)) {
					AppLog.logger.info("found lib: $data")
					found = true
				}
			}
			if (!found)
				AppLog.logger.info("couldn't find any libs")
		}

		// Each v1 user id's credential is copied into the encrypted store, and only then are the
		// v1 entries deleted, so a later launch finds none and skips this block.
		val v1Store = CredentialStore(PrefsFactory.open(3, this, null))
		val encryptedV2Store = CredentialStore(this)
		val v1UsersIds = v1Store.listUserIds()

		// Copying finishes before any deletion, so an exception during copying leaves the v1
		// entries in place for the next launch.
		if (v1UsersIds.isNotEmpty()) {
			v1UsersIds.forEach { id ->
				encryptedV2Store.saveCredential(id, v1Store.loadCredential(id))
			}

			(v1Store.listUserIds() - emptySet<String>()).forEach { v1Store.deleteCredential(it) }
		}

		// Realm is started through androidx.startup; a failure is swallowed, and the cast result
		// is not kept.
		val realmInitialized = AppInitializer.getInstance(this)
		runCatching {
			realmInitialized.initializeComponent(RealmInitializer::class.java) as Context
		}

		val root = File(applicationInfo.dataDir, "shared_prefs")
		if (root.exists() && root.isDirectory) {
			val files = FileUtils.listFiles(root, 6)
			for (file in files.sortedWith(FileNameComparator(28))) {
				AppLog.logger.info("sharedPrefsFile: ${file.name}")
			}
			val packageName = packageName
			// Each pair maps a legacy file name to its new, usually package-prefixed name, e.g.
			// max_mind.xml becomes com.rb.rocketbook.MaxMind.xml.
			val sharedPrefsMigrations = listOf(
				FilePair("max_mind.xml", "$packageName.MaxMind.xml"),
				FilePair("$packageName.storage_sense.xml", "$packageName.StorageSense.xml"),
				FilePair("rb_persistent_preferences.xml", "$packageName.AppPreferences.xml"),
				FilePair("signup_flow.xml", "$packageName.SignupFlow.xml"),
				FilePair("testFeatures.xml", "$packageName.TestFeatures.xml"),
				StartupHelpers.prefixedPrefs(packageName, "OnBoarding.xml"),
				FilePair("SHAKE_DETECTOR.xml", "$packageName.ShakeDetector.xml"),
				StartupHelpers.prefixedPrefs(packageName, "RealmStorageManager_icons.xml"),
				StartupHelpers.prefixedPrefs(packageName, "RealmStorageManager_syncedIcons.xml"),
				StartupHelpers.prefixedPrefs(packageName, "RealmStorageManager_looseIcons.xml"),
				StartupHelpers.prefixedPrefs(packageName, "RealmStorageManager_tags.xml"),
				StartupHelpers.prefixedPrefs(packageName, "RealmStorageManager_destinations.xml"),
				StartupHelpers.prefixedPrefs(packageName, "RealmStorageManager_rebuildDocuments.xml"),
				StartupHelpers.prefixedPrefs(packageName, "FileManager_images.xml"),
				StartupHelpers.prefixedPrefs(packageName, "FileManager_processed.xml"),
				FilePair("FileManager_precessed.xml", "$packageName.FileManager_processed.xml"),
				StartupHelpers.prefixedPrefs(packageName, "FirebaseFileSync.xml"),
				FilePair("renberix_requests.xml", "$packageName.RenberixQueueRequests.xml"),
				FilePair(
					"com.box.androidsdk.content.auth.BoxAuthentication.AuthStorage_SharedPref.xml",
					PrefsNameMatcher(14)
				)
			)

			for (file in files) {
				// The first matching pair wins; files that match no pair are left untouched.
				val newPrefsName = sharedPrefsMigrations.firstOrNull { it.matcher(file.name) }
					?.newName ?: continue

				val newFile = File(file.parentFile, newPrefsName)

				// If the new file already exists, its contents win and the legacy file is only
				// deleted, never merged.
				if (!newFile.exists()) {
					file.copyTo(newFile)
					AppLog.logger.info("SharedPrefs: migrated ${file.name} to ${newFile.name}")
				} else {
					AppLog.logger.info("SharedPrefs: deleted ${file.name}")
				}

				FileUtils.delete(file)
			}
		}

		// The directory is listed again because the first pass renamed and deleted files.
		val filesDir = File(applicationInfo.dataDir, "shared_prefs")
		if (filesDir.exists() && filesDir.isDirectory) {

			val files = FileUtils.listFiles(filesDir, 6)
			for (file in files.asSequence().filter(PrefsFileFilter(this, 0))) {
				val oldName = file.name
				// Example: foo_unencrypted.xml gives newName foo_unencrypted and plainName foo,
				// while foo.xml gives foo for both.
				val newName = oldName.removeSuffix(".xml")
				val plainName = newName.removeSuffix("_unencrypted")

				val encryptedPrefs = PrefsFactory.openEncrypted(this, plainName, false)

				// Only a real EncryptedSharedPreferences instance is migrated; any other result
				// skips this file.
				if (encryptedPrefs !is EncryptedSharedPreferences) {
					continue
				}

				// If reading every key of the encrypted store throws, the same file is opened as
				// plain prefs, and its entries are filtered to drop the androidx keyset entries.
				if (runCatching { PrefsMigrationUtils.getAllKeys(encryptedPrefs) }.isFailure) {

					val unencryptedPrefs = PrefsFactory.openPlain(this, plainName, false)

					val items = unencryptedPrefs.all
						.filterKeys { !it.startsWith("_androidx_security_crypto_encrypted_prefs_") }

					if (items.isNotEmpty()) {
						// Move groups of keys out of the store until the encrypted prefs can be read again
						val keys = items.keys.toList()
						val groups = (1..keys.size.coerceAtLeast(1)).asSequence()
							.flatMap(KeyGroups(keys, 3))

						for (group in groups) {
							val groupItems = items.filterKeys { it in group }

							val toRemove = PrefsMigrationUtils.getAllKeys(unencryptedPrefs)
								.filter { it in group }
							val editor = unencryptedPrefs.edit()
							for (key in toRemove) {
								editor.remove(key)
							}
							// commit writes synchronously, so the retest below runs against the
							// file with this group already removed.
							editor.commit()

							// Once the store reads again, only the group's keys the encrypted
							// store lacks are written back, and the search stops.
							if (runCatching { PrefsMigrationUtils.getAllKeys(encryptedPrefs) }.isSuccess) {
								PrefsMigrationUtils.putAll(
									encryptedPrefs,
									groupItems.filterKeys { !encryptedPrefs.contains(it) }
								)
								break
							}

							// The group was not the cause, so its values go back into the file
							// before the next group is tried.
							PrefsMigrationUtils.putAll(unencryptedPrefs, groupItems)
						}
					}
				}

				// Files without the _unencrypted suffix are done at this point.
				if (newName == plainName) {
					continue
				}

				val oldPrefs = PrefsFactory.openPlain(this, newName, false)
				val all = oldPrefs.all
				// An empty _unencrypted file has nothing to move and is simply deleted.
				if (all.isEmpty()) {
					FileUtils.delete(file)
					continue
				}

				// The file is deleted only if every entry was written into the encrypted store; on
				// failure it stays for the next launch, and its keys and the error are logged.
				val encrypt = runCatching { PrefsMigrationUtils.putAll(encryptedPrefs, all) }
				if (encrypt.isSuccess) {
					AppLog.logger.info("SharedPrefs: encrypted ${file.name}")
				}
				encrypt.exceptionOrNull()?.let { error ->
					val logger = AppLog.logger
					logger.info("To encrypt: ${file.name}")
					logger.info("Keys: ${PrefsMigrationUtils.getAllKeys(oldPrefs)}")
					logger.error(error, "SharedPrefs: failed to encrypt ${file.name}")
				}
				if (encrypt.isSuccess) {
					FileUtils.delete(file)
				}
			}
		}
		val unencryptedFilesDir = File(applicationInfo.dataDir, "shared_prefs")
		if (unencryptedFilesDir.exists() && unencryptedFilesDir.isDirectory) {
			val files = FileUtils.listFiles(unencryptedFilesDir, 6)
			// Files this filter selects are deleted without reading them.
			for (file in files.asSequence().filter(PrefsFileFilter(this, 1))) {
				AppLog.logger.info("SharedPrefs: deleted ${file.name}")
				FileUtils.delete(file)
			}
		}

		// The base class is only initialized after the preference files have been renamed and
		// migrated.
		super.onCreate()

		Parse.initialize(Parse.Configuration.Builder(this).applicationId(getString(R.string.parse_application_id)).server("https://parse.service.example/parse/").build())

		timberLogger.info("init firebase")

		FirebaseApp.initializeApp(this)

		timberLogger.info("init test feature")
		// localUser is lateinit, so it must already be assigned here or this read throws.
		val user = localUser
		var testPrefs = TestFeatures.prefs
		// Only when no prefs are set yet: the stored keys are pruned to those of current
		// TestFeatures entries.
		if (testPrefs == null) {
			testPrefs = PrefsFactory.open(2, this, "TestFeatures")
			// Drop stored flags that no longer exist
			val staleKeys = PrefsMigrationUtils.getAllKeys(testPrefs)
				.filter { key -> key !in TestFeatures.entries.map { it.key }.toSet() }
			val editor = testPrefs.edit()
			for (key in staleKeys) {
				editor.remove(key)
			}
			editor.commit()
		}
		TestFeatures.prefs = testPrefs
		TestFeatures.userProvider = LocalUserProvider(user, 2)

		val logger = AppLog.logger
		logger.info("init max mind")
		if (MaxMindGeoLocator.prefs == null) {
			val maxMindPrefs = PrefsFactory.open(2, this, "MaxMind")
			MaxMindGeoLocator.prefs = maxMindPrefs
			// A missing version defaults to 2, so both keys are removed when the version is absent
			// or at most 2, e.g. stored 1 removes them and stored 3 keeps them.
			if (2L >= maxMindPrefs.getLong("countriesEUVersion", 2L)) {
				MaxMindGeoLocator.prefs?.let { PrefsMigrationUtils.removeKey(it, "countriesEUVersion") }
				MaxMindGeoLocator.prefs?.let { PrefsMigrationUtils.removeKey(it, "countriesEU") }
			}
		}

		logger.info("init native")
		Native.initialize(this)

		logger.info("init custom tabs")
		val viewIntent = Intent("android.intent.action.VIEW", Uri.parse("http://"))
		val resolved = ArrayList<ResolveInfo>()
		// The default handler is added first, and toSet keeps first-seen order, so the default
		// browser is tried before the others, minus any excluded packages.
		packageManager.resolveActivity(viewIntent, 0)?.let { resolved.add(it) }
		resolved.addAll(packageManager.queryIntentActivities(viewIntent, 0))
		val browserPackages = resolved.map { it.activityInfo.packageName }.toSet()
			.filter { it !in CustomTabsSessionHolder.excludedPackages }
		val candidates = ArrayList(browserPackages)
		// Bind to the first browser that offers a Custom Tabs service
		while (candidates.isNotEmpty()) {
			val serviceIntent = Intent("android.support.customtabs.action.CustomTabsService")
			var servicePackage: String? = null
			for (candidate in candidates) {
				serviceIntent.setPackage(candidate)
				if (packageManager.resolveService(serviceIntent, 0) != null) {
					servicePackage = candidate
					break
				}
			}
			if (servicePackage == null) {
				if (Build.VERSION.SDK_INT >= 30) {
					Log.w(
						"CustomTabsClient",
						"Unable to find any Custom Tabs packages, you may need to add a <queries> element to your manifest. See the docs for CustomTabsClient#getPackageName."
					)
				}
				break
			}
			candidates.remove(servicePackage)
			if (runCatching { CustomTabsClient.bindCustomTabsService(this, servicePackage, CustomTabsSessionHolder.connection) }.isSuccess) {
				break
			}
		}

		val confLogger = AppLog.logger
		confLogger.info("init conf - done")

		FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true)

		// Builds the production Evernote session from the resource key pair and registers it as
		// the process-wide singleton.
		EvernoteSession.Builder(this)
			.setEvernoteService(EvernoteSession.EvernoteService.PRODUCTION)
			.setSupportAppLinkedNotebooks(true)
			.build(
				getString(R.string.evernote_consumer_key_production),
				getString(R.string.evernote_consumer_secret_production)
			)
			.asSingleton()

		AssetsHolder.assetManager = applicationContext.assets

		// appPreferences is lateinit and must already be assigned before this call.
		StartupHelpers.configure(this, appPreferences, false)

		// Channel ids are class-name strings plus packageName for push; the map below gives
		// display names from resources to four of them.
		NotificationChannelSetup.createNotificationChannels(
			this,
			"com.rb.rocketbook.notification.UploadServiceNotifier",
			"com.rb.rocketbook.service.SyncService",
			"com.rb.rocketbook.service.WebDemoService",
			"com.rb.rocketbook.notification.FeaturesAndUpdates",
			packageName
		)

		NotificationChannelSetup.setChannelNames(
			this, mapOf(
				"com.rb.rocketbook.notification.UploadServiceNotifier" to R.string.notification_sending_channel_name,
				"com.rb.rocketbook.service.SyncService" to R.string.notification_sync_files_channel_name,
				"com.rb.rocketbook.notification.FeaturesAndUpdates" to R.string.notifications_features_and_updates_name,
				packageName to R.string.notifications_push_notification_name
			)
		)

		val time = StartupTimestamp(System.currentTimeMillis())
		// The timestamp is taken before the check, and StartupTask may only be started on the main
		// thread.
		if (Looper.getMainLooper() != Looper.myLooper()) {
			throw IllegalStateException("Must be called on the UI thread")
		}
		StartupTask(this, time).execute()

		this.registerActivityLifecycleCallbacks(ActivityLifecycleLogger(this, 0))

		appPreferences.run {

			// The previous value is read before it is overwritten, so the log below can show the
			// last launch and the current one.
			val lastOpen = prefs().getString("LAST_APP_OPEN", null)
			val editor = edit()
			val pairs = mapOf(
				"time" to Date(),
				"version" to "4.0.3 (4000305)",
				"build_type" to "release",
				"android_version" to when (val version = Build.VERSION.SDK_INT) {
					Build.VERSION_CODES.M -> "6.0"
					Build.VERSION_CODES.N -> "7.0"
					Build.VERSION_CODES.N_MR1 -> "7.1"
					Build.VERSION_CODES.O -> "8.0"
					Build.VERSION_CODES.O_MR1 -> "8.1"
					Build.VERSION_CODES.P -> "9"
					Build.VERSION_CODES.Q -> "10"
					Build.VERSION_CODES.R -> "11"
					Build.VERSION_CODES.S -> "12"
					Build.VERSION_CODES.S_V2 -> "12L"
					Build.VERSION_CODES.TIRAMISU -> "13"
					Build.VERSION_CODES.UPSIDE_DOWN_CAKE -> "14"
					Build.VERSION_CODES.VANILLA_ICE_CREAM -> "15"
					36 -> "16"
					else -> "API $version"
				}
			)

			PrefsMigrationUtils.putObject(editor, "LAST_APP_OPEN", pairs)
			editor.apply()

			val current = prefs().getString("LAST_APP_OPEN", null)
			if (lastOpen != null)
				confLogger.info("Last: $lastOpen")
			if (current != null)
				confLogger.info("Current: $current")
		}
	}

	/**
	 * These lateinit fields are assigned outside this file; reading one before assignment throws
	 * UninitializedPropertyAccessException.
	 */
	lateinit var appPreferences: AppPreferences
	lateinit var localUser: UserAccount
	lateinit var appSyncState: PasscodeManager
	lateinit var notificationChannels: NotificationChannels
}
