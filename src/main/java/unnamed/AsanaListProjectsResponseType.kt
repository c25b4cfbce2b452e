package unnamed

import com.rb.rocketbook.destination.AsanaAPI

/**
 * Subclassing keeps AsanaAPI.ListProjectsResponse in the generic superclass signature.
 */
class AsanaListProjectsResponseType : fh9<AsanaAPI.ListProjectsResponse>()
