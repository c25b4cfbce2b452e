package unnamed

import com.rb.rocketbook.destination.ErrorTracker

/**
 * Subclassing records ErrorTracker as the generic superclass, readable despite erasure.
 */
class ErrorTrackerTypeToken : fh9<ErrorTracker>()
