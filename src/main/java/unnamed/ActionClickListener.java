/*
 * A single click listener shared by four unrelated kinds of row, choosing its behaviour from
 * actionType and casting target to the type that branch needs. position is the row index fixed
 * when the listener is created. Type 0 opens an options dialog for that row, 1 removes the email
 * address at that index, 2 flips a toggle and refreshes its adapter row, and any other value
 * selects a track item and closes the dialog. A target of the wrong type fails with
 * ClassCastException only when the row is clicked.
 */
package unnamed;

import android.view.View;

import com.rb.rocketbook.ui.home.destinations.configuration.EmailConfigurationFragment;

import java.util.ArrayList;
import java.util.Iterator;

public final class ActionClickListener implements View.OnClickListener {
    /**
     * Chooses the switch branch in onClick; values other than 0, 1 and 2 all take the default
     * branch.
     */
    public final int actionType;
    public final int position;
    public final Object target;

    public ActionClickListener(Object target, int position, int actionType) {
        this.actionType = actionType;
        this.target = target;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        int i = this.actionType;
        int position = this.position;
        Object obj = this.target;
        switch (i) {
            case 0:
                DestinationSettingsFragment destinationSettingsFragment = ((DestinationOptionsController) obj).owner;
                OptionsDialogFragment dialogFragment = new OptionsDialogFragment();
                // The row position goes into a SwitchedFunction with opcode 1, and BundleFactory
                // turns it into the dialog's argument bundle.
                dialogFragment.setArguments(new BundleFactory(null, new SwitchedFunction(position, 1)).build());
                dialogFragment.show(destinationSettingsFragment, true);
                return;
            case 1:
                EmailConfigurationFragment emailConfigurationFragment = (EmailConfigurationFragment) obj;
                Splitter splitter = EmailConfigurationFragment.splitter;
                ArrayList emailAddresses = emailConfigurationFragment.getEmailAddresses();
                ArrayList arrayList = new ArrayList();
                // Copies every address except the one at position into a new list; for example,
                // [a, b, c] with position 1 gives [a, c], and a position out of range removes
                // nothing.
                int index = 0;
                Iterator it = emailAddresses.iterator();
                while (it.hasNext()) {
                    int nextIndex = index + 1;
                    // index goes negative only if the int counter overflows, and then the loop
                    // throws instead of continuing.
                    if (index >= 0) {
                        Object next = it.next();
                        if (position != index) {
                            arrayList.add(next);
                        }
                        index = nextIndex;
                    } else {
                        Lists.throwIndexOverflow();
                        throw null;
                    }
                }
                // The fragment gets a new list rather than an edited one, and it is marked dirty
                // so the change is seen as unsaved.
                emailConfigurationFragment.setEmailAddresses(arrayList);
                emailConfigurationFragment.setDirty(true);
                return;
            case 2:
                ToggleHolder toggleHolder = (ToggleHolder) obj;
                boolean z = !toggleHolder.checked;
                // The callback receives the new value before the holder's checked field and the
                // adapter row are updated.
                toggleHolder.onCheckedChange.invoke(Boolean.valueOf(z));
                if (Boolean.TRUE.booleanValue()) {
                    toggleHolder.checked = z;
                    toggleHolder.adapter.notifyChanged(position, null, 1);
                    return;
                }
                return;
            default:
                SelectionHolder selectionHolder = (SelectionHolder) obj;
                TrackSelectionFragment trackSelectionFragment = selectionHolder.owner;
                // Tapping the item that is already selected skips select, but the dialog is still
                // dismissed.
                if (position != selectionHolder.selectedIndex) {
                    TrackSelectionFragment.select(trackSelectionFragment, selectionHolder.items[position]);
                }
                trackSelectionFragment.dialog.dismiss();
                return;
        }
    }
}
