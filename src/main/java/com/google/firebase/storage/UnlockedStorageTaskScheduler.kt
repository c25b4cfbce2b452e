package com.google.firebase.storage

import com.google.firebase.concurrent.FirebaseExecutors
import java.util.concurrent.Executor
import java.util.concurrent.Executors

/**
 * Buckets Upload and Download tasks into two groups, and shares only one underlying thread pool.
 */
internal object UnlockedStorageTaskScheduler {
  /** Number of concurrent downloads that we limit ourselves to. */
  private const val DOWNLOAD_POOL_SIZE = 16

  /** Number of concurrent uploads that we limit ourselves to. */
  private const val UPLOAD_POOL_SIZE = 16

  /** An underlying thread pool which backs the upload and download execution queues. */
  private val baseExecutor = Executors.newCachedThreadPool()

  /** Limited concurrency queue for download operations. */
  private val downloadQueueExecutor: Executor =
    FirebaseExecutors.newLimitedConcurrencyExecutor(baseExecutor, DOWNLOAD_POOL_SIZE)

  /** Limited concurrency queue for upload operations. */
  private val uploadQueueExecutor: Executor =
    FirebaseExecutors.newLimitedConcurrencyExecutor(baseExecutor, UPLOAD_POOL_SIZE)

  /** Executes the download. */
  fun scheduleDownload(task: Runnable) {
    // Downloads and uploads each get 16 slots on the same cached pool, so up to 32 tasks run
    // together. Extra tasks wait in their own queue.
    downloadQueueExecutor.execute(task)
  }

  /** Executes the upload. */
  fun scheduleUpload(task: Runnable) {
    // Uploads have their own queue, so a backlog of downloads does not take upload slots.
    uploadQueueExecutor.execute(task)
  }
}
