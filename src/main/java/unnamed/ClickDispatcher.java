/*
 * Routes a click to one of eight branches chosen by kind, each acting on the target given at
 * construction. The branches finish an action mode, send the message tied to a dialog button,
 * cancel a dialog on an outside touch, toggle a calendar between day and year selection, run a
 * drawer menu item, hand the view to a Preference, collapse a toolbar's expanded action view, or
 * edit a track selection. Each branch casts target to a fixed type, so target must match kind. Any
 * kind other than 0 to 6 takes the track-selection branch.
 */
package unnamed;

import android.content.res.TypedArray;
import android.os.Message;
import android.view.View;
import android.widget.CheckedTextView;

import androidx.appcompat.widget.Toolbar;
import androidx.media3.ui.TrackSelectionView;
import androidx.preference.Preference;

import com.rb.rocketbook.R;

import java.util.ArrayList;
import java.util.HashMap;

public final class ClickDispatcher implements View.OnClickListener {

    public final int kind;
    public final Object target;

    public ClickDispatcher(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        MenuItemImpl expandedItem = null;
        Message obtainedMessage = null;
        switch (this.kind) {
            case 0:
                ((ActionModeHandle) this.target).finish();
                break;
            case 1:
                DialogButtons dialogButtons = (DialogButtons) this.target;
                // Matches the clicked view by identity against the three buttons. A view that is
                // none of them yields no message, but the dismiss message below is still sent.
                Message message = view == dialogButtons.primaryButton ? dialogButtons.primaryMessage : view == dialogButtons.secondaryButton ? dialogButtons.secondaryMessage : view == dialogButtons.tertiaryButton ? dialogButtons.tertiaryMessage : null;
                if (message != null) {
                    // A copy is sent because sendToTarget hands the message to its handler, which
                    // recycles it after dispatch; the stored template stays usable for later
                    // clicks.
                    obtainedMessage = Message.obtain(message);
                }
                if (obtainedMessage != null) {
                    obtainedMessage.sendToTarget();
                }
                // Sent on every click, whichever button it was, with what set to 1 and the dialog
                // as obj.
                dialogButtons.handler.obtainMessage(1, dialogButtons.dialog).sendToTarget();
                break;
            case 2:
                DismissableDialog dismissableDialog = (DismissableDialog) this.target;
                // Only a cancelable dialog that is showing can be cancelled by this click.
                if (dismissableDialog.cancelable && dismissableDialog.isShowing()) {
                    // The theme attribute is read once per dialog and cached behind the flag, so
                    // later clicks skip the lookup; a theme without the attribute yields true.
                    if (!dismissableDialog.canceledOnTouchOutsideSet) {
                        TypedArray typedArray = dismissableDialog.getContext().obtainStyledAttributes(new int[]{android.R.attr.windowCloseOnTouchOutside});
                        dismissableDialog.canceledOnTouchOutside = typedArray.getBoolean(0, true);
                        typedArray.recycle();
                        dismissableDialog.canceledOnTouchOutsideSet = true;
                    }
                    if (dismissableDialog.canceledOnTouchOutside) {
                        dismissableDialog.cancel();
                        break;
                    }
                }
                break;
            case 3:
                CalendarState calendarState = (CalendarState) this.target;
                int selectionMode = calendarState.selectionMode;
                // Mode 2 switches to 1 and mode 1 switches to 2, each announcing the change for
                // accessibility on the view of the new mode; any other mode value leaves the state
                // alone.
                if (selectionMode != 2) {
                    if (selectionMode == 1) {
                        calendarState.setSelectionMode(2);
                        calendarState.yearSelectionView.announceForAccessibility(calendarState.getString(R.string.mtrl_picker_toggled_to_year_selection));
                        break;
                    }
                } else {
                    calendarState.setSelectionMode(1);
                    calendarState.daySelectionView.announceForAccessibility(calendarState.getString(R.string.mtrl_picker_toggled_to_day_selection));
                    break;
                }
                break;
            case 4:
                MenuItemView menuItemView = (MenuItemView) view;
                MenuItemImpl itemData = menuItemView.getItemData();
                MenuView menuView = (DrawerMenuView) this.target;
                boolean shouldCheck = false;
                // The item action runs first. A checkable item is then marked checked when the
                // action was handled or the item is already checked. A null or non-checkable
                // item gets nothing more.
                boolean handled = menuView.menuHolder.menu.performItemAction(itemData, menuView.presenter, 0);
                if (itemData != null && itemData.isCheckable()) {
                    if (handled || itemData.isChecked()) {
                        shouldCheck = true;
                    }
                    if (shouldCheck) {
                        menuView.setCheckedItem(itemData);
                        return;
                    }
                    return;
                }
                break;
            case 5:
                ((Preference) this.target).r(view);
                break;
            case 6:
                // A missing presenter or a missing expanded item makes the click do nothing.
                ToolbarMenuPresenter toolbarMenuPresenter = ((Toolbar) this.target).C1;
                if (toolbarMenuPresenter != null) {
                    expandedItem = toolbarMenuPresenter.expandedItem;
                }
                if (expandedItem != null) {
                    expandedItem.collapseActionView();
                }
                break;
            default:
                // Views c and d each empty the override map, setting b1 to true and false
                // respectively; every other view must carry an IndexedHolder tag giving its track
                // group and track index.
                TrackSelectionView trackSelectionView = (TrackSelectionView) this.target;
                HashMap map = trackSelectionView.q;
                if (view == trackSelectionView.c) {
                    trackSelectionView.b1 = true;
                    map.clear();
                } else if (view == trackSelectionView.d) {
                    trackSelectionView.b1 = false;
                    map.clear();
                } else {
                    trackSelectionView.b1 = false;
                    Object tag = view.getTag();
                    // Throws NullPointerException when the clicked view has no tag.
                    tag.getClass();
                    IndexedHolder indexedHolder = (IndexedHolder) tag;
                    TrackGroupInfo trackGroupInfo = indexedHolder.node;
                    TrackGroup trackGroup = trackGroupInfo.group;
                    int trackIndex = indexedHolder.index;
                    SelectionOverride selectionOverride = (SelectionOverride) map.get(trackGroup);
                    // On the first pick in a group, any override for another group is dropped
                    // unless y is set, so without y at most one group holds an override; this
                    // group then holds just the clicked track, e.g. index 3 gives [3].
                    if (selectionOverride == null) {
                        if (!trackSelectionView.y && !map.isEmpty()) {
                            map.clear();
                        }
                        map.put(trackGroup, new SelectionOverride(trackGroup, ListFactory.of(trackIndex)));
                    } else {
                        // Works on a copy, so the existing override's list is left unchanged; each
                        // edit stores a new SelectionOverride.
                        ArrayList arrayList = new ArrayList(selectionOverride.trackIndices);
                        boolean isChecked = ((CheckedTextView) view).isChecked();
                        boolean adaptive = trackSelectionView.x && trackGroupInfo.adaptiveSupported;
                        // More than one index may stay selected when the group is adaptive under
                        // x, or when y is set and f has more than one entry.
                        boolean multiSelect = adaptive || (trackSelectionView.y && trackSelectionView.f.size() > 1);
                        // Unchecking under multiSelect removes the index: [0, 2] with checked 2
                        // clicked gives [0], and clicking checked 0 after that removes the group's
                        // entry. A checked click without multiSelect changes nothing.
                        if (isChecked && multiSelect) {
                            arrayList.remove(Integer.valueOf(trackIndex));
                            if (arrayList.isEmpty()) {
                                map.remove(trackGroup);
                            } else {
                                map.put(trackGroup, new SelectionOverride(trackGroup, arrayList));
                            }
                        } else if (!isChecked) {
                            // Checking an unchecked track adds it in an adaptive group, so [0]
                            // becomes [0, 3]; otherwise the selection is replaced by [3].
                            if (adaptive) {
                                arrayList.add(Integer.valueOf(trackIndex));
                                map.put(trackGroup, new SelectionOverride(trackGroup, arrayList));
                            } else {
                                map.put(trackGroup, new SelectionOverride(trackGroup, ListFactory.of(trackIndex)));
                            }
                        }
                    }
                }
                trackSelectionView.a();
                break;
        }
    }
}
