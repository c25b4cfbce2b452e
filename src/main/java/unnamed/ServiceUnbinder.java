/*
 * Performs one of two release steps for a bound service client, chosen by type. Type 0 removes the
 * client's death link and marks it unbound. Any other type drops one active call and unbinds from
 * the service only when no calls remain.
 */
package unnamed;

public final class ServiceUnbinder extends ServiceTask {
    public final int type;
    public final Object owner;

    public ServiceUnbinder(Object obj, int i) {
        super();
        this.type = i;
        this.owner = obj;
    }

    @Override
    public final void release() {
        switch (this.type) {
            case 0:
                // Here owner is a connection wrapper whose client field holds the ServiceClient.
                ServiceClient client = (ServiceClient) ((ServiceConnection2) this.owner).client;
                client.logger.debug("unlinkToDeath");
                // The service reference is cleared only after unlinkToDeath, because that call
                // goes through the service's binder.
                client.service.asBinder().unlinkToDeath(client.deathRecipient, 0);
                client.service = null;
                client.bound = false;
                return;
            default:
                synchronized (((ServiceClient) this.owner).lock) {
                    ServiceClient client2 = (ServiceClient) this.owner;
                    // Calls are counted so a shared connection stays open until the last caller
                    // releases it. For example, 2 calls decrement to 1, and the method returns
                    // without unbinding.
                    if (client2.callCount.get() > 0) {
                        ServiceClient client3 = (ServiceClient) this.owner;
                        if (client3.callCount.decrementAndGet() > 0) {
                            ((ServiceClient) this.owner).logger.debug("Leaving the connection open for other ongoing calls.");
                            return;
                        }
                    }
                    // When the count was already 0 or has just reached 0, the connection is torn
                    // down if a service is still set.
                    if (client2.service != null) {
                        client2.logger.debug("Unbind from service.");
                        ServiceClient client4 = (ServiceClient) this.owner;
                        client4.context.unbindService(client4.connection);
                        ServiceClient client5 = (ServiceClient) this.owner;
                        client5.bound = false;
                        client5.service = null;
                        client5.connection = null;
                    }
                    ((ServiceClient) this.owner).afterUnbind();
                }
                return;
        }
    }
}
