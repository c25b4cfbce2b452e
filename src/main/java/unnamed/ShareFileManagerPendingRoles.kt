package unnamed

// ShareFileManager.prepareShareFiles, kept verbatim out of the build: it needs DocumentActionHandler
// (widthFor), File.toScaledWidth, switchContext/IoScheduler and FilesCleaner.schedule/cleanupDelay,
// which exist nowhere. Its only caller is the excluded document-share path.
class ShareFileManagerPendingRoles {
    suspend fun prepareShareFiles(
        items: List<File>,
        handler: DocumentActionHandler,
    ): List<File> {
        // Each call writes into its own subdirectory with a random three-character name, so
        // separate shares keep separate files.
        val shareDir = File(shareDir, randomAlphanumeric(3))
        val results =
            switchContext(IoScheduler) {
                items.map { item ->
                    val rawSize = handler.widthFor(item)
                    item.toScaledWidth(shareDir, rawSize)
                }
            }

        // The batch directory and the whole share directory are both scheduled for removal after
        // FilesCleaner.cleanupDelay.
        cleaner.schedule(shareDir, FilesCleaner.cleanupDelay)
        cleaner.schedule(this.shareDir, FilesCleaner.cleanupDelay)

        return results
    }
}
