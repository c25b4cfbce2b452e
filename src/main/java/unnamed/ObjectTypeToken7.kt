/*
 * Gson type token that captures Any for reflective deserialization.
 */
package unnamed

import com.google.gson.reflect.TypeToken

class ObjectTypeToken7 : TypeToken<Any>()
