/*
 * A Gson TypeToken subclass whose captured type argument is Any.
 */
package unnamed

import com.google.gson.reflect.TypeToken

class EmptyObjectState : TypeToken<Any>()
