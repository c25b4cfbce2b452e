/*
 * Suspend lambda that takes a download snapshot, opens its stream and runs the block on it,
 * closing the stream on both success and failure. create copies the block into a new instance
 * holding the snapshot, invoke runs that instance at once, and invokeSuspend does the work without
 * suspending.
 */
package unnamed;

import com.google.firebase.storage.StreamDownloadTask;

import java.io.Closeable;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;

/**
 * Opens the snapshot's stream, passes it to the block and closes it afterwards.
 */
public final class StreamConsumer extends SuspendLambda implements Function2 {
    /**
     * Snapshot passed as the lambda's first argument, set by create.
     */
    public Object J$0;
    public final Function1 block;

    public StreamConsumer(Function1 block, Continuation continuation) {
        super(2, continuation);
        this.block = block;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        StreamConsumer streamConsumer = new StreamConsumer(this.block, continuation);
        streamConsumer.J$0 = obj;
        return streamConsumer;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((StreamConsumer) create((StreamDownloadTask.TaskSnapshot) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        try {
            StreamDownloadTask.TaskSnapshot snapshot = (StreamDownloadTask.TaskSnapshot) this.J$0;
            // Rethrows if the resume value carries a failure.
            ResultKt.throwOnFailure(obj);
            Closeable closeable = snapshot.getStream();
            Function1 block = this.block;
            Object result;
            try {
                result = block.invoke(closeable);
            } catch (Throwable th) {
                try {
                    throw th;
                } finally {
                    // Closes the stream before the block's throwable propagates.
                    PlaylistScope.closeFinally(closeable, th);
                }
            }
            // Success path closes normally; a failure here propagates.
            closeable.close();
            return result;
        } catch (Throwable throwable) {
            // Any failure, including one from close, leaves unwrapped.
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
