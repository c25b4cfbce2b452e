/*
 * Decides whether work that requires a METERED network must wait. hasConstraint picks that work,
 * and isConstrained turns a NetworkState into true when the network does not meet the requirement.
 */
package unnamed;

import android.os.Build;

public final class MeteredNetworkController extends ConstraintController {
    public static final String TAG = Logger2.createTag("NetworkMeteredCtrlr");
    public final int constraintId;

    public MeteredNetworkController(ConstraintTracker constraintTracker) {
        super(constraintTracker);
        constraintTracker.getClass();
        this.constraintId = 7;
    }

    @Override // unnamed.ConstraintController
    public final boolean hasConstraint(WorkBlock workBlock) {
        workBlock.getClass();
        return workBlock.constraints.requiredNetworkType == NetworkType.METERED;
    }

    @Override // unnamed.ConstraintController
    public final int getConstraintId() {
        return this.constraintId;
    }

    @Override // unnamed.ConstraintController
    public final boolean isConstrained(Object obj) {
        // The argument must be a NetworkState; any other type throws ClassCastException here.
        NetworkState networkState = (NetworkState) obj;
        networkState.getClass();
        // Below API 26 the metered flag is ignored and any connected, unblocked network is
        // accepted. For example, a connected unmetered network returns false here, but true on API
        // 26 and later.
        if (Build.VERSION.SDK_INT < 26) {
            Logger2.get().debug(TAG, "Metered network constraint is not supported before API 26, only checking for connected state.");
            if (!networkState.isConnected || networkState.isBlocked) {
                return true;
            }
            return false;
        } else if (networkState.isConnected && networkState.isMetered && !networkState.isBlocked) {
            return false;
        } else {
            return true;
        }
    }
}
