/*
 * Keeps a fixed set of local preferences in step with one per-user Parse object of class
 * "Settings". The constructor maps each preference key to its remote field name, an optional
 * converter and a handler. fetchRemoteSettings applies the first server object through those
 * handlers, then deletes every other Settings object, remote or pinned locally. putSetting goes
 * the other way: it edits one field on the locally pinned object and launches the follow-up work
 * on the manager's own scope.
 */
package unnamed

import android.content.Context
import com.parse.ParseException
import com.parse.ParseObject
import com.parse.ParseQuery
import com.parse.ParseUser
import com.rb.rocketbook.R

class RemoteSettingsManager(context: Context, preferences: PreferenceStore) {

    /**
     * putSetting launches its follow-up work on this scope rather than on the caller's thread.
     */
    val scope: AnalyticsScope
    /**
     * Keyed by local preference key, the same string as each RemoteSetting's key. putSetting looks
     * entries up by it, and fetchRemoteSettings walks all values.
     */
    val settingsByKey: Map<String, RemoteSetting>

    companion object {
        // On success this only logs. A ParseException with a callback first unpins the object from
        // the local datastore, then runs the callback. Any other error, or a ParseException with
        // no callback, is only logged.
        @JvmStatic
        suspend fun saveRemoteSettings(
            manager: RemoteSettingsManager,
            settings: ParseObject,
            debugTag: String,
            onParseException: Runnable?
        ) {
            val result = FileUtils2.saveAwait(settings)
            result.onSuccess {
                Logger2.log.debug("$debugTag saved.")
            }
            result.exceptionOrNull()?.let { error ->
                if (error is ParseException && onParseException != null) {
                    FileUtils2.unpinAwait(settings)
                    onParseException.run()
                } else {
                    Logger2.log.error(error, "Error saving $debugTag")
                }
            }
        }
    }

    init {
        val scope = CloseableHelper.createScope(
            CredentialFactory.plus(CoroutineContexts.dispatcher, RoomFactory.newJob())
        )
        this.scope = scope
        val frequencyConverter = FrequencyConverter(12)
        val stringConverter = RocketbookHelper(12)
        val saver = PreferenceSaver(preferences, 15)
        val loader = PreferenceLoader(preferences, 25)
        val enhancementKey = context.getString(R.string.pref_key_enhancement)
        val enhancementBeaconsKey = context.getString(R.string.pref_key_enhancement_beacons)
        val ocrPageTitleKey = context.getString(R.string.use_ocr_page_title)
        val ocrSearchKey = context.getString(R.string.use_ocr_search)
        val ocrTagsKey = context.getString(R.string.use_ocr_tags)
        val cloudSyncKey = context.getString(R.string.pref_key_cloud_sync_enabled)

        // There are eight entries. Both enhancement keys use the frequency converter and the
        // saver. Both template keys have no converter and use the saver. The three OCR keys and
        // cloud sync use the other converter and the loader. A null converter passes values
        // through unchanged in both directions.
        this.settingsByKey = ListFactory2.mapOfPairs(
            BooleanPair(enhancementKey, RemoteSetting(enhancementKey, "enhancementType", frequencyConverter, saver)),
            BooleanPair(
                enhancementBeaconsKey,
                RemoteSetting(
                    enhancementBeaconsKey,
                    "enhancementTypeBeacons",
                    frequencyConverter,
                    saver
                )
            ),
            BooleanPair(
                "DEFAULT_SCAN_FILENAME_FORMAT_KEY",
                RemoteSetting(
                    "DEFAULT_SCAN_FILENAME_FORMAT_KEY",
                    "fileNamingTemplate",
                    null,
                    saver
                )
            ),
            BooleanPair(
                "DEFAULT_EMAIL_SUBJECT_FORMAT_KEY",
                RemoteSetting(
                    "DEFAULT_EMAIL_SUBJECT_FORMAT_KEY",
                    "emailSubjectTemplate",
                    null,
                    saver
                )
            ),
            BooleanPair(
                ocrPageTitleKey,
                RemoteSetting(
                    ocrPageTitleKey,
                    "ocrPageTitle",
                    stringConverter,
                    loader
                )
            ),
            BooleanPair(
                ocrSearchKey,
                RemoteSetting(
                    ocrSearchKey,
                    "ocrSearch",
                    stringConverter,
                    loader
                )
            ),
            BooleanPair(
                ocrTagsKey,
                RemoteSetting(
                    ocrTagsKey,
                    "ocrAxisSmartTags",
                    stringConverter,
                    loader
                )
            ),
            BooleanPair(
                cloudSyncKey,
                RemoteSetting(
                    cloudSyncKey,
                    "cloudBackup",
                    stringConverter,
                    loader
                )
            )
        )
    }

    public final suspend fun fetchRemoteSettings(parseUser: ParseUser?) {
        if (parseUser == null) {
            return
        }

        val query = QueryHelper.settingsQuery(parseUser)
        val saved = FileUtils2.findAwait(query)
        // onSuccess is inline, so the ?: return below leaves the whole function when nothing came
        // back. Only the first object is applied, and it is pinned before its fields are read.
        saved.onSuccess { list ->
            val remoteSettings =
                CollectionHelper.firstOrNull(list) as ParseObject?
                    ?: return

            QueryHelper.pinWithName(remoteSettings, "remoteSettings from parseServer")

            val it = settingsByKey.values.iterator()
            while (true) {
                if (!it.hasNext()) {
                    break
                }

                val setting = it.next()
                // Absent or null server fields are skipped, so those preferences keep their local
                // value. Otherwise fromRemote converts the value, falling back to the raw value
                // when there is no converter or it returns null.
                val value = remoteSettings.get(setting.remoteName) ?: continue
                val x = value
                val converter = setting.converter
                val value2 = converter?.fromRemote(x) ?: x
                setting.handler.store(value2, setting.key)
            }

            if (!list.isEmpty()) {
                replaceSettingsConfiguration(
                    parseUser,
                    list,
                    remoteSettings.objectId
                )
            }
        }
        if (saved.exceptionOrNull() != null) {
            Logger2.log.debug("User doesn't have any previous SavedSettingsConfiguration to fetch!")
        }
    }

    public final suspend fun replaceSettingsConfiguration(
        parseUser: ParseUser,
        list: List<ParseObject>,
        objectId: String
    ) {
        // Example: suppose the remote list is [A, B, C] with A applied, which gives B and C here.
        // If the local datastore holds A and D, D is added, and B, C and D go to one deleteAll
        // call.
        val remoteDuplicates = CoroutineLauncher.withContext(CoroutineContexts.dispatcher) {
            list.filter { it.objectId != objectId }
        }
        val localDuplicates = loadSettingsList(parseUser, objectId)
        ParseBatch.deleteAll(CollectionHelper.plus(localDuplicates, remoteDuplicates))
    }

    fun putSetting(parseUser: ParseUser?, obj: Any?, str: String) {
        if (parseUser == null) {
            return
        }

        val setting = settingsByKey.get(str) ?: return

        val name = setting.remoteName
        val fromLocal =
            QueryHelper.settingsQuery(parseUser).fromLocalDatastore() as ParseQuery<*>
        // runCatching turns any throw from getFirst, including no match, into null, which leads to
        // a fresh Settings object.
        val existing =
            runCatching {
                fromLocal.getFirst()
            }.getOrNull() as ParseObject?

        val remoteSettings: ParseObject
        if (existing == null) {
            remoteSettings = ParseObject.create("Settings")
            remoteSettings.put("user", parseUser)
            remoteSettings.put("os", "Android")
            QueryHelper.pinWithName(remoteSettings, "remoteSettings")
        } else {
            remoteSettings = existing
        }

        val workflowSectionHolder =
            WorkflowSectionHolder(parseUser, remoteSettings, null, 2)
        // Blocks the calling thread until WorkflowSectionHolder completes, before the value is
        // converted and compared.
        CoroutineLauncher.runBlocking(workflowSectionHolder)

        var value = obj
        val converter = setting.converter
        if (converter != null) {
            value = converter.toRemote(obj) ?: obj
        }

        // The comparison uses equals, so an unchanged value writes and launches nothing. A null
        // value removes the field rather than storing null.
        if (remoteSettings.get(name) != value) {
            if (value != null) {
                remoteSettings.put(name, value)
            } else {
                remoteSettings.remove(name)
            }

            // The launched work gets the unconverted obj, along with the key and the edited
            // object.
            val continuation = WebDavLoginContinuation(this, remoteSettings, parseUser, str, obj, null)
            CoroutineLauncher.launch(this.scope, block = continuation)
        }
    }

    public final suspend fun loadSettingsList(
        parseUser: ParseUser,
        objectId: String
    ): List<ParseObject> {
        val query = QueryHelper.settingsQuery(parseUser).fromLocalDatastore()
        val found = FileUtils2.findAwait(query)
        // The filter runs on the shared dispatcher, and ParseHelper.toList turns the Result into
        // the returned list.
        return ParseHelper.toList(found.map { list ->
            CoroutineLauncher.withContext(CoroutineContexts.dispatcher) {
                list.filter { it.objectId != objectId }
            }
        })
    }
}
