/*
 * Stream callbacks: open with a pick result, session and request; disconnect; ready; and failure.
 */
package unnamed;

public interface StreamListener {

    void onOpen(PickResult result, StreamSession stream, TransportRequest request);

    void onDisconnect(TransportRequest request);

    void onReady();

    void onFailure(TypedDelegate error);
}
