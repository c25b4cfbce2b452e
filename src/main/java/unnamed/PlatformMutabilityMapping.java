/*
 * Triple that links a Java class pair to its read-only and mutable Kotlin class pairs, with
 * field-wise equals and hashCode and a toString that lists all three.
 */
package unnamed;

public final class PlatformMutabilityMapping {
   public final ClassTypePair javaClass;
   public final ClassTypePair kotlinReadOnly;
   public final ClassTypePair kotlinMutable;

   public PlatformMutabilityMapping(ClassTypePair javaClass, ClassTypePair kotlinReadOnly, ClassTypePair kotlinMutable) {
      this.javaClass = javaClass;
      this.kotlinReadOnly = kotlinReadOnly;
      this.kotlinMutable = kotlinMutable;
   }

   @Override
   public final boolean equals(Object other) {
      boolean equal = true;
      if (this != other) {
         if (other instanceof PlatformMutabilityMapping) {
            PlatformMutabilityMapping mapping = (PlatformMutabilityMapping)other;
            // All three fields must be non-null, since each is dereferenced, and two mappings are
            // equal only when every field matches.
            if (this.javaClass.equals(mapping.javaClass) && this.kotlinReadOnly.equals(mapping.kotlinReadOnly) && this.kotlinMutable.equals(mapping.kotlinMutable)) {
               return equal;
            }
         }

         equal = false;
      }

      return equal;
   }

   @Override
   public final int hashCode() {
      // A 31-multiplier fold in field order: hashes 1, 2 and 3 give (1 * 31 + 2) * 31 + 3 = 1026.
      return this.kotlinMutable.hashCode() + ((this.kotlinReadOnly.hashCode() + (this.javaClass.hashCode() * 31)) * 31);
   }

   @Override
   public final String toString() {
      ClassTypePair javaClass = this.javaClass;
      ClassTypePair kotlinReadOnly = this.kotlinReadOnly;
      ClassTypePair kotlinMutable = this.kotlinMutable;
      StringBuilder builder = new StringBuilder("PlatformMutabilityMapping(javaClass=");
      builder.append(javaClass);
      builder.append(", kotlinReadOnly=");
      builder.append(kotlinReadOnly);
      builder.append(", kotlinMutable=");
      builder.append(kotlinMutable);
      builder.append(")");
      return builder.toString();
   }
}
