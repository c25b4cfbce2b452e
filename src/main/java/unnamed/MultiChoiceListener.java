/*
 * Keeps a multi-select dialog's selected set in step with each checkbox click and records whether
 * the selection changed.
 */
package unnamed;

import android.content.DialogInterface;

import java.util.HashSet;

public final class MultiChoiceListener implements DialogInterface.OnMultiChoiceClickListener
{
    public final MultiSelectDialog owner;

    public MultiChoiceListener(MultiSelectDialog owner)
    {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which, boolean isChecked) {
        final MultiSelectDialog owner = this.owner;
        HashSet selected = owner.selected;
        boolean changed = owner.changed;
        // The non-short-circuit | always runs add or remove and ORs in the earlier flag, so
        // changed stays true once set; adding an item already present, or removing one that is
        // absent, leaves it as it was.
        if (isChecked) {
            owner.changed = (changed | selected.add(owner.items[which].toString()));
        } else {
            owner.changed = (selected.remove(owner.items[which].toString()) | changed);
        }
    }
}
