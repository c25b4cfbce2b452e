package unnamed

import com.google.gson.reflect.TypeToken
import com.rb.rocketbook.model.ObjectDetectionModels
import java.io.File
import java.io.InputStream

/** How a model runs: on the native detector (model, config and label files) or on TensorFlow Lite. */
enum class ModelMethod(val value: String) {
    OpenCV("OpenCV"),
    TensorflowLite("TensorflowLite")
}

/** The ids of the models picked in the settings. */
class SelectedIdsType : TypeToken<Set<String>>()

/** The model list from its JSON. */
fun parseObjectDetectionModels(input: InputStream): ObjectDetectionModels =
    input.bufferedReader().use { JsonFactory.create(false).fromJson(it, ObjectDetectionModelsType()) }
        ?: throw IllegalArgumentException("no object detection models in the file")

/** Two model lists of the same version (none counts as no version). */
fun ObjectDetectionModels?.matches(other: ObjectDetectionModels?): Boolean = this?.version == other?.version

fun File.createDirectories() = FileUtils2.createDirectories(this)

/** The files and folders below this folder, [depth] levels deep at most. */
fun File.collectFiles(depth: Int): List<File> = walkTopDown().maxDepth(depth).filter { it != this }.toList()

/** Reads an object from the storage as a stream; the failure of the download or of [block] is returned. */
suspend fun <T> StorageRepository.downloadStream(path: String, block: (InputStream) -> T): Result<T> =
    download(path) { snapshot -> snapshot.stream.use(block) }.map {
        @Suppress("UNCHECKED_CAST")
        it as T
    }
