/*
 * Delivers one request event to a listener when run. The constructor captures a forwarder, an id
 * and key pair, the response info and the exchange context. run() casts the forwarder's source
 * listener to EventSink and calls onStarted when kind is 0, or onFinished for any other kind.
 */
package unnamed;

import android.util.Pair;

public final class DispatchRunnable3 implements Runnable {
    public final int kind;
    public final ForwardingListener forwarder;
    public final Pair pair;
    public final ResponseInfo2 responseInfo;
    public final ExchangeContext exchangeContext;

    public DispatchRunnable3(ForwardingListener forwarder, Pair pair, ResponseInfo2 responseInfo, ExchangeContext exchangeContext, int kind) {
        this.kind = kind;
        this.forwarder = forwarder;
        this.pair = pair;
        this.responseInfo = responseInfo;
        this.exchangeContext = exchangeContext;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int kind = this.kind;
        ExchangeContext exchangeContext = this.exchangeContext;
        ResponseInfo2 responseInfo = this.responseInfo;
        Pair pair = this.pair;
        ForwardingListener forwarder = this.forwarder;
        // pair.first must be an Integer and pair.second a RequestKey, and the source listener must
        // be an EventSink, or the casts throw ClassCastException.
        switch (kind) {
            case 0:
                ((EventSink) forwarder.source.listener).onStarted((Integer) pair.first, (RequestKey) pair.second, responseInfo, exchangeContext);
                return;
            default:
                ((EventSink) forwarder.source.listener).onFinished((Integer) pair.first, (RequestKey) pair.second, responseInfo, exchangeContext);
                return;
        }
    }
}
