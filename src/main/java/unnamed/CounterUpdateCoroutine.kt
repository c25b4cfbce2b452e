/*
 * Records the store's version, sends the value, then, when notify is set, posts a change with hash
 * and version.
 */
package unnamed

suspend fun ValueReceiver.sendWithVersion(
    version: IntHolder,
    store: ValueStore,
    value: Any?,
    notify: Boolean
) {
    version.value = store.getVersionSource().currentVersion().toInt()
    send(value)
    if (notify) {
        store.events.post(ValueChange(value, value?.hashCode() ?: 0, version.value))
    }
}
