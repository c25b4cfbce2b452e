/*
 * Decides whether the app should update by downloading a version descriptor for the staging or
 * production channel into the app's files directory, parsing it into BulkUpdateInfo, and picking
 * the highest version code that applies to this build and device. If that entry's priority meets
 * the caller's threshold, it either shows a blocking dialog when canUseInAppUpdates rejects the
 * device, or starts the Play immediate update flow. Calls run checkForUpdate, fetchUpdateInfo,
 * downloadUpdateInfo, isApplicable and then requestInAppUpdate or showUpdateDialog. Failures come
 * back as a failed Result, but coroutine cancellation is rethrown.
 */
package com.rb.rocketbook.manager

import com.google.android.gms.common.GoogleApiAvailability

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build

import androidx.annotation.Keep
import androidx.fragment.app.FragmentActivity

import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.appupdate.AppUpdateOptions
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.UpdateAvailability
import kotlinx.coroutines.tasks.await

import com.google.gson.reflect.TypeToken

import unnamed.BundleFactory as BundleBuilder
import com.rb.rocketbook.util.JsonUtil
import com.rb.rocketbook.util.WebUtil

import dialog.MessageDialog

import files.copyStream
import files.getFile
import files.openOutputStream

import unnamed.AppPreferences
import unnamed.isStaging

import java.io.File
import java.io.FileNotFoundException
import java.util.concurrent.CancellationException

import timber.log.Timber

class UpdateManager(private val context: Context, private val appPreferences: AppPreferences) {
    enum class UpdatePriority(private val priority: Int) {
        ANY(0),
        RECOMMENDED(3),
        CRITICAL(5)
        ;

        /**
         * A value passes when it is at or above this constant's level: RECOMMENDED(3).isAtLeast(4)
         * is true, isAtLeast(2) is false, and ANY accepts every value from 0 up.
         */
        fun isAtLeast(priority: Int) = priority >= this.priority
    }

    /**
     * Resolves to true when an update dialog was shown or an in-app update flow was started.
     */
    suspend fun checkForUpdate(activity: FragmentActivity, priority: UpdatePriority, dialogId: Long): Result<Boolean> {
        canUseInAppUpdates()
        return fetchUpdateInfo(activity, priority, dialogId)
    }

    private suspend fun requestInAppUpdate(activity: Activity, priority: UpdatePriority): Result<Boolean> {
        val updateManager = createAppUpdateManager(activity)
        val result = runCatching {
            updateManager.appUpdateInfo.await()
        }.onFailure {
            // Rethrowing lets coroutine cancellation propagate instead of being turned into a
            // failed Result.
            if (it is CancellationException) throw it
        }.mapCatching { updateInfo ->
            if(
                isUpdateAvailable(updateInfo) &&
                priority.isAtLeast(updateInfo.updatePriority()) &&
                updateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)
            ) {
                val updateOptions = AppUpdateOptions.newBuilder(AppUpdateType.IMMEDIATE).build()
                // 6543 is the request code of the update flow
                updateManager.startUpdateFlowForResult(updateInfo, activity, updateOptions, 6543)
            } else {
                false
            }
        }
        result.exceptionOrNull()
            ?.also { Timber.e(it, "failed to get update") }
        return result
    }

    private suspend fun fetchUpdateInfo(activity: FragmentActivity, priority: UpdatePriority, dialogId: Long): Result<Boolean> {
        val result = downloadUpdateInfo().mapCatching { bulkUpdate ->
            val info = bulkUpdate.allUpdates.firstOrNull { isApplicable(it) }
            when {
                // allUpdates is sorted by descending versionCode, so this is the newest applicable
                // entry; older entries are never considered, even if their priority is higher.
                info == null -> false
                !priority.isAtLeast(info.priority) -> false
                // When in-app updates are ruled out, the user is sent to the blocking dialog
                // instead of the Play flow.
                !canUseInAppUpdates() -> {
                    showUpdateDialog(activity, dialogId)
                    true
                }
                else -> requestInAppUpdate(activity, UpdatePriority.ANY).getOrThrow()
            }
        }.onFailure {
            // Cancellation rethrown from downloadUpdateInfo or requestInAppUpdate surfaces here as
            // a failure and must be rethrown to reach the coroutine.
            if (it is CancellationException) throw it
        }

        result.exceptionOrNull()
            ?.also { Timber.e(it, "failed to fetch app update info") }
        return result
    }

    private fun getUpdateUrl(): String {
        return if(appPreferences.isStaging()) {
            "https://firebasestorage.googleapis.com/v0/b/rocket-app-version/o/android-version-staging.json?alt=media"
        } else {
            "https://firebasestorage.googleapis.com/v0/b/rocket-app-version/o/android-version.json?alt=media"
        }
    }

    private fun getUpdateFile(): File {
        // Separate staging and production file names keep the two channels' cached descriptors
        // apart.
        return getFile(context.filesDir, "update", getUpdateFileName())
    }

    private fun getUpdateFileName(): String {
        return if (appPreferences.isStaging()) {
            "android-version-staging.json"
        } else {
            "android-version.json"
        }
    }

    private suspend fun downloadUpdateInfo(): Result<UpdateManager.BulkUpdateInfo> {
        val url = getUpdateUrl()
        val request = WebUtil.getRequestFromUrl(url)

        // Download the file into the update file
        WebUtil.executeWithDnsFallback(request, client = WebUtil.longTimeoutClient) { _, inputStream ->
            copyStream(openOutputStream(getUpdateFile()), inputStream)
        }

        // Parsing reads the file on disk rather than the response stream.
        return runCatching {
            // convert the file to a BulkUpdateInfo
            val file = getUpdateFile()
            val gson = JsonUtil.createGson()
            runCatching {
                file.bufferedReader().use { gson.fromJson(it, BulkUpdateInfoTypeToken()) }
            }.run {
                exceptionOrNull()?.also { e ->
                    if(e is CancellationException)
                        // The outer runCatching captures this, and fetchUpdateInfo's onFailure
                        // rethrows it.
                        throw e
                    if(e !is FileNotFoundException)
                        // A missing file is not logged; any other parse error logs the file's raw
                        // text to help diagnose malformed JSON.
                        Timber.e(e, if(file.exists()) file.readText() else "file doesn't exist: $file")
                }
                // Gson can yield null, for example on an empty file, and this turns that into a
                // failure.
                getOrNull() ?: throw RuntimeException("result is null")
            }
        }
    }

    private fun canUseInAppUpdates(): Boolean {
        val code = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context)
        // result codes 1 and 3 rule out in-app updates
        return code != 1 &&
                code != 3
    }

    companion object {
        private fun createAppUpdateManager(context: Context): AppUpdateManager {
            return AppUpdateManagerFactory.create(context)
        }

        private fun getDetailsQuery(context: Context) = "details?id=${context.packageName}"

        private fun getMarketUri(context: Context) = Uri.parse("market://${getDetailsQuery(context)}")

        private fun showUpdateDialog(activity: FragmentActivity, dialogId: Long) {
            MessageDialog().apply {
                setCancelable(false)
                // The same dialogId is passed to setup so callers can identify this dialog.
                setup(dialogId, BundleBuilder.buildBundle {
                    putString("title", "Update required")
                    putString("message", "To use this app, download the latest version.")
                })
                show(activity)
            }
        }

        private fun getWebStoreUri(context: Context) = Uri.parse("https://play.google.com/store/apps/${getDetailsQuery(context)}")

        fun openAppStore(context: Context) {
            context.apply {
                try {
                    startActivity(
                        Intent(Intent.ACTION_VIEW, getMarketUri(this))
                    )
                } catch (e: ActivityNotFoundException) {
                    Timber.w("not able to open market, using web uri")
                    startActivity(
                        Intent(Intent.ACTION_VIEW, getWebStoreUri(this))
                    )
                }
            }
        }
    }

    private fun isUpdateAvailable(updateInfo: AppUpdateInfo) = when(updateInfo.updateAvailability() ) {
        UpdateAvailability.UPDATE_AVAILABLE -> true
        // A developer-triggered update already in progress counts as available, so the immediate
        // flow is started again for it.
        UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS -> true
        else -> false
    }

    @Keep
    class BulkUpdateInfo : UpdateInfo() {
        val allUpdates: List<UpdateInfo>
            get() {
                val list = mutableListOf<UpdateInfo>()
                list.add(this)
                updates?.also {
                    list.addAll(it)
                }
                return list.sortedWith(VersionCodeComp())
            }

        var updates: List<UpdateInfo>? = null
            private set

        private class VersionCodeComp : Comparator<UpdateInfo> {
            override fun compare(o1: UpdateInfo, o2: UpdateInfo): Int {
                // Arguments are swapped so that higher version codes sort first.
                return o2.versionCode.compareTo(o1.versionCode)
            }
        }
    }

    @Keep
    open class UpdateInfo {
        /**
         * Fields missing from the JSON stay 0, so an entry without priority only passes the ANY
         * threshold.
         */
        var minSdk: Int = 0
            private set

        var priority: Int = 0
            private set

        var specificVersions: List<Int>? = null
            private set

        var versionCode: Int = 0
            private set
    }

    // 3052300 is the version code of this build
    private fun isApplicable(info: UpdateInfo): Boolean {
        // Example: versionCode 3052400, no specificVersions and minSdk 24 on SDK 33 is applicable;
        // a null or empty specificVersions list matches every build, otherwise it must contain
        // 3052300.
        return  (info.versionCode > 3052300) &&
                (info.specificVersions?.isNotEmpty() != true || info.specificVersions?.contains(3052300) == true) &&
                (Build.VERSION.SDK_INT >= info.minSdk)
    }

    /**
     * The subclass captures the BulkUpdateInfo type for gson.fromJson.
     */
    private class BulkUpdateInfoTypeToken : TypeToken<BulkUpdateInfo>()
}
