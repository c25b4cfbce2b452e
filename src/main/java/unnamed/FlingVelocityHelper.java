/*
 * Feeds motion events into a VelocityTracker and passes the fling velocity measured along one axis
 * to an Updater. For each event, trackVelocity recomputes the cached minimum and maximum fling
 * velocity only when the source, device or axis differs from the previous call. It drops the
 * tracker when no minimum applies, and otherwise records the event. Before API 34, axis 26 values
 * from the rotary source are also kept in a 20-slot ring buffer per tracker in the shared
 * VelocityTrackerStates map, which is where the pre-34 branch reads that axis. A scaled velocity
 * at or above the minimum is clamped to the maximum and offered to the Updater, which is restarted
 * on a range change or a direction reversal.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

import java.util.Map;

public final class FlingVelocityHelper {
    public final Context context;
    /**
     * Supplies the scale factor applied to every velocity and receives the restart and apply
     * calls.
     */
    public final Updater scroller;
    /**
     * Created lazily on the first event that has a usable minimum. It is recycled and set to null
     * whenever the minimum becomes Integer.MAX_VALUE.
     */
    public VelocityTracker velocityTracker;
    /**
     * Last clamped velocity the scroller accepted, or 0 when apply returned false. Its sign is
     * compared with the next velocity's sign to detect a reversal.
     */
    public float lastVelocity;
    /**
     * Starting these three fields at -1 makes the first event recompute the range, unless that
     * event reports -1 for source, device id and axis.
     */
    public int lastAxis = -1;
    public int lastSource = -1;
    public int lastDeviceId = -1;
    // [0] minimum fling velocity, [1] maximum fling velocity
    public final int[] flingRange = {Integer.MAX_VALUE, 0};

    public FlingVelocityHelper(Context context, Updater updater) {
        this.context = context;
        this.scroller = updater;
    }

    /**
     * Mutates the cached range, the tracker, the ring buffer and lastVelocity on every call, so
     * events should be passed in time order.
     */
    public final void trackVelocity(MotionEvent motionEvent, int axis) {
        int source = motionEvent.getSource();
        int deviceId = motionEvent.getDeviceId();
        boolean changed;
        // While source, device and axis stay the same the range lookups are skipped. When they
        // differ, changed is set, and that later forces a scroller restart.
        if (lastSource != source || lastDeviceId != deviceId || lastAxis != axis) {
            int min;
            int max;
            ViewConfiguration viewConfiguration = ViewConfiguration.get(context);
            int deviceId2 = motionEvent.getDeviceId();
            int source2 = motionEvent.getSource();
            // On API 34 and above, MotionReflector supplies the per-device, per-axis minimum.
            // Older versions derive it in the else branch.
            if (Build.VERSION.SDK_INT >= 34) {
                min = MotionReflector.getMinFlingVelocity(viewConfiguration, deviceId2, axis, source2);
            } else {
                InputDevice device = InputDevice.getDevice(deviceId2);
                // A missing device, or one with no motion range for this axis and source, gets
                // Integer.MAX_VALUE, which later switches tracking off.
                if (device == null || device.getMotionRange(axis, source2) == null) {
                    min = Integer.MAX_VALUE;
                } else {
                    Resources resources = context.getResources();
                    // -1 marks that this is not the rotary scroll case. It differs from the 0 that
                    // getIdentifier returns when the platform dimen does not exist.
                    int resourceId = -1;
                    // rotary encoder source scrolling along AXIS_SCROLL
                    if (source2 == 4194304 && axis == 26) {
                        resourceId = resources.getIdentifier("config_viewMinRotaryEncoderFlingVelocity", "dimen", "android");
                    }
                    // A value of -1 uses the generic scaled minimum. A value of 0 (resource
                    // missing) disables fling with MAX_VALUE. A found resource is read in pixels,
                    // and a negative size also disables fling.
                    if (resourceId == -1) {
                        min = viewConfiguration.getScaledMinimumFlingVelocity();
                    } else if (resourceId == 0) {
                        min = Integer.MAX_VALUE;
                    } else {
                        min = resources.getDimensionPixelSize(resourceId);
                        if (min < 0) {
                            min = Integer.MAX_VALUE;
                        }
                    }
                }
            }
            flingRange[0] = min;
            int deviceId3 = motionEvent.getDeviceId();
            int source3 = motionEvent.getSource();
            if (Build.VERSION.SDK_INT >= 34) {
                max = MotionReflector.getMaxFlingVelocity(viewConfiguration, deviceId3, axis, source3);
            } else {
                InputDevice device2 = InputDevice.getDevice(deviceId3);
                // The maximum uses the same lookup as the minimum, but Integer.MIN_VALUE is its
                // unavailable value.
                if (device2 == null || device2.getMotionRange(axis, source3) == null) {
                    max = Integer.MIN_VALUE;
                } else {
                    Resources resources2 = context.getResources();
                    int resourceId2 = -1;
                    if (source3 == 4194304 && axis == 26) {
                        resourceId2 = resources2.getIdentifier("config_viewMaxRotaryEncoderFlingVelocity", "dimen", "android");
                    }
                    if (resourceId2 == -1) {
                        max = viewConfiguration.getScaledMaximumFlingVelocity();
                    } else if (resourceId2 == 0) {
                        max = Integer.MIN_VALUE;
                    } else {
                        max = resources2.getDimensionPixelSize(resourceId2);
                        if (max < 0) {
                            max = Integer.MIN_VALUE;
                        }
                    }
                }
            }
            flingRange[1] = max;
            // The cache key is updated only after both bounds have been stored.
            lastSource = source;
            lastDeviceId = deviceId;
            lastAxis = axis;
            changed = true;
        } else {
            changed = false;
        }
        int minVelocity = flingRange[0];
        VelocityTracker velocityTracker = this.velocityTracker;
        // Without a usable minimum there is no fling on this axis: the tracker is released, the
        // event is ignored, and the next usable event obtains a fresh tracker.
        if (minVelocity == Integer.MAX_VALUE) {
            if (velocityTracker != null) {
                velocityTracker.recycle();
                this.velocityTracker = null;
                return;
            }
            return;
        }
        if (velocityTracker == null) {
            this.velocityTracker = VelocityTracker.obtain();
        }
        VelocityTracker currentTracker = this.velocityTracker;
        Map<VelocityTracker, AxisVelocityState> map = VelocityTrackerStates.states;
        float axisVelocity;
        currentTracker.addMovement(motionEvent);
        // Before API 34, rotary events are also recorded in the shared per-tracker state, because
        // that branch reads axis 26 velocity from there rather than from the platform tracker.
        if (Build.VERSION.SDK_INT < 34 && motionEvent.getSource() == 4194304) {
            Map<VelocityTracker, AxisVelocityState> states = VelocityTrackerStates.states;
            if (!states.containsKey(currentTracker)) {
                states.put(currentTracker, new AxisVelocityState());
            }
            AxisVelocityState axisVelocityState = states.get(currentTracker);
            long[] times = axisVelocityState.times;
            long eventTime = motionEvent.getEventTime();
            // A gap of more than 40 ms after the newest stored sample starts over: count and
            // velocity reset, while old slots stay and are overwritten as count grows again.
            if (axisVelocityState.count != 0 && eventTime - times[axisVelocityState.index] > 40) {
                axisVelocityState.count = 0;
                axisVelocityState.velocity = 0.0f;
            }
            // index always points at the newest sample, and count stops at 20, the buffer size.
            // For example, index 19 with count 20 wraps to 0 and overwrites the oldest slot.
            int nextIndex = (axisVelocityState.index + 1) % 20;
            axisVelocityState.index = nextIndex;
            int sampleCount = axisVelocityState.count;
            if (sampleCount != 20) {
                axisVelocityState.count = sampleCount + 1;
            }
            // Stores this event's axis 26 value, which the estimate below treats as the distance
            // moved since the previous sample and divides by the elapsed time.
            axisVelocityState.samples[nextIndex] = motionEvent.getAxisValue(26);
            times[axisVelocityState.index] = eventTime;
        }
        // Units of 1000 give per-second velocities, and the Float.MAX_VALUE cap matches the clamp
        // applied to the custom estimate below.
        currentTracker.computeCurrentVelocity(1000, Float.MAX_VALUE);
        // Runs whenever this tracker has rotary state, even on API 34 where the branch above
        // recorded nothing new.
        AxisVelocityState trackedState = map.get(currentTracker);
        if (trackedState != null) {
            float velocity = 0.0f;
            float[] samples = trackedState.samples;
            long[] times = trackedState.times;
            int count = trackedState.count;
            if (count >= 2) {
                int lastIndex = trackedState.index;
                // Finds the oldest live slot: with index 5 and count 3, (5+20-2)%20 is 3, so slots
                // 3, 4 and 5 are used.
                int start = ((lastIndex + 20) - (count - 1)) % 20;
                long lastTime = times[lastIndex];
                // drop samples older than 100 ms
                while (true) {
                    // The loop stops at the newest sample at the latest, because its own age is 0,
                    // so count never drops below 1.
                    if (lastTime - times[start] <= 100) {
                        break;
                    }
                    trackedState.count--;
                    start = (start + 1) % 20;
                }
                int remaining = trackedState.count;
                if (remaining >= 2) {
                    // With two samples the velocity is the later sample over the gap between them:
                    // a value of 3 after 10 ms gives 0.3 per ms, which becomes 300 per second
                    // after scaling.
                    if (remaining == 2) {
                        int next = (start + 1) % 20;
                        long nextTime = times[next];
                        long startTime = times[start];
                        velocity = startTime == nextTime ? 0.0f : samples[next] / ((float) (nextTime - startTime));
                    } else {
                        // With three or more samples, each segment velocity pushes an energy value
                        // toward itself, and the current velocity is read back as sign times
                        // sqrt(2 times the absolute energy).
                        float energy = 0.0f;
                        int steps = 0;
                        for (int step = 0; step < trackedState.count - 1; step++) {
                            int from = (step + start) % 20;
                            long fromTime = times[from];
                            int to = (from + 1) % 20;
                            // Segments with equal timestamps are skipped, which avoids dividing by
                            // zero.
                            if (times[to] != fromTime) {
                                steps++;
                                float sign = energy < 0.0f ? -1.0f : 1.0f;
                                float previousVelocity = sign * ((float) Math.sqrt(Math.abs(energy) * 2.0f));
                                float segmentVelocity = samples[to] / ((float) (times[to] - fromTime));
                                energy += Math.abs(segmentVelocity) * (segmentVelocity - previousVelocity);
                                // Halving the first contribution makes steady input reproduce
                                // itself. For two segments at 1 per ms, energy is 1, halved to
                                // 0.5; then 0.5 + 1*(1-1) = 0.5, and sqrt(2*0.5) = 1.
                                if (steps == 1) {
                                    energy *= 0.5f;
                                }
                            }
                        }
                        float finalSign = energy < 0.0f ? -1.0f : 1.0f;
                        velocity = finalSign * ((float) Math.sqrt(Math.abs(energy) * 2.0f));
                    }
                }
            }
            // Converts per-ms to per-second, then clamps the result to plus or minus
            // Float.MAX_VALUE.
            float scaledVelocity = velocity * 1000.0f;
            trackedState.velocity = scaledVelocity;
            float lowest = -Math.abs(Float.MAX_VALUE);
            if (scaledVelocity < lowest) {
                trackedState.velocity = lowest;
            } else if (scaledVelocity > Math.abs(Float.MAX_VALUE)) {
                trackedState.velocity = Math.abs(Float.MAX_VALUE);
            }
        }
        // Before API 34, axes 0 and 1 come from the platform tracker, axis 26 comes from the
        // stored rotary state, and any other axis reads 0.
        if (Build.VERSION.SDK_INT >= 34) {
            axisVelocity = MotionReflector.getAxisVelocity(currentTracker, axis);
        } else if (axis == 0) {
            axisVelocity = currentTracker.getXVelocity();
        } else if (axis == 1) {
            axisVelocity = currentTracker.getYVelocity();
        } else {
            AxisVelocityState axisVelocityState3 = VelocityTrackerStates.states.get(currentTracker);
            axisVelocity = (axisVelocityState3 == null || axis != 26) ? 0.0f : axisVelocityState3.velocity;
        }
        // The Updater's factor is applied before any comparison, so both fling bounds act on the
        // scaled value.
        float scale = this.scroller.getScale() * axisVelocity;
        float signum = Math.signum(scale);
        // Restarts when the range was just recomputed, or when a nonzero velocity's sign differs
        // from the last accepted one. Going from 0 to nonzero also restarts, since signum(0) is 0.
        if (changed || (signum != Math.signum(this.lastVelocity) && signum != 0.0f)) {
            this.scroller.restart();
        }
        // Velocities below the minimum leave the scroller and lastVelocity untouched. Others are
        // clamped; for example, 9000 with a maximum of 8000 becomes 8000.
        if (!(Math.abs(scale) < flingRange[0])) {
            int maxVelocity = flingRange[1];
            float clamped = Math.max(-maxVelocity, Math.min(scale, maxVelocity));
            // Only a velocity the scroller accepts is remembered for the next direction check.
            this.lastVelocity = this.scroller.apply(clamped) ? clamped : 0.0f;
        }
    }
}
