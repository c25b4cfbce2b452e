/*
 * Gson type token that captures SmartListItem for typed JSON parsing.
 */
package unnamed

import com.rb.rocketbook.model.SmartListItem
import com.google.gson.reflect.TypeToken

class SmartListItemTypeToken : TypeToken<SmartListItem>()
