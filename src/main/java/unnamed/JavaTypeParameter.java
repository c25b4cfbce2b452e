/*
 * Describes a type parameter backed by a reflected type variable. The constructor names it after
 * the variable, fixes INVARIANT variance and passes on the index and owner. resolveUpperBounds
 * turns the reflected bounds into resolved types, and processBounds runs each bound through the
 * type enhancer. Both reach their services through the ContainerHolder behind the ServiceHub.
 */
package unnamed;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class JavaTypeParameter extends TypeParameterDescriptorBase
{

    public final ServiceHub hub;
    public final TypeVariableWrapper variable;

    public JavaTypeParameter(ServiceHub servicehub, TypeVariableWrapper wrapper, int index, DeclarationNode owner)
    {
        super(((ContainerHolder)servicehub.source).storage, owner, new DeferredAnnotations(servicehub, wrapper, false), tu5.e(wrapper.typeVariable.getName()), cq9.INVARIANT, false, index, ((ContainerHolder)servicehub.source).checker);
        hub = servicehub;
        variable = wrapper;
    }

    @Override
    public final List processBounds(List list)
    {
        ServiceHub servicehub = hub;
        Clock2 clock2 = ((ContainerHolder)servicehub.source).typeEnhancer;
        clock2.getClass();
        ArrayList result = new ArrayList(CollectionSizeUtils.sizeOrDefault(list, 10));
        for(Iterator iterator = list.iterator(); iterator.hasNext();)
        {
            vv4 bound = (vv4)iterator.next();
            TypePredicate predicate = TypePredicate.INSTANCE;
            bound.getClass();
            vv4 enhanced;
            // A bound matched by TypePredicate skips enhancement. If the enhancer returns null,
            // the original bound is kept, so the result has the same size and order as the input.
            if(TypeChecks.contains(bound, predicate, null) || (enhanced = clock2.transform(new RealmHolder(this, false, servicehub, QualifierTarget.TYPE_PARAMETER_BOUNDS, false), bound, jo2.a, null, false)) == null)
                enhanced = bound;
            result.add(enhanced);
        }

        return result;
    }

    @Override
    public final List resolveUpperBounds()
    {
        Type[] bounds = variable.typeVariable.getBounds();
        bounds.getClass();
        ArrayList arraylist = new ArrayList(bounds.length);
        List list = arraylist;
        for(Type type : bounds)
            arraylist.add(new JavaTypeRef(type));

        JavaTypeRef first = (JavaTypeRef)CollectionUtils.firstOrNull(list);
        // A lone bound equal to Object.class, as reflection reports for an unbounded type
        // variable, is replaced by jo2.a before the emptiness check.
        if(list.size() == 1 && Equality.areEqual(first != null ? first.type : null, Object.class))
            list = jo2.a;
        boolean empty = list.isEmpty();
        ServiceHub servicehub = hub;
        // When no bounds are left, the result is built from the module's builtIns anyType and
        // nullableAnyType instead of from resolved entries.
        if(empty)
            return xq1.R(xq1.y(((ContainerHolder)servicehub.source).module.builtIns().anyType(), ((ContainerHolder)servicehub.source).module.builtIns().nullableAnyType()));
        ArrayList arraylist1 = new ArrayList(CollectionSizeUtils.sizeOrDefault(list, 10));
        // Each remaining bound is resolved with COMMON usage attributes that refer back to this
        // parameter, keeping the order of the bounds.
        for(Iterator iterator = list.iterator(); iterator.hasNext(); arraylist1.add(((ContentClip)servicehub.owner).resolveType((JavaTypeRef)iterator.next(), CoroutineRunner.createAttributes(UsageKind.COMMON, false, this, 3))));
        return arraylist1;
    }
}
