/*
 * Indexes observer callback methods by lifecycle event and invokes them reflectively. The
 * constructor inverts the given map of method key to event into a map of event to list of method
 * keys; handlerInfo keeps the original map. dispatchEvent runs one such list against the observer
 * object, choosing each call's arguments by the key's id.
 */
package unnamed;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class LifecycleObserverRegistry {

    public final HashMap handlerInfo;

    public final HashMap eventObservers;

    public LifecycleObserverRegistry(HashMap callbacks) {
        handlerInfo = callbacks;
        eventObservers = new HashMap();
        // Keys that share an event end up in one list, in the map's iteration order.
        for (Map.Entry entry : (Set<Map.Entry>) callbacks.entrySet()) {
            LifecycleEvent event = (LifecycleEvent) entry.getValue();
            List invokeSubs = (List) eventObservers.get(event);
            if (invokeSubs == null) {
                invokeSubs = new ArrayList();
                eventObservers.put(event, invokeSubs);
            }
            invokeSubs.add(entry.getKey());
        }
    }

    public static void dispatchEvent(List list, LifecycleOwner2 owner, LifecycleEvent event, Object data) {
        if (list != null) {
            // Walks the list from the end, so keys added later run first.
            for (int i = list.size() - 1; i >= 0; i--) {
                MethodKey methodWrapper = (MethodKey) list.get(i);
                Method method = methodWrapper.method;
                try {
                    // id 0 takes no arguments, 1 takes the owner, and 2 takes the owner and the
                    // event; any other id is skipped.
                    switch (methodWrapper.id) {
                        case 0:
                            method.invoke(data, (Object[]) null);
                            break;

                        case 1:
                            method.invoke(data, new Object[]{owner});
                            break;

                        case 2:
                            method.invoke(data, new Object[]{owner, event});

                    }
                } catch (InvocationTargetException e) {
                    // Any failure ends the whole loop, so the remaining methods in the list are
                    // not called.
                    Failures.raise("Failed to call observer method", e.getCause());
                    break;
                } catch (IllegalAccessException e) {
                    Logger4.propagate(e);
                    break;

                }
            }
        }
    }
}
