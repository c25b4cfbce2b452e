package unnamed

import java.util.UUID

/**
 * Captures the generic type [UUID] at runtime.
 */
class UuidTypeToken : TypeCapture<UUID>()
