/*
 * Routes switch toggles to one of four handlers chosen by kind, and each handler casts target and
 * payload to the types it expects. Kind 0 marks a smart-list item completed or open and saves it
 * in the background through the category fragment. Kind 1 stores a developer test-feature flag in
 * shared preferences and runs an optional follow-up. Kind 2 adds or removes a smart list in the
 * directory's selected set and reapplies the filter. Any other kind selects or deselects an
 * object-detection model by id. A kind paired with arguments of the wrong types fails with
 * ClassCastException when the switch changes.
 */
package unnamed;

import android.content.SharedPreferences;
import android.widget.CompoundButton;

import com.rb.rocketbook.model.ObjectDetectionModels;
import com.rb.rocketbook.model.SmartList;
import com.rb.rocketbook.model.SmartListItem;
import com.rb.rocketbook.ui.home.test.DeveloperFragment;
import com.rb.rocketbook.ui.smartLists.CategoryFragment;
import com.rb.rocketbook.ui.smartLists.DirectoryFragment;

import java.util.List;
import java.util.Set;

public final class SwitchChangeListener implements CompoundButton.OnCheckedChangeListener {
    // Selects which of the switch handlers below this listener runs
    public final int kind;
    /**
     * Receiver for the handler: a presenter, a test feature, a directory item holder or a model
     * repository, depending on kind.
     */
    public final Object target;
    /**
     * Data for the handler: an item, an optional runnable, a list holder or a model, depending on
     * kind.
     */
    public final Object payload;

    public SwitchChangeListener(Object target, Object payload, int kind) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        int kind = this.kind;
        Object payload = this.payload;
        Object target = this.target;
        switch (kind) {
            case 0:
                SmartListPresenter smartListPresenter = (SmartListPresenter) target;
                SmartListItem smartListItem = (SmartListItem) payload;
                // Calling getClass on a null reference throws NullPointerException, so these calls
                // reject null arguments before any state changes.
                compoundButton.getClass();
                CategoryItemCallback categoryCallback = smartListPresenter.callback;
                categoryCallback.getClass();
                smartListItem.getClass();
                CategoryFragment categoryFragment = (CategoryFragment) categoryCallback.host;
                String categoryId = categoryFragment.getCategoryId();
                // Without a category id the status is left as it was and nothing is saved. With an
                // id, isChecked true sets "completed" and false sets "open" before the update task
                // starts.
                if (categoryId != null) {
                    smartListItem.setStatus(isChecked ? "completed" : "open");
                    categoryFragment.runInBackground(true, new UpdateItemStatusTask(categoryFragment, categoryId, smartListItem, isChecked, null));
                }
                ((SearchBinding) smartListPresenter.binding).searchInput.setOnEditorActionListener(new SearchActionListener(smartListPresenter, 2));
                return;
            case 1:
                TestFeatures testFeatures = (TestFeatures) target;
                Runnable runnable = (Runnable) payload;
                List list = DeveloperFragment.HAPTIC_TYPES;
                compoundButton.getClass();
                testFeatures.getClass();
                TestFeatures.Companion.getClass();
                SharedPreferences sharedPreferences = TestFeatures.prefs;
                // If the shared preferences are not set yet, the toggle is not stored, but the
                // runnable still runs.
                if (sharedPreferences != null) {
                    PrefUtil.setBoolean(sharedPreferences, testFeatures.key, isChecked);
                }
                // Kind 1 accepts a null payload, in which case only the preference is written.
                if (runnable != null) {
                    runnable.run();
                    return;
                }
                return;
            case 2:
                DirectoryItemHolder directoryItemHolder = (DirectoryItemHolder) target;
                SmartListHolder smartListHolder = (SmartListHolder) payload;
                compoundButton.getClass();
                DirectoryItemCallback directoryCallback = directoryItemHolder.callback;
                SmartList smartList = smartListHolder.smartList;
                directoryCallback.getClass();
                DirectoryFragment directoryFragment = (DirectoryFragment) directoryCallback.host;
                Set set = directoryFragment.selectedSmartLists;
                // The set holds smart-list ids. By the Set contract, adding an id that is already
                // there or removing one that is absent leaves it unchanged.
                if (isChecked) {
                    set.add(smartList.getId());
                } else {
                    set.remove(smartList.getId());
                }
                // The filter is reapplied after every toggle so the directory reflects the new
                // selection.
                DirectoryFragment.applyFilter(directoryFragment, null, null, 7);
                return;
            // Every kind other than 0, 1 and 2 lands here and is handled as a model toggle.
            default:
                ObjectDetectionModelRepository objectDetectionModelRepository = (ObjectDetectionModelRepository) target;
                ObjectDetectionModels.Model model = (ObjectDetectionModels.Model) payload;
                compoundButton.getClass();
                String id = model.id;
                // Rejects a model with a null id before the repository is called.
                id.getClass();
                objectDetectionModelRepository.setModelSelected(id, isChecked);
                return;
        }
    }
}
