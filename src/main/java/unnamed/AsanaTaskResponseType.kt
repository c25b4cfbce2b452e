/*
 * Subclasses CapturedType with TaskResponse as its single type argument.
 */
package unnamed

import com.rb.rocketbook.destination.AsanaAPI.TaskResponse

class AsanaTaskResponseType : CapturedType<TaskResponse>()
