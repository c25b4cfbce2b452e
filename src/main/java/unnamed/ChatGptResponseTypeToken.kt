/*
 * Captures the Response type so Gson can deserialize into it.
 */
package unnamed

import com.rb.rocketbook.api.ChatGPT.Response
import com.google.gson.reflect.TypeToken

class ChatGptResponseTypeToken : TypeToken<Response>()
