/*
 * Type token capturing SmartList for JSON deserialization.
 */
package unnamed

import com.rb.rocketbook.model.SmartList

class SmartListToken : TypeToken<SmartList>()
