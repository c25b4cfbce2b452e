package unnamed;

import android.content.Context;

/**
 * The application context module of the app component: the context every singleton is built
 * from.
 */
public final class ComponentModule {
    public final Context context;
    public final boolean flag;

    public ComponentModule(Context context, boolean flag) {
        this.context = context;
        this.flag = flag;
    }
}
