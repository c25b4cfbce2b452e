/*
 * Value pair of a Quotient and an int remainder, with field-wise equality and hashing.
 */
package unnamed;

public final class DivisionResult {
   public final Quotient quotient;
   public final int remainder;

   public DivisionResult(Quotient quotient, int remainder) {
      this.quotient = quotient;
      this.remainder = remainder;
   }

   @Override
   public final boolean equals(Object other) {
      boolean equal = true;
      if (this != other) {
         if (other instanceof DivisionResult) {
            DivisionResult result = (DivisionResult)other;
            // quotient must be non-null, because equals and hashCode both call it directly.
            if (this.quotient.equals(result.quotient) && this.remainder == result.remainder) {
               return equal;
            }
         }

         equal = false;
      }

      return equal;
   }

   @Override
   public final int hashCode() {
      // Example: a quotient hash of 2 and a remainder of 5 give 2 * 31 + 5 = 67.
      return this.remainder + this.quotient.hashCode() * 31;
   }

   @Override
   public final String toString() {
      // The remainder is shown as an unsigned value.
      long remainder = (long)this.remainder & 4294967295L;
      Quotient quotient = this.quotient;
      StringBuilder builder = new StringBuilder("DivisionResult(quotient=");
      builder.append(quotient);
      builder.append(", remainder=");
      builder.append(remainder);
      builder.append(")");
      return builder.toString();
   }
}
