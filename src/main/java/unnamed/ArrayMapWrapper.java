/*
 * Wraps an Android ArrayMap so it can be used through the shared map-wrapper base.
 */
package unnamed;

import android.util.ArrayMap;

public final class ArrayMapWrapper extends MapWrapperBase
{
    public ArrayMapWrapper(final ArrayMap arrayMap) {
        super(arrayMap);
    }

    /**
     * Each call wraps its own new, empty ArrayMap.
     */
    public static ArrayMapWrapper create() {
        return new ArrayMapWrapper(new ArrayMap());
    }
}
