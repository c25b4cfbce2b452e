/*
 * Supplies the updates a QueueSynchronizer's wait queue needs: plain field writes for nodes, and a
 * lock on the synchronizer for compare-and-set of head, state and tail. Each compare-and-set
 * succeeds only if the current field is the very same object as the expected one; it then stores
 * the update and returns true. Otherwise it changes nothing and returns false.
 */
package unnamed;

public final class QueueUpdater extends AbstractQueueUpdater {

    @Override
    public final void setNext(WaitNode waitNode, WaitNode waitNode2) {
        waitNode.next = waitNode2;
    }

    @Override
    public final void setThread(WaitNode waitNode, Thread thread) {
        waitNode.thread = thread;
    }

    @Override
    public final boolean compareAndSetHead(QueueSynchronizer queueSynchronizer, HeadNode headNode, HeadNode headNode2) {
        synchronized (queueSynchronizer) {
            if (queueSynchronizer.head != headNode) {
                return false;
            }
            queueSynchronizer.head = headNode2;
            return true;
        }
    }

    @Override
    public final boolean compareAndSetState(QueueSynchronizer queueSynchronizer, Object expected, Object update) {
        synchronized (queueSynchronizer) {
            if (queueSynchronizer.state != expected) {
                return false;
            }
            queueSynchronizer.state = update;
            return true;
        }
    }

    @Override
    public final boolean compareAndSetTail(QueueSynchronizer queueSynchronizer, WaitNode waitNode, WaitNode waitNode2) {
        synchronized (queueSynchronizer) {
            if (queueSynchronizer.tail != waitNode) {
                return false;
            }
            queueSynchronizer.tail = waitNode2;
            return true;
        }
    }
}
