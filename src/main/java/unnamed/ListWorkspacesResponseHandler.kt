/*
 * Gson type token capturing the generic Asana workspace-list response type.
 */
package unnamed

import com.google.gson.reflect.TypeToken
import com.rb.rocketbook.destination.AsanaAPI

class ListWorkspacesResponseHandler : TypeToken<AsanaAPI.ListWorkspacesResponse>() {
}
