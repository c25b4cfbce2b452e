package unnamed

/** The size of UploaderActivity's pool. */
class SizedPool(val size: Int)
