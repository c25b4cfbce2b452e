/*
 * A constant holding a boxed short. Its type is the module's built-in SHORT type, and toString
 * renders 7 as "7.toShort()".
 */
package unnamed;

public final class ShortConstant extends ConstantValue {

    @Override
    public final TypeRef getType(ModuleProvider module) {
        module.getClass();

        BuiltInTypes builtIns = module.getModule();

        builtIns.getClass();

        return builtIns.getBuiltInType(PrimitiveType.SHORT);
    }

    @Override
    public final String toString() {
        return ((Number) value).intValue() + ".toShort()";
    }

    public ShortConstant(short value) {
        super(Short.valueOf(value));
    }
}
