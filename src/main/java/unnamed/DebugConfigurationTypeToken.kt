package unnamed

import com.rb.rocketbook.scan.ScanDebugger.DebugConfiguration

/**
 * The concrete type argument stays in this class's generic superclass signature, readable by
 * reflection.
 */
class DebugConfigurationTypeToken : fh9<DebugConfiguration>()
