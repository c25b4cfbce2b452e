package unnamed

import com.rb.rocketbook.destination.ErrorTracker
import com.google.gson.reflect.TypeToken as fh9

/**
 * Subclassing records ErrorTracker as the generic superclass, readable despite erasure.
 */
class ErrorTrackerTypeToken : fh9<ErrorTracker>()
