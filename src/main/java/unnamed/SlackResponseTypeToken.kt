/*
 * Gson type token for parsing JSON into SlackAPI.BaseResponse objects.
 */
package unnamed

import com.rb.rocketbook.destination.SlackAPI
import com.google.gson.reflect.TypeToken

public class SlackResponseTypeToken : TypeToken<SlackAPI.BaseResponse>()
