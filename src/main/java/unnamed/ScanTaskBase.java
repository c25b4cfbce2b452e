/*
 * Abstract ComparableBase subclass that declares no members of its own.
 */
package unnamed;

public abstract class ScanTaskBase extends ComparableBase {
}
