/*
 * Concrete BindingViewHolder that adds nothing of its own; it passes the inflater, parent group
 * and inflate function straight to the superclass constructor.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import kotlin.jvm.functions.Function3;

public final class InflaterViewHolderFactory extends BindingViewHolder {
    public InflaterViewHolderFactory(LayoutInflater layoutInflater, ViewGroup viewGroup, Function3 inflate) {
        super(layoutInflater, viewGroup, inflate);
    }
}
