/*
 * Subclasses TypeToken so Gson can recover the ObjectDetectionResults type at runtime.
 */
package unnamed

import com.google.gson.reflect.TypeToken
import com.rb.rocketbook.model.ObjectDetectionResults

public class ObjectDetectionResultsType : TypeToken<ObjectDetectionResults>()
