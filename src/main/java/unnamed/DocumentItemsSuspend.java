/*
 * Maps each element of items through a DocumentItemMapper bound to the document, as a two-argument
 * suspend lambda. The kind field only selects which mapper variant is built: 0 for kind 0, and 1
 * for any other kind. create copies the lambda for a new continuation, and invoke runs that copy
 * straight through invokeSuspend with Unit.
 */
package unnamed;

import com.rb.rocketbook.store.model.room.RoomDocument;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class DocumentItemsSuspend extends SuspendLambda implements Function2 {
    public final int kind;
    public final Iterable items;
    public final RoomDocument document;

    public DocumentItemsSuspend(Iterable items, Continuation continuation, RoomDocument document, int kind) {
        super(2, continuation);
        this.kind = kind;
        this.items = items;
        this.document = document;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        // Any kind other than 0 is rebuilt as kind 1, so a copy keeps the same mapper choice; the
        // value argument is not kept.
        switch (kind) {
            case 0:
                return new DocumentItemsSuspend(items, continuation, document, 0);
            default:
                return new DocumentItemsSuspend(items, continuation, document, 1);
        }
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        switch (kind) {
            case 0:
                return ((DocumentItemsSuspend) create(scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
            default:
                return ((DocumentItemsSuspend) create(scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
        }
    }

    @Override
    public final Object invokeSuspend(Object result) {
        switch (kind) {
            case 0:
                // A failed resumption result is rethrown before any mapping is done.
                StdlibHelpers.throwOnFailure(result);
                return CollectionHelpers.mapEach(new DocumentItemMapper(document, 0), items);
            default:
                StdlibHelpers.throwOnFailure(result);
                return CollectionHelpers.mapEach(new DocumentItemMapper(document, 1), items);
        }
    }
}
