/*
 * Holds a pinning queue and an EventuallyPin as a Continuation, so that a Task's completion hands
 * both, plus the task, to one of two static queue helpers picked by the constructor's int.
 */
package com.parse;

import com.parse.boltsinternal.Continuation;
import com.parse.boltsinternal.Task;

public final class z0 implements Continuation {
    // Selects which of the two continuations runs.
    public final int a;
    public final ParsePinningEventuallyQueue b;
    public final EventuallyPin c;

    public z0(ParsePinningEventuallyQueue parsePinningEventuallyQueue, EventuallyPin eventuallyPin, int i) {
        this.a = i;
        this.b = parsePinningEventuallyQueue;
        this.c = eventuallyPin;
    }

    @Override // com.parse.boltsinternal.Continuation
    public final Object then(Task task) {
        // A value of 0 calls ParsePinningEventuallyQueue.d; any other value goes to
        // ParsePinningEventuallyQueue.p, with the same arguments in the same order.
        switch (this.a) {
            case 0:
                return ParsePinningEventuallyQueue.d(this.b, this.c, task);
            default:
                return ParsePinningEventuallyQueue.p(this.b, this.c, task);
        }
    }
}
