package unnamed

import java.util.UUID
import com.google.gson.reflect.TypeToken as fh9

/**
 * Subclassing keeps Set<UUID> in the generic superclass signature.
 */
class UuidSetTypeToken3 : fh9<Set<UUID>>()
