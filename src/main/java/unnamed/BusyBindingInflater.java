package unnamed;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import kotlin.jvm.functions.Function3;

/**
 * BusyBinding::inflate as a function of (inflater, parent, attach), for the busy dialog's binding
 * factory.
 */
public final class BusyBindingInflater implements Function3<LayoutInflater, ViewGroup, Boolean, BusyBinding> {
    public static final BusyBindingInflater INSTANCE = new BusyBindingInflater();

    @Override
    public final BusyBinding invoke(LayoutInflater p0, ViewGroup p1, Boolean p2) {
        return BusyBinding.inflate(p0, p1, p2);
    }
}
