package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.rb.rocketbook.R;
import com.rb.rocketbook.model.SmartList;
import com.rb.rocketbook.store.model.Document;
import com.rb.rocketbook.ui.home.settings.PickerSettingsFragment;
import com.rb.rocketbook.ui.review.ReviewFragment;

import java.util.Objects;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * One adapter class serves several unrelated lists. The constructor used fixes viewType and the
 * diff callback, and every override below switches on viewType. The payload therefore has to be
 * the type that viewType's branch casts it to.
 */
public final class MultiViewTypeAdapter extends ListAdapter<Object, RecyclerView.ViewHolder> {
    // Selects which list this adapter serves; fixed by the constructor that was used.
    public final int viewType;
    /**
     * The object rows call back into: TypedHolder for 0, AccountSelectionListener for 1,
     * DirectoryItemCallback for 2, NotebookConfigurationFragment for 3, PickerSelectionHandler for
     * 4 and 5, ReviewFragment for 6 and FunctionReferenceAdapter for 7.
     */
    public final Object payload;

    /**
     * The marker only separates this overload from the one above, which gives viewType 4. Its
     * value is never read.
     */
    public MultiViewTypeAdapter(Function1<? super PickerItem, Unit> handler, byte marker) {
        super((DiffUtil.ItemCallback) PickerSettingsFragment.DIFF_CALLBACK);
        this.viewType = 5;
        this.payload = handler;
    }

    public MultiViewTypeAdapter(ReviewFragment fragment) {
        super((DiffUtil.ItemCallback) DocumentDiffCallbacks.lazyInstance.getValue());
        this.viewType = 6;
        this.payload = fragment;
    }

    /** The smart lists a detected list can be saved into (SLDetectedActivity); a null item is the "add new list" row. */
    public MultiViewTypeAdapter(Function1<? super SmartList, Unit> onSmartListChosen) {
        super((DiffUtil.ItemCallback) SmartListViewHolder.DIFF_CALLBACK);
        this.viewType = 7;
        this.payload = onSmartListChosen;
    }
    /**
     * For viewType 0 the count is one more than the submitted items. With 5 items there are 6
     * rows, and position 5 has no item behind it.
     */
    @Override
    public int getItemCount() {
        if (viewType != 0) {
            return super.getItemCount();
        }
        // the category list has one extra trailing row
        return super.getItemCount() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (viewType != 6) {
            return super.getItemViewType(position);
        }
        // A null item in the review list gets type 1 and is created as a PageHeaderHolder.
        // Non-null items get 0 and become thumbnails.
        return getItem(position) == null ? 1 : 0;
    }

    /**
     * Dispatches on the adapter's viewType, not the row's. Inside a list the holder itself tells
     * row kinds apart.
     */
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        int itemViewType = viewType;
        Object obj = payload;
        switch (itemViewType) {
            case 5:
                PickerSettingsItemHolder settingsHolder = (PickerSettingsItemHolder) viewHolder;
                Object settingsObj = getItem(i);
                Objects.requireNonNull(settingsObj);
                PickerItem settingsItem = (PickerItem) settingsObj;
                String value = settingsItem.description;
                obj.getClass();
                DestinationSettingViewBinding viewBinding = settingsHolder.binding;
                TextView secondText = (AppCompatTextView) viewBinding.secondText;
                AppCompatTextView firstText = (AppCompatTextView) viewBinding.firstText;
                String descriptionText = settingsItem.display;
                if (settingsItem.isDefault) {
                    String defaultSuffix = settingsHolder.itemView.getResources().getString(R.string.settings_default_suffix);
                    defaultSuffix.getClass();
                    descriptionText = descriptionText + " " + defaultSuffix;
                }
                secondText.setText(descriptionText);
                firstText.setText(value);
                // The value text is removed from the layout when the value is null or empty.
                firstText.setVisibility(value != null && value.length() != 0 ? View.VISIBLE : View.GONE);
                ((AppCompatImageView) viewBinding.thirdView).setVisibility(settingsItem.selected ? View.VISIBLE : View.INVISIBLE);
                ((LinearLayout) viewBinding.root).setOnClickListener(new MultiActionClickListener(obj, settingsItem, 18));
                return;
            case 6:
                DocumentItemHolder documentItemHolder = (DocumentItemHolder) viewHolder;
                Object documentObj = getItem(i);
                // Null items are the header rows from getItemViewType and get no document.
                if (documentObj != null) {
                    documentItemHolder.bindDocument((Document) documentObj);
                    return;
                }
                return;
            case 7:
                // A null SmartList is the "add new list" row: it is marked activated and gets the
                // fixed label.
                SmartListViewHolder smartListViewHolder = (SmartListViewHolder) viewHolder;
                SmartList smartList = (SmartList) getItem(i);
                SmartListBinding viewBinding1 = smartListViewHolder.binding;
                viewBinding1.row.setActivated(smartList == null);
                if (smartList != null) {
                    viewBinding1.title.setText(smartList.getTitle());
                    viewBinding1.row.setOnClickListener(v -> ((Function1<SmartList, Unit>) obj).invoke(smartList));
                } else {
                    viewBinding1.title.setText(R.string.sl_smart_list_detected_add_new_list);
                    viewBinding1.row.setOnClickListener(null);
                }
                return;
            default:
                return;
        }
    }

    /**
     * The second argument is the row type from getItemViewType. For viewTypes 1, 4 and 5, if a
     * required child view is absent, its resource name is reported and no holder is returned.
     */
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        int viewType = this.viewType;
        LayoutInflater layoutInflater;
        Object obj = payload;
        switch (viewType) {
            case 5:
                View fragmentPickerSettingsItem = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.fragment_picker_settings_item, viewGroup, false);
                int missingSettingsId = R.id.check_mark;
                AppCompatImageView settingsCheckMark = (AppCompatImageView) ViewBindings.findChildViewById(fragmentPickerSettingsItem, R.id.check_mark);
                if (settingsCheckMark != null) {
                    missingSettingsId = R.id.description;
                    AppCompatTextView descriptionView = (AppCompatTextView) ViewBindings.findChildViewById(fragmentPickerSettingsItem, R.id.description);
                    if (descriptionView != null) {
                        missingSettingsId = R.id.value;
                        AppCompatTextView settingsValueView = (AppCompatTextView) ViewBindings.findChildViewById(fragmentPickerSettingsItem, R.id.value);
                        if (settingsValueView != null) {
                            DestinationSettingViewBinding settingsBinding = new DestinationSettingViewBinding((LinearLayout) fragmentPickerSettingsItem, settingsCheckMark, descriptionView, settingsValueView);
                            return new PickerSettingsItemHolder(settingsBinding);
                        }
                    }
                }
                String settingsResName = fragmentPickerSettingsItem.getResources().getResourceName(missingSettingsId);
                ErrorReporter.report(("Missing required view with ID: ").concat(settingsResName));
                return null;
            case 6:
                ReviewFragment reviewFragment = (ReviewFragment) obj;
                LayoutInflater reviewInflater = LayoutInflater.from(viewGroup.getContext());
                // Type 0 rows have a document and get a thumbnail holder. Type 1 rows have a null
                // item and get a header holder.
                if (i == 0) {
                    Objects.requireNonNull(reviewInflater);
                    return new PageThumbnailHolder(reviewInflater, viewGroup, reviewFragment);
                }
                Objects.requireNonNull(reviewInflater);
                return new PageHeaderHolder(reviewInflater, viewGroup, reviewFragment);
            case 7:
                return new SmartListViewHolder(SmartListBinding.inflate(LayoutInflater.from(viewGroup.getContext()), viewGroup, false));
            default:
                return null;
        }
    }

    /**
     * Only review rows release anything when recycled. Other lists do nothing here.
     */
    @Override
    public void onViewRecycled(RecyclerView.ViewHolder viewHolderBase) {
        switch (viewType) {
            case 6:
                DocumentItemHolder viewHolder = (DocumentItemHolder) viewHolderBase;
                viewHolder.getClass();
                viewHolder.unbind();
            default:
        }
    }
}
