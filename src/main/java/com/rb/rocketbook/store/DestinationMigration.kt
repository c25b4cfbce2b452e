/*
 * Moves saved Box sign-in data from the legacy Box SDK's shared preferences into
 * DestinationTokens, then rewrites the matching destinations to use new keys. migrateDestinations
 * groups stored destinations by output and sends the "Box" group through the migration. That
 * migration reads the legacy token map, stores one converted credential per distinct old token and
 * saves updated copies of the destinations. Box preference files are deleted last.
 */
package com.rb.rocketbook.store

import com.google.gson.annotations.SerializedName
import android.content.Context
import androidx.annotation.Keep
import unnamed.OAuthRedirectConfig as TokenData
import com.google.gson.reflect.TypeToken
import unnamed.CredentialStore as DestinationTokens
import com.rb.rocketbook.store.model.destination.Destination
import com.rb.rocketbook.util.JsonUtil
import extensions.deleteSafely
import logging.Logger
import java.util.UUID
import unnamed.DestinationStore
import unnamed.PrefsFactory
import java.io.File

object DestinationMigration {

    @Keep
    data class BoxLegacyToken(
        @SerializedName("access_token") val accessToken: String,
        @SerializedName("expires_in") val expiresIn: Long,
        @SerializedName("refresh_token") val refreshToken: String,
        @SerializedName("refresh_time") val refreshTime: Long,
    ) {
        /**
         * expiresIn is multiplied by 1000, so 3600 becomes 3600000; refreshTime is kept only as a
         * string under "last_refresh".
         */
        fun toTokenData() = TokenData(
            tokenType = "Bearer",
            accessToken = accessToken,
            expiresIn = expiresIn * 1000,
            refreshToken = refreshToken,
            additionalParams = mapOf("last_refresh" to refreshTime.toString()),
        )
    }

    fun migrateDestinations(context: Context, storage: DestinationStore) {
        storage.getAllDestinations().groupBy { it.output }.forEach { (provider, destinations) ->
            migrateByProvider(context, provider, destinations, storage::saveDestination)
        }
        // This runs after every provider group, even when no legacy tokens were found or nothing
        // was migrated.
        clearBoxPrefs(context)
    }

    private fun migrateByProvider(
        context: Context,
        provider: String,
        destinations: List<Destination>,
        saveDestination: (Destination) -> Unit,
    ) {
        // Any provider other than "Box" matches no branch, so its destinations are left as they
        // are.
        when (provider) {
            "Box" -> migrateBoxDestinations(context, destinations, saveDestination)
        }
    }

    // Moves tokens kept by the legacy Box SDK into DestinationTokens and points the destinations at the new keys.
    private fun migrateBoxDestinations(
        context: Context,
        destinations: List<Destination>,
        saveDestination: (Destination) -> Unit,
    ) {
        // Work goes on only if some destination still has a non-empty token without the
        // "BOX_USER_" prefix. For example, tokens "BOX_USER_1" and "" stop here.
        val hasValidTokens = destinations.any { it.details.token.orEmpty().isNotEmpty() && it.details.token?.startsWith("BOX_USER_") != true }
        if (!hasValidTokens) return

        val tokens = readLegacyTokens(context) ?: return

        DestinationTokens(context).apply {
            // Grouping by the old token lets destinations that share one legacy token also share
            // one new key.
            destinations.groupBy { it.details.token }.forEach { (refresh, list) ->
                if (refresh.isNullOrEmpty()) {
                    return@forEach
                }
                // A group whose token is not a key in the legacy map is skipped and keeps its
                // token.
                val token = tokens[refresh] ?: return@forEach
                val tokenData = token.toTokenData()
                val newRefresh = "BOX_USER_" + UUID.randomUUID()
                saveCredential(newRefresh, tokenData)
                // Only the token field of details changes on each saved copy.
                list.map { it.copy(details = it.details.copy(token = newRefresh)) }.forEach(saveDestination)
            }
        }
    }

    private fun readLegacyTokens(context: Context): Map<String, BoxLegacyToken>? {
        val prefs = PrefsFactory.openPlain(context, "com.box.androidsdk.content.auth.BoxAuthentication.AuthStorage_SharedPref", false)
        // Takes the first key containing "_authInfoMap" in the map's iteration order, and returns
        // null if there is none.
        val key = prefs.all.keys.find { key -> key.contains("_authInfoMap") } ?: return null
        return prefs.getString(key, null)?.let { json ->
            JsonUtil.gson().runCatching {
                fromJson(json, object : TypeToken<Map<String, BoxLegacyToken>>() {})
            }.onFailure {
                Logger.e(it, "failed to get object")
            }.getOrNull()?.takeIf { it.isNotEmpty() }
        }
    }

    private fun clearBoxPrefs(context: Context) {
        // maxDepth(1) limits the walk to the directory itself and its direct entries. Nothing is
        // deleted if shared_prefs is missing or is not a directory.
        context.applicationInfo.let { File(it.dataDir, "shared_prefs") }.takeIf { it.exists() && it.isDirectory }?.walk()?.maxDepth(1)?.filter(::isBoxPrefsFile)?.forEach(File::deleteSafely)
    }

    private fun isBoxPrefsFile(file: File): Boolean = file.name.startsWith("com.box.androidsdk")
}
