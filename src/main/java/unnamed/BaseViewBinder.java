/*
 * Abstract base for binding view holders: it passes the inflater, parent and Function3 to
 * BindingViewHolder and gives empty hooks for subclasses to override.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import kotlin.jvm.functions.Function3;

public abstract class BaseViewBinder extends BindingViewHolder {
    public BaseViewBinder(LayoutInflater layoutInflater, ViewGroup viewGroup, Function3 function3) {
        super(layoutInflater, viewGroup, function3);
    }

    public void onIndexChanged(int i) {
    }

    public void onItemSelected(ItemModel itemModel) {
        // getClass() throws NullPointerException on null, so a null item fails here at once.
        itemModel.getClass();
    }

    public void onTextChanged(String str) {
        str.getClass();
    }
}
