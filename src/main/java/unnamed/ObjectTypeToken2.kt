/*
 * TypeToken for Object, so Gson chooses types from the JSON itself.
 */
package unnamed

import com.google.gson.reflect.TypeToken

class ObjectTypeToken2 : TypeToken<Object>()
