/*
 * Callback that receives a view's layout change as five ints and an int array.
 */
package unnamed;

import android.view.View;

public interface ViewLayoutListener extends LayoutCallback {
    void onLayoutChange(View view, int first, int second, int third, int fourth, int fifth, int[] values);
}
