/*
 * TypeToken subclass keeping Set<UUID>, which erasure would lose, for Gson.
 */
package unnamed

import com.google.gson.reflect.TypeToken
import java.util.UUID

class UuidSetTypeToken : TypeToken<Set<UUID>>()
