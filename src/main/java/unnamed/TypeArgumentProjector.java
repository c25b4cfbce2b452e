/*
 * Maps a type argument to a projected type in three steps: look up its type in the context,
 * substitute it with invariant variance, then rewrap the result through the same context.
 */
package unnamed;

public final class TypeArgumentProjector extends TypeArgumentMapper {
    public final TypeMappingContext typeContext;
    public final ArgumentSubstitutor projector;

    public TypeArgumentProjector(TypeMappingContext typeMappingContext, ArgumentSubstitutor argumentSubstitutor) {
        this.typeContext = typeMappingContext;
        this.projector = argumentSubstitutor;
    }

    @Override
    public final ProjectedType mapArgument(TypeOwner owner, TypeArgumentNode typeArgument) {
        // getClass() null-checks both arguments; owner is not used in any other way.
        owner.getClass();
        typeArgument.getClass();

        TypeMappingContext context = this.typeContext;
        ArgumentSubstitutor substitutor = this.projector;

        AnnotatedType2 iArg = context.typeOf(typeArgument);

        // The variance passed is always invariant, whatever the argument node holds.
        ProjectionVariance projectionKind = ProjectionVariance.INVARIANT;

        AnnotatedType2 iType = context.rewrap(substitutor.substitute(iArg, projectionKind));
        // getClass() null-checks the rewrapped type before it is returned.
        iType.getClass();

        return iType;
    }
}
