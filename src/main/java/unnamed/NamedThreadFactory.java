/*
 * Thread factory that names every thread with the same fixed string and wraps each task in a
 * PriorityRunnable2 built with 4 before passing it to the JDK default factory.
 */
package unnamed;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public final class NamedThreadFactory implements ThreadFactory {
    public final String name;
    public final ThreadFactory defaultFactory = Executors.defaultThreadFactory();

    public NamedThreadFactory(String str) {
        this.name = str;
    }

    @Override // java.util.concurrent.ThreadFactory
    public final Thread newThread(Runnable runnable) {
        PriorityRunnable2 r = new PriorityRunnable2(4, runnable);
        Thread thread = this.defaultFactory.newThread(r);
        thread.setName(this.name);
        return thread;
    }
}
