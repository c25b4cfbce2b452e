/*
 * Ties the future's cancellation to the underlying call. The pending description lists that call
 * under the label clientCall.
 */
package unnamed;

/**
 * Future that cancels a gRPC client call when cancelled.
 */
public final class GrpcCallFuture extends FutureState2  {

    public final WriteWriter clientCall;

    public GrpcCallFuture(WriteWriter clientCall) {
        this.clientCall = clientCall;
    }

    @Override
    public final void afterCancel() {
        WriteWriter writeWriter = this.clientCall;
        String status = "GrpcFuture was cancelled";
        // The null second argument sends no cause along with the cancel message.
        writeWriter.cancel(status, null);
    }

    @Override
    public final String describePending() {
        MultiTypeWrapper helper = Executors2.describe(this);
        helper.addNode(this.clientCall, "clientCall");
        String string = helper.toString();
        return string;
    }
}
