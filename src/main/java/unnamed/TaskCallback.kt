package unnamed

/**
 * The callback type that ScanTaskCallback extends; nothing calls a member of it.
 */
interface TaskCallback
