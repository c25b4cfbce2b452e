/*
 * Base for destination handlers that keeps an application context and its DestinationSettings.
 */
package unnamed;

import android.content.Context;

public abstract class ContextStore extends BaseDestinationHandler {

    public final Context context;
    public final DestinationSettings store;

    public ContextStore(Context context, DestinationSettings destinationSettings, String str) {
        super(str);
        // A null context throws NullPointerException here, before any field is set.
        context.getClass();
        this.context = context;
        this.store = destinationSettings;
    }

}
