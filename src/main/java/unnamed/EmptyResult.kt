package unnamed

import com.google.gson.reflect.TypeToken as fh9

/**
 * Adds no members to fh9; it only fixes the type argument to Any.
 */
class EmptyResult : fh9<Any>()
