/*
 * Captures Any as a Gson type token, which is Object at runtime.
 */
package unnamed

import com.google.gson.reflect.TypeToken

class ObjectTypeToken4 : TypeToken<Any>()
