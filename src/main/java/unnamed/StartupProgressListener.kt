package unnamed

import android.content.Context

/** StartupActivity's setup of the data store's sync, handed to AppInitializer.initAll. */
class StartupProgressListener(private val context: Context, private val kind: Int) : DataStoreConfig
