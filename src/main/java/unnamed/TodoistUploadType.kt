/*
 * Subclassing fixes Upload as a superclass type argument that can be read at runtime.
 */
package unnamed

import com.rb.rocketbook.destination.TodoistAPI.Upload

class TodoistUploadTypeToken : GenericTypeToken<Upload>()
