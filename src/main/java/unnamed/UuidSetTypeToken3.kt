package unnamed

import java.util.UUID

/**
 * Subclassing keeps Set<UUID> in the generic superclass signature.
 */
class UuidSetTypeToken3 : fh9<Set<UUID>>()
