/*
 * Gson type token that captures Set<Any> for deserialization.
 */
package unnamed

import com.google.gson.reflect.TypeToken

class SetTypeToken : TypeToken<Set<Any>>()
