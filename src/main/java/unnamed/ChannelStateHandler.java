/*
 * Routes connectivity state updates to one of four behaviours chosen by kind, with owner and
 * target cast to the types that kind expects. Kinds 0 and 1 pass states on to listeners. Kind 2
 * handles health reports for one subchannel of a pick-first leaf policy. Every other kind drives a
 * pick-first policy's published state and picker through its helper.
 */
package unnamed;

import java.util.logging.Level;

public final class ChannelStateHandler implements StateListener {
    public final Object owner;
    /**
     * This field is not final because the single-argument constructor leaves it null; it must be
     * set before a kind 2 state arrives, since that branch dereferences it.
     */
    public Object target;
    public final int kind;

    public ChannelStateHandler(Object owner, Object target, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.target = target;
    }

    @Override
    public final void onStateChange(ChannelStateInfo stateInfo) {
        int kind = this.kind;
        Object owner = this.owner;
        switch (kind) {
            case 0:
                ((StateListener) this.target).onStateChange(stateInfo);
                ChainedStateListener chained = (ChainedStateListener) owner;
                chained.listener.onStateChange(stateInfo);
                return;
            case 1:
                GuardedStateListener guarded = (GuardedStateListener) owner;
                // The latest state is recorded even while suppressed, so lastState is already
                // current when forwarding resumes.
                guarded.lastState = stateInfo;
                if (!guarded.suppressed) {
                    ((StateListener) this.target).onStateChange(stateInfo);
                    return;
                }
                return;
            case 2:
                PickFirstLeafPolicy leafPolicy = (PickFirstLeafPolicy) owner;
                PayloadBuilder addressIndex = leafPolicy.addressIndex;
                // Outside a petiole policy, the health report is logged at WARNING and dropped
                // without being stored.
                if (leafPolicy.notPetiolePolicy) {
                    PickFirstLeafPolicy.logger.log(Level.WARNING, "Ignoring health status {0} for subchannel {1} as this is not under a petiole policy", new Object[]{stateInfo, ((SubchannelEntry) this.target).subchannel});
                    return;
                }
                PickFirstLeafPolicy.logger.log(Level.FINE, "Received health status {0} for subchannel {1}", new Object[]{stateInfo, ((SubchannelEntry) this.target).subchannel});
                ((SubchannelEntry) this.target).healthState = stateInfo;
                SubchannelEntry entry = (SubchannelEntry) this.target;
                // The stored health calls updateHealthState only when the address index is valid
                // and this entry is the subchannel under its current key. A report for any other
                // entry is stored but not applied.
                if (addressIndex.isValid() && entry == leafPolicy.subchannels.get(addressIndex.currentKey())) {
                    leafPolicy.updateHealthState(entry);
                    return;
                }
                return;
            default:
                PickFirstPolicy policy = (PickFirstPolicy) owner;
                PropertyDelegateUtil helper = policy.helper;
                ComparableBase subchannel = (ComparableBase) this.target;
                ChannelState state = stateInfo.state;
                // SHUTDOWN updates are ignored entirely.
                if (state != ChannelState.SHUTDOWN) {
                    ChannelState idle = ChannelState.IDLE;
                    if (state == ChannelState.TRANSIENT_FAILURE || state == idle) {
                        helper.requestRefresh();
                    }
                    // While the policy is in TRANSIENT_FAILURE, a CONNECTING update leaves it
                    // there, and IDLE requests a new connection without publishing a picker.
                    if (policy.currentState == ChannelState.TRANSIENT_FAILURE) {
                        if (state == ChannelState.CONNECTING) {
                            return;
                        }
                        if (state == idle) {
                            policy.requestConnection();
                            return;
                        }
                    }
                    // Ordinals 0 to 3 each record the state and publish a fixed picker: no result,
                    // the subchannel, the status error, or a ReconnectPicker. Any other ordinal
                    // goes to Diagnostics.unsupported, and currentState is not changed.
                    int ordinal = state.ordinal();
                    if (ordinal == 0) {
                        RequestHandlerFactory picker = new FixedResultPicker(AuthHandle.NO_RESULT);
                        policy.currentState = state;
                        helper.updateState(state, picker);
                    } else if (ordinal == 1) {
                        RequestHandlerFactory picker = new FixedResultPicker(AuthHandle.withSubchannel(subchannel, null));
                        policy.currentState = state;
                        helper.updateState(state, picker);
                    } else if (ordinal == 2) {
                        RequestHandlerFactory picker = new FixedResultPicker(AuthHandle.withError(stateInfo.status));
                        policy.currentState = state;
                        helper.updateState(state, picker);
                    } else if (ordinal != 3) {
                        Diagnostics.unsupported(state, "Unsupported state:");
                    } else {
                        RequestHandlerFactory picker = new ReconnectPicker(policy);
                        policy.currentState = state;
                        helper.updateState(state, picker);
                    }
                }
                return;
        }
    }

    /**
     * Builds a kind 2 handler and leaves target unset.
     */
    public ChannelStateHandler(PickFirstLeafPolicy policy) {
        this.kind = 2;
        this.owner = policy;
    }
}
