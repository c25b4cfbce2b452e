package unnamed

import com.google.gson.reflect.TypeToken as fh9

/**
 * Subclassing fixes the type argument to Set<Any>, kept in the generic superclass.
 */
class SetTypeToken : fh9<Set<Any>>()
