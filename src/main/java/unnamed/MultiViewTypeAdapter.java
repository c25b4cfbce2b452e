/*
 * One RecyclerView ListAdapter that serves seven different lists, chosen by the constructor used:
 * each constructor fixes viewType, picks the matching diff callback and stores the row callback
 * object in payload. getItemViewType splits some lists into several row kinds, onCreateViewHolder
 * turns list kind plus row kind into a holder, and onBindViewHolder casts that holder and the item
 * back to the types created for the same list. viewType must therefore agree across all three
 * methods, so changing one branch means changing its partners. Lists 1 and 5 build their row
 * bindings by hand and yield null when a required child view is missing.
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
import com.rb.rocketbook.ui.home.settings.NotebookConfigurationFragment;
import com.rb.rocketbook.model.SmartList;
import com.rb.rocketbook.model.SmartListItem;
import com.rb.rocketbook.store.model.Document;
import com.rb.rocketbook.store.model.destination.Details;
import com.rb.rocketbook.ui.home.destinations.ChooseAccountFragment;
import com.rb.rocketbook.ui.home.settings.PickerSettingsFragment;
import com.rb.rocketbook.ui.smartLists.CategoryFragment;
import com.rb.rocketbook.ui.smartLists.DirectoryFragment;
import com.rb.rocketbook.ui.review.ReviewFragment;

import java.io.File;

import java.util.Objects;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class MultiViewTypeAdapter extends ListAdapter<Object, RecyclerView.ViewHolder> {
    // Selects which list this adapter serves; fixed by the constructor that was used.
    public final int viewType;
    /**
     * The object rows call back into: CategoryFragment for 0, AccountSelectionListener for 1,
     * DirectoryItemCallback for 2, NotebookConfigurationFragment for 3, PickerSelectionHandler for
     * 4 and 5, ReviewFragment for 6 and FunctionReferenceAdapter for 7.
     */
    public final Object payload;

    /**
     * Picker settings list (viewType 5); the byte argument is needed only because, after erasure,
     * this overload and the SmartList-function constructor would otherwise share a signature.
     */
    public MultiViewTypeAdapter(Function1<? super PickerItem, Unit> handler, byte marker) {
        super((DiffUtil.ItemCallback) PickerSettingsFragment.DIFF_CALLBACK);
        this.viewType = 5;
        this.payload = handler;
    }

    /**
     * Review list (viewType 6), diffed with the lazily created document callback.
     */
    public MultiViewTypeAdapter(ReviewFragment fragment) {
        super((DiffUtil.ItemCallback) DocumentDiffCallbacks.lazyInstance.getValue());
        this.viewType = 6;
        this.payload = fragment;
    }

    /**
     * Notebook configuration list (viewType 3); its diff callback is a MultiDiffCallback selected
     * by code 7.
     */
    public MultiViewTypeAdapter(NotebookConfigurationFragment fragment) {
        super(new MultiDiffCallback(7));
        this.viewType = 3;
        this.payload = fragment;
    }

    /** The smart lists a detected list can be saved into (SLDetectedActivity); a null item is the "add new list" row. */
    public MultiViewTypeAdapter(Function1<? super SmartList, Unit> onSmartListChosen) {
        super((DiffUtil.ItemCallback) SmartListViewHolder.DIFF_CALLBACK);
        this.viewType = 7;
        this.payload = onSmartListChosen;
    }
    /**
     * Category list (viewType 0); the fragment is required because this list's holders are built
     * from it.
     */
    public MultiViewTypeAdapter(CategoryFragment holder) {
        super((DiffUtil.ItemCallback) CategoryFragment.DIFF_CALLBACK);
        this.viewType = 0;
        Objects.requireNonNull(holder);
        this.payload = holder;
    }

    /**
     * Directory list (viewType 2), which mixes title entries, smart list entries and other
     * entries.
     */
    public MultiViewTypeAdapter(DirectoryItemCallback callback) {
        super((DiffUtil.ItemCallback) DirectoryFragment.DIFF_CALLBACK);
        this.viewType = 2;
        Objects.requireNonNull(callback);
        this.payload = callback;
    }

    /**
     * Account picker list (viewType 1).
     */
    public MultiViewTypeAdapter(AccountSelectionListener listener) {
        super((DiffUtil.ItemCallback) ChooseAccountFragment.DIFF_CALLBACK);
        this.viewType = 1;
        this.payload = listener;
    }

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
        // Row kinds per list: category rows are 0 and the trailing row is 1; directory entries are
        // 1 for TitleWrapper, 2 for SmartListHolder and 0 otherwise; review items are 1 when null
        // and 0 otherwise; every other list uses the single default kind.
        if (viewType != 0) {
            if (viewType != 2) {
                if (viewType != 6) {
                    return super.getItemViewType(position);
                }
                return getItem(position) == null ? 1 : 0;
            }
            Object obj = getItem(position);
            ListEntry listEntry = (ListEntry) obj;
            return listEntry instanceof TitleWrapper ? 1 : listEntry instanceof SmartListHolder ? 2 : 0;
        }
        // Positions at or past the real item count are the trailing row: with 3 items,
        // getItemCount is 4 and only position 3 returns 1.
        return position >= super.getItemCount() ? 1 : 0;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The switch is on the list kind, not the row kind, so each case has to cope with every
        // holder its list creates.
        int itemViewType = viewType;
        Object obj = payload;
        switch (itemViewType) {
            case 0:
                ItemHolder itemHolder = (ItemHolder) viewHolder;
                // Only ordinary category rows are bound; the trailing row has no backing item, so
                // getItem must not be called for it.
                if (itemHolder.itemViewType == 0) {
                    SmartListPresenter presenter = (SmartListPresenter) itemHolder;
                    ViewBinding presenterBinding = presenter.binding;
                    Object stateObj = getItem(position);
                    Objects.requireNonNull(stateObj);
                    ItemState itemState = (ItemState) stateObj;
                    SmartListItem listItem = itemState.item;
                    if (listItem != null) {
                        SmartListItemBinding itemBinding = (SmartListItemBinding) presenterBinding;
                        AppCompatEditText descriptionField = itemBinding.description;
                        CompoundButton checkbox = itemBinding.checkbox;
                        // Listeners are detached before the text and checked state are set, so
                        // these programmatic updates don't fire listeners still tied to the item
                        // this recycled holder showed before.
                        descriptionField.setOnEditorActionListener(null);
                        checkbox.setOnCheckedChangeListener(null);
                        descriptionField.setText(listItem.getDescription());
                        checkbox.setOnCheckedChangeListener(null);
                        // The box is checked only when the status equals "completed"; any other or
                        // null status leaves it unchecked.
                        checkbox.setChecked(Intrinsics.areEqual(listItem.getStatus(), "completed"));
                        checkbox.setOnCheckedChangeListener(new ItemCheckedChangeListener(presenter, listItem, 0));
                        descriptionField.setOnFocusChangeListener(new ItemFocusChangeListener(presenter, listItem, 0));
                        // Stored on the presenter, replacing any action left from the holder's
                        // previous binding.
                        presenter.pendingAction = new DeferredAction(presenter, listItem, 10);
                    }
                    // Lock state is applied even when the item is null: a locked row disables
                    // editing, removes the checkbox and shows the lock indicator instead.
                    boolean locked = itemState.locked;
                    SmartListItemBinding stateBinding = (SmartListItemBinding) presenterBinding;
                    stateBinding.description.setEnabled(!locked);
                    stateBinding.checkbox.setVisibility(!locked ? View.VISIBLE : View.GONE);
                    stateBinding.lockedIndicator.setVisibility(locked ? View.VISIBLE : View.GONE);
                }
                return;
            case 2:
                SmartEntryHolder smartEntryHolder = (SmartEntryHolder) viewHolder;
                Object entryObj = getItem(position);
                Objects.requireNonNull(entryObj);
                ListEntry listEntry = (ListEntry) entryObj;
                // Binding depends on the entry's concrete type; an entry that is neither a
                // TitleWrapper nor a SmartListHolder gets nothing bound here.
                if (listEntry instanceof TitleWrapper) {
                    smartEntryHolder.bindTitle((TitleWrapper) listEntry);
                }
                if (listEntry instanceof SmartListHolder) {
                    smartEntryHolder.bindSmartList((SmartListHolder) listEntry);
                    return;
                }
                return;
            case 3:
                ConfigHolder configHolder = (ConfigHolder) viewHolder;
                ConfigRow configRow = (ConfigRow) getItem(position);
                String title = configRow.title;
                String subtitle = configRow.subtitle;
                File file = configRow.file;
                // The getClass calls act as null checks on title and subtitle, failing before any
                // view is updated.
                title.getClass();
                subtitle.getClass();
                ConfigBinding configBinding = configHolder.binding;
                configBinding.titleText.setText(title);
                configBinding.subtitleText.setText(subtitle);
                NotebookConfigurationFragment configFragment = configHolder.fragment;
                // The click listener takes the fragment from the holder rather than payload,
                // together with the row's file and action code 15.
                configBinding.root.setOnClickListener(new MultiActionClickListener(configFragment, file, 15));
                return;
            case 1:
                AccountHolder accountHolder = (AccountHolder) viewHolder;
                Object accountObj = getItem(position);
                Objects.requireNonNull(accountObj);
                DetailsPosition detailsPosition = (DetailsPosition) accountObj;
                AccountSelectionListener listener = (AccountSelectionListener) obj;
                listener.getClass();
                ContentBinding contentBinding = accountHolder.binding;
                LinearLayout contentLine = contentBinding.accountLine;
                AppCompatTextView textView = contentBinding.accountDomain;
                View saveButton = contentBinding.saveButton;
                // Visibility follows whether the details are empty: non-empty shows only the
                // account line; empty shows the save button and, beyond position 0, the add line.
                // For example, empty details at position 0 show just the save button, while at
                // position 2 they show both the add line and the save button.
                Details people = detailsPosition.details;
                boolean notEmpty = !people.isEmpty();
                contentLine.setVisibility(notEmpty ? View.VISIBLE : View.GONE);
                TextView addLineView = contentBinding.addLine;
                boolean empty = people.isEmpty();
                addLineView.setVisibility(empty && detailsPosition.position > 0 ? View.VISIBLE : View.GONE);
                saveButton.setVisibility(people.isEmpty() ? View.VISIBLE : View.GONE);
                String kind = people.getKind();
                // A null, empty or "personal" kind gets the profile icon; any other kind gets the
                // suitcase icon.
                boolean defaultKind = kind == null || kind.length() == 0 || Intrinsics.areEqual(people.getKind(), "personal") ? true : false;
                int resId = defaultKind ? R.drawable.profile_icon : R.drawable.suitcase_icon;
                contentBinding.accountIcon.setImageResource(resId);
                contentBinding.accountName.setText(people.getAccount());
                textView.setText(people.getHostName());
                String hostName = people.getHostName();
                // The domain line is hidden when the host name is null or empty.
                textView.setVisibility(hostName == null || hostName.length() == 0 ? View.GONE : View.VISIBLE);
                // The same listener and row are wrapped with code 0 for the account line and code
                // 1 for the save button, so the two taps reach the listener with different codes.
                contentBinding.accountLine.setOnClickListener(new AccountClickListener(listener, detailsPosition, 0));
                saveButton.setOnClickListener(new AccountClickListener(listener, detailsPosition, 1));
                return;
            case 5:
                PickerSettingsItemHolder settingsHolder = (PickerSettingsItemHolder) viewHolder;
                Object settingsObj = getItem(position);
                Objects.requireNonNull(settingsObj);
                PickerItem settingsItem = (PickerItem) settingsObj;
                String value = settingsItem.description;
                obj.getClass();
                DestinationSettingViewBinding viewBinding = settingsHolder.binding;
                TextView secondText = (AppCompatTextView) viewBinding.secondText;
                AppCompatTextView firstText = (AppCompatTextView) viewBinding.firstText;
                String descriptionText = settingsItem.display;
                // Default items get the localized suffix after a space: display text "Letter"
                // becomes "Letter", a space, then the suffix string.
                if (settingsItem.isDefault) {
                    String defaultSuffix = settingsHolder.itemView.getResources().getString(R.string.settings_default_suffix);
                    defaultSuffix.getClass();
                    descriptionText = descriptionText + " " + defaultSuffix;
                }
                // The display text, suffix included, goes to the second text view and the
                // description to the first.
                secondText.setText(descriptionText);
                firstText.setText(value);
                // The description line is shown only when non-empty; the check mark below uses
                // INVISIBLE rather than GONE, so unselected rows keep its space and line up with
                // the selected one, and taps pass payload and the item with code 18.
                firstText.setVisibility(value != null && value.length() != 0 ? View.VISIBLE : View.GONE);
                ((AppCompatImageView) viewBinding.thirdView).setVisibility(settingsItem.selected ? View.VISIBLE : View.INVISIBLE);
                ((LinearLayout) viewBinding.root).setOnClickListener(new MultiActionClickListener(obj, settingsItem, 18));
                return;
            case 6:
                DocumentItemHolder documentItemHolder = (DocumentItemHolder) viewHolder;
                Object documentObj = getItem(position);
                // Null items are the header rows from getItemViewType and get no document binding.
                if (documentObj != null) {
                    documentItemHolder.bindDocument((Document) documentObj);
                    return;
                }
                return;
            case 7:
                // A null SmartList is the "add new list" row: it is marked activated and gets the
                // fixed label.
                SmartListViewHolder smartListViewHolder = (SmartListViewHolder) viewHolder;
                SmartList smartList = (SmartList) getItem(position);
                SmartListBinding smartListBinding = smartListViewHolder.binding;
                smartListBinding.row.setActivated(smartList == null);
                if (smartList != null) {
                    smartListBinding.title.setText(smartList.getTitle());
                    smartListBinding.row.setOnClickListener(v -> ((Function1<SmartList, Unit>) obj).invoke(smartList));
                } else {
                    smartListBinding.title.setText(R.string.sl_smart_list_detected_add_new_list);
                    // Clearing the listener matters because holders are recycled: without it an
                    // add-new row could keep a click that invokes the callback with a previously
                    // shown list.
                    smartListBinding.row.setOnClickListener(null);
                }
                return;
            default:
                return;
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int rowType) {
        // The holder type depends first on the list kind and then, in lists 0, 2 and 6, on the row
        // kind from getItemViewType.
        int viewType = this.viewType;
        LayoutInflater layoutInflater;
        Object obj = payload;
        switch (viewType) {
            case 0:
                CategoryFragment holder = (CategoryFragment) payload;
                layoutInflater = LayoutInflater.from(viewGroup.getContext());
                // Row kind 1 is the trailing row added by getItemCount.
                if (rowType == 1) {
                    Objects.requireNonNull(layoutInflater);
                    return new CategoryHeaderHolder(layoutInflater, viewGroup, holder);
                }
                Objects.requireNonNull(layoutInflater);
                return new SmartListPresenter(layoutInflater, viewGroup, holder);
            case 2:
                LayoutInflater listInflater = LayoutInflater.from(viewGroup.getContext());
                // Row kind 1 gets a ListEntryHolder with SmartListEntryFactory and flag 1, kind 2
                // a DirectoryItemHolder with the callback, and any other kind a ListEntryHolder
                // with TitleEntryFactory and flag 0.
                if (rowType != 1) {
                    if (rowType != 2) {
                        Objects.requireNonNull(listInflater);
                        return new ListEntryHolder(listInflater, viewGroup, TitleEntryFactory.INSTANCE, 0);
                    }
                    DirectoryItemCallback callback = (DirectoryItemCallback) obj;
                    Objects.requireNonNull(listInflater);
                    return new DirectoryItemHolder(listInflater, viewGroup, callback);
                } else {
                    Objects.requireNonNull(listInflater);
                    return new ListEntryHolder(listInflater, viewGroup, SmartListEntryFactory.INSTANCE, 1);
                }
            case 3:
                LayoutInflater configInflater = LayoutInflater.from(viewGroup.getContext());
                Objects.requireNonNull(configInflater);
                return new ConfigHolder((NotebookConfigurationFragment) obj, configInflater, viewGroup);
            case 1:
                // The binding is built by hand: missingId is set to each view's id just before
                // that view is looked up, so when a lookup fails it names exactly the missing
                // view.
                View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.fragment_destinations_choose_account_type_item, viewGroup, false);
                int missingId = R.id.account_domain;
                AppCompatTextView textView = (AppCompatTextView) ViewBindings.findChildViewById(view, R.id.account_domain);
                if (textView != null) {
                    missingId = R.id.account_icon;
                    AppCompatImageView accountIcon = (AppCompatImageView) ViewBindings.findChildViewById(view, R.id.account_icon);
                    if (accountIcon != null) {
                        missingId = R.id.account_line;
                        LinearLayout accountLine = (LinearLayout) ViewBindings.findChildViewById(view, R.id.account_line);
                        if (accountLine != null) {
                            missingId = R.id.account_name;
                            AppCompatTextView accountName = (AppCompatTextView) ViewBindings.findChildViewById(view, R.id.account_name);
                            if (accountName != null) {
                                missingId = R.id.add_line;
                                TextView addLine = (TextView) ViewBindings.findChildViewById(view, R.id.add_line);
                                if (addLine != null) {
                                    missingId = R.id.save;
                                    AppCompatButton save = (AppCompatButton) ViewBindings.findChildViewById(view, R.id.save);
                                    if (save != null) {
                                        ContentBinding contentBinding = new ContentBinding((LinearLayout) view, textView, accountIcon, accountLine, accountName, addLine, save);
                                        return new AccountHolder(contentBinding);
                                    }
                                }
                            }
                        }
                    }
                }
                // Reaching this point means a required child was missing; the error is reported
                // with its resource name and no holder is returned.
                String resName = view.getResources().getResourceName(missingId);
                ErrorReporter.report(("Missing required view with ID: ").concat(resName));
                return null;
            case 5:
                // Same hand-built binding pattern as the account row, checking the check mark,
                // description and value views in that order.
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
                // Row kind 0 (a non-null document) gets a thumbnail holder; kind 1 (a null item)
                // gets a header holder.
                if (rowType == 0) {
                    Objects.requireNonNull(reviewInflater);
                    return new PageThumbnailHolder(reviewInflater, viewGroup, reviewFragment);
                }
                Objects.requireNonNull(reviewInflater);
                return new PageHeaderHolder(reviewInflater, viewGroup, reviewFragment);
            case 7:
                return new SmartListViewHolder(SmartListBinding.inflate(LayoutInflater.from(viewGroup.getContext()), viewGroup, false));
            default:
                // Any other list kind gets no holder.
                return null;
        }
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder viewHolderBase) {
        // Only review holders are unbound when recycled; other lists do nothing here.
        switch (viewType) {
            case 6:
                DocumentItemHolder viewHolder = (DocumentItemHolder) viewHolderBase;
                viewHolder.getClass();
                viewHolder.unbind();
            default:
        }
    }
}
