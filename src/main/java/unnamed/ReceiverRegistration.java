/*
 * Concrete ActionBase that hands its context and handler straight to the superclass constructor.
 */
package unnamed;

public final class ReceiverRegistration extends ActionBase {

   public ReceiverRegistration(ReceiverContext context, ReceiverHandler handler) {
      super(context, handler);
   }
}
