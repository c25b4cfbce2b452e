/*
 * A concrete session type that adds nothing to BaseSession.
 */
package unnamed;

public final class PlaceholderSession extends BaseSession {
}
