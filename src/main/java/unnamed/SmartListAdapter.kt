package unnamed

import com.rb.rocketbook.model.SmartList

/**
 * Keeps the [SmartList] type argument available at runtime.
 */
class SmartListAdapter: TypeCapture<SmartList>()
