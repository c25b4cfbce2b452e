/*
 * Captures the AsanaAPI.ListProjectsResponse type as a Gson TypeToken for parsing.
 */
package unnamed

import com.rb.rocketbook.destination.AsanaAPI
import com.google.gson.reflect.TypeToken

class AsanaListProjectsResponseType : TypeToken<AsanaAPI.ListProjectsResponse>()
