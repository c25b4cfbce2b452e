/*
 * Shared instance of Executors2 built with kind 21, adding no behavior of its own.
 */
package unnamed;

public final class SingletonHolder extends Executors2 {
   public static final SingletonHolder INSTANCE = new SingletonHolder(21);

   public SingletonHolder(int kind) {
      super(kind);
   }
}
