/*
 * Supplies one type reference for this class, built once when the class loads and returned by
 * every getType call.
 */
package unnamed;

public final class ClassTypeProvider
    implements TypeProvider
{
    public static final TypeReference TYPE = new TypeReference(ClassReflection.INSTANCE.createClass(ClassTypeProvider.class));

    @Override
    public final TypeReference getType() {
        return TYPE;
    }
}
