package unnamed

/**
 * What CustomTabsHelper's no-browser dialog reports back: the dialog id (tag) under which the
 * screen that opened the tab hears the dialog's result. The second argument is the R8 defaults
 * mask that the callers pass along.
 */
class DialogPayload(@JvmField val tag: Long, defaultsMask: Int)
