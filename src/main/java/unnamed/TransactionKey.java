package unnamed;

/**
 * Key named "Transaction". Every instance is equal to every other and has the same fixed hash,
 * while the name and string come from the descriptor.
 */
public final class TransactionKey implements Named {
   public static final int VERSION = 0;
   public final NamedScope descriptor = Descriptors.create("Transaction", StringKind.INSTANCE);

   static {
      // Builds one instance when the class loads and discards it.
      new TransactionKey();
   }

   /**
    * Any TransactionKey is equal to any other, which matches the constant hash code.
    */
   public final boolean equals(Object o) {
      if(this == o) {
         return true;
      } else if(!(o instanceof TransactionKey)) {
         return false;
      } else {
         return true;
      }
   }

   public final String getName() {
      return descriptor.name;
   }

   public final int hashCode() {
      return -1495588524;
   }

   public final String toString() {
      return descriptor.toString();
   }
}
