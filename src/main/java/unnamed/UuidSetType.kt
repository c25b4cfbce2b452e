/*
 * Subclasses CapturedType with Set<UUID> as its type argument.
 */
package unnamed

import java.util.UUID

class UuidSetType : CapturedType<Set<UUID>>()
