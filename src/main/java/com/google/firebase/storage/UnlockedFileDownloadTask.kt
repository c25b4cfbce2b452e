package com.google.firebase.storage

import android.net.Uri
import java.io.File

/** Unlocked version of [FileDownloadTask] */
internal class UnlockedFileDownloadTask private constructor(ref: StorageReference, uri: Uri) :
  FileDownloadTask(ref, uri) {
  /**
   * Routes execution through the shared download queue, so this task counts toward that queue's
   * limit of 16 running at once.
   */
  public override fun schedule() {
    UnlockedStorageTaskScheduler.scheduleDownload(runnable)
  }

  /**
   * Overridden only to declare these public; the behaviour stays the superclass's.
   */
  public override fun getRunnable() = super.getRunnable()
  public override fun queue() = super.queue()

  companion object {
    /**
     * Downloads the requested bytes from this reference (by passing through scheduler)
     *
     * @param destinationFile destination file
     * @return The queued download task
     */
    fun StorageReference.getFileUnlocked(
      destinationFile: File,
    ): FileDownloadTask {
      return getFileUnlocked(Uri.fromFile(destinationFile))
    }

    /**
     * Downloads the requested bytes from this reference (by passing through scheduler)
     *
     * @param destinationUri destination file
     * @return The queued download task
     */
    fun StorageReference.getFileUnlocked(
      destinationUri: Uri,
    ): FileDownloadTask {
      val task = UnlockedFileDownloadTask(this, destinationUri)
      // The task is queued before it is returned, so it may already be running when the caller
      // gets it.
      task.queue()
      return task
    }
  }
}
