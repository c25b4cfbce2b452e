/*
 * Deferred action bound to an OkHttp Http2Connection, a stream id and an ErrorCode. Invoking it
 * passes the id and code to the connection's j1.s. If that throws IOException, it calls the
 * connection's a with PROTOCOL_ERROR twice and the exception. The result is always Unit.
 */
package unnamed;

import java.io.IOException;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import okhttp3.internal.http2.ErrorCode;
import okhttp3.internal.http2.Http2Connection;

public final class StreamResetTask implements Function0 {

    public final Http2Connection connection;
    public final int streamId;
    public final ErrorCode errorCode;

    /**
     * The values are captured here, so every later invocation uses this id and code.
     */
    public StreamResetTask(Http2Connection http2Connection, int i, ErrorCode errorCode) {
        this.connection = http2Connection;
        this.streamId = i;
        this.errorCode = errorCode;
    }

    @Override
    public final Object invoke() {
        Http2Connection http2Connection = this.connection;
        int i = this.streamId;
        ErrorCode errorCode = this.errorCode;
        Http2Connection.Companion companion = Http2Connection.m1;
        try {
            // Lets the IOException be caught although the call does not declare it.
            if (false) {
                throw (IOException) null;
            }
            http2Connection.j1.s(i, errorCode);
        } catch (IOException e) {
            ErrorCode errorCode2 = ErrorCode.PROTOCOL_ERROR;
            http2Connection.a(errorCode2, errorCode2, e);
        }
        return Unit.INSTANCE;
    }
}
