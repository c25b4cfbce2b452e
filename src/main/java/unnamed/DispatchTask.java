/*
 * Packs a receiver, three arguments, a Serializable and a flag into a Runnable whose kind picks
 * one of two deliveries. Kind 0 unpacks a Pair and reports an IOException with its response
 * details to an ErrorListener. Any other kind updates a CaptureController's state and notifies a
 * StateListener. The casts in each branch fix which types callers must put in each slot, and a
 * mismatch throws ClassCastException when the task runs, not when it is built.
 */
package unnamed;

import android.util.Pair;

import java.util.Objects;

import java.io.IOException;
import java.io.Serializable;

public final class DispatchTask implements Runnable {
    public final int kind;
    public final Object receiver;
    public final Object argument1;
    public final Object argument2;
    public final Object argument3;
    public final Serializable serializable;
    public final boolean flag;

    public DispatchTask(Object receiver, Object argument1, Object argument2, Object argument3, Serializable serializable, boolean flag, int kind) {
        this.kind = kind;
        this.receiver = receiver;
        this.argument1 = argument1;
        this.argument2 = argument2;
        this.argument3 = argument3;
        this.serializable = serializable;
        this.flag = flag;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                boolean noBody = this.flag;
                Serializable serializable = this.serializable;
                ResponseInfo responseInfo = (ResponseInfo) this.argument3;
                ResponseInfo2 networkInfo = (ResponseInfo2) this.argument2;
                Pair result = (Pair) this.argument1;
                ListenerDispatcher dispatcher = (ListenerDispatcher) this.receiver;
                ((ErrorListener) dispatcher.holder.listener).onError((Integer) result.first, (PeriodKey) result.second, networkInfo, responseInfo, (IOException) serializable, noBody);
                return;
            default:
                boolean enabled = this.flag;
                Object timeSource = this.serializable;
                Object locator = this.argument3;
                Object owner = this.argument2;
                Object resolver = this.argument1;
                CaptureController controller = (CaptureController) this.receiver;
                // Only applies the update while the owner is still current.
                if (((CameraOwner) owner) == controller.getOwner()) {
                    controller.state = ((StateResolver) resolver).resolve((CameraOwner) owner, true);
                    StateListener listener = (StateListener) RealmHelpers.getValue((ServiceLocator) locator, ServiceLocator.LISTENER_KEY);
                    // A locator without a listener throws here, after state has already been
                    // assigned.
                    Objects.requireNonNull(listener);
                    listener.onStateChanged(controller.state, (TimeSource2) timeSource, enabled);
                    controller.onStateUpdated();
                    return;
                }
                return;
        }
    }
}
