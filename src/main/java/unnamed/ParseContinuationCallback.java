/*
 * Resumes a coroutine continuation when a Bolts Task completes. A faulted task resumes it with a
 * Result.Failure wrapping the task's error, and a successful task resumes it with a value chosen
 * by variant.
 */
package unnamed;

import com.parse.boltsinternal.Continuation;
import com.parse.boltsinternal.Task;

import kotlin.Unit;
import kotlin.Result.Failure;

public final class ParseContinuationCallback implements Continuation {

	public final int variant;
	public final CancellableContinuation continuation;

	public ParseContinuationCallback(CancellableContinuation continuation, int variant) {
		this.variant = variant;
		this.continuation = continuation;
	}

	@Override
	public Object then(Task task) {
		if (task.isFaulted()) {
			Exception exception = task.getError();
			continuation.resumeWith(new Failure(exception));
		} else {
			// Variants 0 to 2 resume with the task's result, all others with Unit.
			switch (variant) {
				case 0:
				case 1:
				case 2:
					continuation.resumeWith(task.getResult());
					break;
				default:
					continuation.resumeWith(Unit.INSTANCE);
					break;
			}
		}
		// The continuation itself returns Unit whatever the outcome, so a task chained after this
		// one sees Unit as its result.
		return Unit.INSTANCE;
	}
}
