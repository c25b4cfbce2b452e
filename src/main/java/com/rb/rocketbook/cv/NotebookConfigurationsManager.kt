/*
 * Fetches the notebook configuration JSON for the logged-in user and passes it, along with a
 * private directory path, to native code. lookupRemoteConfigurations builds the lookup URL from
 * four parts: the environment's base address, the user's object id, the versions native code
 * currently holds, and the session token. updateConfigurations calls it, deletes zero-length files
 * from the configuration directory, and then hands the JSON to the native update.
 * loadConfigurations and the companion's reset and version calls go straight to their native
 * counterparts.
 */
package com.rb.rocketbook.cv

import android.content.Context
import unnamed.UserSession.UserNotLoggedInException
import java.io.File
import okhttp3.HttpUrl.Companion.toHttpUrl
import unnamed.AppLog
import unnamed.AppPreferences
import unnamed.EndpointEnvironment
import unnamed.FileUtils2
import com.rb.rocketbook.util.WebUtil
import unnamed.UserSession as UserAccount
import unnamed.getEndpointEnvironment

class NotebookConfigurationsManager(
    private val context: Context,
    private val environment: AppPreferences,
    private val userManager: UserAccount,
) {
    /**
     * Only constructed so an empty file can be logged with a stack trace; it is never thrown here.
     */
    class InvalidFileError(message: String) : RuntimeException(message)

    /**
     * A logged-out user gets a failure without any network call. Otherwise the URL looks like base
     * + "notebooks/lookup/abc123?k=v&access_token=...", where abc123 is the object id.
     */
    suspend fun lookupRemoteConfigurations(): Result<String> {
        if (!userManager.isLoggedIn())
            return Result.failure(UserNotLoggedInException())

        val baseUrl = when (environment.getEndpointEnvironment()) {
            EndpointEnvironment.PRODUCTION -> "https://notebooks-api.service.example/"
            EndpointEnvironment.STAGING -> "https://notebooks-api-dev.service.example/"
        }

        val urlBuilder = "${baseUrl}notebooks/lookup".toHttpUrl().newBuilder()
            .addPathSegment(userManager.getObjectIdOrUnknown())
        val currentVersions = getCurrentConfigurationsVersions()
        /**
         * Each entry of the native versions map becomes its own query parameter.
         */
        currentVersions.forEach { (k, v) -> urlBuilder.addQueryParameter(k, v) }
        /**
         * setQueryParameter replaces any access_token that the versions map may already have
         * added.
         */
        urlBuilder.setQueryParameter("access_token", userManager.getCurrentUser()?.sessionToken)

        val url = urlBuilder.build()
        val request = WebUtil.getRequest(url)
        return WebUtil.fetchString(request, WebUtil.shortTimeoutClient)
    }

    /**
     * Sits under the app's private files directory and is not created by this call.
     */
    fun getConfigurationsDirectory(): File =
        File(context.filesDir, "notebooks_remote_configurations")

    fun loadConfigurations() {
        val root = getConfigurationsDirectory()
        // The path is passed even when the directory has never been created.
        nLoadConfigurations(root.absolutePath)
    }

    suspend fun updateConfigurations(): Result<Unit> {
        val result = lookupRemoteConfigurations()
        result.onSuccess { json ->
            if (json.isEmpty())
                return@onSuccess

            val dir = getConfigurationsDirectory()
            // mkdirs returns false when the directory already exists, so the result is checked
            // with isDirectory instead.
            dir.mkdirs()
            if (dir.isDirectory) {
                // drop empty files before handing the directory to the native side
                dir.listFiles()?.forEach {
                    val length = it.length()
                    // length() also returns 0 for a file it cannot read, so those files are
                    // removed too.
                    if (length <= 0L) {
                        val e = InvalidFileError("File [${it.absolutePath}] is empty [length = $length]")
                        AppLog.e(e, e.localizedMessage)
                        FileUtils2.deleteRecursively(it)
                    }
                }
            }
            // Runs even if the path is not a directory, because only the cleanup is guarded.
            nUpdateConfigurations(json, dir.absolutePath)
        }
        // The JSON is dropped, but a lookup failure still reaches the caller.
        return result.map { }
    }

    companion object {
        @JvmStatic
        fun resetConfigurations() {
            nResetConfigurations()
        }

        @JvmStatic
        fun getCurrentConfigurationsVersions(): Map<String, String> =
            nCurrentConfigurationsVersions()

        @JvmStatic
        private external fun nCurrentConfigurationsVersions(): Map<String, String>

        @JvmStatic
        private external fun nLoadConfigurations(path: String): Unit

        @JvmStatic
        private external fun nResetConfigurations(): Unit

        @JvmStatic
        private external fun nUpdateConfigurations(json: String, path: String): Unit
    }
}
