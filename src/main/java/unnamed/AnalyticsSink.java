/*
 * Contract for a receiver of timestamped events and status codes that also takes configuration and
 * lifecycle calls.
 */
package unnamed;

import android.os.Bundle;

public interface AnalyticsSink {
   void shutdown();

   void recordEvent(int id, EventPayload payload, long time, int flags);

   void recordStatus(int id, int status, long time, int flags);

   void setConfig(Bundle bundle);

   void release();

   void flush();

   void start();
}
