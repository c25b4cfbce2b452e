/*
 * Captures a Set of UUIDs as a Gson TypeToken for parsing.
 */
package unnamed

import java.util.UUID
import com.google.gson.reflect.TypeToken

class UuidSetTypeToken3 : TypeToken<Set<UUID>>()
