/*
 * One helper class plays three roles, chosen by kind. With kind 1 it wraps pickers for a
 * PolicyBalancer and routes new subchannels to that balancer's child policies. With kind 0 it
 * reports a child's state to a SwitchingBalancer that tracks a current and a pending balancer.
 * With kind 2 it records a child's state in a ChildStateHolder and tells the holder's parent
 * aggregate. Every overridden method switches on kind and casts owner and delegate to the types
 * that kind's constructor paired them with.
 */
package unnamed;

import java.util.HashMap;
import java.util.List;

public final class BalancerStateWrapper extends ForwardingLbHelper {
    /**
     * 0, 1 or 2, as fixed by the constructor used; every overridden method branches on it.
     */
    public final int kind;
    public final Object owner;
    /**
     * Kind 1 holds a PickerWrappingHelper, kind 2 the same ChildStateHolder as owner, and kind 0
     * the child balancer that is compared against the switcher's pending and current balancers.
     */
    public Object delegate;

    public BalancerStateWrapper(PolicyBalancer policyBalancer, PropertyDelegateUtil loadStatsStoreFactory) {
        super();
        this.kind = 1;
        this.owner = policyBalancer;
        this.delegate = new PickerWrappingHelper(loadStatsStoreFactory);
    }

    @Override
    public final void updateBalancingState(ChannelState newState, RequestHandlerFactory newPicker) {
        // The default branch serves kind 2; kind 1 forwards the picker wrapped in a WrappedPicker.
        switch (this.kind) {
            case 1:
                ((PickerWrappingHelper)this.delegate).updateBalancingState(newState, new WrappedPicker(newPicker));
                return;
            default:
                ChildStateHolder ownerHolder = (ChildStateHolder)this.owner;
                ChildStateHolder delegateHolder = (ChildStateHolder)this.delegate;
                // A holder already in SHUTDOWN ignores new state, and the parent recomputes its
                // overall state only while it is not shut down itself.
                if (delegateHolder.state != ChannelState.SHUTDOWN) {
                    delegateHolder.state = newState;
                    delegateHolder.picker = newPicker;
                    AggregateBalancer newerState = delegateHolder.parent;
                    if (!newerState.shutdown) {
                        newerState.updateOverallState();
                    }
                }
                // An IDLE report asks the subchannel to reconnect whenever the coordinator is not
                // shut down, even if the holder itself was already in SHUTDOWN.
                if (!ownerHolder.coordinator.shutdown && newState == ChannelState.IDLE) {
                    ownerHolder.subchannel.requestConnection();
                }
                return;
            case 0:
                ChildBalancer child = (ChildBalancer) delegate;
                SwitchingBalancer this0 = (SwitchingBalancer)this.owner;

                // Updates from a balancer that is neither pending nor current match neither test
                // and are dropped.
                if (child == this0.pendingBalancer) {
                    // A pending balancer may report only while the current one is READY; otherwise
                    // checkState fails with this message.
                    Preconditions2.checkState(this0.currentReady, "there's pending lb while current lb has been out of READY");
                    this0.pendingState = newState;
                    this0.pendingPicker = newPicker;
                    // The pending balancer replaces the current one as soon as it reports any
                    // state other than CONNECTING.
                    if (newState != ChannelState.CONNECTING) {
                        this0.swap();
                    }
                } else if (child == this0.currentBalancer) {
                    boolean isReady = newState == ChannelState.READY;
                    this0.currentReady = isReady;
                    // When the current balancer leaves READY while a non-default balancer is
                    // pending, the switcher swaps at once instead of forwarding the update.
                    if (!isReady && this0.pendingBalancer != this0.defaultBalancer) {
                        this0.swap();
                    } else {
                        this0.helper.updateBalancingState(newState, newPicker);
                    }
                }
                return;
        }
    };

    @Override
    public final PropertyDelegateUtil delegateHelper() {
        // Returns the helper that other calls are forwarded to: the picker-wrapping helper, the
        // parent aggregate's helper, or the switcher's helper.
        switch(this.kind) {
            case 1:
                return ((PickerWrappingHelper)this.delegate);
            default:
                return ((ChildStateHolder)this.delegate).parent.helper;
            case 0:
                return ((SwitchingBalancer)this.owner).helper;
        }
    }

    @Override
    public ComparableBase createSubchannel(ContentClip args) {
        switch(this.kind) {
            case 1:
                PolicyBalancer policyBalancer = ((PolicyBalancer)this.owner);
                HashMap childPolicies = policyBalancer.childPolicies;
                PickerWrappingHelper childHelper = ((PickerWrappingHelper)this.delegate);
                ChildSubchannel childLbState = new ChildSubchannel(policyBalancer, args, childHelper);

                // The subchannel comes back unattached when there are no addresses, or when the
                // first address of the first group names no registered child policy.
                List serviceConfigAddrs = (List) args.addresses;
                if (!PolicyBalancer.hasAddresses(serviceConfigAddrs)) {
                    return childLbState;
                }
                Object endpointName = ((AddressGroup) serviceConfigAddrs.get(0)).addresses.get(0);

                if (!childPolicies.containsKey(endpointName)) {
                    return childLbState;
                }
                ChildPolicyEntry childPolicy = (ChildPolicyEntry)childPolicies.get(endpointName);

                childPolicy.addSubchannel(childLbState);
                // A child policy that already has a state notifies the new subchannel straight
                // away; otherwise the subchannel is only added to the policy.
                if (childPolicy.state != null) {
                    childLbState.notifyAttached();
                }
                return childLbState;
            default:
                // Kinds 0 and 2 use the inherited creation.
                return super.createSubchannel(args);
        }
    }

    public BalancerStateWrapper(SwitchingBalancer switchingBalancer) {
        super();
        this.kind = 0;
        this.owner = switchingBalancer;
    }

    public BalancerStateWrapper(ChildStateHolder stateHolder) {
        super();
        this.kind = 2;
        this.owner = stateHolder;
        this.delegate = stateHolder;
    }
}
