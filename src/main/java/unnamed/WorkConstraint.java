/*
 * Three conditions a unit of work may require: unmetered network, idle device, or charging.
 */
package unnamed;

public enum WorkConstraint {
    NETWORK_UNMETERED,
    DEVICE_IDLE,
    DEVICE_CHARGING;
}
