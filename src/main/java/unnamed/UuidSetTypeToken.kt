package unnamed

import java.util.UUID

/**
 * Subclassing records Set<UUID> as the generic superclass, readable despite erasure.
 */
class UuidSetTypeToken : fh9<Set<UUID>>()
