/*
 * Decides, for one kind of work constraint, whether a work item asks for it and whether a reported
 * value breaks it. kind selects the constraint: 0 charging, 1 battery not low, 2 connected
 * network, 3 unmetered network, and 4 or other values storage not low. The battery constructor is
 * the only way to get kind 1.
 */
package unnamed;

import android.os.Build;

public final class NetworkConstraintController extends c60 {
    public final int kind;
    public final int constraintId;

    public NetworkConstraintController(ConstraintSource constraintSource, int kind) {
        super(constraintSource);
        this.kind = kind;
        constraintSource.getClass();
        // Kinds 2 and 3 share id 7, kind 4 gets 9, and kind 0 or any unknown value gets 6.
        switch (kind) {
            case 2:
                this.constraintId = 7;
                return;
            case 3:
                this.constraintId = 7;
                return;
            case 4:
                this.constraintId = 9;
                return;
            default:
                this.constraintId = 6;
        }
    }

    public NetworkConstraintController(BatteryConstraintSource batterySource) {
        super(batterySource);
        this.kind = 1;
        batterySource.getClass();
        this.constraintId = 5;
    }

    @Override
    public final int getConstraintId() {
        int id;
        // Every branch returns the same field, so the result depends only on what the constructor
        // stored.
        switch (kind) {
            case 0:
                id = constraintId;
                break;
            case 1:
                id = constraintId;
                break;
            case 2:
                id = constraintId;
                break;
            case 3:
                id = constraintId;
                break;
            case 4:
                id = constraintId;
                break;
            default:
                id = constraintId;
                break;
        }
        return id;
    }

    @Override
    public final boolean isConstrained(WorkBlock workBlock) {
        workBlock.getClass();
        switch (kind) {
            case 0:
                return workBlock.constraints.charging;
            case 1:
                return workBlock.constraints.batteryNotLow;
            case 2:
                // Only CONNECTED counts for kind 2; other network type values do not.
                return workBlock.constraints.networkType == iz5.CONNECTED;
            case 3:
                iz5 networkType = workBlock.constraints.networkType;
                // TEMPORARILY_UNMETERED counts as unmetered only on API 30 and above.
                return networkType == iz5.UNMETERED ||
                        (Build.VERSION.SDK_INT >= 30 && networkType == iz5.TEMPORARILY_UNMETERED);
            default:
                return workBlock.constraints.storageNotLow;
        }
    }

    @Override
    public final boolean violates(Object value) {
        // Boolean kinds are broken when the value is false. The value must have the type matching
        // its kind, or the cast throws ClassCastException.
        switch (kind) {
            case 0:
                return !((Boolean) value).booleanValue();
            case 1:
                return !((Boolean) value).booleanValue();
            case 2:
                ez5 state = (ez5) value;
                state.getClass();
                // Below API 26 the validated flag is not checked, so a connected but unvalidated
                // network passes.
                return !state.connected
                        || (Build.VERSION.SDK_INT >= 26 && !state.validated);
            case 3:
                ez5 networkState = (ez5) value;
                networkState.getClass();
                // A metered or roaming connection breaks kind 3 even while it is connected.
                return !networkState.connected || networkState.metered || networkState.roaming;
            default:
                return !((Boolean) value).booleanValue();
        }
    }
}
