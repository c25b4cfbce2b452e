package unnamed

import java.util.HashSet
import java.util.UUID
import com.google.gson.reflect.TypeToken

/**
 * Type token for a Map<String, HashSet<UUID>>.
 */
class UuidSetMapType : TypeToken<Map<String, HashSet<UUID>>>()
