package unnamed

import com.google.gson.reflect.TypeToken

/**
 * Fixes the type parameter of TypeToken to Any; adds no members.
 */
class SharedObjectHolder : TypeToken<Any>()
