/*
 * Captures MaxMind.CountriesEU as its type argument by subclassing TypeCapture.
 */
package unnamed

import com.rb.rocketbook.api.MaxMind

class MaxMindCountriesEUSerializer : TypeCapture<MaxMind.CountriesEU>()
