/*
 * Measurement module that holds a timer, a listener and an adapter, and creates a main-looper
 * handler on demand. The constructor links the timer back to this module, gives it a callback
 * bound to the measurement context, and stamps lastRun and startedAt with the same
 * elapsed-realtime reading, so both start equal. shouldHandle always returns false. ensureHandler
 * checks initialisation first and creates the handler only when none exists.
 */
package unnamed;

import android.os.Looper;
import android.os.SystemClock;

import com.google.android.gms.internal.measurement.zzcn;

public final class TimingEventModule
    extends BaseModule
{
    public boolean firstRun;
    public final Factory12 listener;
    public zzcn handler;
    public final StartupSettings timer;
    public final ObjectAdapter ticker;

    public TimingEventModule(MeasurementContext context) {
        super(context);
        this.firstRun = true;
        this.ticker = new ObjectAdapter(this, 20);
        StartupSettings timer = new StartupSettings();
        timer.owner = this;
        MeasurementContext measurementContext = (MeasurementContext) this.measurementContext;
        timer.callback = new TimerCallback(timer, measurementContext, 0);
        // Null check on the context's config, made before the timer is stamped.
        measurementContext.config.getClass();
        // Elapsed realtime counts from boot and is unaffected by wall-clock changes.
        long elapsedRealtime = SystemClock.elapsedRealtime();
        timer.lastRun = elapsedRealtime;
        timer.startedAt = elapsedRealtime;
        this.timer = timer;
        this.listener = new Factory12(this);
    }

    @Override
    public final boolean shouldHandle() {
        return false;
    }

    public final void ensureHandler() {
        checkInitialized();
        // The handler is created once and reused by later calls.
        if (handler == null) {
            Looper mainLooper = Looper.getMainLooper();
            this.handler = new zzcn(mainLooper);
        }
    }
}
