/*
 * Kinds of declared class, with a check for the single-instance kinds.
 */
package unnamed;

public enum ClassKind {
   CLASS,
   INTERFACE,
   ENUM_CLASS,
   ENUM_ENTRY,
   ANNOTATION_CLASS,
   OBJECT;

   public final boolean isSingleton() {
      return this == OBJECT || this == ENUM_ENTRY;
   }
}
