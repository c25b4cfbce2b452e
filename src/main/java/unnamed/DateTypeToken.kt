/*
 * Captures java.util.Date as a Gson type token for deserialization.
 */
package unnamed

import java.util.Date
import com.google.gson.reflect.TypeToken

class DateTypeToken : TypeToken<Date>()
