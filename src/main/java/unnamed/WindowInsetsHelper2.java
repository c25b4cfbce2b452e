/*
 * Builds an InsetsConfig from a view's root window insets, returning null when the view has none,
 * for example before it is attached. The dispatcher receives the wrapper and the root view before
 * apply runs.
 */
package unnamed;

import android.view.View;
import android.view.WindowInsets;

public abstract class WindowInsetsHelper2 {
    public static InsetsConfig computeRootInsets(View view) {
        WindowInsets rootWindowInsets = view.getRootWindowInsets();
        if (rootWindowInsets == null) {
            return null;
        }
        InsetsConfig insetsWrapWindowInsets = InsetsConfig.wrap(null, rootWindowInsets);
        InsetsDispatcher dispatcher = insetsWrapWindowInsets.dispatcher;
        dispatcher.setInsets(insetsWrapWindowInsets);
        View rootView = view.getRootView();
        dispatcher.setRootView(rootView);
        dispatcher.attachRoot(rootView);
        dispatcher.apply();
        return insetsWrapWindowInsets;
    }
}
