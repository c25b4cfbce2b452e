/*
 * Classifier type that reports the Kotlin ArrayList qualified name for any descriptor it wraps.
 */
package unnamed;

public final class ArrayListType extends ClassifierType {

	@Override
	public final String getQualifiedName() {
		return "kotlin.collections.ArrayList";
	}

	public ArrayListType(TypeDescriptor descriptor) {
		super(descriptor);
	}
}
