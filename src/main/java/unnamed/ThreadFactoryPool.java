/*
 * A scheduler built on the given thread factory, with its counter starting at zero.
 */
package unnamed;

import java.util.concurrent.ThreadFactory;

public final class ThreadFactoryPool extends ScheduledExecutorScheduler {
    public long counter;

    public ThreadFactoryPool(ThreadFactory threadFactory) {
        super(threadFactory);
        this.counter = 0L;
    }
}
