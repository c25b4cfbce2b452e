/*
 * Binds a Custom Tabs service and hands it to a subclass. Once a caller has set the application
 * context, onServiceConnected turns the binder into a TabsService: the in-process object when
 * queryLocalInterface returns a TabsService, otherwise a proxy that wraps the remote binder. It
 * then passes subclasses a BoundTabsProbe built from that service and the component name. A
 * connection that arrives before setApplicationContext is reported as an illegal state.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.IInterface;

public abstract class CustomTabsServiceConnection implements ServiceConnection {
    private Context mApplicationContext;

    public Context getApplicationContext() {
        return this.mApplicationContext;
    }

    @Override
    public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        if (this.mApplicationContext != null) {
            TabsService service;
            // A null binder still reaches the subclass, as a probe that holds a null service.
            if (iBinder == null) {
                service = null;
            } else {
                IInterface local = iBinder.queryLocalInterface(TabsService.DESCRIPTOR);
                if (local != null && local instanceof TabsService) {
                    service = (TabsService) local;
                } else {
                    TabsServiceProxy proxy = new TabsServiceProxy();
                    proxy.remote = iBinder;
                    service = proxy;
                }
            }
            onCustomTabsServiceConnected(componentName, new BoundTabsProbe(service, componentName));
            return;
        }
        CoroutineErrors.illegalState("Custom Tabs Service connected before an applicationcontext has been provided.");
    }

    public abstract void onCustomTabsServiceConnected(ComponentName componentName, CustomTabsProbe client);

    public void setApplicationContext(Context context) {
        this.mApplicationContext = context;
    }
}
