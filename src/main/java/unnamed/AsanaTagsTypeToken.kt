package unnamed

import com.google.gson.reflect.TypeToken as GenericType
import com.rb.rocketbook.destination.AsanaAPI.ListTagsResponse

/**
 * Subclassing keeps ListTagsResponse available at runtime as the target type.
 */
class AsanaTagsTypeToken : GenericType<ListTagsResponse>()
