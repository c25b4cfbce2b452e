/*
 * Performs atomic operations on the fields of waiter nodes and future nodes through
 * AtomicReferenceFieldUpdater instances, built once from field names. Each compare-and-set method
 * retries while the field still holds the expected value, so it returns false only after another
 * thread has changed the field. The get-and-set methods swap in a tombstone node and return the
 * chain that was there before.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

public final class ReflectionAtomicHelper extends AtomicHelper {
  public static final AtomicReferenceFieldUpdater waiterThreadUpdater;
  public static final AtomicReferenceFieldUpdater waiterNextUpdater;
  public static final AtomicReferenceFieldUpdater waitersUpdater;
  public static final AtomicReferenceFieldUpdater listenersUpdater;
  public static final AtomicReferenceFieldUpdater valueUpdater;

  static {
    waiterThreadUpdater =
        AtomicReferenceFieldUpdater.newUpdater(WaiterNode.class, Thread.class, "a");
    waiterNextUpdater =
        AtomicReferenceFieldUpdater.newUpdater(WaiterNode.class, WaiterNode.class, "b");
    waitersUpdater =
        AtomicReferenceFieldUpdater.newUpdater(FutureNode.class, WaiterNode.class, "c");
    listenersUpdater =
        AtomicReferenceFieldUpdater.newUpdater(FutureNode.class, ListenerNode.class, "b");
    valueUpdater =
        AtomicReferenceFieldUpdater.newUpdater(FutureNode.class, Object.class, "a");
  }

  @Override
  public final void lazySetNext(WaiterNode waiterNode, WaiterNode nextNode) {
    // lazySet is an ordered write without the full fence of a volatile write, so other threads may
    // see it after a delay.
    waiterNextUpdater.lazySet(waiterNode, nextNode);
  }

  @Override
  public final void lazySetThread(WaiterNode waiterNode, Thread thread) {
    waiterThreadUpdater.lazySet(waiterNode, thread);
  }

  @Override
  public final boolean casListeners(
      AbstractFutureState futureState, ListenerNode expected, ListenerNode update) {
    AtomicReferenceFieldUpdater updater;
    // The loop repeats only while the current value still equals expected, which covers a
    // compareAndSet that fails without the field having changed.
    do {
      updater = listenersUpdater;
      if (updater.compareAndSet(futureState, expected, update)) {
        return true;
      }
    } while (updater.get(futureState) == expected);
    return false;
  }

  @Override
  public final boolean casValue(AbstractFutureState futureState, Object expected, Object update) {
    AtomicReferenceFieldUpdater updater;
    do {
      updater = valueUpdater;
      if (updater.compareAndSet(futureState, expected, update)) {
        return true;
      }
    } while (updater.get(futureState) == expected);
    return false;
  }

  @Override
  public final boolean casWaiters(
      FutureNode futureNode, WaiterNode expected, WaiterNode update) {
    AtomicReferenceFieldUpdater updater;
    do {
      updater = waitersUpdater;
      if (updater.compareAndSet(futureNode, expected, update)) {
        return true;
      }
    } while (updater.get(futureNode) == expected);
    return false;
  }

  @Override
  public final ListenerNode getAndSetListeners(AbstractFutureState futureState) {
    // After the swap the field holds the tombstone, and the caller gets the list of listeners that
    // were registered before it.
    ListenerNode listenerNode = ListenerNode.TOMBSTONE;
    return (ListenerNode) listenersUpdater.getAndSet(futureState, listenerNode);
  }

  @Override
  public final WaiterNode getAndSetWaiters(AbstractFutureState futureState) {
    WaiterNode waiterNode = WaiterNode.TOMBSTONE;
    return (WaiterNode) waitersUpdater.getAndSet(futureState, waiterNode);
  }
}
