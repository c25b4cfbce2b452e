/*
 * Subclasses Gson's TypeToken so that SmartList is captured as a runtime type.
 */
package unnamed

import com.rb.rocketbook.model.SmartList
import com.google.gson.reflect.TypeToken

class SmartListTypeToken : TypeToken<SmartList>()
