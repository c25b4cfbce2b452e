/*
 * Click handler shared by several scan-duration options. The selector fixed at construction picks
 * which FrequencyHolder constant is written into the shared Ref.ObjectRef, and then the callback
 * is invoked.
 */
package unnamed;

import android.view.View;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Ref;

/*
 *  Click listener that stores the chosen scan frequency and runs the callback.
 */
public final class DurationClickListener implements View.OnClickListener {
    /**
     * 0, 1 and 2 choose the 3-, 15- and 30-second values; any other selector falls to the default
     * and stores 60 seconds.
     */
    public final int selector;

    public final Ref.ObjectRef state;

    public final Function0 callback;

    public DurationClickListener(final Ref.ObjectRef state, final Function0 callback, final int selector) {
        this.selector = selector;
        this.state = state;
        this.callback = callback;
    }

    public void onClick(View it) {
        int defaultFlags;
        switch (selector) {
            case 0:
                defaultFlags = SnapcastScanSettingsFragment.DEFAULT_FLAGS;
                // The value is stored before the callback runs, so code reading the shared ref
                // from inside the callback sees the new choice.
                this.state.element = FrequencyHolder.F3_SECONDS;
                this.callback.invoke();
                break;
            case 1:
                defaultFlags = SnapcastScanSettingsFragment.DEFAULT_FLAGS;
                this.state.element = FrequencyHolder.F15_SECONDS;
                this.callback.invoke();
                break;
            case 2:
                defaultFlags = SnapcastScanSettingsFragment.DEFAULT_FLAGS;
                this.state.element = FrequencyHolder.F30_SECONDS;
                this.callback.invoke();
                break;
            default:
                defaultFlags = SnapcastScanSettingsFragment.DEFAULT_FLAGS;
                this.state.element = FrequencyHolder.F60_SECONDS;
                this.callback.invoke();
                break;
        }
    }
}
