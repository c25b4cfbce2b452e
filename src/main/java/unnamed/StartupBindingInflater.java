package unnamed;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import kotlin.jvm.functions.Function3;

/**
 * ActivityStartupBinding::inflate as a function of (inflater, parent, attach), for the startup
 * screen's binding factory.
 */
public final class StartupBindingInflater implements Function3 {
    public static final StartupBindingInflater INSTANCE = new StartupBindingInflater();

    @Override
    public final Object invoke(Object p0, Object p1, Object p2) {
        return ActivityStartupBinding.inflate((LayoutInflater) p0, (ViewGroup) p1, (Boolean) p2);
    }
}
