/*
 * Holds a single SystemClock_Factory, created at class initialization and shared through a static
 * field.
 */
package unnamed;

import com.google.firebase.inappmessaging.internal.time.SystemClock_Factory;

public abstract class SystemClockHolder {

    public static final SystemClock_Factory systemClockFactory = new SystemClock_Factory();
}
