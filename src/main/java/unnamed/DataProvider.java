package unnamed;

import java.util.List;

/**
 * Each operation takes a continuation callback and returns Object.
 */
public interface DataProvider {

	/**
	 * Return the provider's identifier.
	 */
	String getId();

	Object query(Continuation2 callback);

	Object load(Continuation3 callback);

	Object loadById(String id, Continuation3 callback);

	Object queryAll(List keys, Continuation2 callback);

	Object save(Continuation3 callback);

	boolean isClosed();

	void destroy();

	/**
	 * Shared companion instance.
	 */
	DataProviderCompanion Companion = DataProviderCompanion.INSTANCE;
}
