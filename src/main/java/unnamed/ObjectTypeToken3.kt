package unnamed

import com.google.gson.reflect.TypeToken as fh9

/**
 * The type argument is Any, so the captured type is plain Object.
 */
class ObjectTypeToken3 : fh9<Any>()
