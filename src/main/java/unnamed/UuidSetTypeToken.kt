package unnamed

import com.google.gson.reflect.TypeToken as fh9
import java.util.UUID

/**
 * Subclassing records Set<UUID> as the generic superclass, readable despite erasure.
 */
class UuidSetTypeToken : fh9<Set<UUID>>()
