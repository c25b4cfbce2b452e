package unnamed

import com.rb.rocketbook.model.SmartList
import com.google.gson.reflect.TypeToken

/**
 * Fixes TypeToken's type argument to SmartList and adds no members.
 */
class SmartListType : TypeToken<SmartList>()
