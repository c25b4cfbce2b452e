/*
 * Abstract base for annotated type descriptions whose equality and hashing are built from their
 * describing parts. Annotations are looked up by the subclass's annotation source. Two instances
 * are equal when their nullability matches and a shared comparator judges their descriptors the
 * same type. The hash is computed once and kept in a field where zero means unset.
 */
package unnamed;

import java.util.List;

public abstract class AnnotatedType implements Annotated, TypeDescriptor2 {
   /**
    * Zero means not yet computed, so a type whose real hash is zero recomputes it on every call,
    * getting the same value each time.
    */
   public int cachedHash;

   public abstract TypeDescriptor getDescriptor();

   public abstract TypeAttributesKey getAnnotationSource();

   @Override
   public final Annotations getAnnotations() {
      return TypeAnnotationHolder.annotationsOf(this.getAnnotationSource());
   }

   public abstract RawType getRawType();

   public abstract List getParameters();

   public abstract TypeName getTypeName();

   public abstract boolean isNullable();

   @Override
   public final boolean equals(Object other) {
      // Identity returns true before any abstract getter is called.
      if (this != other) {
         if (other instanceof AnnotatedType) {
            boolean nullable = this.isNullable();
            AnnotatedType that = (AnnotatedType)other;
            if (nullable == that.isNullable()) {
               TypeDescriptor descriptor = this.getDescriptor();
               TypeDescriptor otherDescriptor = that.getDescriptor();
               // Nullability is checked first, so a nullable and a non-null form of the same
               // descriptor are never equal.
               if (PropertyDelegateUtil.areSameType(EmailMarketingService.comparator, descriptor, otherDescriptor)) {
                  return true;
               }
            }
         }

         return false;
      }

      return true;
   }

   @Override
   public final int hashCode() {
      int cached = this.cachedHash;
      if (cached != 0) {
         return cached;
      }

      int hashCode;
      // Inline class types take Object's identity hash instead of the combined value below.
      if (CommonViewUtils.isInlineClassType(this)) {
         hashCode = super.hashCode();
      } else {
         // Combines with multiplier 31: name hash 2, parameters hash 5 and nullable give
         // (2*31+5)*31+1 = 2078.
         int result = this.getTypeName().hashCode() * 31;
         result = (this.getParameters().hashCode() + result) * 31;
         hashCode = (this.isNullable() ? 1 : 0) + result;
      }

      this.cachedHash = hashCode;
      return hashCode;
   }

   public abstract AnnotatedType withTypeUse(TypeUse typeUse);
}
