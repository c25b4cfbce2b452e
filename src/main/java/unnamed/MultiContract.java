/*
 * Combines the Renderable, Identifiable and Describable contracts into one type that adds no
 * members.
 */
package unnamed;

public interface MultiContract extends Renderable, Identifiable, Describable {
}
