/*
 * Stands in for Cloud Firestore (com.google.firebase:firebase-firestore, not served): an in-memory
 * document store that every FirebaseFirestore instance of the JVM shares. Documents sit under
 * slash paths (collection/document/collection/...), each holding its fields as JSON; reads from
 * the cache and from the server see the same data. Only what the app calls: documents and
 * collections by path, get, whereIn on the document id, whereEqualTo, write batches (set, update
 * of existing documents), snapshot listeners (called at once and after each committed batch) and
 * toObject/getString on the snapshots.
 */
package com.google.firebase.firestore

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializer
import com.google.gson.JsonDeserializer
import java.util.Date
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

enum class Source { DEFAULT, SERVER, CACHE }

class FirebaseFirestoreException(message: String, val code: Code) : Exception(message) {
    enum class Code { NOT_FOUND, INVALID_ARGUMENT }
}

fun interface EventListener<T> {
    fun onEvent(value: T?, error: FirebaseFirestoreException?)
}

fun interface ListenerRegistration {
    fun remove()
}

class FieldPath private constructor(private val name: String) {
    companion object {
        private val DOCUMENT_ID = FieldPath("__name__")

        @JvmStatic
        fun documentId(): FieldPath = DOCUMENT_ID
    }
}

class FirebaseFirestoreSettings private constructor(val isPersistenceEnabled: Boolean) {
    class Builder {
        private var persistence = true
        fun setPersistenceEnabled(enabled: Boolean) = apply { persistence = enabled }
        fun build() = FirebaseFirestoreSettings(persistence)
    }
}

class FirebaseFirestore private constructor() {
    var firestoreSettings: FirebaseFirestoreSettings = FirebaseFirestoreSettings.Builder().build()

    /**
     * Paths are not validated here; Firestore throws IllegalArgumentException for a document path
     * with an odd number of segments.
     */
    fun document(path: String) = DocumentReference(this, path.trim('/'))

    fun collection(path: String) = CollectionReference(this, path.trim('/'))

    fun batch() = WriteBatch(this)

    /** Runs the writes that the function adds to a batch and commits them together. */
    fun runBatch(function: WriteBatch.Function): Task<Void?> = batch().also { function.apply(it) }.commit()

    internal fun notifyListeners(collections: Set<String>) {
        listeners.filter { it.first.path in collections }.forEach { (collection, listener) ->
            listener.onEvent(collection.snapshot(), null)
        }
    }

    companion object {
        internal val gson: Gson = GsonBuilder()
            .registerTypeAdapter(Date::class.java, JsonSerializer<Date> { d, _, _ -> JsonPrimitive(d.time) })
            .registerTypeAdapter(Date::class.java, JsonDeserializer { e, _, _ -> Date(e.asLong) })
            .serializeNulls()
            .create()

        /** Document path to its fields. */
        internal val documents = ConcurrentHashMap<String, JsonObject>()
        internal val listeners = CopyOnWriteArrayList<Pair<CollectionReference, EventListener<QuerySnapshot>>>()
        private val shared by lazy { FirebaseFirestore() }

        @JvmStatic
        fun getInstance(): FirebaseFirestore = shared
    }
}

open class DocumentSnapshot internal constructor(val id: String, internal val data: JsonObject?) {
    fun exists() = data != null

    fun <T> toObject(type: Class<T>): T? = data?.let { FirebaseFirestore.gson.fromJson(it, type) }

    /**
     * Any primitive comes back as text here; Firestore throws a RuntimeException when the field is
     * not a string.
     */
    fun getString(field: String): String? = data?.get(field)?.takeIf { it.isJsonPrimitive }?.asString

    fun getData(): Map<String, Any?>? = data?.let { FirebaseFirestore.gson.fromJson(it, Map::class.java) as Map<String, Any?> }
}

class QueryDocumentSnapshot internal constructor(id: String, data: JsonObject) : DocumentSnapshot(id, data)

class QuerySnapshot internal constructor(val documents: List<QueryDocumentSnapshot>) : Iterable<QueryDocumentSnapshot> {
    val isEmpty: Boolean get() = documents.isEmpty()

    fun size() = documents.size

    override fun iterator() = documents.iterator()
}

class DocumentReference internal constructor(val firestore: FirebaseFirestore, val path: String) {
    val id: String get() = path.substringAfterLast('/')

    fun collection(name: String) = CollectionReference(firestore, "$path/$name")

    /**
     * The source is ignored and the task is already complete on return; Firestore honours the
     * source and completes the task later.
     */
    fun get(source: Source = Source.DEFAULT): Task<DocumentSnapshot> =
        Tasks.forResult(DocumentSnapshot(id, FirebaseFirestore.documents[path]?.deepCopy()))
}

open class Query internal constructor(
    val firestore: FirebaseFirestore,
    val path: String,
    private val filters: List<(String, JsonObject) -> Boolean>,
) {
    fun whereIn(field: FieldPath, values: List<Any>): Query {
        if (values.isEmpty()) throw IllegalArgumentException("Invalid Query. A non-empty array is required for 'in' filters.")
        val ids = values.map { it.toString() }.toSet()
        // The field argument is ignored: every whereIn here matches document ids, while Firestore
        // filters on the named field.
        return Query(firestore, path, filters + { id, _ -> id in ids })
    }

    fun whereEqualTo(field: String, value: Any?): Query {
        val expected = FirebaseFirestore.gson.toJsonTree(value)
        return Query(firestore, path, filters + { _, data -> data.get(field) == expected })
    }

    internal fun snapshot(): QuerySnapshot {
        val prefix = "$path/"
        val found = FirebaseFirestore.documents.entries
            .filter { it.key.startsWith(prefix) && '/' !in it.key.substring(prefix.length) }
            .sortedBy { it.key }
            .map { QueryDocumentSnapshot(it.key.substring(prefix.length), it.value.deepCopy()) }
            .filter { doc -> filters.all { it(doc.id, doc.data!!) } }
        return QuerySnapshot(found)
    }

    fun get(source: Source = Source.DEFAULT): Task<QuerySnapshot> = Tasks.forResult(snapshot())
}

class CollectionReference internal constructor(firestore: FirebaseFirestore, path: String) :
    Query(firestore, path, emptyList()) {
    val id: String get() = path.substringAfterLast('/')

    fun document(id: String) = DocumentReference(firestore, "$path/$id")

    /** The listener hears the collection at once and after every committed batch that writes to it. */
    fun addSnapshotListener(listener: EventListener<QuerySnapshot>): ListenerRegistration {
        val entry = this to listener
        FirebaseFirestore.listeners.add(entry)
        // The first snapshot arrives synchronously, before this returns; Firestore delivers it
        // asynchronously, by default on the main thread.
        listener.onEvent(snapshot(), null)
        return ListenerRegistration { FirebaseFirestore.listeners.remove(entry) }
    }
}

/** Writes applied together on commit; an update of a missing document fails the whole batch. */
class WriteBatch internal constructor(private val firestore: FirebaseFirestore) {
    fun interface Function {
        fun apply(batch: WriteBatch)
    }

    private val writes = ArrayList<(MutableMap<String, JsonObject>) -> Unit>()
    private val touched = LinkedHashSet<String>()

    fun set(ref: DocumentReference, data: Any) = apply {
        val json = FirebaseFirestore.gson.toJsonTree(data).asJsonObject
        touched += ref.path
        writes += { docs -> docs[ref.path] = json }
    }

    fun update(ref: DocumentReference, field: String, value: Any?) = update(ref, mapOf(field to value))

    fun update(ref: DocumentReference, fields: Map<String, Any?>) = apply {
        touched += ref.path
        // A dotted field name becomes one top-level key here; Firestore reads the dots as a path
        // into nested maps.
        writes += { docs ->
            val doc = docs[ref.path]
                ?: throw FirebaseFirestoreException("No document to update: ${ref.path}", FirebaseFirestoreException.Code.NOT_FOUND)
            fields.forEach { (k, v) -> doc.add(k, FirebaseFirestore.gson.toJsonTree(v)) }
        }
    }

    fun delete(ref: DocumentReference) = apply {
        touched += ref.path
        writes += { docs -> docs.remove(ref.path) }
    }

    /**
     * A batch can be committed again here; Firestore throws IllegalStateException once a committed
     * batch is used again.
     */
    fun commit(): Task<Void?> {
        synchronized(FirebaseFirestore.documents) {
            val copy = HashMap<String, JsonObject>()
            touched.forEach { p -> FirebaseFirestore.documents[p]?.let { copy[p] = it.deepCopy() } }
            try {
                writes.forEach { it(copy) }
            } catch (e: FirebaseFirestoreException) {
                return Tasks.forException(e)
            }
            touched.forEach { p ->
                val doc = copy[p]
                if (doc == null) FirebaseFirestore.documents.remove(p) else FirebaseFirestore.documents[p] = doc
            }
        }
        firestore.notifyListeners(touched.map { it.substringBeforeLast('/') }.toSet())
        return Tasks.forResult(null)
    }
}
