/*
 * Type node whose nullability and annotation changes go through copy methods that subclasses
 * implement. Its text form lists the annotations in brackets, then the constructor, then any type
 * arguments, then a trailing question mark when the type is nullable.
 */
package unnamed;

import java.util.Iterator;

public abstract class AnnotatedType2
      extends
      TypeBase
      implements
      SimpleTypeMarker,
      TypeAttributeMarker {

   @Override
   public TypeBase withNullability(boolean newNullability) {
      return copyWithNullability(newNullability);
   }

   @Override
   public TypeBase withAnnotations(TypeAnnotations newAnnotations) {
      return copyWithAnnotations(newAnnotations);
   }

   @Override
   public String toString() {
      StringBuilder sb = new StringBuilder();
      Iterator<AnnotationInstance> annotations = getAnnotations().iterator();
      while (annotations.hasNext()) {
         // Each annotation adds "[rendered] " ahead of the constructor, so one annotation on Foo
         // prints as "[rendered] Foo".
         sb.append("[")
               .append(TypeRenderer.DEFAULT.renderAnnotation(annotations.next(), null))
               .append("] ");
      }
      sb.append(getConstructor());
      // The join only runs when there are arguments, so a type with none gets no angle brackets.
      if (!getArguments().isEmpty()) {
         CollectionUtils.joinTo(getArguments(), sb, ", ", "<", ">", null, 112);
      }
      if (isMarkedNullable()) {
         sb.append("?");
      }
      return sb.toString();
   }

   public abstract AnnotatedType2 copyWithNullability(boolean newNullability);

   public abstract AnnotatedType2 copyWithAnnotations(TypeAnnotations newAnnotations);
}
