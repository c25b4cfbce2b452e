package unnamed

import com.rb.rocketbook.model.SmartList

/**
 * Subclassing fixes the type argument to List<SmartList>, kept in the generic superclass.
 */
class SmartListListTypeToken : fh9<List<SmartList>>()
