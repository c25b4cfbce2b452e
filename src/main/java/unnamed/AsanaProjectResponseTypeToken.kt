package unnamed

import com.rb.rocketbook.destination.AsanaAPI
import com.google.gson.reflect.TypeToken as fh9

/**
 * A named subclass records AsanaAPI.ProjectResponse as its generic superclass argument.
 */
class AsanaProjectResponseTypeToken : fh9<AsanaAPI.ProjectResponse>()
