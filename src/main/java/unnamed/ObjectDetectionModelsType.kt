/*
 * Gson type token that captures ObjectDetectionModels for generic deserialization.
 */
package unnamed

import com.google.gson.reflect.TypeToken
import com.rb.rocketbook.model.ObjectDetectionModels

class ObjectDetectionModelsType : TypeToken<ObjectDetectionModels>()
