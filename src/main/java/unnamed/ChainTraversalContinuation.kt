/*
 * Yields the values reached from a key's registry entry: a direct entry's own value, or each
 * direct node on an indirect entry's circular chain.
 */
package unnamed

import kotlin.sequences.SequenceScope

internal suspend fun SequenceScope<ChainValue>.traverseChain(key: Key) {
    val entry = Key.registry[key] ?: return
    when (entry) {
        is DirectEntry -> yield(entry.value)
        is IndirectEntry -> {
            val lead = entry.chainHead() ?: return
            var current = IntValueBase.nextLink[lead] as IntValueBase
            // The walk starts after the head and stops on returning to it, so the head is never
            // yielded.
            while (current != lead) {
                if (current is DirectEntry) yield(current.value)
                current = current.nextNode()
            }
        }
    }
}
