package com.google.firebase.storage

import android.net.Uri
import java.io.File
import java.io.InputStream

/** Unlocked version of [UploadTask] */
internal class UnlockedUploadTask : UploadTask {
  /**
   * Each constructor picks the superclass overload for its data source. Metadata defaults to null.
   */
  private constructor(
    reference: StorageReference,
    data: ByteArray,
    metadata: StorageMetadata? = null
  ) : super(reference, metadata, data)

  private constructor(
    reference: StorageReference,
    stream: InputStream,
    metadata: StorageMetadata? = null
  ) : super(reference, metadata, stream)

  /**
   * existingUploadUri is passed to the superclass unchanged and is null when not given.
   */
  private constructor(
    reference: StorageReference,
    uri: Uri,
    metadata: StorageMetadata? = null,
    existingUploadUri: Uri? = null
  ) : super(reference, metadata, uri, existingUploadUri)

  /**
   * Overridden only to declare these public; the behaviour stays the superclass's.
   */
  public override fun getRunnable() = super.getRunnable()

  public override fun queue() = super.queue()

  /**
   * Uploads go to their own queue, capped at 16 running at once and separate from downloads.
   */
  public override fun schedule() {
    UnlockedStorageTaskScheduler.scheduleUpload(runnable)
  }

  companion object {
    /**
     * Uploads the requested bytes to this reference (by passing through scheduler)
     *
     * @param bytes bytes to upload
     * @param metadata Metadata for the newly uploaded data. Can be null.
     * @return Progress callbacks that can be triggered for the task or success / failure listeners.
     */
    fun StorageReference.putBytesUnlocked(
      bytes: ByteArray,
      metadata: StorageMetadata? = null,
    ): UploadTask {
      val task = UnlockedUploadTask(this, bytes, metadata)
      // Queued before returning, so listeners the caller adds may attach after the work has begun.
      task.queue()
      return task
    }

    /**
     * Uploads the requested bytes to this reference (by passing through scheduler)
     *
     * @param stream input stream containing the data to be uploaded
     * @param metadata Metadata for the newly uploaded data. Can be null.
     * @return Progress callbacks that can be triggered for the task or success / failure listeners.
     */
    fun StorageReference.putStreamUnlocked(
      stream: InputStream,
      metadata: StorageMetadata? = null,
    ): UploadTask {
      val task = UnlockedUploadTask(this, stream, metadata)
      task.queue()
      return task
    }

    /**
     * Uploads the requested bytes to this reference (by passing through scheduler)
     *
     * @param file High-level file path for the resource.
     * @param metadata Metadata for the newly uploaded data. Can be null.
     * @return Progress callbacks that can be triggered for the task or success / failure listeners.
     */
    fun StorageReference.putFileUnlocked(
      file: File,
      metadata: StorageMetadata? = null,
    ): UploadTask = putFileUnlocked(Uri.fromFile(file), metadata)

    /**
     * The File overload lands here as a file URI, with existingUploadUri left null.
     */
    fun StorageReference.putFileUnlocked(
      uri: Uri,
      metadata: StorageMetadata? = null,
      existingUploadUri: Uri? = null,
    ): UploadTask {
      val task = UnlockedUploadTask(this, uri, metadata, existingUploadUri)
      task.queue()
      return task
    }
  }
}
