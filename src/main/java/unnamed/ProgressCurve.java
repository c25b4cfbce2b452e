/*
 * Maps a time to a progress value: 0 before startTime, then a ramp up to 0.5 over rampUpDuration.
 * Once a non-negative stopTime has passed, the value ramps from 1 - stopValue up to 1 over
 * effectiveRampDown.
 */
package unnamed;

public final class ProgressCurve
{

    public int rampUpDuration;
    public int rampDownDuration;
    public float targetX;
    public float targetY;
    public long startTime;
    public long lastTime;
    public long stopTime;
    public float stopValue;
    public int effectiveRampDown;

    public final float valueAt(long time)
    {
        long start = startTime;
        if(time < start)
            return 0.0F;
        long stop = stopTime;
        if(stop >= 0L && time >= stop)
        {
            float value = stopValue;
            return androidx.core.math.MathUtils.clamp((float)(time - stop) / effectiveRampDown, 0.0F, 1.0F) * value + (1.0F - value);
        } else
        {
            // Example: with rampUpDuration 200 and time 100 after start, clamp(0.5) * 0.5 gives
            // 0.25.
            return androidx.core.math.MathUtils.clamp((float)(time - start) / rampUpDuration, 0.0F, 1.0F) * 0.5F;
        }
    }
}
