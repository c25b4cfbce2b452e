/*
 * Bridges Parse delete and log-out callbacks to a pending continuation: done resumes it with Unit
 * when there is no exception, or with a Result.Failure holding the ParseException.
 */
package unnamed;

import com.parse.DeleteCallback;
import com.parse.LogOutCallback;
import com.parse.ParseException;

import kotlin.Unit;
import kotlin.Result;

public final class ParseCallbackAdapter implements DeleteCallback, LogOutCallback {

    public final int callbackKind;
    public final PendingContinuation continuation;

    public ParseCallbackAdapter(PendingContinuation continuation, int callbackKind) {
        this.callbackKind = callbackKind;
        this.continuation = continuation;
    }

    @Override
    public final void done(ParseException exception) {
        int kind = this.callbackKind;
        PendingContinuation continuation = this.continuation;
        // Kind 0 and every other kind take identical steps, so callbackKind does not change the
        // outcome.
        switch (kind) {
            case 0:
                // Only whether the exception is null decides how the continuation is resumed.
                if (exception != null) {
                    continuation.resumeWith(new Result.Failure(exception));
                } else {
                    continuation.resumeWith(Unit.INSTANCE);
                }
                return;
            default:
                if (exception != null) {
                    continuation.resumeWith(new Result.Failure(exception));
                } else {
                    continuation.resumeWith(Unit.INSTANCE);
                }
                return;
        }
    }
}
