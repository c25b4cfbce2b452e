package unnamed

import com.google.gson.reflect.TypeToken

/**
 * Declares no members of its own; all behavior comes from TypeToken.
 */
class PlaceholderResult: TypeToken<Any>()
