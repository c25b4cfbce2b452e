package unnamed;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import kotlin.jvm.functions.Function3;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public abstract class BindingViewHolder extends RecyclerView.ViewHolder {

    public final ViewBinding binding;

    /**
     * The false third argument keeps the inflated root from being attached to viewGroup here.
     */
    private static ViewBinding inflateBinding(final LayoutInflater inflater, final ViewGroup viewGroup, final Function3 function3) {
        return (ViewBinding) function3.invoke(inflater, viewGroup, Boolean.FALSE);
    }

    private BindingViewHolder(final ViewBinding binding) {
        super(binding.getRoot());
        this.binding = binding;
    }

    /**
     * The binding is built in a static helper because nothing may run before this(...), and super
     * needs its root view.
     */
    public BindingViewHolder(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Function3 function3) {
        this(inflateBinding(layoutInflater, viewGroup, function3));
    }
}
