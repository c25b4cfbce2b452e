/*
 * Captures SmartList as a Gson type token for deserialization.
 */
package unnamed

import com.google.gson.reflect.TypeToken
import com.rb.rocketbook.model.SmartList

class SmartListType2: TypeToken<SmartList>()
