/*
 * A type parameter descriptor read from serialized type-parameter data. The constructor resolves
 * its name through the context's name resolver and maps its variance. It also takes the reified
 * flag and position, and sets up annotations loaded lazily through the storage manager. Upper
 * bounds are not stored; each call reads them through the context's type table and type
 * deserializer.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public final class LazyTypeParameter extends TypeParameterDescriptorBase {
   public final ParameterContext c;
   public final TypeParameterProto typeParameter;
   public final LazyAnnotations annotations;

   public LazyTypeParameter(ParameterContext c, TypeParameterProto typeParameter, int index) {
      // Passes the storage manager, owning declaration, resolved name, mapped variance, reified
      // flag and index to the base descriptor.
      super(((DeserializationComponents)c.components).storageManager, (DeclarationDescriptor)c.containingDeclaration, ContinuationInterceptorKey.EMPTY, Preconditions.getName((NameResolver)c.nameResolver, typeParameter.nameId), variance(typeParameter.variance), typeParameter.reified, index, PreferencesSerializer.TYPE_23);
      this.c = c;
      this.typeParameter = typeParameter;
      this.annotations = new LazyAnnotations(((DeserializationComponents)c.components).storageManager, new ArgsHolder(this, 10));
   }

   /**
    * Maps by ordinal: 0 to IN_VARIANCE, 1 to OUT_VARIANCE, 2 to INVARIANT. Any other ordinal calls
    * noWhenBranchMatched and then throws.
    */
   private static final Variance variance(ProtoVariance protoVariance) {
      protoVariance.getClass();
      int ordinal = protoVariance.ordinal();
      Variance variance;
      if (ordinal != 0) {
         if (ordinal != 1) {
            if (ordinal != 2) {
               Assertions3.noWhenBranchMatched();
               throw null;
            }

            variance = Variance.INVARIANT;
         } else {
            variance = Variance.OUT_VARIANCE;
         }
      } else {
         variance = Variance.IN_VARIANCE;
      }

      return variance;
   }

   /**
    * Builds a new list on every call. With no declared bounds it returns the built-ins' single
    * default bound; otherwise it deserializes each bound in order.
    */
   @Override
   public final List getUpperBounds() {
      ParameterContext context = this.c;
      TypeTable typeTable = (TypeTable)context.typeTable;
      List upperBounds = BitmapConverter.upperBounds(this.typeParameter, typeTable);
      if (upperBounds.isEmpty()) {
         return ResultKt.listOf(Versions.builtIns(this).defaultBound());
      } else {
         Factory typeDeserializer = (Factory)context.typeDeserializer;
         Iterable bounds = upperBounds;
         // The list is pre-sized from the bounds list, with 10 as the fallback size.
         Collection types = new ArrayList(CollectionSizeUtils.collectionSizeOrDefault(upperBounds, 10));
         Iterator iterator = bounds.iterator();

         while(iterator.hasNext()) {
            TypeProto bound = (TypeProto)iterator.next();
            types.add(typeDeserializer.type(bound));
         }

         return (List)types;
      }
   }

   @Override
   public final Annotations getAnnotations() {
      return this.annotations;
   }
}
