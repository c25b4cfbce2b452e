/*
 * Keeps the list of object detection models and their unpacked files under the app's files
 * directory. refreshModels fetches the remote JSON list and passes it to saveModels, which merges
 * it with the cached list, downloads each model's zip in parallel on the IO dispatcher, prunes
 * unlisted model directories and writes the new list to disk only on success. readCachedModels
 * joins that file with a bundled asset list. Selected ids live in preferences as a JSON set
 * (getSelectedIds, setModelSelected), and getSelectedModels narrows the cached list to them.
 */
package unnamed

import android.content.Context
import com.rb.rocketbook.model.ObjectDetectionModels
import java.io.File
import java.io.FileNotFoundException
import java.net.URL
import java.util.concurrent.CancellationException
import java.util.zip.ZipInputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.withContext
import timber.log.Timber

class ObjectDetectionModelRepository(
    private val context: Context,
    private val preferenceStore: PreferenceReader, authenticator: FirebaseSessionAuthenticator
) {


    /**
     * Download retries are capped at 5000 ms and other storage operations at 2000 ms.
     */
    private val remoteStorage = StorageRepository("gs://object-models.example", authenticator, false).apply {
        storageInstance.setMaxDownloadRetryTimeMillis(5000)
        setMaxOperationRetryTimeMillis(2000)
    }
    private val modelsDir = File(context.filesDir, "objectDetection")

    /**
     * A model with no URL, or whose directory already exists, succeeds without any network access.
     * Otherwise the zip stream is unpacked entry by entry, and any exception, including a rejected
     * entry, is caught by runCatching and returned as a failed Result rather than thrown.
     */
    private suspend fun downloadModel(model: ObjectDetectionModels.Model): Result<Unit> {
        val fromFileDir = model.url?.takeIf { it.isNotEmpty() }?.let {
            modelsDir.createDirectories()
            File(modelsDir, model.id)
        }
        // nothing to download, or the model is already installed
        if (fromFileDir == null || fromFileDir.exists() && fromFileDir.isDirectory) return Result.success(Unit)
        return withContext(Dispatchers.IO) {
            listOf(async {
                runCatching {
                    ZipInputStream(
                        URL(model.url).openConnection().getInputStream().buffered(16 * 1024)
                    ).use { zis ->
                        val basePath = modelsDir.canonicalPath + File.separator
                        while (true) {
                            val entry = zis.nextEntry ?: break
                            if (!entry.isDirectory) {
                                val file = File(modelsDir, entry.name)
                                // An entry whose canonical path does not start with the models
                                // directory plus a separator aborts the whole archive.
                                if (!file.canonicalPath.startsWith(basePath)) {
                                    throw SecurityException("zip entry outside of target directory: ${entry.name}")
                                }
                                // Directory entries are skipped, so folders are created here from
                                // each file's parent instead.
                                file.parentFile.createDirectories()
                                file.outputStream().use {
                                    zis.copyTo(it)
                                }
                                Timber.d("downloaded file ${file} from folder")
                            }
                            zis.closeEntry()
                        }
                    }
                }
            })
        }.awaitAll().combine(Unit)
    }


    /**
     * The name is first mapped through model.files, then placed under the model's directory only
     * when the model has a non-empty URL. Example: files {"labels" -> "l.txt"}, id "m1", URL set
     * gives the absolute path of objectDetection/m1/l.txt; without a URL "l.txt" is returned as
     * is.
     */
    fun getModelFilePath(model: ObjectDetectionModels.Model, userInput: String): String {
        var input = userInput
        input = model.files[input] ?: input

        val fromFileDir = model.url?.takeIf { it.isNotEmpty() }?.let {
            modelsDir.createDirectories()
            File(modelsDir, model.id)
        }
        if (fromFileDir != null) {
            return File(fromFileDir, input).absolutePath
        }
        return input
    }

    /**
     * A parse failure is logged and rethrown from the stream block.
     */
    suspend fun fetchRemoteModels() =
        remoteStorage.downloadStream("object_detection_models.json") {
            runCatching {
                parseObjectDetectionModels(it)
            }.getOrElse {
                Timber.e(it, "failed to evaluate json")
                throw it
            }
        }


    /**
     * With no stored selection, the first model whose method is TensorflowLite is chosen, an
     * unknown method counting as TensorflowLite, else the first model; it is persisted as
     * selected. The cached list is then filtered to the selected ids, and if the set is still
     * empty only its first entry is kept.
     */
    fun getSelectedModels(): ObjectDetectionModels? {
        val selectedIds = getSelectedIds().takeIf { it.isNotEmpty() }
            ?: run {
                val model = readCachedModels()?.let {
                    var model = it.models.firstOrNull { candidate ->
                        (ModelMethod.entries.firstOrNull { method -> method.value == candidate.method }
                            ?: ModelMethod.TensorflowLite) == ModelMethod.TensorflowLite
                    }
                    if (model == null) {
                        model = it.models.firstOrNull()
                    }
                    model
                }
                if (model != null) {
                    setModelSelected(model.id, true)
                }
                model?.id?.let { setOf(it) } ?: emptySet()
            }
        // Re-read so the filter runs on a fresh object, since the models list is replaced in
        // place.
        val readCachedModels = readCachedModels()
        return readCachedModels?.apply {
            this.models =
                this.models.filterIndexed { idx, it -> if (selectedIds.isEmpty()) idx == 0 else selectedIds.contains(it.id) }
        }
    }

    fun getSelectedIds(): Set<String> = preferenceStore.getPreferences().getString("od_selected", null)
        ?.let { json ->
            runCatching {
                // An unparseable value becomes null and then an empty set, so a corrupt preference
                // behaves like no selection.
                JsonFactory.create(false).fromJson(json, SelectedIdsType())
            }.getOrElse {
                Timber.e(it, "failed to get object: $json")
                null
            }
        }.orEmpty()

    /**
     * reads the cached models and puts the built-in models in front of them. if the cached models
     * don't match the built-in ones, the cache is cleared and the built-in models are returned
     */
    fun readCachedModels(): ObjectDetectionModels? {
        modelsDir.createDirectories()
        val newModelsFile = File(modelsDir, "object_detection_models.json")
        val json = JsonFactory.create(false)

        // A missing file quietly yields null, other read errors are logged with the file contents,
        // and cancellation is rethrown so coroutine cancellation still propagates.
        val cachedModels = runCatching {
            newModelsFile.inputStream().bufferedReader().use {
                json.fromJson(it, ObjectDetectionModelsType())
            }
        }.onFailure {
            if (it is CancellationException) throw it
        }.onFailure {
            if (it !is FileNotFoundException) {
                Timber.e(it, if (newModelsFile.exists()) newModelsFile.readText() else "file doesn't exist: $newModelsFile")
            }
        }.getOrNull()?.apply {
            models = models?.filterNotNull()
        }
        val builtinModelsFile = runCatching {
            context.assets.open("object_detection_models.json").use {
                parseObjectDetectionModels(it)
            }
        }.getOrNull()

        if (cachedModels.matches(builtinModelsFile)) {
            return cachedModels?.apply {
                // Built-in entries come first, then the cached ones.
                models = builtinModelsFile?.models.orEmpty() + models.orEmpty()
            }
        }
        modelsDir.createDirectories()
        modelsDir.deleteRecursively()
        return builtinModelsFile
    }

    /**
     * A null list deletes nothing. Every directory found by collectFiles whose name is not a
     * current model id is removed with its contents.
     */
    fun deleteStaleModels(detectionModels: ObjectDetectionModels?) {
        detectionModels ?: return
        modelsDir.createDirectories()
        val allModels = modelsDir.collectFiles(5).filter { it.isDirectory }
        val currentModels = detectionModels.models.map { it.id }
        val staleModels = allModels.filterNot { currentModels.contains(it.name) }
        staleModels.forEach {
            it.deleteRecursively()
        }
    }

    /**
     * A read-modify-write of the stored set; adding a present id or removing an absent one still
     * rewrites the same set.
     */
    fun setModelSelected(id: String, selected: Boolean) {
        val currentlySelected = getSelectedIds().toMutableSet()
        if (selected) currentlySelected.add(id) else currentlySelected.remove(id)
        val newSelected = currentlySelected.toSet()
        preferenceStore.putString("od_selected", JsonFactory.toJson(newSelected))
    }

    suspend fun refreshModels(): Result<Unit> {
        // saveModels runs only after a successful fetch.
        return fetchRemoteModels().onSuccess {
            saveModels(it)
        }.toUnitResult()
    }

    suspend fun saveModels(remoteDetectionModels: ObjectDetectionModels): Result<Unit> {
        val mostRecentModels = readCachedModels()
        // When the remote list does not match the current one, nothing is downloaded or written
        // and a failure is returned.
        if (!remoteDetectionModels.matches(mostRecentModels)) {
            return runCatching { throw RuntimeException("it is not the most recent") }
        }
        val existingModels: Iterable<String> =
            mostRecentModels?.models?.map { it.id }?.toHashSet() ?: emptySet()
        val newModels = remoteDetectionModels.models.map { it.id }.toHashSet().toHashSet()
        // ids present both in the cache and in the remote list
        val installedModels = existingModels.filter { newModels.contains(it) }.toHashSet().toHashSet()
        val keptModels = newModels.filterNot { installedModels.contains(it) }.toHashSet().toHashSet()
        val updatedModels = remoteDetectionModels.models.filter {
            keptModels.contains(it.id)
        }
        // Cached entries for ids in both lists come first, then remote-only entries. Example: cache
        // {a, b}, remote {b, c} gives [cached b, remote c].
        remoteDetectionModels.models = (mostRecentModels?.models?.filter {
            installedModels.contains(it.id)
        } ?: listOf()) + updatedModels
        // On success, directories not in the new list are pruned and the list is saved
        // pretty-printed; on failure, only directories outside the previous list are pruned and
        // the list file is left unchanged.
        return mapAsync(Dispatchers.IO, remoteDetectionModels.models) {
            downloadModel(it)
        }.awaitAll().combine(Unit).onSuccess {
            deleteStaleModels(remoteDetectionModels)
            modelsDir.createDirectories()
            val newModelsFile = File(modelsDir, "object_detection_models.json")
            newModelsFile.writeText(JsonFactory.create(true).toJson(remoteDetectionModels))
        }.onFailure {
            deleteStaleModels(mostRecentModels)
        }
    }

}
