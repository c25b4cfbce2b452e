package unnamed;

public final class FlowCollectState extends zj1 {
   public Object result;
   public int label;
   public final DataStoreSession session;

   public FlowCollectState(DataStoreSession session, zj1 completion) {
      super(completion);
      this.session = session;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // Setting the sign bit marks this as a resume, so collect continues from label.
      this.label |= Integer.MIN_VALUE;
      return this.session.collect(this);
   }
}
