/*
 * Subscribing wraps this source and the observer in a WorkerParams and attaches it upstream.
 */
package unnamed;

public final class ForwardingSource extends Source {

    public final Source upstream;

    public ForwardingSource(Source upstream, Assertions3 assertions) {
        this.upstream = upstream;
    }

    @Override
    public final void subscribe(SourceObserver observer) {
        upstream.attach(new WorkerParams(this, observer));
    }
}
