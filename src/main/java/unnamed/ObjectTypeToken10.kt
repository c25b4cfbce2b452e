package unnamed

import com.google.gson.reflect.TypeToken

/**
 * Empty subclass that binds the TypeToken type argument to Any.
 */
class ObjectTypeToken10 : TypeToken<Any>()
