package unnamed;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import kotlin.jvm.functions.Function3;

/**
 * ActivityStartupBinding::inflate as a function of (inflater, parent, attach), for the startup
 * screen's binding factory.
 */
public final class StartupBindingInflater implements Function3<LayoutInflater, ViewGroup, Boolean, ViewBinding> {
    public static final StartupBindingInflater INSTANCE = new StartupBindingInflater();

    @Override
    public final ViewBinding invoke(LayoutInflater p0, ViewGroup p1, Boolean p2) {
        return ActivityStartupBinding.inflate(p0, p1, p2);
    }
}
