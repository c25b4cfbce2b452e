/*
 * Supplies a GenericTypeHolder type token for ObjectDetectionModels.
 */
package unnamed

import com.rb.rocketbook.model.ObjectDetectionModels

class ObjectDetectionModelsTypeToken : GenericTypeHolder<ObjectDetectionModels>()
