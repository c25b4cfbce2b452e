/*
 * Store keyed by long values, with conversion to and from a native key form, plus lookup,
 * membership check, removal and clear.
 */
package unnamed;

public interface IndexedStore {
   long toNativeKey(long key);

   boolean hasEntry(lp1 entry, long key);

   void clear();

   void remove(long key);

   long fromNativeKey(long key);

   ListFactory getEntry(long key);
}
