package unnamed

import com.rb.rocketbook.destination.AsanaAPI.ListTagsResponse

/**
 * Subclassing keeps ListTagsResponse available at runtime as the target type.
 */
class AsanaTagsTypeToken : GenericType<ListTagsResponse>()
