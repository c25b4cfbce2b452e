package unnamed

import android.os.Bundle
import com.rb.rocketbook.store.model.Document
import java.util.UUID
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * The history's multi-select: whether selection mode is on, and the selected scans, each with the
 * order it was picked in (a merge keeps that order).
 */
class MultiScanSelector {
    private val _selection = MutableStateFlow<Map<UUID, Long>>(emptyMap())
    private var counter = 0L

    /** Selected scan ids to their pick order. */
    val selection: StateFlow<Map<UUID, Long>> = _selection

    val selectedEntries: Map<UUID, Long> get() = _selection.value

    val activeState = MutableStateFlow(false)

    fun enter() {
        activeState.value = true
    }

    /** Leaves selection mode; the selection is dropped. */
    fun exit() {
        activeState.value = false
        clear()
    }

    fun clear() {
        _selection.value = emptyMap()
    }

    fun reset() = exit()

    fun isSelected(id: UUID): Boolean = id in _selection.value

    fun toggle(id: UUID) {
        val current = _selection.value
        _selection.value = if (id in current) current - id else current + (id to counter++)
    }

    fun selectAll(documents: List<Document>) {
        val current = _selection.value.toMutableMap()
        documents.forEach { if (it.id !in current) current[it.id] = counter++ }
        _selection.value = current
    }

    fun internalRestore(state: Bundle) {
        activeState.value = state.getBoolean("active")
        val ids = state.getStringArrayList("ids").orEmpty()
        _selection.value = ids.withIndex().associate { (index, id) -> UUID.fromString(id) to index.toLong() }
        counter = ids.size.toLong()
    }

    fun saveState(state: Bundle) {
        state.putBoolean("active", activeState.value)
        state.putStringArrayList("ids", ArrayList(_selection.value.entries.sortedBy { it.value }.map { it.key.toString() }))
    }
}
