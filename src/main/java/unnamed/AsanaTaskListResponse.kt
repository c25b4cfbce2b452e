package unnamed

import com.rb.rocketbook.destination.AsanaAPI.ListTasksResponse

/**
 * Adds no members; only fixes ListTasksResponse as the type argument.
 */
class AsanaTaskListResponse : fh9<ListTasksResponse>()
