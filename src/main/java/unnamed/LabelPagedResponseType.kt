/*
 * A Gson TypeToken that keeps the paged label response's generic type at runtime.
 */
package unnamed

import com.rb.rocketbook.destination.TodoistAPI.Label
import com.rb.rocketbook.destination.TodoistAPI.PagedResponse
import com.google.gson.reflect.TypeToken

class LabelPagedResponseType : TypeToken<PagedResponse<Label>>()
