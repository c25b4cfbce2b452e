/*
 * Gson type token that captures List<SmartList> for deserialization.
 */
package unnamed

import com.rb.rocketbook.model.SmartList
import com.google.gson.reflect.TypeToken

class SmartListListTypeToken : TypeToken<List<SmartList>>()
