package unnamed

import com.google.gson.reflect.TypeToken

/**
 * Adds no members to TypeToken; it only fixes the type argument to Any.
 */
class EmptyResult : TypeToken<Any>()
