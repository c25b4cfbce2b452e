/*
 * Pairs a ClassId, passed up to Attribute, with one enum constant.
 */
package unnamed;

public final class EnumFieldDescriptor extends Attribute {

    public final Enum<?> enumValue;

    public EnumFieldDescriptor(ClassId classId, Enum<?> enum2) {
        super(classId);
        this.enumValue = enum2;
    }
}
