/*
 * Mutable per-service record holding a component, its connection, a bound flag, a queue of pending
 * calls and a connection state that starts at 0.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;

import java.util.ArrayDeque;

public final class ServiceBindingState {
    public final ComponentName componentName;
    public ServiceConnection connection;
    public boolean bound = false;
    public final ArrayDeque pendingCalls = new ArrayDeque();
    public int connectionState = 0;

    public ServiceBindingState(ComponentName componentName) {
        this.componentName = componentName;
    }
}
