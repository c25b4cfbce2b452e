package unnamed

import com.rb.rocketbook.destination.AsanaAPI

/**
 * A named subclass records AsanaAPI.ProjectResponse as its generic superclass argument.
 */
class AsanaProjectResponseTypeToken : fh9<AsanaAPI.ProjectResponse>()
