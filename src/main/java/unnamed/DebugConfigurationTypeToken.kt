/*
 * Captures the DebugConfiguration type so Gson can deserialize JSON into it.
 */
package unnamed

import com.rb.rocketbook.scan.ScanDebugger.DebugConfiguration
import com.google.gson.reflect.TypeToken

class DebugConfigurationTypeToken : TypeToken<DebugConfiguration>()
