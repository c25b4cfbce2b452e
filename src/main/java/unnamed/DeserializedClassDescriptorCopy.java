/*
 * Extends r07 with five values fixed at construction: proto, name resolver, type table, version
 * requirement table and container source. L, V, X and u return four of them. isExternal is read
 * from the proto on each call. b1 makes a new copy with a new declaration, owner, kind, original,
 * index and class id, reusing the stored values and the inherited flags.
 */
package unnamed;

public final class DeserializedClassDescriptorCopy extends r07 implements x42 {
    public final k27 proto;
    public final f12 typeTable;
    public final dv5 nameResolver;
    public final h52 containerSource;
    public final uq9 versionRequirementTable;

    public DeserializedClassDescriptorCopy(rw1 containingDeclaration, p07 original, ti annotations, rp5 newOwner, t42 kind, boolean isOperator, tu5 classId, int i, boolean isInfix, boolean isTailrec, boolean hasStableParameterNames, boolean hasSynthesizedParameterNames, boolean isSuspend, k27 proto, dv5 nameResolver, f12 typeTable, uq9 versionRequirementTable, h52 labeledItem) {
        // The ninth argument is always eg8.t0, and isSuspend comes before the two parameter-name
        // flags, so super's order differs from this constructor's.
        super(containingDeclaration, original, annotations, newOwner, kind, isOperator, classId, i, eg8.t0, isInfix, isTailrec, isSuspend, hasStableParameterNames, hasSynthesizedParameterNames);
        this.proto = proto;
        this.nameResolver = nameResolver;
        this.typeTable = typeTable;
        this.versionRequirementTable = versionRequirementTable;
        this.containerSource = labeledItem;
    }

    @Override
    public final f12 L() {
        return this.typeTable;
    }

    @Override
    public final dv5 V() {
        return this.nameResolver;
    }

    @Override
    public final h52 X() {
        return this.containerSource;
    }

    @Override
    public final r07 b1(rw1 containingDeclaration, rp5 newOwner, t42 kind, p07 original, int i, tu5 classId) {
        // Annotations come from getAnnotations(), and the flag slots take the inherited f, a1, b1,
        // e1, c1 and isExternal().
        DeserializedClassDescriptorCopy deserializedClassDescriptorCopy = new DeserializedClassDescriptorCopy(containingDeclaration, original, getAnnotations(), newOwner, kind, f, classId, i, a1, b1, isExternal(), e1, this.c1, proto, nameResolver, typeTable, this.versionRequirementTable, this.containerSource);
        return deserializedClassDescriptorCopy;
    }

    @Override
    public final boolean isExternal() {
        return ra3.E.c(this.proto.d);
    }

    @Override
    public final r3 u() {
        return this.proto;
    }
}
