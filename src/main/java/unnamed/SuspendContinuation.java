/*
 * Stores the resume value and state label of a suspended execute call and re-enters its
 * repository's execute with itself when resumed.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Continuation that resumes {@link FirestoreDocumentRepository#execute}.
 */
public final class SuspendContinuation extends ContinuationImpl {
   public Object result;
   public int label;
   public final FirestoreDocumentRepository owner;

   public SuspendContinuation(FirestoreDocumentRepository repository, Continuation completion) {
      super(completion);
      this.owner = repository;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // Setting the sign bit tells execute that this is a resume, not a fresh call.
      this.label |= Integer.MIN_VALUE;
      return owner.execute(this);
   }
}
