/*
 * Returns an object looked up by its string name.
 */
package unnamed;

public interface KeyedLookup {
   Object lookupByName(String name);
}
