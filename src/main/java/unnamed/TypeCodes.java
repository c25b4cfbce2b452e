/*
 * Builds a fixed, immutable map from type singletons to integer codes, with two types sharing 0
 * and two sharing 1.
 */
package unnamed;

public abstract class TypeCodes {
   public static final IndexMap codes;

   static {
      IndexMap map = new IndexMap();
      Integer zero = 0;
      map.put(ZeroCodeType.INSTANCE, zero);
      map.put(ZeroCodeAltType.INSTANCE, zero);
      Integer one = 1;
      map.put(OneCodeType.INSTANCE, one);
      map.put(OneCodeAltType.INSTANCE, one);
      map.put(TwoCodeType.INSTANCE, 2);
      codes = map.toImmutable();
   }
}
