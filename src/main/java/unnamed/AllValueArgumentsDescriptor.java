/*
 * Annotation descriptor built on AnnotationDescriptorBase with annotationFqName, whose map of all
 * value arguments is read through a LazyValue2 created from the service hub's type context.
 */
package unnamed;

import java.util.Map;

public final class AllValueArgumentsDescriptor extends AnnotationDescriptorBase {
   public static final KProperty[] properties;
   public final LazyValue2 allValueArgumentsLazy;

   public AllValueArgumentsDescriptor(ContainingDeclaration declaration, ServiceHub serviceHub) {
      super(serviceHub, declaration, AnnotationNames.annotationFqName);
      // These getClass calls throw NullPointerException on a null argument before either is used
      // further.
      declaration.getClass();
      serviceHub.getClass();
      TypeContext context = ((ContainerHolder)serviceHub.source).context;
      ArgsHolder valueFactory = new ArgsHolder(this, 14);
      context.getClass();
      this.allValueArgumentsLazy = new LazyValue2(context, valueFactory);
   }

   @Override
   public final Map getAllValueArguments() {
      // Reads the lazy value through the property reference built in the static block.
      return (Map)PropertyDelegateUtil.getValue(this.allValueArgumentsLazy, properties[0]);
   }

   static {
      // Describes the allValueArguments property and its getter signature; it is the only entry in
      // properties and is used by getAllValueArguments.
      PropertyReference1Impl property = new PropertyReference1Impl(
         AllValueArgumentsDescriptor.class, "allValueArguments", "getAllValueArguments()Ljava/util/Map;", 0
      );
      properties = new KProperty[]{Reflection.factory.property1(property)};
   }
}
