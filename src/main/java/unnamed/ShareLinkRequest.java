/*
 * Stores a function's source data with its name, type and requirement tables and container info,
 * and returns them through its getters. createCopy builds a new instance that shares every table
 * and the data and takes the given owner, kind, annotations and origin, with the original as outer
 * context. Kind 0 is rejected in both the constructor and createCopy by throw null, which raises a
 * NullPointerException.
 */
package unnamed;

public final class ShareLinkRequest extends ByteStringSerializer implements DeserializedMember {
    public final FunctionData data;
    public final NameTable nameTable;
    public final TypeTable typeTable;
    public final RequirementTable requirementTable;
    public final ContainerInfo containerInfo;

    public ShareLinkRequest(DeclarationOwner owner, ByteStringSerializer outerContext, AnnotationSet annotations, SymbolName name, int kind, FunctionData data, NameTable nameTable, TypeTable typeTable, RequirementTable requirementTable, ContainerInfo containerInfo, SourceOrigin origin) {
        // The super call runs before the kind check, so the superclass also receives kind 0 before
        // the throw.
        super(owner, outerContext, annotations, name, kind, origin == null ? SourceOrigin.NO_ORIGIN : origin);
        if (kind == 0) {
            throw null;
        }
        this.data = data;
        this.nameTable = nameTable;
        this.typeTable = typeTable;
        this.requirementTable = requirementTable;
        this.containerInfo = containerInfo;
    }

    @Override
    public final ContainerInfo getContainerInfo() {
        return this.containerInfo;
    }

    @Override
    public final NameTable getNameTable() {
        return this.nameTable;
    }

    @Override
    public final TypeTable getTypeTable() {
        return this.typeTable;
    }

    @Override
    public final CopyableFunction createCopy(int kind, AnnotationSet annotations, DeclarationOwner owner, FunctionBase original, SymbolName newName, SourceOrigin origin) {
        if (kind == 0) {
            throw null;
        }
        // original must be a ByteStringSerializer, or this cast throws ClassCastException.
        ByteStringSerializer originalFunction = (ByteStringSerializer) original;
        // A null newName keeps this instance's name.
        SymbolName copyName = newName == null ? getName() : newName;
        RequirementTable requirementTable = this.requirementTable;
        ContainerInfo containerInfo = this.containerInfo;
        CopyableFunction copy = new ShareLinkRequest(owner, originalFunction, annotations, copyName, kind, this.data, this.nameTable, this.typeTable, requirementTable, containerInfo, origin);
        // The constructor does not take inheritedData, so it is copied onto the new instance after
        // construction.
        copy.inheritedData = this.inheritedData;
        return copy;
    }

    @Override
    public final SourceData getSourceData() {
        return this.data;
    }
}
