/*
 * Gson type token that captures AsanaAPI.ProjectResponse for typed JSON parsing.
 */
package unnamed

import com.rb.rocketbook.destination.AsanaAPI
import com.google.gson.reflect.TypeToken

class AsanaProjectResponseTypeToken : TypeToken<AsanaAPI.ProjectResponse>()
