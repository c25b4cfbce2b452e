/*
 * Contract for a request handler that attaches to a downstream handler, takes opaque events,
 * dispatches or opens request specs, and can be closed.
 */
package unnamed;

public interface RequestHandler {
    void attach(DownstreamHandler downstreamRequestStateHandler);

    void notifyEvent(Object opaqueEvent);

    void dispatch(RequestSpec dataSpec, RequestTag tag);

    void close();

    OpenedRequest open(RequestSpec dataSpec);
}
