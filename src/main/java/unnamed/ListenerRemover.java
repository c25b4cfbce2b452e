/*
 * Zero-argument function that removes the held Firestore listener registration when invoked and
 * returns Unit.
 */
package unnamed;

import com.google.firebase.firestore.ListenerRegistration;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ListenerRemover implements Function0 {
    public final ListenerRegistration registration;
    public final int kind;

    public ListenerRemover(ListenerRegistration listenerRegistration, int kind) {
        this.kind = kind;
        this.registration = listenerRegistration;
    }

    @Override
    public final Object invoke() {
        // Every kind, including unknown values, runs the same remove call, so kind does not change
        // behavior.
        switch (this.kind) {
            case 0:
                this.registration.remove();
                return Unit.INSTANCE;

            case 1:
                this.registration.remove();
                return Unit.INSTANCE;
            default:
                this.registration.remove();
                return Unit.INSTANCE;
        }
    }
}
