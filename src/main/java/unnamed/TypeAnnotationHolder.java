/*
 * Returns the annotations stored in a type-attributes container, or a shared empty value when none
 * are stored. The static initializer creates annotationsCache keyed by the index of the
 * TypeAttributes label in TypeAttributesKey.store. annotationsOf then reads through it with the
 * single delegate property.
 */
package unnamed;

public abstract class TypeAnnotationHolder {
	public static final KProperty[] delegates = new KProperty[] {
		ReflectionHolder.factory.property(new ReflectiveGetterProperty(TypeAnnotationHolder.class, "annotationsAttribute", "getAnnotationsAttribute(Lorg/jetbrains/kotlin/types/TypeAttributes;)Lorg/jetbrains/kotlin/types/AnnotationsTypeAttribute;", 1))
	};
	public static final Logger2 annotationsCache;

	static {
		DocumentStore store = TypeAttributesKey.store;
		SelectableItem type = ReflectionHolder.factory.klass(TypeAttributes.class);
		String name = type.getLabel();
		int id = store.indexOf(name);
		annotationsCache = new Logger2(id, 4);
	}

	public static Annotations annotationsOf(TypeAttributesKey attributes) {
		TypeAttributes value = (TypeAttributes) annotationsCache.get(delegates[0], attributes);
		// The fallback covers both a missing attribute and one whose annotations field is null.
		return value != null && value.annotations != null
			? value.annotations
			: ContinuationInterceptorKey.EMPTY;
	}
}
