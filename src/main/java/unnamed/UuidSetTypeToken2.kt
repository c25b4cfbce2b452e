/*
 * Captures Set<? extends UUID>; @JvmWildcard forces that wildcard into the recorded type.
 */
package unnamed

import java.util.UUID

class UuidSetTypeToken2 : TypeCapture<Set<@JvmWildcard UUID>>() {
}
