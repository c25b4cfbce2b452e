/*
 * Callbacks for subscription start, normal completion and failure.
 */
package unnamed;

public interface SubscriberCallback {
    void onComplete();

    void onError(Throwable error);

    void onSubscribe(EventArgs args);
}
