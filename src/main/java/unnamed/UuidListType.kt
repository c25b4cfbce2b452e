/*
 * Gson type token for a list of UUIDs, where @JvmWildcard keeps the wildcard.
 */
package unnamed

import com.google.gson.reflect.TypeToken
import java.util.UUID

class UuidListType : TypeToken<List<@JvmWildcard UUID>>()
