package unnamed

import com.google.gson.reflect.TypeToken as TypeTokenBase
import com.rb.rocketbook.model.ObjectDetectionModels

/**
 * Subclassing records ObjectDetectionModels in the superclass signature, where erasure cannot
 * remove it.
 */
class ObjectDetectionModelsType : TypeTokenBase<ObjectDetectionModels>()
