package unnamed

import java.util.UUID

/**
 * Empty subclass that binds the fh9 type argument to UUID.
 */
class UuidTypeToken2 : fh9<UUID>()
