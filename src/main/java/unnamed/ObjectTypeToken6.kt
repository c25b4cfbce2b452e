/*
 * Gson type token that captures Any as the target type for JSON parsing.
 */
package unnamed

import com.google.gson.reflect.TypeToken

class ObjectTypeToken6 : TypeToken<Any>()
