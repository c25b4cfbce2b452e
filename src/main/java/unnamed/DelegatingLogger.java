/*
 * Forwards every logging call to a target chosen on each call. The delegate is used once it is
 * set, a SilentLogger if the instance was built disabled, and otherwise a ContentClip created on
 * first need with this logger, its name and the shared queue. Identity rests on the name alone, so
 * two instances with the same name are equal and hash alike. checkLogMethod separately records,
 * once, whether the delegate's class has a public log(LogEvent) method.
 */
package unnamed;

import java.lang.reflect.Method;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

public final class DelegatingLogger implements Logger3 {

    public final String name;
    /**
     * Volatile so a delegate set from another thread is seen by the next call; once non-null it
     * wins over both the disabled flag and the fallback.
     */
    public volatile Logger3 delegate;
    public final Queue queue;
    public final boolean disabled;
    public ContentClip fallbackLogger;
    public Boolean hasLogMethod;
    public Method logMethod;

    public DelegatingLogger(String str, LinkedBlockingQueue linkedBlockingQueue, boolean disabled) {
        this.name = str;
        this.queue = linkedBlockingQueue;
        this.disabled = disabled;
    }

    public final Logger3 resolveLogger() {
        if (this.delegate != null) {
            return this.delegate;
        }
        if (this.disabled) {
            return SilentLogger.INSTANCE;
        }
        // The fallback is built once and then reused by later calls until a delegate is set.
        if (this.fallbackLogger == null) {
            Queue queue = this.queue;
            ContentClip contentClip = new ContentClip(2);
            contentClip.logger = (Logger3) this;
            contentClip.name = this.name;
            contentClip.queue = queue;
            this.fallbackLogger = contentClip;
        }
        return this.fallbackLogger;
    }

    /**
     * Needs delegate to be set, since a null delegate makes getClass throw NullPointerException on
     * the first call. The true or false result is cached in hasLogMethod, and logMethod is kept
     * for the true case, so later calls skip the lookup.
     */
    public final boolean checkLogMethod() {
        Boolean hasLog = this.hasLogMethod;
        if (hasLog != null) {
            return hasLog.booleanValue();
        }
        try {
            this.logMethod = ((Logger3) this.delegate).getClass().getMethod("log", LogEvent.class);
            this.hasLogMethod = Boolean.TRUE;
        } catch (NoSuchMethodException unused) {
            this.hasLogMethod = Boolean.FALSE;
        }
        return this.hasLogMethod;
    }

    @Override
    public final boolean equals(Object obj) {
        // Only an exact DelegatingLogger with an equal name matches, consistent with hashCode
        // using the name.
        if (this != obj) {
            if (obj != null) {
                Class clazz = obj.getClass();
                if (DelegatingLogger.class == clazz) {
                    DelegatingLogger logger = (DelegatingLogger) obj;
                    if (this.name.equals(logger.name)) {
                        return true;
                    }
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public final String getName() {
        return this.name;
    }

    @Override
    public final int hashCode() {
        return this.name.hashCode();
    }

    @Override
    public final boolean isEnabled() {
        return resolveLogger().isEnabled();
    }

    @Override
    public final void info(String str) {
        resolveLogger().info(str);
    }

    @Override
    public final void logWithMarker(Object obj, Object obj2, String str) {
        resolveLogger().logWithMarker(obj, obj2, str);
    }

    @Override
    public final void format(String str, Object... objArr) {
        resolveLogger().format(str, objArr);
    }

    @Override
    public final void error(Object obj, String str) {
        resolveLogger().error(obj, str);
    }

    @Override
    public final void warn(String str, UnsupportedOperationException e) {
        resolveLogger().warn(str, e);
    }
}
