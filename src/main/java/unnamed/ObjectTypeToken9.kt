/*
 * Captures the plain Object type as a Gson TypeToken for parsing.
 */
package unnamed

import com.google.gson.reflect.TypeToken

class ObjectTypeToken9 : TypeToken<Any>()
