/*
 * Captures a Set of arbitrary objects as a Gson TypeToken.
 */
package unnamed

import com.google.gson.reflect.TypeToken

class SetOfObjectsTypeToken : TypeToken<Set<Any>>()
