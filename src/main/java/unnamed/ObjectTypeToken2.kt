package unnamed

import com.google.gson.reflect.TypeToken as fh9

/**
 * Subclassing records Object as the generic superclass, readable despite erasure.
 */
class ObjectTypeToken2 : fh9<Object>()
