/*
 * Gson type token that captures UUID for lookup at runtime.
 */
package unnamed

import com.google.gson.reflect.TypeToken
import java.util.UUID

class UuidType : TypeToken<UUID>()
