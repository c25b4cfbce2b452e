/*
 * Produces an InsetsConfig from a container view, a saved config and a snapshot.
 */
package unnamed;

import android.view.View;

public interface ViewTransformer {
    InsetsConfig transform(View container, InsetsConfig savedState, OrientedBitmap initialSnapshot);
}
