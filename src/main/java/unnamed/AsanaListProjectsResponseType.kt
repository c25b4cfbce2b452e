package unnamed

import com.rb.rocketbook.destination.AsanaAPI
import com.google.gson.reflect.TypeToken as fh9

/**
 * Subclassing keeps AsanaAPI.ListProjectsResponse in the generic superclass signature.
 */
class AsanaListProjectsResponseType : fh9<AsanaAPI.ListProjectsResponse>()
