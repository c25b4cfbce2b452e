package com.google.firebase.storage

/** Unlocked version of [StreamDownloadTask] */
internal class UnlockedStreamDownloadTask private constructor(ref: StorageReference) :
  StreamDownloadTask(ref) {
  /**
   * Sends the runnable to the same download queue as file downloads, sharing their limit of 16.
   */
  public override fun schedule() {
    UnlockedStorageTaskScheduler.scheduleDownload(runnable)
  }

  public override fun getRunnable() = super.getRunnable()
  public override fun queue() = super.queue()

  companion object {
    /**
     * Downloads the requested bytes from this reference (by passing through scheduler)
     *
     * @return The queued stream download task
     */
    val StorageReference.streamUnlocked: StreamDownloadTask
      get() {
        val task = UnlockedStreamDownloadTask(this)
        // Every read of this property creates and queues a new task.
        task.queue()
        return task
      }
  }
}
