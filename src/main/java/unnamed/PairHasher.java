/*
 * Holds a key with a ContentClip of two field kinds. hashPair adds what FieldSizes.elementSize
 * returns for the key as field 1 and for the value as field 2.
 */
package unnamed;

public final class PairHasher {
   public final ContentClip pair;
   public final Object key;

   public PairHasher(FieldKind first, FieldKind second, Object key) {
      super();
      this.pair = new ContentClip(first, second, key, 19);
      this.key = key;
   }

   public static int hashPair(ContentClip pair, Object key, Object value) {
      int hash = FieldSizes.elementSize((FieldKind)pair.first, 1, key);
      int hash2 = FieldSizes.elementSize((FieldKind)pair.second, 2, value);
      return hash2 + hash;
   }
}
