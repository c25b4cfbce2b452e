package unnamed

import com.google.gson.reflect.TypeToken as fh9

/**
 * Declares no members of its own; all behavior comes from fh9.
 */
class PlaceholderResult: fh9<Any>()
