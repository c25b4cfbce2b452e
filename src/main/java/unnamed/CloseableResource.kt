package unnamed

/**
 * A camera image whose planes are handed to the native page finder; closed when done.
 */
interface CloseableResource : AutoCloseable {
    val planes: Array<BufferView>
}
