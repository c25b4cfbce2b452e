/*
 * Subclasses Gson's TypeToken so that Any is captured as a runtime type.
 */
package unnamed

import com.google.gson.reflect.TypeToken

class ObjectTypeToken3 : TypeToken<Any>()
