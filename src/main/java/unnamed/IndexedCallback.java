/*
 * Pairs a Kotlin one-argument callback with an integer index, both fixed at construction.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

public final class IndexedCallback {

    public final Function1 callback;
    public final int index;

    public IndexedCallback(int index, Function1 callback) {
        this.index = index;
        this.callback = callback;
    }
}
