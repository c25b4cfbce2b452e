/*
 * Saved state for a suspended call to RocketDocumentStore.buildDocuments: the L$ fields keep its
 * locals between suspensions, label keeps its resume point, and invokeSuspend stores the delivered
 * result and re-enters buildDocuments with this object.
 */
package unnamed;

import com.rb.rocketbook.store.model.Location;
import com.rb.rocketbook.store.model.room.RoomDocument;

import java.util.List;

import kotlin.jvm.functions.Function2;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class DocumentStoreContinuation extends ContinuationImpl {
	public RoomDocument L$0;
	public Location L$1;
	public Function2 L$2;
	public List L$3;
	public Object result;
	public int label;
	public final RocketDocumentStore this$0;

	public DocumentStoreContinuation(RocketDocumentStore storeVar, Continuation continuation) {
		super(continuation);
		this.this$0 = storeVar;
	}

	@Override
	public final Object invokeSuspend(Object $result) {
		this.result = $result;
		// Setting the sign bit lets buildDocuments tell a resumption from a fresh call, while the
		// low bits still hold the step to resume at.
		this.label |= Integer.MIN_VALUE;
		return RocketDocumentStore.buildDocuments(this.this$0, null, null, null, null, this);
	}
}
