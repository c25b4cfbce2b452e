/*
 * Routes a click to one of several dialog and screen actions, picked by the integer selector given
 * at construction. The three Object fields have no fixed meaning: each case casts target, dialog
 * and payload to the types it expects, so the constructor call and the case must agree on which
 * object goes in which slot. Most dialog cases build a result bundle on top of the fragment's
 * payload, send it with CONFIRM and then dismiss the dialog. A selector value with no matching
 * case does nothing.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatCheckBox;

import com.rb.rocketbook.service.work.UploadWorkUtils;
import com.rb.rocketbook.ui.custom.view.OrientationTextView;
import com.rb.rocketbook.ui.home.ftue.FtueProductSelectorFragment;
import com.rb.rocketbook.ui.home.test.DeveloperFragment;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ClickHandlerPendingRoles implements View.OnClickListener {

    /**
     * Chooses the branch of onClick and so fixes how the other three fields are cast.
     */
    public final int selector;
    public final Object payload;

    public final Object dialog;

    public final Object target;

    /**
     * Always selector 6: target is the tapped option view, dialog the list of all option buttons,
     * payload the next button; the fragment argument is not stored.
     */
    public ClickHandlerPendingRoles(FtueProductSelectorFragment fragment, View view, ArrayList arraylist, AppCompatButton appcompatbutton) {
        this.selector = 6;
        this.target = view;
        this.dialog = arraylist;
        this.payload = appcompatbutton;
    }

    /**
     * Takes payload before dialog, while the next constructor takes dialog before payload, so
     * swapping the two arguments puts objects in the wrong slots and fails at the casts in
     * onClick.
     */
    public ClickHandlerPendingRoles(final Object target, final Object payload, final Dialog2 dialog, final int selector) {
        this.selector = selector;
        this.target = target;
        this.payload = payload;
        this.dialog = dialog;
    }

    public ClickHandlerPendingRoles(final Object target, final Object dialog, final Object payload, final int selector) {
        this.selector = selector;
        this.target = target;
        this.dialog = dialog;
        this.payload = payload;
    }

    @Override
    public final void onClick(final View view) {
        switch (this.selector) {
            case 13: {
                final PageListFragment pageListFragment = (PageListFragment) this.payload;
                final Dialog2 dialog = (Dialog2) this.dialog;
                final int pageCountFilled = PageListFragment.PAGE_COUNT_FILLED;
                // The star rating is truncated to an int, so 3.5 stars sends 3 and anything under
                // one star counts as 0.
                final int value = (int) ((RatingHolder) this.target).ratingBar.getRating();
                // With no rating the dialog stays open and no result is sent.
                if (value > 0) {
                    final DialogResult confirm = DialogResult.CONFIRM;
                    final BundleFactory bundleFactory = new BundleFactory(2, pageListFragment.getPayload());
                    bundleFactory.bundle.putInt("BaseDialogFragment_result", value);
                    final Unit unit = Unit.INSTANCE;
                    pageListFragment.sendResult(confirm, bundleFactory.build());
                    dialog.dismiss();
                }
                return;
            }
            case 11: {
                final PresetPickerFragment presetPickerFragment = (PresetPickerFragment) this.payload;
                final Dialog2 dialog3 = (Dialog2) this.dialog;
                final int pickerId = PresetPickerFragment.PICKER_ID;
                final Iterable entries = (LinkedHashSet) this.target;
                // Drops empty entries while keeping the set's insertion order, so {"A", "", "B"}
                // sends ["A", "B"]; if every entry is empty an empty list is still sent.
                final ArrayList nonEmpty = new ArrayList<>();
                for (final Object entry : entries) {
                    if (((String) entry).length() > 0) {
                        nonEmpty.add(entry);
                    }
                }
                final DialogResult confirm3 = DialogResult.CONFIRM;
                final BundleFactory bundleFactory3 = new BundleFactory(2, presetPickerFragment.getPayload());
                final int pickerId2 = PresetPickerFragment.PICKER_ID;
                bundleFactory3.putStringList("BaseDialogFragment_result", nonEmpty);
                final Unit unit3 = Unit.INSTANCE;
                presetPickerFragment.sendResult(confirm3, bundleFactory3.build());
                dialog3.dismiss();
                return;
            }
            case 10: {
                final MultiPurposeHandler multiPurposeHandler = (MultiPurposeHandler) this.target;
                final TaskSink taskSink = (TaskSink) this.dialog;
                final ContextWrapper2 contextWrapper2 = (ContextWrapper2) this.payload;
                // The callback list is walked under the handler's lock; returning from inside the
                // block releases it.
                synchronized (multiPurposeHandler) {
                    final Iterator iterator = ((LinkedList) multiPurposeHandler.delegate).iterator();
                    while (iterator.hasNext()) {
                        final Object next = iterator.next();
                        // Any callback that takes over stops the dispatch
                        if (((ReleasableCallback) next).tryRelease()) {
                            return;
                        }
                    }
                }
                // Reached only when no callback released, so the task is dispatched at most once
                // per click.
                CommonUtils2.dispatch(taskSink, contextWrapper2);
                return;
            }
            // case 7 (IconFilterFragment's apply) is back in ClickHandler.
            case 6: {
                final ArrayList buttons = (ArrayList) this.dialog;
                final AppCompatButton appCompatButton = (AppCompatButton) this.payload;
                ((View) this.target).setSelected(!((View) this.target).isSelected());
                if (((View) this.target).isSelected()) {
                    // Selecting one option clears every other, keeping at most one selected at a
                    // time.
                    for (final View view2 : (ArrayList<View>) CollectionExtensions.without((View) this.target, buttons)) {
                        view2.setSelected(false);
                    }
                }
                // Runs after the selection change so the next button reflects the new state.
                FtueProductSelectorFragment.updateNextButton(buttons, appCompatButton);
                return;
            }
            // case 5 (CheckboxDialogFragment's primary button) is back in ClickHandler.
            case 4: {
                final String[] options = (String[]) this.target;
                final OptionPicker picker = (OptionPicker) this.dialog;
                final Function1 callback = (Function1) this.payload;
                final DialogCompanion companion = OptionPickerDialog.Companion;
                // An index outside the options, such as -1 when nothing is picked, hands null to
                // the callback; this case does not dismiss anything.
                callback.invoke((String) ArrayExtensions.getOrNull(picker.selectedIndex, options));
                return;
            }
            case 3: {
                final DeveloperFragment developerFragment = (DeveloperFragment) this.target;
                final Context context = (Context) this.dialog;
                final ArrayList list = (ArrayList) this.payload;
                final List hapticTypes = DeveloperFragment.HAPTIC_TYPES;
                final AppPreferences appPreferences = developerFragment.appPreferences;
                if (appPreferences == null) {
                    // throwUninitialized throws, so the following throw is never reached.
                    LateinitErrors.throwUninitialized("appPreferences");
                    throw null;
                }
                PreferenceUtils.setFlag(appPreferences, "keepScanningTooltipDismissed");
                final ActionModeHost actionModeHost = new ActionModeHost(context, 23);
                ((OrientationTextView) actionModeHost.messageView).setText("Done!");
                ((Toast) actionModeHost.toast).setDuration(1);
                actionModeHost.show();
                // The queued actions run in list order, after the flag is stored and the toast is
                // shown.
                for (final Function0 function0 : (ArrayList<Function0>) list) {
                    function0.invoke();
                }
                return;
            }
            case 2: {
                final ScanErrorDialogFragment errorDialogFragment = (ScanErrorDialogFragment) this.target;
                final Dialog2 dialog8 = (Dialog2) this.dialog;
                final IconInfo iconInfo = (IconInfo) this.payload;
                final int initialId = ScanErrorDialogFragment.INITIAL_ID;
                final DialogResult confirm7 = DialogResult.CONFIRM;
                final BundleFactory bundleFactory7 = new BundleFactory(2, errorDialogFragment.getPayload());
                final String icon = iconInfo.icon;
                // This case sends the chosen icon under "icon" instead of the shared result key.
                bundleFactory7.bundle.putString("icon", icon);
                final Unit unit7 = Unit.INSTANCE;
                errorDialogFragment.sendResult(confirm7, bundleFactory7.build());
                dialog8.dismiss();
                return;
            }
            case 1: {
                final Intent intent = (Intent) this.target;
                final ScanErrorDialogFragment scanErrorDialogFragment = (ScanErrorDialogFragment) this.payload;
                final Dialog2 dialog9 = (Dialog2) this.dialog;
                final int initialId2 = ScanErrorDialogFragment.INITIAL_ID;
                // Without an intent the upload step is skipped, but the listener is still notified
                // and the dialog closed.
                if (intent != null) {
                    final Context requireContext = scanErrorDialogFragment.requireContext();
                    UploadWorkUtils.handleUploadIntent(requireContext, intent);
                }
                // The intent is handled before CONFIRM goes out, so the listener sees the upload
                // already handed off.
                scanErrorDialogFragment.notifyListener(DialogResult.CONFIRM);
                dialog9.dismiss();
                return;
            }
            case 0: {
                final AddDirectoryDialog addDirectoryDialog = (AddDirectoryDialog) this.target;
                final Dialog2 dialog10 = (Dialog2) this.dialog;
                final DialogAddNewSlDirectoryBinding dialogAddNewSlDirectoryBinding = (DialogAddNewSlDirectoryBinding) this.payload;
                final int requestCode = AddDirectoryDialog.REQUEST_CODE;
                final DialogResult confirm8 = DialogResult.CONFIRM;
                final BundleFactory bundleFactory8 = new BundleFactory(2, addDirectoryDialog.getPayload());
                // The typed name is sent as it stands; this case does no check for an empty name.
                final String directoryName = ObjectsUtil.textOf(dialogAddNewSlDirectoryBinding.nameInput);
                bundleFactory8.bundle.putString("BaseDialogFragment_result", directoryName);
                final Unit unit8 = Unit.INSTANCE;
                addDirectoryDialog.sendResult(confirm8, bundleFactory8.build());
                dialog10.dismiss();
                return;
            }
        }
    }
}
