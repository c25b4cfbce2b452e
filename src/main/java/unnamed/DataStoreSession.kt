/*
 * Keeps a per-user set of tags, switching on storeRegistry.isOffline(). Offline, most work goes to
 * storeRegistry. Online, tags live in the "tags" preferences as a string set keyed by the user's
 * object id, one "<id>_<value>" entry per tag. The constructor picks local or remote backends by
 * whether config.directory exists. save() runs initialize() and then reconciles the local set.
 * destroy() clears the legacy preferences and deletes that directory.
 */
package unnamed

import android.content.Context
import com.rb.rocketbook.store.model.Location
import com.rb.rocketbook.store.model.Tag
import java.util.UUID

/**
 * config.directory.exists() is checked once per argument at construction. LOCAL, LOOSE_ROCKETBOOK
 * and LOOSE_BEACONS get a LocalTagBackend over that directory with their category only if it
 * exists. REMOTE, LOOSE_SNAPCAST and LOOSE_MERGE are always remote.
 */
class DataStoreSession(
    context: Context,
    private val config: StorageConfig,
    preferenceStore: PreferenceStore,
    session: UserSession,
    cloudFileSync: CloudFileSync,
    listenerRegistry: ListenerRegistry,
) : DestinationStore(
    context,
    config,
    preferenceStore,
    session,
    cloudFileSync,
    listenerRegistry,
    RemoteTagBackend(Location.REMOTE),
    if (config.directory.exists()) {
        LocalTagBackend(Location.LOCAL, config.directory, CATEGORY_LOCAL)
    } else {
        RemoteTagBackend(Location.LOCAL)
    },
    if (config.directory.exists()) {
        LocalTagBackend(
            Location.LOOSE_ROCKETBOOK,
            config.directory,
            CATEGORY_LOOSE_ROCKETBOOK
        )
    } else {
        RemoteTagBackend(Location.LOOSE_ROCKETBOOK)
    },
    if (config.directory.exists()) {
        LocalTagBackend(
            Location.LOOSE_BEACONS,
            config.directory,
            CATEGORY_LOOSE_BEACONS
        )
    } else {
        RemoteTagBackend(Location.LOOSE_BEACONS)
    },
    RemoteTagBackend(Location.LOOSE_SNAPCAST),
    RemoteTagBackend(Location.LOOSE_MERGE),
) {
    // Lazy, so each preferences file is opened only on first use; legacyPrefs is read only by
    // destroy() and isClosed.
    private val legacyPrefs = lazy { getLegacyPrefs() }
    private val tagPrefs = lazy { getPrefs("tags") }

    override suspend fun load(): List<Tag> {
        return if (storeRegistry.isOffline()) storeRegistry.getRootFolders()
        else readLocalTags()
    }

    // Matches on value, not id. With no match, a tag with a random UUID is built and returned in
    // both modes.
    override suspend fun loadById(value: String): Tag = load().find { it.value == value }
        ?: run {
            Tag(id = UUID.randomUUID(), value = value).let {
                if (storeRegistry.isOffline()) {
                    storeRegistry.deleteTag(it)
                } else {
                    // Tags are kept as "<id>_<value>" entries in a string set per user
                    val prefs = tagPrefs.value
                    val key = user.getObjectIdOrUnknown()
                    val entry = "${it.id}_${it.value}"
                    // Works on a copy and writes the whole set back. add() returns false for an
                    // identical entry, so nothing is committed then.
                    val entries = prefs.getStringSetOrEmpty(key).toMutableSet()
                    if (entries.add(entry)) {
                        val editor = prefs.edit()
                        editor.putStringSet(key, entries)
                        editor.commit()
                    }
                }
                it
            }
        }

    // Splits at the first "_". "<uuid>_work_notes" gives value "work_notes", and an entry with no
    // "_" keeps the whole string as its value. UUID.fromString throws if the prefix is not a UUID.
    private fun readLocalTags(): ArrayList<Tag> =
        tagPrefs.value.getStringSetOrEmpty(user.getObjectIdOrUnknown())
            .mapTo(ArrayList()) {
                Tag(
                    id = UUID.fromString(it.substringBefore("_")),
                    value = it.substringAfter("_", it)
                )
            }

    // Offline this returns storeRegistry.getTags(); online it returns the tag count as a Long.
    override suspend fun query(): Any? {
        return if (storeRegistry.isOffline()) storeRegistry.getTags()
        else load().size.toLong()
    }

    // Local tags whose value matches no root folder go to removeDocuments, then the user's whole
    // local set is cleared. Local {a, b} with folders {a} removes b and then drops both entries.
    private suspend fun removeStaleTags() {
        if (!storeRegistry.isOffline()) return
        val tags = readLocalTags()
        if (tags.isEmpty()) return

        val list = storeRegistry.getRootFolders()
        val stale = tags.filter { v -> list.none { it.value == v.value } }
        storeRegistry.removeDocuments(stale)

        tagPrefs.value.run { removeAll(user.getObjectIdOrUnknown()) }
    }

    // An empty list returns early with no event. Online, only entries equal to "<id>_<value>" are
    // removed. The event carries all given ids in either mode.
    override suspend fun queryAll(tags: List<Tag>) {
        if (tags.isEmpty()) return

        // Remove tags from the store
        if (storeRegistry.isOffline()) {
            storeRegistry.removeDocuments(tags)
        } else {
            tags.forEach { tag ->
                val prefs = tagPrefs.value
                val key = user.getObjectIdOrUnknown()
                val entry = "${tag.id}_${tag.value}"
                val entries = prefs.getStringSetOrEmpty(key).toMutableSet()
                if (entries.remove(entry)) {
                    val editor = prefs.edit()
                    editor.putStringSet(key, entries)
                    editor.commit()
                }
            }
        }

        // Notify listeners about the removed tag ids
        events.emit(TagEventChannel, TagsRemovedEvent(tags.map(Tag::id).toSet()))
    }

    // initialize() runs before removeStaleTags().
    override suspend fun save() {
        initialize()
        removeStaleTags()
    }

    // Removes every legacy key in one commit before setting "migrated", then deletes the directory
    // tree.
    override fun destroy() {
        legacyPrefs.value.run {
            val editor = edit()
            keys.forEach {
                editor.remove(it)
            }
            editor.commit()
        }

        legacyPrefs.value.putBoolean("migrated", true)

        // Delete the old storage directory from disk
        config.directory.deleteRecursively()
    }

    // True only while the directory exists and the legacy preferences hold no keys.
    override val isClosed: Boolean
        get() = config.directory.exists() && legacyPrefs.value.keys.isEmpty()

    override val id: String
        get() = "RealmStorageManager"

    companion object {
        private const val CATEGORY_LOCAL = "local"
        private const val CATEGORY_LOOSE_ROCKETBOOK = "looseRocketbook"
        private const val CATEGORY_LOOSE_BEACONS = "looseBeacons"
    }
}
