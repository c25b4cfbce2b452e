/*
 * Holds one shared InstanceHolder, created at class initialization.
 */
package unnamed;

public abstract class SharedInstances {
    public static final InstanceHolder sharedInstance = new InstanceHolder();
}
