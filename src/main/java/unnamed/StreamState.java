/*
 * Two stream states with no extra data: IDLE and STREAMING.
 */
package unnamed;

public enum StreamState {
    IDLE,
    STREAMING
}
