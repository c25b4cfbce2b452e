/*
 * Factory for buffered sources; every call yields a new source that shares this factory's store
 * and the one pool built with 15 in the constructor.
 */
package unnamed;

/**
 * Creates {@link BufferedReadableSource} instances.
 */
public final class DataSourceFactory implements ReadableSourceFactory {

    public final FormatHolder pool;
    public final Unreachable store;

    public DataSourceFactory(Unreachable parameters) {
        this.store = parameters;
        this.pool = new FormatHolder(15);
    }

    @Override
    public final ReadableSource getFontFile() {
        return new BufferedReadableSource(this.store, this.pool);
    }
}
