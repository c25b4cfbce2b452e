package unnamed

import java.util.UUID

/**
 * Captures the generic type [List] of [UUID] at runtime.
 */
class UuidListTypeToken : TypeCapture<List<UUID>>()
