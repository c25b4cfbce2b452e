package unnamed

import com.rb.rocketbook.model.SmartList
import com.google.gson.reflect.TypeToken as fh9

/**
 * Fixes fh9's type argument to SmartList and adds no members.
 */
class SmartListType : fh9<SmartList>()
