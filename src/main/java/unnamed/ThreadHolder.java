package unnamed;

/**
 * Holds a single Thread given at construction and returns it from getThread.
 */
public final class ThreadHolder extends ThreadContextBase {
   public final Thread thread;


   public ThreadHolder(Thread thread) {
      this.thread = thread;
   }

   public final Thread getThread() {
      return thread;
   }

}
