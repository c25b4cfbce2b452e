/*
 * Runs its whole body once at class load, and sets CLASS_INIT to 0 there.
 */
package unnamed;

import kotlin.Result;
import kotlin.coroutines.jvm.internal.BaseContinuationImpl;

public abstract class CoroutineNames {
    public static final int CLASS_INIT;

    // Resolves the class names used for coroutine stack trace recovery, falling back to fixed names.
    static {
        CLASS_INIT = 0;
        Throwable exception = new Exception();
        String simpleName = CoroutineBoundary.class.getSimpleName();
        // Element 0 of a new exception's trace is this initializer's own frame, so the synthetic
        // _COROUTINE frame borrows its file name and line number.
        StackTraceElement element = exception.getStackTrace()[0];
        new StackTraceElement("_COROUTINE.".concat(simpleName), "_", element.getFileName(), element.getLineNumber());
        Object canonicalName;
        try {
            canonicalName = BaseContinuationImpl.class.getCanonicalName();
        } catch (Throwable e) {
            canonicalName = new Result.Failure(e);
        }
        // If the lookup throws, the error is wrapped in Result.Failure, and a non-null
        // exceptionOrNull then selects the fixed name. A lookup that succeeds is used as is, even
        // when it returns null.
        String baseContinuationName = (String) (Results.exceptionOrNull(canonicalName) != null ? "kotlin.coroutines.jvm.internal.BaseContinuationImpl"
                : canonicalName);
        Object ownCanonicalName;
        try {
            ownCanonicalName = CoroutineNames.class.getCanonicalName();
        } catch (Throwable e) {
            ownCanonicalName = new Result.Failure(e);
        }
        String stackTraceRecoveryName = (String) (Results.exceptionOrNull(ownCanonicalName) != null ? "kotlinx.coroutines.internal.StackTraceRecoveryKt"
                : ownCanonicalName);
    }
}
