package unnamed

/** Marks the app's own Application class. */
interface AppInterface
