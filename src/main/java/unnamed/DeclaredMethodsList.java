package unnamed;

import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public final class DeclaredMethodsList extends CharUtils {

	/**
	 * The class' declared methods, sorted
	 */
	public final List methods;

	/**
	 * Create a new instance listing the declared methods of the given class.
	 *
	 * @param clazz
	 * 		The clazz
	 */
	public DeclaredMethodsList(final Class clazz) {
		super();
		Object[] result2;
		// getDeclaredMethods returns methods in no guaranteed order, so they are sorted to make
		// the signature stable.
		final Object[] result = clazz.getDeclaredMethods();
		Comparator comparator;
		if (result.length == 0) {
			result2 = result;
			comparator = new FileNameComparator(15);
		} else {
			comparator = new FileNameComparator(15);
			// The sort works on a copy. An empty array is used as it is.
			result2 = Arrays.copyOf(result, result.length);
			if ((result2.length) > 1) {
				Arrays.sort(result2, comparator);
			}
		}
		methods = Arrays.asList(result2);
	}

	@Override
	public final String constructorSignature() {
		final MethodDescriptorTransform transform = MethodDescriptorTransform.INSTANCE;
		final List methods = this.methods;
		// Joined with no separator between "<init>(" and ")V". With no methods the result is
		// "<init>()V".
		return CollectionUtils.joinToString(methods, "", "<init>(", ")V", transform, 24);
	}
}
