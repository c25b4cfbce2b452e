package unnamed

import java.util.UUID

class UuidSetTypeToken : TypeCapture<Set<@JvmWildcard UUID>>() {
}
