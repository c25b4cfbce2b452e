/*
 * Builds a RecyclerView view holder around a ViewBinding: the public constructor inflates the
 * binding with a supplied three-argument function, and the private one gives the binding's root to
 * RecyclerView.ViewHolder and keeps the binding for subclasses.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import kotlin.jvm.functions.Function3;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public abstract class BindingViewHolder<LayoutBinding extends ViewBinding> extends RecyclerView.ViewHolder {

    public final LayoutBinding binding;

    private static <LayoutBinding extends ViewBinding> LayoutBinding inflateBinding(final LayoutInflater inflater, final ViewGroup viewGroup, final Function3 function3) {
        // Boolean.FALSE is the third argument, the attach-to-parent flag of generated inflate
        // methods, because RecyclerView attaches item views itself.
        return (LayoutBinding) function3.invoke(inflater, viewGroup, Boolean.FALSE);
    }

    private BindingViewHolder(final LayoutBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
    }

    public BindingViewHolder(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Function3 function3) {
        this(inflateBinding(layoutInflater, viewGroup, function3));
    }
}
