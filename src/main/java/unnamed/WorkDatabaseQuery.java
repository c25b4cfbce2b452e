/*
 * A Kotlin function object whose behaviour is fixed by the kind given at construction. Kind 1
 * takes a BundleFactory, stores argument under "cloudCardsCode" in its bundle and returns Unit.
 * Any other kind returns null without touching its input.
 */
package unnamed;

import com.rb.rocketbook.store.model.room.RoomTag;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.UUID;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.xmlpull.v1.XmlSerializer;

public final class WorkDatabaseQuery implements Function1 {

    public final int kind;
    public final String argument;

    public WorkDatabaseQuery(String argument, int kind) {
        this.kind = kind;
        this.argument = argument;
    }

    @Override
    public final Object invoke(Object obj) {
        try {
            switch (this.kind) {
                case 1:
                    // An argument of another type makes this cast throw ClassCastException, which
                    // leaves invoke unchanged through rethrow.
                    BundleFactory bundleFactory = (BundleFactory) obj;
                    bundleFactory.getClass();
                    bundleFactory.bundle.putString("cloudCardsCode", this.argument);
                    return Unit.INSTANCE;
                default:
                    // The other kinds' roles wait in WorkDatabaseQueryPendingRoles until their classes compile.
                    return null;
            }
        } catch (Throwable error) {
            throw rethrow(error);
        }
    }

    // Rethrows checked exceptions (e.g. from the XML serializer) without wrapping them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
        // The unchecked cast is erased, so the original Throwable is thrown as it is. The declared
        // RuntimeException return type lets callers write throw rethrow(error), so the compiler
        // sees that path end.
        throw (T) th;
    }
}
