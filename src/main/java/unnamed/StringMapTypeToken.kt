/*
 * Subclasses Gson's TypeToken so that Map<String, String> is captured as a runtime type.
 */
package unnamed

import com.google.gson.reflect.TypeToken

class StringMapTypeToken : TypeToken<Map<String, String>>()
