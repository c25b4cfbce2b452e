package unnamed

/**
 * Loads the specified model.
 *
 * @param model The object detection model to load.
 * @return A [Result] representing success or failure.
 */
suspend fun ObjectDetectionModelRepository.loadModel(model: ObjectDetectionModels.Model) = downloadModel(model)
