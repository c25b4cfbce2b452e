package unnamed

import com.rb.rocketbook.model.SmartList
import com.google.gson.reflect.TypeToken as fh9

/**
 * As a concrete subclass, it keeps SmartList readable from its generic superclass at runtime.
 */
class SmartListTypeToken : fh9<SmartList>()
