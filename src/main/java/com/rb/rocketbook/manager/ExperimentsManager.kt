/*
 * Works out the current user's experiment flags and stores them in preferences. loadExperiments
 * first deletes cache files older than CACHE_DURATION. It then reads the per-user JSON cache and
 * calls fetchExperiments only when that read fails. A fetched result is written back to the cache.
 * Whichever result wins sets the cloud-backup flag and the OCR engine string in the user's
 * preferences. The cache is keyed by user object id and kept separate for staging.
 */
package com.rb.rocketbook.manager

import android.content.Context
import com.rb.rocketbook.util.WebUtil
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.InputStreamReader
import java.util.concurrent.CancellationException
import unnamed.AppLog
import unnamed.AppPreferences
import unnamed.BearerTokenAuthenticator
import unnamed.EndpointEnvironment
import unnamed.ExperimentsSetting as ExperimentsTypeReference
import unnamed.FileUtils
import unnamed.FileUtils2
import java.util.concurrent.TimeUnit
import unnamed.JsonFactory
import unnamed.UserSession as UserAccount
import unnamed.UserSession.UserNotLoggedInException
import unnamed.cloudBackupPreference
import unnamed.getEndpointEnvironment
import unnamed.isStaging
import unnamed.ocrEnginePreference

class ExperimentsManager(
    context: Context,
    private val environment: AppPreferences,
    private val userManager: UserAccount,
    private val clientProvider: BearerTokenAuthenticator,
) {
    // experiments enabled for the current user
    data class Experiments(
        val cloudBackup: Boolean? = null,
        val ocrEngine: String? = null,
    )

    /**
     * This is in the app cache directory, so the system may clear it, which just forces a fetch.
     */
    private val cacheDirectory = File(context.cacheDir, "experiments")

    private fun getCacheFile(): File {
        val cacheDir = cacheDirectory
        FileUtils2.createDirectories(cacheDir)
        /**
         * For example, "abc123.json" in production and "staging_abc123.json" in staging.
         */
        var cacheFileName = "${userManager.getObjectIdOrUnknown()}.json"
        if (environment.isStaging())
            cacheFileName = "staging_$cacheFileName"
        return File(cacheDir, cacheFileName)
    }

    suspend fun fetchExperiments(): Result<Experiments> {
        if (!userManager.isLoggedIn())
            return Result.failure(UserNotLoggedInException())

        // For example, base + "users/abc123/experiments", sent with the authenticator's client and
        // parsed into Experiments.
        val pathSegment = String.format("users/%s/experiments", userManager.getObjectIdOrUnknown())
        val baseUrl = when (environment.getEndpointEnvironment()) {
            EndpointEnvironment.PRODUCTION -> "https://api.service.example/"
            EndpointEnvironment.STAGING -> "https://api-dev.service.example/"
        }

        val url = "$baseUrl$pathSegment"
        val request = WebUtil.getRequestFromUrl(url)
        val client = clientProvider.client
        return WebUtil.executeWithDnsFallback(request, client) { _, input ->
            JsonFactory.create(false).fromJson<Experiments>(InputStreamReader(input, Charsets.UTF_8), ExperimentsTypeReference().type)
        }
    }

    suspend fun loadExperiments() {
        val cacheDir = cacheDirectory
        FileUtils2.createDirectories(cacheDir)

        // clear old cached files
        val oldFiles = FileUtils.listFiles(cacheDir, 7).asSequence()
            .filter { it.lastModified() + CACHE_DURATION.inWholeMilliseconds < System.currentTimeMillis() }
            .iterator()
        while (oldFiles.hasNext()) {
            FileUtils2.deleteRecursively(oldFiles.next())
        }

        val cacheFile = getCacheFile()
        val jsonFactory = JsonFactory.create(false)
        val cachedResult = runCatching {
            BufferedReader(InputStreamReader(FileInputStream(cacheFile), Charsets.UTF_8), 8192).use { reader ->
                jsonFactory.fromJson<Experiments>(reader, ExperimentsTypeReference().type)
            }
        }
        // runCatching also catches coroutine cancellation, so it is rethrown here to let
        // cancellation proceed.
        cachedResult.exceptionOrNull()?.let { e ->
            if (e is CancellationException) throw e
        }
        // A missing file is the normal cache miss and is not logged. Any other error is logged
        // together with the file's contents.
        cachedResult.exceptionOrNull()?.let { e ->
            if (e !is FileNotFoundException) {
                AppLog.e(
                    e,
                    if (cacheFile.exists()) cacheFile.readText() else "file doesn't exist: $cacheFile"
                )
            }
        }
        val cachedExperiments = cachedResult.getOrNull()
        // A readable cache always wins, and the network is used only on a miss or an unreadable
        // file.
        val result: Result<Experiments> = if (cachedExperiments != null) {
            AppLog.i("loaded experiments from cache")
            Result.success(cachedExperiments)
        } else {
            fetchExperiments().onSuccess {
                // Only a successful fetch is cached, so a failure is retried on the next load.
                getCacheFile().writeText(JsonFactory.toJson(it))
            }
        }
        result.onSuccess { experiments ->
            val cloudBackupPreference = userManager.cloudBackupPreference
            val editor = cloudBackupPreference.preferences.edit()
            // A null cloudBackup is stored as false. The preference's own flag decides between a
            // synchronous commit and an asynchronous apply.
            editor.putBoolean(cloudBackupPreference.key, experiments.cloudBackup ?: false)
            if (cloudBackupPreference.commit) editor.commit() else editor.apply()

            val ocrEditor = userManager.ocrEnginePreference.preferences.edit()
            // Under SharedPreferences rules, a null ocrEngine removes the "ocrAi" key rather than
            // storing a value.
            ocrEditor.putString("ocrAi", experiments.ocrEngine)
            ocrEditor.commit()
        }
        result.onFailure { e ->
            if (e !is UserNotLoggedInException)
                AppLog.e(e, "failed to fetch features")
        }
    }

    companion object {
        /**
         * Cache files older than this are deleted at the start of each loadExperiments.
         */
        val CACHE_DURATION = FileUtils2.durationFromInt(30, TimeUnit.MINUTES)
    }
}
