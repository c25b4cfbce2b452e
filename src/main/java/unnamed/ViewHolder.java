/*
 * Holds one mutable, public Android View reference, null until assigned.
 */
package unnamed;

import android.view.View;

public final class ViewHolder {
   public View view;
}
