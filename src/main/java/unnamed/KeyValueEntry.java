/*
 * A mutable map entry owned by a SortedEntryMap and ordered by its key. equals and hashCode follow
 * the Map.Entry contract, so it equals any entry with equal key and value. setValue first asks the
 * owner to confirm that changes are allowed.
 */
package unnamed;

import java.util.Map;

public final class KeyValueEntry implements Map.Entry, Comparable {
   public final SortedEntryMap owner;
   public final Comparable key;
   public Object value;

   public KeyValueEntry(SortedEntryMap owner, Comparable key, Object value) {
      super();
      this.owner = owner;
      this.key = key;
      this.value = value;
   }

   @Override
   public int compareTo(Object other) {
      // Compares only against other KeyValueEntry objects, by key. A non-null key is required
      // here, although equals accepts null keys.
      return this.key.compareTo(((KeyValueEntry)other).key);
   }

   @Override
   public boolean equals(Object other) {
      if (other != this) {
         if (other instanceof Map.Entry) {
            Map.Entry otherEntry = (Map.Entry)other;
            Object oKey = otherEntry.getKey();
            if (this.key == null ? oKey == null : this.key.equals(oKey)) {
               Object ownValue = this.value;
               Object oValue = otherEntry.getValue();
               if (ownValue == null ? oValue == null : ownValue.equals(oValue)) {
                  return true;
               }
            }
         }

         return false;
      } else {
         return true;
      }
   }

   @Override
   public Object getKey() {
      return this.key;
   }

   @Override
   public Object getValue() {
      return this.value;
   }

   @Override
   public int hashCode() {
      // XOR of the key and value hashes, with 0 for null. For example, hashes 6 and 3 give 5.
      int keyHash = this.key == null ? 0 : this.key.hashCode();
      Object ownValue = this.value;
      return keyHash ^ (ownValue != null ? ownValue.hashCode() : 0);
   }

   @Override
   public Object setValue(Object newValue) {
      // ensureMutable runs before the write, so if it throws, the old value stays.
      this.owner.ensureMutable();
      Object oldValue = this.value;
      this.value = newValue;
      return oldValue;
   }

   @Override
   public String toString() {
      return this.key + "=" + this.value;
   }
}
