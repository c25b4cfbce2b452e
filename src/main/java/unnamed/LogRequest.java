/*
 * Value holder for a logging request: wall-clock and uptime timestamps, client info, an optional
 * numeric log source, an optional log source name and the list of events. The quality-of-service
 * tier is not a field; it is always NetworkPolicy.DEFAULT. equals, hashCode and toString all cover
 * the same six fields plus that constant tier, so two requests with equal fields are equal and
 * hash alike.
 */
package unnamed;

import java.util.ArrayList;

public final class LogRequest extends AbstractLogRequest {

    public final iz clientInfo;
    public final Integer logSource;
    public final String logSourceName;
    public final long requestTimeMs;
    public final long requestUptimeMs;
    public final ArrayList logEvents;

    public LogRequest(long requestTimeMs, long requestUptimeMs, iz clientInfo, Integer logSource, String logSourceName, ArrayList logEvents) {
        this.requestTimeMs = requestTimeMs;
        this.requestUptimeMs = requestUptimeMs;
        this.clientInfo = clientInfo;
        this.logSource = logSource;
        this.logSourceName = logSourceName;
        this.logEvents = logEvents;
    }

    @Override
    public final boolean equals(Object object) {
        if (object == this) {
            return true;
        }
        if (object instanceof AbstractLogRequest) {
            LogRequest logRequest = (LogRequest) ((AbstractLogRequest) object);
            if (requestTimeMs == logRequest.requestTimeMs && requestUptimeMs == logRequest.requestUptimeMs && clientInfo.equals(logRequest.clientInfo)) {
                // logSource and logSourceName are nullable. Two nulls count as equal, while null
                // against non-null does not.
                Integer num = logSource;
                if (num == null) {
                    if (logRequest.logSource != null) {
                        return false;
                    }
                } else if (!num.equals(logRequest.logSource)) {
                    return false;
                }
                String str = logSourceName;
                if (str != null ? str.equals(logRequest.logSourceName) : logRequest.logSourceName == null) {
                    // The event lists are compared with ArrayList.equals, so the events must be
                    // equal element by element and in the same order.
                    if (logEvents.equals(logRequest.logEvents)) {
                        NetworkPolicy qosTier = NetworkPolicy.DEFAULT;
                        if (qosTier.equals(qosTier)) {
                            return true;
                        }
                        return false;
                    }
                }
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        long j = this.requestTimeMs;
        long j2 = this.requestUptimeMs;
        // Each long is folded into an int by XORing its high and low halves; for example,
        // 0x1_0000_0002 gives 1 ^ 2 = 3. The fields are then mixed with the multiplier 1000003 in
        // declaration order, and a null source contributes 0.
        int h = (int) (j ^ (j >>> 32));
        int hashCode = ((((h ^ 1000003) * 1000003) ^ ((int) (j2 ^ (j2 >>> 32)))) * 1000003
                ^ clientInfo.hashCode()) * 1000003;
        hashCode = (hashCode ^ (logSource == null ? 0 : logSource.hashCode())) * 1000003;
        hashCode = (hashCode ^ (logSourceName == null ? 0 : logSourceName.hashCode())) * 1000003;
        // The constant tier's hash is mixed in last, matching equals, which treats the tier as
        // always equal.
        return (logEvents.hashCode() ^ hashCode) * 1000003 ^ NetworkPolicy.DEFAULT.hashCode();
    }

    @Override
    public final String toString() {
        // The tier is printed from the constant, so every request shows the same qosTier value.
        StringBuilder builder = new StringBuilder("LogRequest{requestTimeMs=");
        builder.append(requestTimeMs);
        builder.append(", requestUptimeMs=");
        builder.append(requestUptimeMs);
        builder.append(", clientInfo=");
        builder.append(clientInfo);
        builder.append(", logSource=");
        builder.append(logSource);
        builder.append(", logSourceName=");
        builder.append(logSourceName);
        builder.append(", logEvents=");
        builder.append(logEvents);
        builder.append(", qosTier=");
        builder.append(NetworkPolicy.DEFAULT);
        builder.append("}");
        return builder.toString();
    }


}
