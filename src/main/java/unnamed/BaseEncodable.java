/*
 * Abstract base for encodable types that adds no members to ComparableBase.
 */
package unnamed;

public abstract class BaseEncodable extends ComparableBase {
}
