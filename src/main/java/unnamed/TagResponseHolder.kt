/*
 * Captures TagResponse as a Gson TypeToken for typed deserialization.
 */
package unnamed

import com.google.gson.reflect.TypeToken
import com.rb.rocketbook.destination.AsanaAPI.TagResponse

class TagResponseHolder : TypeToken<TagResponse>()
