/*
 * Reacts to state changes of one subchannel for a policy that keys subchannels by their first
 * socket address and walks an address group. Events from a subchannel no longer registered in that
 * map are ignored, as are SHUTDOWN events. A ready subchannel wins: e0 is called on every other
 * one, and it becomes the only entry. Failures advance or restart the address walk, and once every
 * subchannel has failed the policy publishes TRANSIENT_FAILURE. IDLE resets the index and
 * publishes an idle picker.
 */
package unnamed;

import java.net.SocketAddress;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public final class SubchannelStateHandler implements SubchannelStateCallback {
    public final FirstLeafPolicy policy;
    public final SubchannelEntry subchannel;

    public SubchannelStateHandler(FirstLeafPolicy policy, SubchannelEntry subchannel) {
        this.policy = policy;
        this.subchannel = subchannel;
    }

    @Override
    public final void onStateChange(ChannelStateInfo stateInfo) {
        FirstLeafPolicy enclosingPolicy = this.policy;
        PropertyDelegateUtil helper = enclosingPolicy.g;
        PayloadBuilder pickFirstLeafAddressGroup = enclosingPolicy.i;
        ChannelState newState = stateInfo.a;
        HashMap subchannels = enclosingPolicy.h;
        SubchannelEntry subchannel = this.subchannel;
        ComparableBase keyAddress = subchannel.a;
        // Only the subchannel still registered for its first address is handled
        if (subchannel == subchannels.get((SocketAddress) keyAddress.z().a.get(0))) {
            if (newState == ChannelState.SHUTDOWN) {
                return;
            }
            ChannelState ready = ChannelState.READY;
            ChannelState idle = ChannelState.IDLE;
            // A drop from READY to IDLE calls helper.H() while subchannel.b still holds the
            // previous state; the recorded state is updated just below.
            if (newState == idle && subchannel.b == ready) {
                helper.H();
            }
            SubchannelEntry.a(subchannel, newState);
            ChannelState currentState = enclosingPolicy.m;
            ChannelState connecting = ChannelState.CONNECTING;
            ChannelState transientFailure = ChannelState.TRANSIENT_FAILURE;
            // While the policy's m or n is TRANSIENT_FAILURE, CONNECTING reports are dropped so
            // the failure picker stays in place, and IDLE reports call c() instead of publishing
            // idle.
            if (currentState == transientFailure || enclosingPolicy.n == transientFailure) {
                if (newState == connecting) {
                    return;
                }
                if (newState == idle) {
                    enclosingPolicy.c();
                    return;
                }
            }
            // The branches use the ordinal, so they depend on ChannelState's declaration order: 0
            // publishes CONNECTING, 1 takes this subchannel as ready, 2 handles failure and 3 goes
            // idle.
            int i = newState.ordinal();
            if (i == 0) {
                enclosingPolicy.m = connecting;
                enclosingPolicy.h(connecting, new StaticPicker(AuthHandle.e));
                return;
            }

            if (i == 1) {
                // Both pending tasks r and l are stopped with o() and cleared, and q is cleared,
                // before this subchannel is installed.
                DocumentStore reconnectTask0 = enclosingPolicy.r;
                if (reconnectTask0 != null) {
                    reconnectTask0.o();
                    enclosingPolicy.r = null;
                }
                enclosingPolicy.q = null;
                DocumentStore reconnectTask = enclosingPolicy.l;
                if (reconnectTask != null) {
                    reconnectTask.o();
                    enclosingPolicy.l = null;
                }

                // Other subchannels are told apart by their address key; afterwards the map is
                // cleared and refilled, so it holds exactly this subchannel under its first
                // address.
                for (SubchannelEntry sc : (Collection<SubchannelEntry>) subchannels.values()) {
                    if (!sc.a.equals(keyAddress)) {
                        sc.a.e0();
                    }
                }
                subchannels.clear();
                SubchannelEntry.a(subchannel, ready);
                subchannels.put((SocketAddress) keyAddress.z().a.get(0), subchannel);
                pickFirstLeafAddressGroup.k((SocketAddress) keyAddress.z().a.get(0));
                enclosingPolicy.m = ready;
                enclosingPolicy.i(subchannel);
            } else if (i == 2) {
                // Only a failure of the subchannel at the group's current address moves the walk
                // on. If h() is true, task l is stopped and c() runs. Otherwise c() restarts from
                // index 0 while some addresses still lack a subchannel, and e() runs once every
                // address has one.
                if (pickFirstLeafAddressGroup.j() && subchannels.get(pickFirstLeafAddressGroup.g()) == subchannel) {
                    if (pickFirstLeafAddressGroup.h()) {
                        DocumentStore reconnectTask = enclosingPolicy.l;
                        if (reconnectTask != null) {
                            reconnectTask.o();
                            enclosingPolicy.l = null;
                        }
                        enclosingPolicy.c();
                    } else {
                        if (subchannels.size() < ((List) pickFirstLeafAddressGroup.d).size()) {
                            pickFirstLeafAddressGroup.c = 0;
                            enclosingPolicy.c();
                        } else {
                            enclosingPolicy.e();
                        }
                    }
                }

                // TRANSIENT_FAILURE, carrying the status from stateInfo.b, is published only when
                // every address has a subchannel and every entry has flag c set; any entry without
                // c returns early.
                if (subchannels.size() >= ((List) pickFirstLeafAddressGroup.d).size()) {
                    Iterator it = subchannels.values().iterator();
                    while (it.hasNext()) {
                        SubchannelEntry sc = (SubchannelEntry) it.next();
                        if (!sc.c) {
                            return;
                        }
                    }
                    enclosingPolicy.m = transientFailure;
                    enclosingPolicy.h(transientFailure, new StaticPicker(AuthHandle.a(stateInfo.b)));
                    // j counts such full failures. When it reaches the address count, or k is set,
                    // both are reset and helper.H() is called. With 3 addresses, the third full
                    // failure triggers H() and returns j to 0.
                    int i2 = enclosingPolicy.j + 1;
                    enclosingPolicy.j = i2;
                    if (i2 >= ((List) pickFirstLeafAddressGroup.d).size() || enclosingPolicy.k) {
                        enclosingPolicy.k = false;
                        enclosingPolicy.j = 0;
                        helper.H();
                    }
                }
            }  else if (i == 3) {
                // Going idle resets the group index to 0 and publishes an IdlePicker that is given
                // the policy twice.
                pickFirstLeafAddressGroup.c = 0;
                enclosingPolicy.m = idle;
                enclosingPolicy.h(idle, new IdlePicker(enclosingPolicy, enclosingPolicy));
            } else {
                // Any other ordinal is passed to Diagnostics.j with an unsupported-state message.
                Diagnostics.j(newState, "Unsupported state:");
            }
        }
    }
}
