package unnamed

import java.util.HashSet
import java.util.UUID
import com.google.gson.reflect.TypeToken as fh9

/**
 * Type token for a Map<String, HashSet<UUID>>.
 */
class UuidSetMapType : fh9<Map<String, HashSet<UUID>>>()
