package unnamed;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import kotlin.jvm.functions.Function3;

/**
 * BusyBinding::inflate as a function of (inflater, parent, attach), for the busy dialog's binding
 * factory.
 */
public final class BusyBindingInflater implements Function3 {
    public static final BusyBindingInflater INSTANCE = new BusyBindingInflater();

    @Override
    public final Object invoke(Object p0, Object p1, Object p2) {
        return BusyBinding.inflate((LayoutInflater) p0, (ViewGroup) p1, (Boolean) p2);
    }
}
