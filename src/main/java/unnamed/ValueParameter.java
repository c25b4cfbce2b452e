/*
 * Describes one method parameter by its type, annotations, optional name and vararg flag;
 * annotation lookups delegate to ReflectJvmMapping over the stored array.
 */
package unnamed;

import java.lang.annotation.Annotation;
import java.util.Collection;

public final class ValueParameter extends ReflectElement implements ValueParameterElement {
   public final ReflectType type;
   public final Annotation[] annotations;
   public final String name;
   public final boolean isVararg;

   public ValueParameter(ReflectType type, Annotation[] annotations, String name, boolean isVararg) {
      super();
      // A null annotations array is rejected with NullPointerException, while type and name are
      // stored unchecked and name may be null.
      annotations.getClass();
      this.type = type;
      this.annotations = annotations;
      this.name = name;
      this.isVararg = isVararg;
   }

   @Override
   public Collection getAnnotations() {
      return ReflectJvmMapping.annotationsOf(this.annotations);
   }

   @Override
   public ReflectAnnotation findAnnotation(FqName fqName) {
      fqName.getClass();
      return ReflectJvmMapping.findAnnotation(this.annotations, fqName);
   }

   @Override
   public String toString() {
      Class clazz = ValueParameter.class;
      StringBuilder builder = new StringBuilder();
      RealmHelpers.appendClassName(clazz, builder, ": ");
      builder.append(this.isVararg ? "vararg " : "");
      String parameterName = this.name;
      // With isVararg true and name "xs", the result is the appended class prefix, then "vararg ",
      // then ClassId.fromString("xs"), then ": " and the type; a null name prints as "null".
      return builder.append(parameterName != null ? ClassId.fromString(parameterName) : null).append(": ").append(this.type).toString();
   }
}
