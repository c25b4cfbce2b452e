package unnamed

import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import com.fasterxml.jackson.core.JsonParser
import com.rb.rocketbook.store.model.Document
import com.rb.rocketbook.store.model.Page
import io.realm.kotlin.internal.interop.LongPointerWrapper
import io.realm.kotlin.internal.interop.realmcJNI
import java.io.IOException
import java.util.ArrayList
import java.util.HashSet
import java.util.LinkedHashMap

/** @suppress */
object CommonUtils {
    /**
     * Builds a string by wrapping the given [value] with the [prefix] and
     * [suffix] character sequences.
     *
     * @return The builder holding the concatenated text.
     */
    fun concatIntBetween(value: Int, prefix: String, suffix: String): StringBuilder {
        // Returns the builder rather than a String so callers can keep appending; for example
        // value 5, prefix "[" and suffix "]" give "[5]".
        return StringBuilder(prefix).append(value).append(suffix)
    }

    /**
     * Adds [delegate] to [sequence], followed by the entry built from
     * [entries], [transform] and [scope].
     */
    fun addComposed(
        sequence: nv8,
        delegate: rv8,
        entries: qv8,
        transform: ov8,
        scope: fq8,
    ) {
        sequence.a(delegate)
        // delegate is added first, so the sequence holds it before the composed entry.
        sequence.a(bl3.n(entries, transform, scope))
    }

    /**
     * Adds the four given strings to [set].
     */
    fun addAllStrings(
        set: HashSet<String>,
        first: String,
        second: String,
        third: String,
        fourth: String,
    ) {
        set.add(first)
        set.add(second)
        set.add(third)
        set.add(fourth)
    }

    /**
     * Checks whether this [List] is not null.
     *
     * @return `true` if the list is non-null, `false` otherwise.
     */
    fun isNotNull(thisRef: List<*>?): Boolean {
        return thisRef != null
    }

    /**
     * Returns the HTTP method name for [httpMethod].
     */
    fun httpMethodName(httpMethod: Int): String {
        // Only 1 and 2 have a name; any other value throws NullPointerException, unlike
        // httpMethodOrNull, which returns "null".
        return when (httpMethod) {
            1 -> "GET"
            2 -> "POST"
            else -> throw NullPointerException()
        }
    }

    /**
     * Returns the status name for the status code [grpcStatus].
     */
    fun grpcStatusName(grpcStatus: Int): String {
        // 1 gives OK and 17 gives UNAUTHENTICATED; 0 and any value above 17 throw
        // NullPointerException.
        return when (grpcStatus) {
            1 -> "OK"
            2 -> "CANCELLED"
            3 -> "UNKNOWN"
            4 -> "INVALID_ARGUMENT"
            5 -> "DEADLINE_EXCEEDED"
            6 -> "NOT_FOUND"
            7 -> "ALREADY_EXISTS"
            8 -> "PERMISSION_DENIED"
            9 -> "RESOURCE_EXHAUSTED"
            10 -> "FAILED_PRECONDITION"
            11 -> "ABORTED"
            12 -> "OUT_OF_RANGE"
            13 -> "UNIMPLEMENTED"
            14 -> "INTERNAL"
            15 -> "UNAVAILABLE"
            16 -> "DATA_LOSS"
            17 -> "UNAUTHENTICATED"
            else -> throw NullPointerException()
        }
    }

    /**
     * Invokes [SyncRepository.fetchBySets], passing `no2.a` for each argument
     * whose bit in [mask] is set.
     */
    suspend fun callWithDefaultSets(
        repository: SyncRepository,
        ignoreUserIds0: Set<*>,
        ignoreUserEmails0: Set<*>,
        mask: Int,
    ): Any? {
        // Bit 1 replaces the first set and bit 2 the second. For example, mask 3 replaces both and
        // mask 0 passes both through.
        val defaultValue = no2.a
        val ignoreUserIds = if ((mask and 1) != 0) defaultValue else ignoreUserIds0
        val ignoreUserEmails = if ((mask and 2) != 0) defaultValue else ignoreUserEmails0
        return repository.fetchBySets(ignoreUserIds, ignoreUserEmails)
    }

    /**
     * Invokes [SyncRepository.fetchByFilters], passing `no2.a` for each argument
     * whose bit in [mask] is set.
     */
    suspend fun callWithDefaultThree(
        repository: SyncRepository,
        baseInks0: g67,
        strokeInks0: g67,
        highlightInks0: g67,
        mask: Int,
    ): Any? {
        val defaultValue = no2.a
        // Bits 1, 2 and 4 select the first, second and third argument; mask 5 replaces baseInks0
        // and highlightInks0 and keeps strokeInks0.
        val baseInks = if ((mask and 1) != 0) defaultValue else baseInks0
        val strokeInks = if ((mask and 2) != 0) defaultValue else strokeInks0
        val highlightInks = if ((mask and 4) != 0) defaultValue else highlightInks0
        return repository.fetchByFilters(baseInks, strokeInks, highlightInks)
    }

    /**
     * Invokes [SyncRepository.fetchByMixedFilters], passing `no2.a` for each argument
     * whose bit in [mask] is set.
     */
    suspend fun callWithDefaultMixed(
        repository: SyncRepository,
        mask1Ids0: g67,
        mask2Keys0: Set<*>,
        mask3Ids0: g67,
        mask: Int,
    ): Any? {
        val defaultValue = no2.a
        // Same bit layout as callWithDefaultThree; higher bits of mask are ignored.
        val mask1Ids = if ((mask and 1) != 0) defaultValue else mask1Ids0
        val mask2Keys = if ((mask and 2) != 0) defaultValue else mask2Keys0
        val mask3Ids = if ((mask and 4) != 0) defaultValue else mask3Ids0
        return repository.fetchByMixedFilters(mask1Ids, mask2Keys, mask3Ids)
    }

    /**
     * Returns the HTTP method name for [httpMethod], or the text `"null"` for other values.
     */
    fun httpMethodOrNull(httpMethod: Int): String {
        return when (httpMethod) {
            1 -> "GET"
            2 -> "POST"
            else -> "null"
        }
    }

    /**
     * Returns the name of the sharing mode [sharingMode], or the text `"null"` for other values.
     */
    fun sharingModeName(sharingMode: Int): String {
        return when (sharingMode) {
            1 -> "ONLY_JOINED_OR_PREVIEW"
            2 -> "NO_SHARED_NOTEBOOKS"
            else -> "null"
        }
    }

    /**
     * Returns the name of the notebook permission [notebookPermission], or the text `"null"` for other values.
     */
    fun notebookPermissionName(notebookPermission: Int): String {
        return when (notebookPermission) {
            1 -> "READ_NOTEBOOK"
            2 -> "MODIFY_NOTEBOOK_PLUS_ACTIVITY"
            3 -> "READ_NOTEBOOK_PLUS_ACTIVITY"
            4 -> "GROUP"
            5 -> "FULL_ACCESS"
            6 -> "BUSINESS_FULL_ACCESS"
            else -> "null"
        }
    }

    /**
     * Returns the name of the transition state [transitionState], or the text `"null"` for other values.
     */
    fun changeStateName(transitionState: Int): String {
        return when (transitionState) {
            1 -> "NONE"
            2 -> "ADDING"
            3 -> "REMOVING"
            else -> "null"
        }
    }

    /**
     * Returns the name of the visibility state [visibilityState], or the text `"null"` for other values.
     */
    fun visibilityStateName(visibilityState: Int): String {
        return when (visibilityState) {
            1 -> "REMOVED"
            2 -> "VISIBLE"
            3 -> "GONE"
            4 -> "INVISIBLE"
            else -> "null"
        }
    }

    /**
     * Adds [key] to the set and increments its change count.
     */
    fun putAndBump(
        map: p48,
        key: Any?,
        converter: fl9,
        updater: LinkedHashMap<*, *>,
    ): Boolean {
        val result = map.M(key, converter, updater)
        // The change count is bumped whether or not M reports a change.
        map.d(map.f() + 1)
        return result
    }

    /**
     * Adds all elements of [key] to the set and increments its change count.
     */
    fun putAllAndBump(
        map: p48,
        key: Collection<*>,
        converter: fl9,
        updater: Map<*, *>,
    ): Boolean {
        // Unlike putAndBump, this first calls c().l(), as clearRealmSet does before changing the
        // native set.
        map.c().l()
        val result = map.N(key, converter, updater)
        map.d(map.f() + 1)
        return result
    }

    /**
     * Adds each element of [key] one by one, returning whether any element was added or modified.
     */
    fun putAllAnyChanged(
        map: p48,
        key: Collection<*>,
        converter: fl9,
        updater: Map<*, *>,
    ): Boolean {
        var anyChanged = false
        for (entry in key) {
            // Every element is passed to M even after a change was seen, and this loop never bumps
            // the change count.
            if (map.M(entry, converter, updater)) anyChanged = true
        }
        return anyChanged
    }

    /**
     * Clears all entries from the native set and increments its change count.
     */
    // The pointer value is internal to the interop module.
    @Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
    fun clearRealmSet(map: p48) {
        map.c().l()
        val pointer = map.a()
        // Throws ClassCastException if a() yields another pointer type. The l() check runs before
        // the native clear, and the change count is bumped only after the clear returns.
        realmcJNI.realm_set_clear((pointer as LongPointerWrapper<*>).ptr)
        map.d(map.f() + 1)
    }

    /**
     * Parses [length] bytes of [source] with [thisRef] and returns the collected output as an [mp1].
     */
    fun readBytesToResult(thisRef: ju8, source: ByteArray, length: Int): mp1 {
        val buffer = g94.m()
        thisRef.i(source, 0, length, zh6(buffer, 21))
        return mp1(buffer.g())
    }

    /**
     * Removes all elements in the collection and returns whether any were removed.
     */
    fun removeAllItems(holder: p48, key: Collection<*>): Boolean {
        var changed = false
        for (entry in key) {
            // Uses `or`, not `||`, so remove runs for every element; a short-circuit would skip
            // the remaining removals once changed became true.
            changed = holder.remove(entry) or changed
        }
        return changed
    }

    /**
     * Applies [finalState] to [view]: removes it from its parent container or
     * makes it visible, gone or invisible.
     */
    fun applyVisibility(view: View, finalState: Int) {
        // es0.D turns finalState into the case index below; an index outside 0 to 3 leaves the
        // view unchanged.
        when (es0.D(finalState)) {
            1 -> {
                if (FragmentManager.isLoggingEnabled(2)) {
                    Log.v("FragmentManager", "SpecialEffectsController: Setting view $view to VISIBLE")
                }
                view.setVisibility(View.VISIBLE)
            }
            2 -> {
                if (FragmentManager.isLoggingEnabled(2)) {
                    Log.v("FragmentManager", "SpecialEffectsController: Setting view $view to GONE")
                }
                view.setVisibility(View.GONE)
            }
            3 -> {
                if (FragmentManager.isLoggingEnabled(2)) {
                    Log.v("FragmentManager", "SpecialEffectsController: Setting view $view to INVISIBLE")
                }
                view.setVisibility(View.INVISIBLE)
            }
            // Detaching happens only when the parent is a ViewGroup; with no parent or another
            // parent type, nothing is removed and nothing is logged.
            0 -> {
                val parent = view.getParent()
                val parent1 = if (parent is ViewGroup) parent else null
                if (parent1 != null) {
                    if (FragmentManager.isLoggingEnabled(2)) {
                        Log.v("FragmentManager", "SpecialEffectsController: Removing view $view from container $parent1")
                    }
                    parent1.removeView(view)
                }
            }
        }
    }

    /**
     * Maps the codes 0 to 5 to 1 to 6; any other value gives 0.
     */
    fun reverseEffectCode(code: Int): Int {
        // Example: 3 gives 4; negative values and values above 5 give 0.
        return when (code) {
            0 -> 1
            1 -> 2
            2 -> 3
            3 -> 4
            4 -> 5
            5 -> 6
            else -> 0
        }
    }

    /**
     * Returns the [qk8] stored in `qk8.b` under the index derived from [id].
     */
    fun lookupEffectBehavior(id: Int): qk8? {
        // The cast is nullable, so a missing entry yields null instead of throwing.
        return qk8.b.get(es0.D(id)) as qk8?
    }

    /**
     * Returns bitwise or of flags.
     */
    fun combineFlags(flags0: Int, flags1: Int, flags2: Int, flags3: Int): Int {
        // Bit 128 is always set; all-zero flags give 128.
        return flags0 or flags1 or flags2 or 128 or flags3
    }

    /**
     * Returns `true` for the states 4 and 5 and `false` for 1 to 3.
     */
    fun isTerminalState(state: Int): Boolean {
        return when (state) {
            1, 2, 3 -> false
            4, 5 -> true
            else -> throw NullPointerException()
        }
    }

    /**
     * Returns [code] if it is 1 or 2.
     */
    fun normalizeCode(code: Int): Int {
        return when (code) {
            1 -> 1
            2 -> 2
            else -> throw NullPointerException()
        }
    }

    /**
     * Returns `true` if the low three bits of [flags] are 4, or if they are 3
     * and [isMoved] is set.
     */
    fun matchesModeFlags(flags: Int, isMoved: Boolean): Boolean {
        // Example: flags 12 has low bits 4 and matches; flags 11 has low bits 3 and matches only
        // when isMoved is true.
        val baseFlags = flags and 7
        return baseFlags == 4 || (isMoved && baseFlags == 3)
    }

    /**
     * Returns the [Document] instances that have no [Page] entries.
     */
    suspend fun filterDocumentsWithoutPages(store: StoreRepository): List<Document> {
        return store.queryDocuments(y83(2, null, 4)).filter {
            it.pages.isEmpty()
        }
    }

    /**
     * Fetches all [Page] filenames.
     */
    suspend fun listPageFilenames(store: StoreRepository): Any? {
        return nb1.N1(store.loadPages().map {
            it.filename
        })
    }

    /**
     * Fetches the IDs of the [Page] entries of all queried documents.
     */
    suspend fun listPageIds(store: StoreRepository): List<Any?> {
        // Pages are flattened in document order and then page order; duplicate IDs are kept.
        return store.queryDocuments(a36(store, null, 25)).flatMap {
            it.pages
        }.map {
            it.id
        }
    }

    /**
     * Loads the items and passes them to [ItemRepository.processItems].
     */
    suspend fun fetchAndSync(repository: ItemRepository): Any? {
        val items = repository.loadItems()
        return repository.processItems(items)
    }

    /**
     * Returns the items of [ItemRepository.loadAllItems] that are not among
     * those of [ItemRepository.loadExcludedItems].
     */
    suspend fun subtractFromIterable(repository: ItemRepository): Any? {
        val items = repository.loadAllItems()
        // The excluded items are collected once, before filtering, so each membership test does
        // not reload them. An empty exclusion list returns the items through I1 without filtering.
        val other = nb1.N1(repository.loadExcludedItems())
        if (other.isEmpty()) {
            return nb1.I1(items)
        }
        return items.filter {
            it !in other
        }
    }

    /**
     * Calls `o` on [box] with [wrapContent], choosing the flag arguments from
     * the bits of [left] and from [requiredHeight].
     */
    fun applyOptions(
        box: lj8,
        wrapContent: String,
        requiredHeight: Boolean,
        left: Int,
    ) {
        // Example: left 6 gives useRight true and top false; left 4 alone gives useRight false and
        // top true. Bit 16 forces bottom to false whatever requiredHeight is. useRight fills both
        // the second and fourth arguments.
        val useRight = (left and 2) != 0
        val top = if ((left and 4) != 0) !useRight else true
        val bottom = if ((left and 16) != 0) false else requiredHeight
        box.o(wrapContent, useRight, top, useRight, bottom)
    }

    /**
     * Adds [delegate] to [sequence] and [next] to [list], then returns a new [nv8].
     */
    fun addAndCreate(
        sequence: nv8,
        delegate: rv8,
        list: ArrayList<nv8>,
        next: nv8,
    ): nv8 {
        sequence.a(delegate)
        list.add(next)
        // The returned nv8 is new; next goes only into list.
        return nv8()
    }

    /**
     * Adds [typeName] to [map] and returns a new [nv8].
     */
    fun addAndCreateNew(map: ArrayList<nv8>, typeName: nv8): nv8 {
        map.add(typeName)
        return nv8()
    }

    /**
     * Parses a boolean value from the given [parser].
     *
     * @param parser The [JsonParser] positioned at a boolean token.
     * @return The parsed [Boolean] value.
     */
    @Throws(IOException::class)
    fun parseBoolean(parser: JsonParser): Boolean? {
        val value = parser.booleanValue
        // The value is read before advancing, so the parser is left on the token after the
        // boolean.
        parser.nextToken()
        return value
    }

    /**
     * Returns a new [String] composed by concatenating the [value] with the specified [size].
     *
     * @param value The integer value to append.
     * @param size The initial string to which [value] is appended.
     * @return A [String] formed by appending [value] to [size].
     */
    fun concatIntAndString(value: Int, size: String): String {
        // size is the leading text: size "n=" and value 3 give "n=3".
        return StringBuilder(size).append(value).toString()
    }

    /**
     * Returns a new [String] composed of the [size] followed by the [value] parameter.
     */
    fun concatClassAndString(value: Class<*>, size: String): String {
        return StringBuilder(size).append(value).toString()
    }

    /**
     * Returns a new [String] composed of the [size] parameter followed by the [value] and the [suffix] parameter.
     */
    fun concatClassWithSuffix(value: Class<*>, size: String, suffix: String): String {
        return StringBuilder(size).append(value).append(suffix).toString()
    }

    /**
     * Appends the canonical name of a [Class] to a [StringBuilder] and returns the result as a [String].
     */
    fun appendCanonicalName(value: Class<*>, size: StringBuilder): String {
        // Mutates the passed builder. canonicalName is null for local and anonymous classes, and
        // then the text "null" is appended.
        size.append(value.canonicalName)
        return size.toString()
    }
}
