package unnamed

import java.util.UUID
import com.google.gson.reflect.TypeToken

/**
 * Empty subclass that binds the TypeToken type argument to UUID.
 */
class UuidTypeToken2 : TypeToken<UUID>()
