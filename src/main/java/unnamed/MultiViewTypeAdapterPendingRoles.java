/*
 * Serves several lists from one adapter class, chosen by viewType: each constructor fixes
 * viewType, payload and the diff callback, and every override switches on viewType. With viewType
 * 4 the payload is a PickerSelectionHandler and the rows are picker values with a check mark. With
 * viewType 7 it is a FunctionReferenceAdapter and the rows are smart lists, where a null item
 * becomes the add-new-list row. getItemCount and getItemViewType also keep branches for viewTypes
 * 0, 2 and 6, and the bind, create and recycle overrides keep branches for 6.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.rb.rocketbook.R;
import com.rb.rocketbook.model.SmartList;
import com.rb.rocketbook.model.SmartListItem;
import com.rb.rocketbook.store.model.Document;
import com.rb.rocketbook.store.model.destination.Details;
import com.rb.rocketbook.ui.home.destinations.ChooseAccountFragment;
import com.rb.rocketbook.ui.home.settings.NotebookConfigurationFragment;
import com.rb.rocketbook.ui.home.settings.PickerSettingsFragment;
import com.rb.rocketbook.ui.review.ReviewFragment;
import com.rb.rocketbook.ui.smartLists.CategoryFragment;
import com.rb.rocketbook.ui.smartLists.DirectoryFragment;

import java.io.File;
import java.util.Objects;
import androidx.recyclerview.widget.RecyclerView;

/**
 * MultiViewTypeAdapter's roles other than the settings picker (viewType 5), moved here verbatim;
 * they go back when their screens compile.
 *
 * One adapter class serves several unrelated lists. The constructor used fixes viewType and the
 * diff callback, and every override below switches on viewType. The payload therefore has to be
 * the type that viewType's branch casts it to.
 */
public final class MultiViewTypeAdapterPendingRoles extends HistoryAdapter {
    // Selects which list this adapter serves; fixed by the constructor that was used.
    public final int viewType;
    /**
     * A PickerSelectionHandler for viewType 4 or a FunctionReferenceAdapter for 7; each branch
     * casts it to its own type.
     */
    public final Object payload;

    // viewType 0 (CategoryFragment's items) moved back into MultiViewTypeAdapter.

    // viewType 6 (ReviewFragment's list) moved back into MultiViewTypeAdapter.

    public MultiViewTypeAdapterPendingRoles(PickerSelectionHandler handler) {
        // The picker list uses ScanSettingsPickerFragment's diff callback.
        super(ScanSettingsPickerFragment.DIFF_CALLBACK);
        this.viewType = 4;
        this.payload = handler;
    }


    public MultiViewTypeAdapterPendingRoles(FunctionReferenceAdapter adapter) {
        // Kind 12 selects the role of the shared diff callback.
        super(new MultiDiffCallback(12));
        this.viewType = 7;
        this.payload = adapter;
    }

    @Override
    public int getItemCount() {
        // Only viewType 0 adds a row; every other list reports the base count.
        if (viewType != 0) {
            return super.getItemCount();
        }
        // the category list has one extra trailing row
        return super.getItemCount() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (viewType != 0) {
            if (viewType != 2) {
                if (viewType != 6) {
                    return super.getItemViewType(position);
                }
                // For viewType 6, a null item is row type 1 and any other item is 0, the same
                // values that case 6 of onCreateViewHolder splits on.
                return getItem(position) == null ? 1 : 0;
            }
            Object obj = getItem(position);
            ListEntry listEntry = (ListEntry) obj;
            // TitleWrapper rows are type 1, SmartListHolder rows type 2 and anything else type 0.
            return listEntry instanceof TitleWrapper ? 1 : listEntry instanceof SmartListHolder ? 2 : 0;
        }
        // For viewType 0, positions at or past the base count are type 1; with 5 items, position 5
        // is 1 and positions 0 to 4 are 0.
        return position >= super.getItemCount() ? 1 : 0;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // Switches on the adapter's viewType, not on the row's own view type.
        int itemViewType = viewType;
        Object obj = payload;
        switch (itemViewType) {
            // case 0 (CategoryFragment's items) is back in MultiViewTypeAdapter.
            // case 1 (ChooseAccountFragment's accounts) is back in MultiViewTypeAdapter.
            // case 2 (DirectoryFragment's smart lists) is back in MultiViewTypeAdapter.
            case 4:
                PickerItemHolder pickerItemHolder = (PickerItemHolder) viewHolder;
                Object pickerObj = getItem(i);
                // A null picker item throws NullPointerException here instead of binding.
                Objects.requireNonNull(pickerObj);
                ValueItem valueItem = (ValueItem) pickerObj;
                obj.getClass();
                TagBinding contentBinding3 = pickerItemHolder.binding;
                TextView valueText = (AppCompatTextView) contentBinding3.valueText;
                String text = valueItem.text;
                // Items flagged showDefaultSuffix show their text, a space and the default-suffix
                // string; for example, text T becomes "T " followed by that string.
                if (valueItem.showDefaultSuffix) {
                    String suffix = pickerItemHolder.itemView.getResources().getString(R.string.settings_default_suffix);
                    suffix.getClass();
                    text = text + " " + suffix;
                }
                // After the text, the check mark is VISIBLE only when the item is selected and
                // INVISIBLE otherwise, so it keeps its space. The row gets a kind-17 listener
                // holding the handler and this item.
                valueText.setText(text);
                ((AppCompatImageView) contentBinding3.checkMark).setVisibility(valueItem.selected ? View.VISIBLE : View.INVISIBLE);
                ((LinearLayout) contentBinding3.root).setOnClickListener(new MultiActionClickListener(obj, valueItem, 17));
                return;
            case 6:
                DocumentItemHolder documentItemHolder = (DocumentItemHolder) viewHolder;
                Object documentObj = getItem(i);
                // A null item leaves the holder unbound.
                if (documentObj != null) {
                    documentItemHolder.bindDocument((Document) documentObj);
                    return;
                }
                return;
            default:
                SmartListViewHolder smartListViewHolder = (SmartListViewHolder) viewHolder;
                SmartList smartList = (SmartList) getItem(i);
                SmartListBinding viewBinding1 = (SmartListBinding) smartListViewHolder.binding;
                // A null item is the add-new-list row, which is activated and takes the
                // add-new-list string as its title; real lists show their own title and are not
                // activated.
                viewBinding1.row.setActivated(smartList == null);
                if (smartList != null) {
                    viewBinding1.title.setText(smartList.getTitle());
                } else {
                    viewBinding1.title.setText(R.string.sl_smart_list_detected_add_new_list);
                }
                // The kind-25 listener gets the item, which is null for the add row, and the
                // holder.
                viewBinding1.row.setOnClickListener(new MultiActionClickListener(smartList, smartListViewHolder, 25));
                return;
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        int viewType = this.viewType;
        LayoutInflater layoutInflater;
        Object obj = payload;
        switch (viewType) {
            // case 0 is back in MultiViewTypeAdapter.
            // case 2 is back in MultiViewTypeAdapter.
            case 4:
                View scanSettingsPickerItem = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.scan_settings_picker_item, viewGroup, false);
                // missingPickerId follows the lookups, first check_mark and then value, so the
                // report names the first child that was not found.
                int missingPickerId = R.id.check_mark;
                AppCompatImageView checkMark = (AppCompatImageView) ViewBindings.findChildViewById(scanSettingsPickerItem, R.id.check_mark);
                if (checkMark != null) {
                    missingPickerId = R.id.value;
                    AppCompatTextView valueView = (AppCompatTextView) ViewBindings.findChildViewById(scanSettingsPickerItem, R.id.value);
                    if (valueView != null) {
                        TagBinding tagBinding = new TagBinding((LinearLayout) scanSettingsPickerItem, checkMark, valueView, 7);
                        return new PickerItemHolder(tagBinding);
                    }
                }
                String pickerResName = scanSettingsPickerItem.getResources().getResourceName(missingPickerId);
                ErrorReporter.report(("Missing required view with ID: ").concat(pickerResName));
                // After the report, null is returned in place of a holder.
                return null;
            case 6:
                ReviewFragment reviewFragment = (ReviewFragment) obj;
                LayoutInflater reviewInflater = LayoutInflater.from(viewGroup.getContext());
                // Row type 0, a non-null item, gets a thumbnail holder and any other type gets a
                // header holder; both receive the fragment.
                if (i == 0) {
                    Objects.requireNonNull(reviewInflater);
                    return new PageThumbnailHolder(reviewInflater, viewGroup, reviewFragment);
                }
                Objects.requireNonNull(reviewInflater);
                return new PageHeaderHolder(reviewInflater, viewGroup, reviewFragment);
            default:
                LayoutInflater smartListInflater = LayoutInflater.from(viewGroup.getContext());
                Objects.requireNonNull(smartListInflater);
                return new SmartListViewHolder(smartListInflater, viewGroup, (FunctionReferenceAdapter) obj);
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder viewHolderBase) {
        switch (viewType) {
            case 6:
                DocumentItemHolder viewHolder = (DocumentItemHolder) viewHolderBase;
                viewHolder.getClass();
                // Recycled document holders are unbound; falling through into the empty default
                // does nothing more.
                viewHolder.unbind();
            default:
        }
    }
}
