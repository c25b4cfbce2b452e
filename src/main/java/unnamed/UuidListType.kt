package unnamed

import java.util.UUID

class UuidListType : TypeToken<List<@JvmWildcard UUID>>()
