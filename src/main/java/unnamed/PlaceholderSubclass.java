/*
 * Minimal BaseStub subclass; its StubParam constructor always throws NullPointerException.
 */
package unnamed;

public final class PlaceholderSubclass extends BaseStub {
   public PlaceholderSubclass(StubParam param) {
      throw null;
   }

   public PlaceholderSubclass() {
   }
}
