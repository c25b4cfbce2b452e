/*
 * Private suspend wrappers on DestinationStore for local compression and background sync.
 */
package unnamed

private suspend fun DestinationStore.compressLocalDelayed() {
    compressLocalIfLowStorage()
}

private suspend fun DestinationStore.runSyncDelayed() {
    runSyncInBackground()
}
