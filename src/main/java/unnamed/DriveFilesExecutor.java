/*
 * Wraps a Drive files list request as a two-argument suspend lambda that runs the request with
 * execute() when resumed and returns its result. create and invoke build a fresh instance for each
 * call, all sharing the same request.
 */
package unnamed;

import com.google.api.services.drive.Drive;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class DriveFilesExecutor extends SuspendLambda implements Function2 {
    public final Drive.Files.List request;

    public DriveFilesExecutor(Drive.Files.List list, Continuation continuation) {
        super(2, continuation);
        this.request = list;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new DriveFilesExecutor(this.request, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object continuation) {
        return ((DriveFilesExecutor) create((hl1) obj, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        try {
            xq1.s0(obj);
            return this.request.execute();
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    /**
     * Relies on generic erasure to throw any Throwable unchanged, so checked exceptions from
     * execute() pass through without being wrapped.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
        throw (T) th;
    }
}
