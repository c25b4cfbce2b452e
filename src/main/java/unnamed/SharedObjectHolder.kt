package unnamed

import com.google.gson.reflect.TypeToken as fh9

/**
 * Fixes the type parameter of fh9 to Any; adds no members.
 */
class SharedObjectHolder : fh9<Any>()
