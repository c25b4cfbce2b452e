/*
 * Holds one WaiterHandle and prints as WaiterEB(...) around that handle's own string form.
 */
package unnamed;

public final class WaiterEventBus
{

    public final WaiterHandle waiter;

    public WaiterEventBus(WaiterHandle waiter)
    {
        this.waiter = waiter;
    }

    @Override
    public final String toString()
    {
        return (new StringBuilder("WaiterEB(")).append(waiter).append(")").toString();
    }
}
