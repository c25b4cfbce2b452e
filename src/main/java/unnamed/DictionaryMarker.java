/*
 * Declares a MapLike subtype that adds no members of its own.
 */
package unnamed;

public interface DictionaryMarker extends MapLike {
}
