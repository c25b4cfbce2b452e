/*
 * Callback for a final Bundle result and integer progress updates.
 */
package unnamed;

import android.os.Bundle;

public interface ResultListener {
   void onResult(Bundle result);

   void onProgress(int progress);
}
