package unnamed

import java.util.UUID
import com.google.gson.reflect.TypeToken

/** @suppress */
public class UuidAdapter : TypeToken<UUID>()
