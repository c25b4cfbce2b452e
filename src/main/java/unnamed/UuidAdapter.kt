package unnamed

import java.util.UUID
import com.google.gson.reflect.TypeToken as fh9

/** @suppress */
public class UuidAdapter : fh9<UUID>()
