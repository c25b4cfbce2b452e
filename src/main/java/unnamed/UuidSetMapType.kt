package unnamed

import java.util.HashSet
import java.util.UUID

/**
 * Type token for a Map<String, HashSet<UUID>>.
 */
class UuidSetMapType : fh9<Map<String, HashSet<UUID>>>()
