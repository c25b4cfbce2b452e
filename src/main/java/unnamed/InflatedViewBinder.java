/*
 * Adds nothing to BindingViewHolder: the inflater, parent and three-argument binding inflater pass
 * straight through.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import kotlin.jvm.functions.Function3;

public final class InflatedViewBinder extends BindingViewHolder {
    public InflatedViewBinder(LayoutInflater inflater, ViewGroup parent, Function3 bindingInflater) {
        super(inflater, parent, bindingInflater);
    }
}
