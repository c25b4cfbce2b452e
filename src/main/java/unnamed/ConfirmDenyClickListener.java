/*
 * Click handler for a two-button dialog: kind 0 reports CONFIRM to the owning fragment's listener,
 * any other kind reports DENY, and the dialog is dismissed in both cases.
 */
package unnamed;

import android.view.View;

public final class ConfirmDenyClickListener implements View.OnClickListener {

	public final int kind;

	public final SheetMarkedIconsFragment owner;

	public final Dialog2 dialog;

	public ConfirmDenyClickListener(final SheetMarkedIconsFragment owner, final Dialog2 dialog, final int n) {
		this.kind = n;
		this.owner = owner;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(final View view) {
		final int kind = this.kind;
		final Dialog2 dialog = this.dialog;
		final BaseDialogFragment owner = this.owner;
		switch (kind) {
			case 0: {
				final int flags = SheetMarkedIconsFragment.FLAGS;
				// The result is delivered before dismissal, so the listener runs while the dialog
				// is still showing.
				owner.notifyListener(DialogResult.CONFIRM);
				dialog.dismiss();
				return;
			}
			default: {
				final int flags = SheetMarkedIconsFragment.FLAGS;
				owner.notifyListener(DialogResult.DENY);
				dialog.dismiss();
				return;
			}
		}
	}
}
