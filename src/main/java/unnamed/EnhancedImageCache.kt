/*
 * Keeps enhanced page images in a cloud storage bucket under the "enhanced/" prefix, using a
 * staging or production bucket chosen by the remote config flag. An upload first reads the remote
 * object's metadata, skips when the stored rotation and filterId already match the page, and
 * otherwise copies the local page file into the cache directory and uploads that copy with the
 * tags as custom metadata. Deletes and uploads lock per file name through the limiter, and
 * listings hold a separate lock. The shown storage operations all go through getStorage, which
 * replaces the repository when the staging flag changes.
 */
package unnamed

import android.content.Context
import com.google.firebase.storage.StorageException
import com.google.firebase.storage.StorageMetadata
import com.rb.rocketbook.store.model.Page
import java.io.File
import java.io.FileNotFoundException
import java.util.UUID

public class EnhancedImageCache(context: Context, remoteConfig: AppPreferences, firebaseAuth: FirebaseSessionAuthenticator, pageProvider: DataProvider) {
   val remoteConfig: AppPreferences
   val firebaseAuth: FirebaseSessionAuthenticator
   val pageProvider: DataProvider
   /**
    * Holds short-lived copies of page files during upload; each copy is deleted once its upload
    * ends.
    */
   val cacheDir: File
   @JvmField
   var storage: StorageRepository
   val scope: AnalyticsScope
   val lazyHolder: SuspendQueue
   val lazyFirstStore: LazyStore
   val lazySecondStore: LazyStore
   val retryPolicy: SourceState
   val lock: Ownership
   /**
    * Hands out a lock per file name, so a delete and an upload of the same name never run at once.
    */
   val semaphore: PermitLimiter

   init {
      this.remoteConfig = remoteConfig
      this.firebaseAuth = firebaseAuth
      this.pageProvider = pageProvider
      this.cacheDir = File(context.getCacheDir(), "webDemo")
      val bucketUrl: String
      if (this.remoteConfig.isStaging()) {
         bucketUrl = "gs://storage-staging.example"
      } else {
         bucketUrl = "gs://storage.example"
      }

      // Retry limits of 2000 ms here match those in getStorage, so a rebuilt repository behaves
      // the same.
      val initialStorage = StorageRepository(bucketUrl, this.firebaseAuth, true)
      initialStorage.getStorage().setMaxDownloadRetryTimeMillis(2000L)
      initialStorage.getStorage().setMaxUploadRetryTimeMillis(2000L)
      initialStorage.setMaxOperationRetryTimeMillis(2000L)
      this.storage = initialStorage
      this.scope = CloseableUtils.scopeOf(ComparableBase.combine(CoroutineContexts.instance, Preconditions2.newJob()))
      this.lazyHolder = SuspendQueue(ActionCallback(this, 22))
      this.lazyFirstStore = LazyStore(LaunchAction(this, 0))
      this.lazySecondStore = LazyStore(LaunchAction(this, 1))
      this.retryPolicy = SourceState(22)
      this.lock = OwnershipFactory.createDisabled()
      this.semaphore = PermitLimiter(1)
      // uploadEnhancedPage casts pageProvider to DestinationStore, so uploads need a provider of
      // that type.
      if (this.pageProvider is DestinationStore) {
         this.pageProvider.job = DemoJobFactory(this, context)
      }
   }

   public suspend fun prefetchFromCloud(): Result<Any?> {
      // The work runs as a child of this object's own scope, and the caller suspends until it
      // finishes.
      val deferred = CoroutineRunner.async(this.scope, SuspendActionRunner(this, null, 11))
      return BigNumber.await(deferred)
   }

   public suspend fun deleteEnhanced(file: String): Result<Unit> {
      val fileLock = this.semaphore.lockFor(file)
      // Released in finally, so a delete that throws still frees the name for later uploads or
      // deletes.
      fileLock.lock()

      try {
         val demoFile = "enhanced/$file"
         AppLog.logger.debug("deleting: $demoFile")
         return this.getStorage().delete(demoFile)
      } finally {
         fileLock.unlock(null)
      }
   }

   public suspend fun getMetadata(file: String): Result<ImageTags> {
      val demoFile = "enhanced/$file"
      AppLog.logger.debug("metadata: $demoFile")
      val result = this.getStorage().getMetadata(demoFile)
      // A failed lookup, including a missing object, is passed straight back to the caller.
      val meta: StorageMetadata = result.getOrElse { return Result.failure(it) }
      // Absent keys give rotation "-1" and an empty filterId rather than null.
      val rotation = meta.getCustomMetadata("rotation") ?: "-1"

      return Result.success(
         ImageTags(
               rotation,
               meta.getCustomMetadata("filterId") ?: ""
            )
      )
   }

   public suspend fun uploadEnhancedPage(pageId: UUID): Result<Unit> {
      val pageLock = this.semaphore.lockFor("$pageId.jpg")
      pageLock.lock()

      try {
         val page: Page? = findPageById(this.pageProvider as DestinationStore, pageId)
         // A page that cannot be found or is not marked for sync counts as success with nothing
         // uploaded.
         if (page == null || !page.getLocation().isSync()) {
            return Result.success(Unit)
         }

         val tags = ImageTags(page.getRotation().toString(), page.getFilter().getValue())
         // This read also checks whether the object exists: the -13010 error is let through, while
         // any other error stops the upload.
         val metadataResult = this.getMetadata("$pageId.jpg")
         val throwable = metadataResult.exceptionOrNull()
         // a missing remote object (-13010) means the page has not been uploaded yet
         if (throwable != null && (throwable !is StorageException || throwable.errorCode != -13010)) {
            return Result.failure(throwable)
         }

         // After a missing-object error getOrNull is null, so the check fails and the upload goes
         // ahead; with remote rotation "90" and the same filterId as the page, nothing is sent.
         if (tags == metadataResult.getOrNull()) {
            return Result.success(Unit)
         }

         val dir = this.cacheDir
         CommonUtils2.createDirectories(dir)
         val target = File(dir, "$pageId.jpg")
         val local: File = (this.pageProvider as DestinationStore).getPageFile(page)
         if (!local.exists()) {
            return Result.failure(FileNotFoundException(local.getAbsolutePath()))
         }

         // Copying under the page id makes the remote name "enhanced/<pageId>.jpg" whatever the
         // local file is called.
         FileUtils.copy(local, target)
         val filename = "enhanced/${target.getName()}"
         AppLog.logger.debug("uploading: $filename")

         val uploaded = try {
            val repository = this.getStorage()
            val metadata: StorageMetadata = StorageMetadata.Builder()
               .setCustomMetadata("rotation", tags.rotation)
               .setCustomMetadata("filterId", tags.filterId)
               .build()
            val result = repository.uploadFile(filename, target, metadata)
            if (result.isFailure) {
               AppLog.logger.debug("upload failed: $filename")
            } else {
               AppLog.logger.debug("uploaded: $filename")
            }
            result
         } finally {
            // Runs whether the upload succeeds, fails or throws, so no copies build up in the
            // cache directory.
            CommonUtils2.deleteRecursively(target)
         }

         return uploaded
      } finally {
         pageLock.unlock(null)
      }
   }

   public suspend fun runWithDefaultContext(): Result<Any?> {
      return this.runOnDispatcher(jo2.a)
   }

   public suspend fun runOnDispatcher(deletes: jo2): Result<Any?> {
      val task = SuspendTask2(this, deletes, null, 14)
      // The task runs on the shared dispatcher context, wrapped in GuardedCall.
      return CoroutineRunner.withContext(CoroutineContexts.instance, GuardedCall(this, task, null, 1))
   }

   public fun getStorage(): StorageRepository {
      val bucketUrl: String
      if (this.remoteConfig.isStaging()) {
         bucketUrl = "gs://storage-staging.example"
      } else {
         bucketUrl = "gs://storage.example"
      }

      if (this.storage.path == bucketUrl) {
         return this.storage
      } else {
         val created = StorageRepository(bucketUrl, this.firebaseAuth, true)
         created.getStorage().setMaxDownloadRetryTimeMillis(2000L)
         created.getStorage().setMaxUploadRetryTimeMillis(2000L)
         created.setMaxOperationRetryTimeMillis(2000L)
         this.storage = created
         return created
      }
   }

   public suspend fun fetchDemoTimed(): Result<MutableList<String>> {
      val ownership = this.lock
      // Only one listing runs at a time through this lock, and it is released in finally even when
      // listing throws.
      ownership.lock()

      try {
         val start = System.currentTimeMillis()
         val names = this.getStorage().listNames("enhanced")
         // Wall-clock milliseconds around the listing call, logged as a duration whether the
         // listing succeeded or failed.
         val duration = System.currentTimeMillis() - start
         AppLog.logger.info("fetch time (demo): " + cj2.k(CommonUtils2.durationFromLong(duration, TimeUnit2.MILLISECONDS)))
         return names
      } finally {
         ownership.unlock(null)
      }
   }

   public suspend fun deleteEnhancedFiles(pageIds: Collection<UUID>): Result<Any?> {
      val task = CollectionTask(this, pageIds, null, 17)
      // Deletes for the given page ids run on the shared dispatcher context inside GuardedTask.
      return CoroutineRunner.withContext(CoroutineContexts.instance, GuardedTask(this, task, null, 2))
   }
}
