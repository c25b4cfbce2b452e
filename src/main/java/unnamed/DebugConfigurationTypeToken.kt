package unnamed

import com.rb.rocketbook.scan.ScanDebugger.DebugConfiguration
import com.google.gson.reflect.TypeToken as fh9

/**
 * The concrete type argument stays in this class's generic superclass signature, readable by
 * reflection.
 */
class DebugConfigurationTypeToken : fh9<DebugConfiguration>()
