package unnamed

import java.util.UUID

/** @suppress */
public class UuidAdapter : fh9<UUID>()
