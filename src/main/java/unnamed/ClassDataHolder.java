/*
 * Immutable value object that bundles a name resolver, a class proto, a metadata version and a
 * source element. Its equals, hashCode and toString are all built from those four fields.
 */
package unnamed;

public final class ClassDataHolder {
    public final m17 classProto;
    public final w90 metadataVersion;
    public final dv5 nameResolver;
    public final eg8 sourceElement;

    public ClassDataHolder(dv5 nameResolver, m17 classProto, w90 metadataVersion, eg8 sourceElement) {
        // Each getClass() call throws NullPointerException on a null argument, before any field is
        // assigned.
        nameResolver.getClass();
        classProto.getClass();
        sourceElement.getClass();
        this.nameResolver = nameResolver;
        this.classProto = classProto;
        this.metadataVersion = metadataVersion;
        this.sourceElement = sourceElement;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ClassDataHolder)) {
            return false;
        }
        ClassDataHolder classDataHolder = (ClassDataHolder) other;
        if (!do9.g(this.nameResolver, classDataHolder.nameResolver) || !do9.g(this.classProto, classDataHolder.classProto) || !this.metadataVersion.equals(classDataHolder.metadataVersion) || !do9.g(this.sourceElement, classDataHolder.sourceElement)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Standard 31-multiplier combination in field order: ((n*31 + c)*31 + m)*31 + s. It covers
        // the same four fields that equals compares.
        return this.sourceElement.hashCode() + ((this.metadataVersion.hashCode() + ((this.classProto.hashCode() + (this.nameResolver.hashCode() * 31)) * 31)) * 31);
    }

    @Override
    public final String toString() {
        return "ClassData(nameResolver=" + this.nameResolver + ", classProto=" + this.classProto + ", metadataVersion=" + this.metadataVersion + ", sourceElement=" + this.sourceElement + ')';
    }
}
