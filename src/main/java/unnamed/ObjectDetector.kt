/*
 * Finds objects on a page image, trying the encoded-page detector before every selected model
 * detector. detectObjects handles stitched pages by splitting them into halves, detecting each
 * half with metadata for that half, mapping the boxes back to the whole page and merging the
 * results. loadDetectors builds detectors lazily into a map keyed by model id that lives with the
 * instance.
 */
package unnamed

import android.content.Context
import android.graphics.RectF
import com.rb.rocketbook.common.Native
import com.rb.rocketbook.model.ObjectDetectionResults
import com.rb.rocketbook.store.model.Page
import com.rb.rocketbook.store.model.PageMetadata
import java.io.File
import unnamed.CommonUtils2.randomAlphanumeric
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ObjectDetector(
  val context: Context,
  private val modelRepository: ObjectDetectionModelRepository,
  private val pageRenderer: DestinationStore,
  private val logger: AnalyticsReporter
) {

  private val resultCache = HashMap<String, ObjectDetectionResults?>()

  /** The detectors built so far, by model id (ObjectDetectionFragment releases those of dropped models). */
  val detectors = HashMap<String, DetectorBase>()

  val modelStore get() = modelRepository

  /**
   * The detectors of the selected models. Detectors are cached by model id, and an existing one is
   * reused instead of being initialised again. If no models load, an empty list is returned.
   */
  fun loadDetectors(): List<DetectorBase> {
    val models = modelStore.getSelectedModels()
    val loaded = models?.models?.map { model ->
      val id = model.id
      detectors.get(id) ?: run {
        // A method value matching no ModelMethod entry falls back to TensorflowLite; the when
        // below branches on the enum's ordinal, so entry order decides which detector is built.
        val runtime = ModelMethod.entries.firstOrNull { it.value == model.method } ?: ModelMethod.TensorflowLite
        val created: DetectorBase
        when (runtime.ordinal) {
          0 -> {
            created = NativeModelDetector(model)
            val modelPath = modelStore.getModelFilePath(model, "model")
            val configPath = modelStore.getModelFilePath(model, "config")
            val labelMapPath = modelStore.getModelFilePath(model, "label_map")
            val url = model.url
            // Models without a url are initialised through the app's AssetManager; those with one
            // use the file paths alone.
            if (url == null || url.length == 0) {
              Native.initializeObjectDetector(context.assets, modelPath, configPath, labelMapPath, model.id)
            } else {
              Native.initializeObjectDetector(modelPath, configPath, labelMapPath, model.id)
            }
          }
          1 -> {
            created = TfliteObjectDetector(context, modelStore, model)
          }
          else -> throw NoWhenBranchMatchedException()
        }
        detectors.put(id, created)
        created
      }
    }
    return loaded ?: emptyList()
  }

  suspend fun detectObjects(page: Page): ObjectDetectionResults {
    val noResult = ObjectDetectionResults()
    // Pages with smart lists disabled get an empty result without rendering anything.
    if (!Native.getIsSmartListsEnabled(page)) {
      return noResult
    }

    val pageFile = pageRenderer.getPageFile(page.copy(rotation = 0))

    return if (!page.metadata.isStitched()) {
      detectObjectsInFile(page.metadata, pageFile.absolutePath)
    } else {
      // This is a stitched page.
      // We need to split/crop the left/right page from the stitched page
      // and send those to be detected on separately.

      // copy of metadata for the right page
      // we only want to make modifications relevant to the right half.
      val rightPageMetadata =
        page.metadata.copy(encodedVersion = Native.getStitchingOtherPageEncodedVersion(page.metadata) ?: page.metadata.encodedVersion, qrLeftSide = !page.metadata.qrLeftSide)

      // create a temp directory
      val tmpDir = File(
        context.cacheDir,
        "objectDetectorCache_${randomAlphanumeric(3)}"
      ).apply {
        mkdirs()
      }
      // Both halves keep the page file's name with a left_ or right_ prefix inside the
      // random-suffixed directory, which is removed after both detections.
      val leftHalfTmpFile = File(tmpDir, "left_${pageFile.name}")
      val rightHalfTmpFile = File(tmpDir, "right_${pageFile.name}")
      // split the file
      withContext(Dispatchers.IO) {
        splitStitchedPageMaster(
          pageFile,
          leftOutputFile = leftHalfTmpFile,
          rightOutputFile = rightHalfTmpFile,
          swapOutput = false
        )
      }

      // The left half is detected with the page's own metadata, the right with the copy carrying
      // the other page's encoded version and a flipped qrLeftSide.
      val leftHalfResult =
        detectObjectsInFile(page.metadata, leftHalfTmpFile.absolutePath)
      val rightHalfResult =
        detectObjectsInFile(rightPageMetadata, rightHalfTmpFile.absolutePath)
      tmpDir.deleteRecursively()

      // Half-page boxes are mapped into whole-page coordinates: the width is halved for both
      // halves and right-half boxes are shifted by 0.5, so an x of 0.4 in the right half becomes
      // 0.2 then 0.7.
      leftHalfResult.objects?.forEach {
        it.location = it.location.scaled(.5f, 1f)
        it.cropArea = it.cropArea.scaled(.5f, 1f)
      }
      rightHalfResult.objects?.forEach {
        it.location = it.location.scaled(.5f, 1f).translated(.5f, 0f)
        it.cropArea = it.cropArea.scaled(.5f, 1f).translated(.5f, 0f)
      }
      // merge the results
      val leftObjects = leftHalfResult.objects
      val rightObjects = rightHalfResult.objects
      // Right-half objects come first; if only one half found objects that list is used, and if
      // neither did, objects stays null.
      val objects = if (leftObjects != null && rightObjects != null) {
        rightObjects + leftObjects
      } else {
        leftObjects ?: rightObjects
      }

      // Processing times of both halves are summed; the split and rendering time is not included.
      ObjectDetectionResults(
        objects,
        leftHalfResult.detectorName miniConcat rightHalfResult.detectorName,
        leftHalfResult.processingTimeMs + rightHalfResult.processingTimeMs
      )
    }
  }

  suspend fun detectObjectsInFile(
    metadata: PageMetadata,
    pageFilePath: String
  ): ObjectDetectionResults {
    val start = System.currentTimeMillis()

    // try the encoded page detector first
    val encodedObjects = withContext(Dispatchers.IO) {
      detectEncodedObjects(pageFilePath, metadata)
    }
    var res = ObjectDetectionResults(
      encodedObjects,
      processingTimeMs = System.currentTimeMillis() - start
    )
    // A non-null list, even an empty one, ends the search, so model detectors run only when the
    // encoded detector returns null.
    if (res.objects != null) {
      val encodedResult = res.copy(detectorName = "encoded")
      logger.trackSmartListDetected(encodedResult.objects?.size ?: 0, encodedResult.detectorName)
      return encodedResult
    }

    // try smart lists
    val detectRect = Native.getSmartListsDetectionRect(metadata)
      ?.toRectF()
      ?: RectF(0f, 0f, 1f, 1f)
    // Without a native detection rect, the whole page is searched as the unit rectangle 0,0 to
    // 1,1; 0.1 is passed to every detector as the detect threshold.
    val threshold = 0.1f

    withContext(Dispatchers.IO) {
      loadDetectors()
    }
      .forEach { detector ->
        val newResult = withContext(Dispatchers.IO) {
          detector.detect(threshold, detectRect, pageFilePath)
        }
        // Null or empty detector results are skipped entirely, neither merged nor logged.
        if (newResult != null && !newResult.objects.isNullOrEmpty()) {
          val currentObjects = res.objects
          val newObjects = newResult.objects
          res = res.copy(
            objects = if (currentObjects != null && newObjects != null) {
              // Each newer detector's objects are placed before those already collected.
              newObjects + currentObjects
            } else {
              currentObjects ?: newObjects
            },
            detectorName = res.detectorName miniConcat newResult.detectorName
          )

          logger.trackSmartListDetected(newResult.objects?.size ?: 0, detector.model.id)
        }
      }
    // Final time spans encoded detection, detector loading and every detector run.
    return res.copy(
      processingTimeMs = System.currentTimeMillis() - start
    )
  }

}
