/*
 * Static wrappers over android.os.Trace that take the number first and pass both arguments on in
 * Trace's order.
 */
package unnamed;

import android.os.Trace;

public abstract class TraceHelper {
    public static boolean isEnabled() {
        return Trace.isEnabled();
    }

    /**
     * The matching end call needs the same cookie and name.
     */
    public static void beginAsyncSection(int cookie, String sectionName) {
        Trace.beginAsyncSection(sectionName, cookie);
    }

    public static void endAsyncSection(int cookie, String sectionName) {
        Trace.endAsyncSection(sectionName, cookie);
    }

    public static void setCounter(int counter, String counterName) {
        Trace.setCounter(counterName, counter);
    }
}
