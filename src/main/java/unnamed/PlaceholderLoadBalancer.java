/*
 * Stands in as a load balancer that cannot pick subchannels: picking throws an AssertionError, a
 * resolution error moves the owner to TRANSIENT_FAILURE with a fixed picker built from the error
 * status, and shutdown does nothing.
 */
package unnamed;

public final class PlaceholderLoadBalancer extends BaseLoadBalancer {
    public final LoadBalancerOwner owner;

    public PlaceholderLoadBalancer(LoadBalancerOwner loadBalancerOwner) {
        this.owner = loadBalancerOwner;
    }

    @Override
    public final PickResult pickSubchannel(PickArgs pickArgs) {
        throw new AssertionError("real LB is called instead");
    }

    @Override
    public final void handleResolutionError(PickResult pickResult) {
        this.owner.balancerState.updateState(ConnectionState.TRANSIENT_FAILURE, new FixedPicker(AuthHandle.fromStatus(pickResult)));
    }

    @Override
    public final void shutdown() {
    }
}
