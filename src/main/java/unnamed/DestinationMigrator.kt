/*
 * Runs one of two one-shot actions on an AppInitializer, chosen by mode: mode 0 destroys its data
 * store, and any other mode moves Box destinations off legacy tokens. The migration reads the
 * legacy Box auth map from shared preferences. It saves each matching token as a new credential
 * under a fresh BOX_USER_ id and rewrites the destinations to that id. It then deletes filtered
 * files from the shared_prefs directory.
 */
package unnamed

import com.rb.rocketbook.store.DestinationMigration.BoxLegacyToken
import java.util.UUID
import kotlin.coroutines.Continuation

class DestinationMigrator(log: AppInitializer, completion: Continuation?, mode: Int) : SuspendLambda2(2, completion), Function2<Any?, Any?, Any?> {
    val mode: Int = mode
    val log: AppInitializer = log
    /**
     * Builds a fresh instance with the same log; any mode other than 0 becomes 1, which
     * invokeSuspend treats the same way.
     */
    override fun create(value: Any?, completion: Continuation): Continuation {
        return when (this.mode) {
            0 -> DestinationMigrator(this.log, completion, 0)
            else -> DestinationMigrator(this.log, completion, 1)
        }
    }
    override fun invoke(p1: Any?, p2: Any?): Any? {
        // The body never suspends, so the caller always gets Unit back synchronously.
        return (create(p1, p2 as Continuation) as DestinationMigrator).invokeSuspend(Unit)
    }
    override fun invokeSuspend(__i: Any?): Any? {
        when(this.mode) { 0 -> {
            (this.log.dataStore).destroy()
        }
        else -> {
            migrate()
        }}
        return Unit
    }
    private fun migrate() {
        val context = this.log.context
        val __store = (this.log.destinationStore)
        // Destinations are keyed by output name; only the "Box" group is migrated.
        val hasCreds = (__store as DestinationStore).getAllDestinations().groupBy({ __origin -> __origin.output })
        hasCreds.forEach { entry ->
            if (entry.key == "Box") {
                // Only tokens that are non-empty and lack the BOX_USER_ prefix still need
                // migrating; if none remain, the legacy preferences are never opened.
                val __boxData = entry.value.filter { __i -> !__i.details.token.isNullOrEmpty() && __i.details.token?.startsWith("BOX_USER_") != true }
                if (!__boxData.isEmpty()) {
                    val __legacyTokens = SharedPrefsFactory.open(context, "com.box.androidsdk.content.auth.BoxAuthentication.AuthStorage_SharedPref", false)
                    // The first key containing _authInfoMap is parsed as a token-to-legacy-token
                    // map; a missing key, a logged parse failure or an empty map all give null and
                    // skip migration.
                    val hasCreds = PrefUtil.keys(__legacyTokens).firstOrNull { k -> k.contains("_authInfoMap") }?.let { key ->
                        __legacyTokens.getString(key, null)?.let { chunk ->
                            val jv = JsonFactory2.create(false)
                            kotlin.runCatching { jv.parse<Map<String, BoxLegacyToken>>(chunk) }.onFailure { error ->
                                AppLog.e(error, ("failed to get object: " + chunk))
                            }.getOrNull()
                        }?.takeIf { y -> !y.isEmpty() }
                    }
                    hasCreds?.let { __authInfoMap ->
                        val __credentialStore = CredentialStore(context)
                        // Groups all "Box" destinations, not only the filtered ones
                        val __groupedDestinations = entry.value.groupBy({ it.details.token })
                        __groupedDestinations.forEach { entry ->
                            val key = entry.key
                            val value = entry.value
                            if (!key.isNullOrEmpty()) {
                                // Each distinct legacy token gets one credential: two destinations
                                // sharing token abc get a single BOX_USER_<uuid> id, saved once,
                                // and both are rewritten to it; unknown tokens or tokens without
                                // token data are skipped.
                                __authInfoMap[key]?.let { boxToken ->
                                    val __newCredential = boxToken.toTokenData() ?: return@let
                                    val authId = ("BOX_USER_" + UUID.randomUUID())
                                    __credentialStore.saveCredential(authId, __newCredential)
                                    val __updatedDestinations = value.map { __i ->
                                        __i.copy(details = __i.details.copy(token = authId))
                                    }
                                    __updatedDestinations.forEach { item ->
                                        run { (__store).saveDestination(item) }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Runs after migration whether or not any Box destination existed, so the legacy
        // preferences are read before files here are deleted.
        run {
            val __v = java.io.File(context.applicationInfo.dataDir, "shared_prefs")
            if (__v.exists() && __v.isDirectory()) FileUtils2.listFiles(__v, 6).asSequence().filter(FileFilters(28)).forEach { f -> FileUtils2.deleteRecursively(f) }
        }
    }
}
