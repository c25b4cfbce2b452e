/*
 * Type token that captures the generic Set<UUID> type.
 */
package unnamed

import java.util.UUID

class UuidSetTypeToken4 : GenericType<Set<UUID>>()
