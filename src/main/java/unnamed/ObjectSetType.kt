/*
 * Captures the generic type Set<Any> as a Gson type token, which erasure would otherwise lose.
 */
package unnamed

import com.google.gson.reflect.TypeToken

class ObjectSetType: TypeToken<Set<Any>>()
