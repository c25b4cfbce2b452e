package unnamed;

/**
 * Empty implementation of {@link ResultProvider} whose {@link #get} always returns {@code null}.
 */
public final class NullResultProvider extends ResultProvider {

	/**
	 * Shared instance.
	 */
	public static final NullResultProvider INSTANCE = new NullResultProvider();

	/**
	 * @param key
	 * 		The key
	 *
	 * @return
	 * 		{@code null} in all cases
	 */
	@Override
	public final Object get(ResultKey key) {
		// The key is never inspected, so any key, including null, gives null.
		return null;
	}
}
