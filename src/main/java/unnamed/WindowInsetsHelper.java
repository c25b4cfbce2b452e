package unnamed;

import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.WindowInsets;

import com.rb.rocketbook.R;

/**
 * Helper for apply window insets to views.
 */
public abstract class WindowInsetsHelper {

    /**
     * Sets a listener on the view that is called with the insets applied to it.
     *
     * Before Android 30 the wrapped listener is also stored as a tag on the view.
     *
     * @param view on which the listener is set to be called.
     * @param listener to be called if present, otherwise previously set listener is removed.
     */
    public static void bindInsetsListener(View view, InsetsListener listener) {
        InsetsListenerAdapter compatListener;
        if (listener != null) {
            // The adapter wraps both the view and the listener, so a new one is built on every
            // call.
            compatListener = new InsetsListenerAdapter(view, listener);
        } else {
            compatListener = null;
        }
        if (Build.VERSION.SDK_INT < 30) {
            // A null listener clears this tag too.
            view.setTag(R.id.tag_on_apply_window_listener, compatListener);
        }

        if (view.getTag(R.id.tag_compat_insets_dispatch) != null) {
            // Views marked for compat dispatch keep their current platform listener.
            return;
        }
        if (compatListener != null) {
            view.setOnApplyWindowInsetsListener(compatListener);
        } else {
            // Without a listener, fall back to the insets animation callback stored on the view.
            view.setOnApplyWindowInsetsListener(
                    (android.view.View.OnApplyWindowInsetsListener) view.getTag(R.id.tag_window_insets_animation_callback));
        }
    }

    /**
     * Splits insets as View.computeSystemWindowInsets does. outLocalInsets receives the part this
     * view consumes, and the result holds what remains for views below.
     */
    public static InsetsConfig computeInsetsCompat(View view, InsetsConfig insets, Rect outLocalInsets) {
        // May be null, in which case nothing is computed.
        WindowInsets windowInsets = insets.toWindowInsets();

        if (windowInsets != null) {
            return InsetsConfig.fromWindowInsets(view, view.computeSystemWindowInsets(
                    windowInsets, outLocalInsets));
        } else {
            // No platform insets to compute from: clear the local insets and keep the given ones.
            outLocalInsets.setEmpty();
            return insets;
        }
    }

    /**
     * Propagate insets to provided view if it has an insets animation callback
     * {@link android.view.View.OnApplyWindowInsetsListener} set.
     *
     * @param insets Insets to dispatch.
     * @param view   View to propagate insets to.
     */
    public static void dispatchWindowInsets(WindowInsets insets, View view) {
        // The tag must hold an OnApplyWindowInsetsListener or this cast throws.
        android.view.View.OnApplyWindowInsetsListener animationCallback = (android.view.View.OnApplyWindowInsetsListener)
                    view.getTag(R.id.tag_window_insets_animation_callback);
        // Without the tag, the insets are not passed on for this view.
        if (animationCallback != null) {
            animationCallback.onApplyWindowInsets(view, insets);
        }
    }

}
