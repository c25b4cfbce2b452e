/*
 * Gson type token that captures the generic ListTagsResponse type.
 */
package unnamed

import com.google.gson.reflect.TypeToken
import com.rb.rocketbook.destination.AsanaAPI.ListTagsResponse

class AsanaTagsTypeToken : TypeToken<ListTagsResponse>()
