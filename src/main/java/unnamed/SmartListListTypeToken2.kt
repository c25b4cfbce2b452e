/*
 * Gson type token keeping the element type, so JSON parses as List<SmartList>.
 */
package unnamed

import com.rb.rocketbook.model.SmartList
import com.google.gson.reflect.TypeToken

public class SmartListListTypeToken2 : TypeToken<List<SmartList>>()
