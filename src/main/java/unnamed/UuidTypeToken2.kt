package unnamed

import java.util.UUID
import com.google.gson.reflect.TypeToken as fh9

/**
 * Empty subclass that binds the fh9 type argument to UUID.
 */
class UuidTypeToken2 : fh9<UUID>()
