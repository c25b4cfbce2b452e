/*
 * Two named time bases, uptime and realtime, with no other members.
 */
package unnamed;

public enum TimeSource2 {
    UPTIME,
    REALTIME,
}
