package unnamed

import dagger.hilt.internal.GeneratedComponentManager

/**
 * A screen that hands out its injection component (Hilt's GeneratedComponentManager, which the
 * generated activity bases implement; there is no Hilt transform in this build).
 */
typealias ComponentOwner = GeneratedComponentManager<Any>
