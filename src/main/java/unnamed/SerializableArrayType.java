/*
 * Represents a generic array type whose component is normalized by TypeUtils at construction.
 * Equality with any GenericArrayType is decided by TypeUtils.typesEqual, while hashing and
 * printing use the component alone.
 */
package unnamed;

import j$.util.Objects;

import java.io.Serializable;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.Type;

public final class SerializableArrayType implements GenericArrayType, Serializable {
   public final Type componentType;

   public SerializableArrayType(Type type) {
      super();
      // Rejects a null component before it is normalized.
      Objects.requireNonNull(type);
      this.componentType = TypeUtils.normalize(type);
   }

   public final boolean equals(Object other) {
      boolean result;
      if(other instanceof GenericArrayType && TypeUtils.typesEqual(this, (GenericArrayType)other)) {
         result = true;
      } else {
         result = false;
      }

      return result;
   }

   public final Type getGenericComponentType() {
      return this.componentType;
   }

   public final int hashCode() {
      return this.componentType.hashCode();
   }

   /**
    * Appends "[]" to the component's TypeUtils string.
    */
   public final String toString() {
      return TypeUtils.toTypeString(this.componentType) + "[]";
   }
}
