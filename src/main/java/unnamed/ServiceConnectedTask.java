/*
 * A Runnable whose kind selects one of two service-connected handlers. Both lock the connection
 * holder and clear its flag a. When the client's n1 returns false, both log, call W0, store the
 * service in the client's field d, then call j1 and l1. Kind 0 does only this. Any other kind also
 * passes the service to CoroutineUtils.k before storing it and, after releasing the lock, shuts
 * down the client's executor.
 */
package unnamed;

import java.util.concurrent.ExecutorService;

public final class ServiceConnectedTask implements Runnable {
    public final int kind;
    public final RemoteService service;
    public final ServiceConnectionHolder connection;

    public ServiceConnectedTask(ServiceConnectionHolder connection, RemoteService service, int kind) {
        this.kind = kind;
        this.service = service;
        this.connection = connection;
    }

    private final void onServiceConnected() {
        ServiceConnectionHolder holder = this.connection;
        // The flag reset and the client update happen under the holder's lock, so other code that
        // locks the same holder sees both changes together.
        synchronized (holder) {
            holder.a = false;
            ServiceClient client = holder.c;
            if (!client.n1()) {
                ServiceLogger logger = ((ServiceRuntime) client.a).f;
                ServiceRuntime.h(logger);
                logger.a1.a("Connected to service");
                RemoteService remoteService = this.service;
                // W0 is called before d is replaced, and j1 and l1 only after it.
                client.W0();
                client.d = remoteService;
                client.j1();
                client.l1();
            }
        }
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                onServiceConnected();
                return;
            default:
                ServiceConnectionHolder holder = this.connection;
                synchronized (holder) {
                    holder.a = false;
                    ServiceClient client = holder.c;
                    if (!client.n1()) {
                        ServiceLogger logger = ((ServiceRuntime) client.a).f;
                        ServiceRuntime.h(logger);
                        logger.Z0.a("Connected to remote service");
                        RemoteService remoteService = this.service;
                        client.W0();
                        CoroutineUtils.k(remoteService);
                        client.d = remoteService;
                        client.j1();
                        client.l1();
                    }
                }
                // This shutdown runs outside the lock and even when n1 returned true. shutdownNow
                // interrupts running tasks, and clearing q means a later run finds null and skips
                // it.
                ServiceClient connectedClient = this.connection.c;
                ExecutorService executorService = connectedClient.q;
                if (executorService != null) {
                    executorService.shutdownNow();
                    connectedClient.q = null;
                    return;
                }
                return;
        }
    }
}
