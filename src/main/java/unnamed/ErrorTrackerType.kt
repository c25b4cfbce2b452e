/*
 * Subclasses TypeHolder so its ErrorTracker type argument stays in the generic supertype.
 */
package unnamed

import com.rb.rocketbook.destination.ErrorTracker

class ErrorTrackerType : TypeHolder<ErrorTracker>()
