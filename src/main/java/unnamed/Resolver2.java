/*
 * Two operations on an opaque state object: resolve, given a Continuation, and extract.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public interface Resolver2 {
    Object resolve(Continuation continuation, Object state);

    Object extract(Object state);
}
