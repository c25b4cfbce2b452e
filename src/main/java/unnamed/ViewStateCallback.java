/*
 * Reacts to a value, from a callback or a flow, by wiring up a bottom dialog's views; the class id
 * picks the dialog. For id 0 the value is the current set of selected icon names: it maps each
 * icon name to its card, installs click listeners on the toggle-all button and every card that
 * share the pending LinkedHashSet, then renders all views once. Any other id does nothing here.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;

import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.FlowCollector;

/* 
 * Binds loaded values to the views of a bottom dialog; the class id selects the dialog.
 */
public final class ViewStateCallback implements ValueCallback, FlowCollector<Object> {
    /**
     * Fixed at construction; only 0 has an action in this class.
     */
    public final int $r8$classId;
    public final BottomDialogFragment host;
    public final ViewBinding state;
    /**
     * For id 0, the LinkedHashSet shared by every click listener.
     */
    public final Object payload;

    public ViewStateCallback(BottomDialogFragment bottomDialogFragment, ViewBinding viewBinding, Object payload, int classId) {
        this.$r8$classId = classId;
        this.host = bottomDialogFragment;
        this.state = viewBinding;
        this.payload = payload;
    }

    /** Values collected from a flow are bound as they come (IconFilterFragment observes its view model's events). */
    @Override
    public final Object emit(Object obj, Continuation<? super Unit> continuation) {
        accept(obj);
        return Unit.INSTANCE;
    }

    @Override
    public final void accept(Object obj) {
        switch (this.$r8$classId) {
            case 0:
                IconFilterFragment iconFilterFragment = (IconFilterFragment) this.host;
                DialogBottomIconFilterBinding dialogBottomIconFilterBinding = (DialogBottomIconFilterBinding) this.state;
                LinkedHashSet linkedHashSet = (LinkedHashSet) this.payload;
                Set set = (Set) obj;
                // Fails fast on a null set.
                set.getClass();
                final DialogBottomIconFilterContentBinding dialogBottomIconFilterContentBinding = dialogBottomIconFilterBinding.content;
                IconOptionsBinding iconOptionsBinding = dialogBottomIconFilterContentBinding.iconOptions;
                final AppCompatButton applyButton = dialogBottomIconFilterContentBinding.applyButton;
                final AppCompatButton toggleAllButton = dialogBottomIconFilterContentBinding.toggleAllButton;
                // Name-to-card map; the empty name stands for the none card. Map order follows the
                // pairs, so listeners are set in this order.
                Map iconViews = MapsKt.mapOf(new Pair("Rocket", iconOptionsBinding.rocket), new Pair("Diamond", iconOptionsBinding.diamond), new Pair("Apple", iconOptionsBinding.apple), new Pair("Bell", iconOptionsBinding.bell), new Pair("Clover", iconOptionsBinding.clover), new Pair("Star", iconOptionsBinding.star), new Pair("Horseshoe", iconOptionsBinding.horseshoe), new Pair("", iconOptionsBinding.none));
                // The toggle-all listener gets the same shared state as the card listeners, with
                // id 1.
                toggleAllButton.setOnClickListener(new SelectionClickListener(linkedHashSet, iconViews, set, iconFilterFragment, toggleAllButton, applyButton, 1));
                // Each card gets its own listener carrying its name plus the shared state.
                for (Map.Entry entry : (Set<Map.Entry>) iconViews.entrySet()) {
                    String str = (String) entry.getKey();
                    Object value = entry.getValue();
                    value.getClass();
                    ((CardItemBinding) value).root.setOnClickListener(new IconClickListener(str, linkedHashSet, iconViews, set, iconFilterFragment, toggleAllButton, applyButton));
                }
                // Renders the initial state once the listeners are in place.
                IconFilterFragment.updateIconViews(iconViews, set, iconFilterFragment, linkedHashSet, toggleAllButton, applyButton);
                return;
            // default (PageInfoFragment's header) is in ViewStateCallbackPendingRoles.
            default:
                // Nothing is done for other ids.
                return;
        }
    }
}
