/*
 * Binds a settings model into one of four row layouts chosen by type: 0 text, 1 picker, 2 slider,
 * 3 switch. onItemSelected sets the title, then fills in the picker, switch or slider only when
 * the model class matches the layout type, using getTitleView and getSubtitleView to reach the
 * right binding. Listeners are detached before the stored state is applied and attached again
 * afterward, so binding a row does not echo back as a user change.
 */
package unnamed;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;

import kotlin.jvm.functions.Function3;

public final class SettingsItemHolder extends BaseViewBinder {
    /**
     * Layout kind; it selects the binding class cast in every accessor, so a mismatch with the
     * superclass binding makes those casts fail.
     */
    public final int type;

    public SettingsItemHolder(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Function3 function3, final int type) {
        super(layoutInflater, viewGroup, function3);
        this.type = type;
    }

    @Override
    public final void onItemSelected(final ItemModel itemModel) {
        // The title is set for every model first. A list, switch or slider model whose layout type
        // does not fit keeps just its title and subtitle as they were.
        this.getTitleView().setText(itemModel.title);
        if (itemModel instanceof ListEntryPreference) {
            final ListEntryPreference listEntryPreference = (ListEntryPreference)itemModel;
            switch (this.type) {
                case 1: {
                    this.getTitleView().setText(listEntryPreference.title);
                    final Resources resources = this.getSubtitleView().getResources();
                    final String resolveEntry = listEntryPreference.resolveEntry(resources);
                    this.getSubtitleView().setText(resolveEntry);
                    // The subtitle shows only when the resolved entry is non-empty; 8 and 0 are
                    // View.GONE and View.VISIBLE.
                    this.getSubtitleView().setVisibility(resolveEntry.length() <= 0 ? 8 : 0);
                    ((ScanSettingsItemPickerBinding)super.binding).root.setOnClickListener(new MultiClickListener(listEntryPreference, 4));
                    break;
                }
                default: {
                    break;
                }
            }
        }
        else if (itemModel instanceof SwitchEntryPreference) {
            final SwitchEntryPreference switchEntryPreference = (SwitchEntryPreference)itemModel;
            switch (this.type) {
                case 3: {
                    this.getTitleView().setText(switchEntryPreference.title);
                    // The subtitle is visible only for a positive resource id, and its text is
                    // loaded only for a nonzero one.
                    this.getSubtitleView().setVisibility(switchEntryPreference.subtitleRes <= 0 ? 8 : 0);
                    if (switchEntryPreference.subtitleRes != 0) {
                        this.getSubtitleView().setText(switchEntryPreference.subtitleRes);
                    }
                    // Detach the listener so restoring the checked state does not fire it
                    ((ScanSettingsItemSwitchBinding)super.binding).toggle.setOnCheckedChangeListener(null);
                    ((ScanSettingsItemSwitchBinding)super.binding).toggle.setChecked(switchEntryPreference.isChecked());
                    ((ScanSettingsItemSwitchBinding)super.binding).toggle.setOnCheckedChangeListener(new MultiCheckedChangeListener(switchEntryPreference, 3));
                    break;
                }
                default: {
                    break;
                }
            }
        }
        else if (itemModel instanceof SliderEntryPreference) {
            final SliderEntryPreference sliderEntryPreference = (SliderEntryPreference)itemModel;
            switch (this.type) {
                case 2: {
                    // The range comes from the model, with whole-number steps; the current value
                    // is read from shared preferences under the model's key, falling back to its
                    // default, before the listener is added back.
                    this.getTitleView().setText(sliderEntryPreference.title);
                    ((ScanSettingsItemSliderBinding)super.binding).slider.setValueFrom(sliderEntryPreference.valueFrom);
                    ((ScanSettingsItemSliderBinding)super.binding).slider.setValueTo(sliderEntryPreference.valueTo);
                    ((ScanSettingsItemSliderBinding)super.binding).slider.setStepSize(1.0f);
                    // Detach the listeners so restoring the value does not fire them
                    ((ScanSettingsItemSliderBinding)super.binding).slider.changeListeners.clear();
                    ((ScanSettingsItemSliderBinding)super.binding).slider.setValue(sliderEntryPreference.preferences.getSharedPreferences().getInt(sliderEntryPreference.key, ((Number)sliderEntryPreference.defaultValue).intValue()));
                    ((ScanSettingsItemSliderBinding)super.binding).slider.changeListeners.add(new SliderValueListener(sliderEntryPreference, this));
                    break;
                }
                default: {
                    break;
                }
            }
        }
        else {
            // Models of any other class get no subtitle at all.
            this.getSubtitleView().setVisibility(8);
        }
    }

    /**
     * Returns the subtitle view of the binding that matches type; any type outside 0 to 3 is
     * treated as a picker row.
     */
    public final AppCompatTextView getSubtitleView() {
        final int type = this.type;
        final ViewBinding binding = super.binding;
        switch (type) {
            case 0: {
                return ((ScanSettingsItemTextBinding)binding).subtitle;
            }
            case 1: {
                return ((ScanSettingsItemPickerBinding)binding).subtitle;
            }
            case 2: {
                return ((ScanSettingsItemSliderBinding)binding).subtitle;
            }
            case 3: {
                return ((ScanSettingsItemSwitchBinding)binding).subtitle;
            }
            default: {
                return ((ScanSettingsItemPickerBinding)binding).subtitle;
            }
        }
    }

    /**
     * Same mapping as getSubtitleView, applied to the title view.
     */
    public final AppCompatTextView getTitleView() {
        final int type = this.type;
        final ViewBinding binding = super.binding;
        switch (type) {
            case 0: {
                return ((ScanSettingsItemTextBinding)binding).title;
            }
            case 1: {
                return ((ScanSettingsItemPickerBinding)binding).title;
            }
            case 2: {
                return ((ScanSettingsItemSliderBinding)binding).title;
            }
            case 3: {
                return ((ScanSettingsItemSwitchBinding)binding).title;
            }
            default: {
                return ((ScanSettingsItemPickerBinding)binding).title;
            }
        }
    }
}
