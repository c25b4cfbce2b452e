/*
 * Decides whether an app update applies and, if so, prompts the user. checkRequiredUpdate loads
 * update info through loadUpdateInfo, picks the first entry that fits this build and device, and
 * then shows an update-required dialog or falls through to startUpdateFlow. Each runCatching
 * rethrows cancellation, and other failures come back inside the returned Result.
 */
package unnamed

import android.content.Context
import android.os.Build
import androidx.fragment.app.FragmentActivity
import com.rb.rocketbook.manager.UpdateManager.BulkUpdateInfo
import java.io.FileNotFoundException
import java.util.concurrent.CancellationException

class UpdateChecker(
    private val context: Context,
    private val config: AppPreferences
) {
    /**
     * Checks for updates with the specified priority.
     */
    suspend fun checkUpdate(
        activity: FragmentActivity,
        priority: UpdatePriority,
        requestCode: Long
    ): Result<Boolean> {
        // the availability result is not used here
        if (lt3.e.c(context, mt3.a) != 1) {
        }
        return checkRequiredUpdate(activity = activity, priority = priority, requestCode = requestCode)
    }

    /**
     * Starts the update flow.
     */
    suspend fun startUpdateFlow(activity: FragmentActivity, priority: UpdatePriority): Result<Boolean> {
        // Locking on the CoroutineRunner class means concurrent first calls create the shared
        // component only once, and later calls reuse it.
        val component = synchronized(CoroutineRunner::class.java) {
            if (CoroutineRunner.updateComponent == null) {
                CoroutineRunner.updateComponent = a19(na0(activity.applicationContext ?: activity, false))
            }
            CoroutineRunner.updateComponent
        }
        val manager = (component.b as ega).zza() as cja

        val res = runCatching {
            y94.K(manager)
        }.onFailure {
            // Rethrowing keeps coroutine cancellation from becoming a failed Result; mapCatching
            // runs only on success.
            if (it is CancellationException) throw it
        }.mapCatching {
            // The flow launches only when a is 2 or 3, b is at least priority.value and c is
            // non-null. For example, with priority.value 3, b = 4 qualifies and b = 2 gives false.
            if ((it.a == 2 || it.a == 3) && it.b >= priority.value && it.c != null) {
                // d is set before launching, so a later call with the same object returns false
                // instead of starting the flow again.
                if (!it.d) {
                    it.d = true
                    activity.startIntentSenderForResult(
                        /* intent = */ it.c.intentSender,
                        /* requestCode = */ 6543,
                        /* fillInIntent = */ null,
                        /* flagsMask = */ 0,
                        /* flagsValues = */ 0,
                        /* extraFlags = */ 0,
                        /* options = */ null
                    )
                    true
                } else {
                    false
                }
            } else {
                false
            }
        }
        // Failures are logged and still returned, so callers see them in the Result.
        res.exceptionOrNull()?.let {
            AppLog.instance.e(it, "failed to get update")
        }

        return res
    }

    suspend fun checkRequiredUpdate(
        activity: FragmentActivity,
        priority: UpdatePriority,
        requestCode: Long
    ): Result<Boolean> {
        val res = runCatching {
            val updateInfo = loadUpdateInfo().getOrThrow()
            // Takes the first entry, in list order, that is above 4000305, either lists no
            // specific versions or includes 4000305, and has a minSdk the device meets; if nothing
            // matches, the result is false.
            val update = updateInfo.allUpdates.firstOrNull {
                it.versionCode > 4000305 &&
                        (it.specificVersions.isNullOrEmpty() || it.specificVersions.contains(4000305)) &&
                        Build.VERSION.SDK_INT >= it.minSdk
            } ?: return@runCatching false

            // For example, update.priority 1 against priority.value 2 returns false.
            if (update.priority < priority.value) {
                return@runCatching false
            }

            if (
                lt3.e.c(context, mt3.a).let {
                    it == 1 || it == 3
                }
            ) {
                val dialogFragment = StringPairFragment.createStringPairFragment("Update required", "To use this app, download the latest version.")
                dialogFragment.J(false)
                dialogFragment.showDialog(requestCode, activity)
                return@runCatching true
            }

            // Otherwise the flow runs with UpdatePriority.ANY rather than the caller's priority,
            // and getOrThrow turns its failure into this call's failure.
            startUpdateFlow(activity = activity, priority = UpdatePriority.ANY).getOrThrow()
        }.onFailure {
            if (it is CancellationException) throw it
        }

        res.exceptionOrNull()?.let {
            AppLog.instance.e(it, "failed to fetch app update info")
        }
        return res
    }

    suspend fun loadUpdateInfo(): Result<BulkUpdateInfo> {
        // The staging flag picks both this URL and the local file name below, so the two stay
        // paired.
        val url = if (config.isStaging()) {
            "https://firebasestorage.googleapis.com/v0/b/rocket-app-version/o/android-version-staging.json?alt=media"
        } else {
            "https://firebasestorage.googleapis.com/v0/b/rocket-app-version/o/android-version.json?alt=media"
        }
        val request = HttpClientHelper.get(url)
        // This response is not read here; the result comes from the file parsed below.
        HttpClientHelper.executeWithCallback(
            /* request = */ request,
            /* client = */ HttpClientHelper.lazyMedia.value,
            /* callback = */ UpdateRequestHandler(this, null, 6)
        )

        return runCatching {
            val fileName = if (config.isStaging()) "android-version-staging.json" else "android-version.json"
            val file = CommonUtils.resolvePath(context.filesDir, "update", fileName)
            val parser = JsonFactory2.create(false)
            val result: BulkUpdateInfo? = runCatching {
                file.inputStream().bufferedReader().use {
                    parser.b(it, BulkUpdateInfoTypeReference())
                }
            }.onFailure {
                if (it is CancellationException) throw it
            }.getOrElse {
                // A missing file becomes null without logging; any other error is logged with the
                // file's contents, or a note that the file is absent.
                if (it !is FileNotFoundException) {
                    AppLog.instance.e(
                        it,
                        if (file.exists()) {
                            FileUtils.readContents(file)
                        } else {
                            "file doesn't exist: $file"
                        }
                    )
                }
                null
            }

            // A null result, whether from a failure or from the parser, becomes an exception, so
            // the Result fails.
            result ?: throw RuntimeException("result is null")
        }.onFailure {
            if (it is CancellationException) throw it
        }
    }
}
