/*
 * Subclassing TypeToken lets Gson read the ErrorTracker type at runtime.
 */
package unnamed

import com.rb.rocketbook.destination.ErrorTracker
import com.google.gson.reflect.TypeToken

class ErrorTrackerTypeToken : TypeToken<ErrorTracker>()
