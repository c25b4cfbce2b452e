/*
 * Contract for an asynchronous data source whose query, load and save operations are Kotlin
 * suspend functions that take a Continuation, plus a closed-state check and teardown.
 */
package unnamed;

import java.util.List;
import kotlin.coroutines.Continuation;

public interface DataProvider {

	/**
	 * Return the provider's identifier.
	 */
	String getId();

	Object query(Continuation callback);

	Object load(Continuation callback);

	Object loadById(String id, Continuation callback);

	Object queryAll(List keys, Continuation callback);

	Object save(Continuation callback);

	boolean isClosed();

	void destroy();

	DataProviderCompanion Companion = DataProviderCompanion.INSTANCE;
}
