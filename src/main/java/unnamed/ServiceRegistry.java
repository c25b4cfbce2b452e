/*
 * Holds a name, a version, several lists that start empty, and a services list filled at
 * construction. The constructor walks AbstractServiceEntries.all() and adds one new ServiceHolder
 * per entry. The entries themselves are not kept, so services matches the entries in count but
 * holds no reference to them.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public final class ServiceRegistry {

    public String name;
    public int version;

    /**
     * The 0 and 1 passed to these lists are initial capacities, not limits.
     */
    public final ArrayList handlers = new ArrayList(0);
    public final ArrayList interceptors = new ArrayList(1);
    public final ArrayList factories = new ArrayList();
    public final ArrayList observers = new ArrayList();
    public final ArrayList filters = new ArrayList(0);
    public final ArrayList callbacks = new ArrayList(1);
    public final ArrayList tokens = new ArrayList(0);
    public final ArrayList decorators = new ArrayList(0);
    public final ArrayList providers = new ArrayList(0);
    public final ArrayList adapters = new ArrayList(0);
    public final ArrayList loaders = new ArrayList(0);
    public final ArrayList validators = new ArrayList(0);
    public final ArrayList converters = new ArrayList(0);
    public final ArrayList services;

    public ServiceRegistry() {
        Iterable iterableEntries = AbstractServiceEntries.all();
        // The value qb1.I0 returns is used only as the list's initial capacity. A null entry
        // throws NullPointerException and stops construction.
        Collection holders = new ArrayList(qb1.I0(iterableEntries, 10));
        Iterator iterator = iterableEntries.iterator();
        while (iterator.hasNext()) {
            AbstractServiceEntry entry = (AbstractServiceEntry) iterator.next();
            if (entry == null) throw new NullPointerException();
            holders.add(new ServiceHolder());
        }
        this.services = (ArrayList) holders;
    }
}
