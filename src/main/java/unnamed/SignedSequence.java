/*
 * Builds a sequence of NameComponent entries from an arbitrary source and keeps an encoding
 * alongside the parsed components. fromObject reuses the source's own sequence encoding when no
 * element needed converting, and otherwise encodes the new components. hashCode and toString walk
 * each component's attribute entries. equals compares encodings first and then falls back to
 * ResultKt.matches. The hash is computed once and cached.
 */
package unnamed;

import java.util.Hashtable;

public final class SignedSequence extends AbstractEncodable implements SequenceLike {
   public static final ConverterRegistry defaultConverter = ConverterRegistry.DEFAULT;
   public int cachedHash;
   public boolean hashComputed;
   /**
    * fromObject sets this to the default ConverterRegistry, and toString casts it back to
    * ConverterRegistry.
    */
   public ResultKt comparator;
   public NameComponent[] elements;
   public PayloadWrapper encoding;

   /**
    * Returns a SignedSequence unchanged and returns null for null. Any other source is read
    * element by element; the method warns and returns null if an element is neither a component
    * nor an ElementSet and does not encode to one. A null element stays null.
    */
   public static SignedSequence fromObject(Object source) {
      if (source instanceof SignedSequence) {
         return (SignedSequence)source;
      } else if (source != null) {
         SequenceReader reader = SequenceReader.wrap(source);
         SignedSequence result = new SignedSequence();
         int size = reader.size();
         result.comparator = defaultConverter;
         result.elements = new NameComponent[size];
         boolean allComponents = true;
         int index = 0;

         while(true) {
            if (index == size) {
               // Reuse the source encoding only when every element was already a component
               if (allComponents) {
                  result.encoding = (PayloadWrapper)reader.asSequence();
               } else {
                  // For example, a source holding a component and a plain ElementSet gives two
                  // components, but the second is new, so the encoding is rebuilt from the array.
                  NameComponent[] components = result.elements;
                  result.encoding = new PayloadWrapper(components, 0);
               }

               return result;
            }

            EncodableElement element = reader.elementAt(index);
            NameComponent component;
            if (element instanceof NameComponent) {
               component = (NameComponent)element;
            } else {
               if (element == null) {
                  component = null;
               } else {
                  ElementSet set;
                  if (element instanceof ElementSet) {
                     set = (ElementSet)element;
                  } else {
                     SerializedPayload payload = element.getAsn1Structure();
                     if (!(payload instanceof ElementSet)) {
                        CoroutineErrors.warn("unknown object in getInstance: " + element.getClass().getName());
                        return null;
                     }

                     set = (ElementSet)payload;
                  }

                  // Wraps the set in a new component. This element now differs from the source, so
                  // the source encoding cannot be reused.
                  component = new NameComponent();
                  component.sequence = set;
               }

               if (component != element) {
                  allComponents = false;
               }
            }

            result.elements[index] = component;
            ++index;
         }
      } else {
         return null;
      }
   }

   @Override
   public final SerializedPayload getAsn1Structure() {
      return this.encoding;
   }

   /**
    * For each component, XORs the hash of every entry's type bytes with the hash of its wrapped
    * value. Multi-entry components add all their entries, and single-entry components add only
    * their first. Because XOR is used, the result does not depend on the order of components or
    * entries.
    */
   @Override
   public final int hashCode() {
      if (this.hashComputed) {
         return this.cachedHash;
      } else {
         this.hashComputed = true;
         NameComponent[] components = (NameComponent[])this.elements.clone();
         int hash = 0;
         int index = 0;

         while(index != components.length) {
            NameComponent component = components[index];
            int entryIndex;
            if (component.sequence.elements.length > 1) {
               AttributeEntry[] entries = component.getEntries();
               entryIndex = 0;

               while(entryIndex != entries.length) {
                  int typeHash = AtomicHelper.hashBytes(entries[entryIndex].type.bytes);
                  AttributeValue value = ProtocolUtil.wrapValue(entries[entryIndex].value);
                  hash = hash ^ typeHash ^ value.hashCode();
                  ++entryIndex;
               }
            } else {
               hash ^= AtomicHelper.hashBytes(component.getFirstEntry().type.bytes) ^ ProtocolUtil.wrapValue(components[index].getFirstEntry().value).hashCode();
            }

            ++index;
         }

         this.cachedHash = hash;
         return hash;
      }
   }

   @Override
   public final boolean equals(Object other) {
      if (other == this) {
         return true;
      } else if (!(other instanceof SignedSequence) && !(other instanceof SequenceReader)) {
         return false;
      } else {
         SerializedPayload otherPayload = ((EncodableElement)other).getAsn1Structure();
         // Matching encodings settle the answer at once. Otherwise the other object is converted
         // with fromObject and compared by ResultKt.matches, and any exception counts as unequal.
         if (this.encoding.equalsValue(otherPayload)) {
            return true;
         } else {
            try {
               ResultKt style = this.comparator;
               SignedSequence otherSequence = fromObject(other);
               style.getClass();
               return ResultKt.matches(this, otherSequence);
            } catch (Exception e) {
               return false;
            }
         }
      }
   }

   /**
    * Joins components with ',' and the entries within a multi-entry component with '+', formatting
    * each entry through the registry's names table. For example, two components whose second has
    * two entries give output shaped like X,Y+Z.
    */
   @Override
   public final String toString() {
      ConverterRegistry registry = (ConverterRegistry)this.comparator;
      registry.getClass();
      StringBuilder builder = new StringBuilder();
      NameComponent[] components = (NameComponent[])this.elements.clone();
      boolean first = true;

      for(int index = 0; index < components.length; ++index) {
         if (first) {
            first = false;
         } else {
            builder.append(',');
         }

         NameComponent component = components[index];
         Hashtable names = registry.names;
         if (component.sequence.elements.length > 1) {
            AttributeEntry[] entries = component.getEntries();
            boolean firstEntry = true;

            for(int entryIndex = 0; entryIndex != entries.length; ++entryIndex) {
               if (firstEntry) {
                  firstEntry = false;
               } else {
                  builder.append('+');
               }

               ProtocolUtil.appendEntry(builder, entries[entryIndex], names);
            }
         } else if (component.getFirstEntry() != null) {
            ProtocolUtil.appendEntry(builder, component.getFirstEntry(), names);
         }
      }

      return builder.toString();
   }
}
