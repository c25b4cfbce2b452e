package unnamed;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;

import com.rb.rocketbook.store.model.Document;

import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import kotlin.Pair;

/* 
 * Binds loaded values to the views of a bottom dialog; the class id selects the dialog.
 */
public final class ViewStateCallback implements ValueCallback {
    /**
     * Class id 0 binds the icon filter dialog; every other value binds the page info dialog.
     */
    public final int $r8$classId;
    public final BottomDialogFragment host;
    public final ViewBinding state;
    public final Object payload;

    public ViewStateCallback(BottomDialogFragment bottomDialogFragment, ViewBinding viewBinding, Object obj, int classId) {
        this.$r8$classId = classId;
        this.host = bottomDialogFragment;
        this.state = viewBinding;
        this.payload = obj;
    }

    @Override
    public final void accept(Object obj) {
        // Starts as View.GONE (8); it becomes View.VISIBLE (0) only when the document has more
        // than one page.
        int i = 8;
        switch (this.$r8$classId) {
            case 0:
                IconFilterFragment iconFilterFragment = (IconFilterFragment) this.host;
                DialogBottomIconFilterBinding dialogBottomIconFilterBinding = (DialogBottomIconFilterBinding) this.state;
                LinkedHashSet linkedHashSet = (LinkedHashSet) this.payload;
                Set set = (Set) obj;
                int i2 = IconFilterFragment.$stable;
                set.getClass();
                final DialogBottomIconFilterContentBinding dialogBottomIconFilterContentBinding = dialogBottomIconFilterBinding.content;
                IconOptionsBinding iconOptionsBinding = (IconOptionsBinding) dialogBottomIconFilterContentBinding.iconOptions;
                final AppCompatButton applyButton = (AppCompatButton) dialogBottomIconFilterContentBinding.applyButton;
                final AppCompatButton toggleAllButton = (AppCompatButton) dialogBottomIconFilterContentBinding.toggleAllButton;
                // One map from icon name to card view is shared by every listener and by
                // renderSelection, so they all act on the same views.
                Map iconViews = ListFactory2.mapOf(new Pair("Rocket", iconOptionsBinding.rocket), new Pair("Diamond", iconOptionsBinding.diamond), new Pair("Apple", iconOptionsBinding.apple), new Pair("Bell", iconOptionsBinding.bell), new Pair("Clover", iconOptionsBinding.clover), new Pair("Star", iconOptionsBinding.star), new Pair("Horseshoe", iconOptionsBinding.horseshoe), new Pair("", iconOptionsBinding.none));
                // The toggle listener and each icon listener share the same selection set and
                // loaded set, so a change made through one is seen by the others.
                toggleAllButton.setOnClickListener(new SelectionClickListener(linkedHashSet, iconViews, set, iconFilterFragment, toggleAllButton, applyButton, 1));
                for (Map.Entry entry : (Set<Map.Entry>) iconViews.entrySet()) {
                    String str = (String) entry.getKey();
                    Object value = entry.getValue();
                    value.getClass();
                    ((CardItemBinding) value).root.setOnClickListener(new IconClickListener(str, linkedHashSet, iconViews, set, iconFilterFragment, toggleAllButton, applyButton));
                }
                // The first render runs after all listeners are attached.
                IconFilterFragment.renderSelection(iconViews, set, iconFilterFragment, linkedHashSet, toggleAllButton, applyButton);
                return;
            default:
                PageInfoFragment pageInfoFragment = (PageInfoFragment) this.host;
                LayoutBinding layoutBinding = (LayoutBinding) this.state;
                ThumbnailAdapter thumbnailAdapter = (ThumbnailAdapter) this.payload;
                Document document = (Document) obj;
                int i3 = PageInfoFragment.$stable;
                HeaderBinding headerBinding = layoutBinding.header;
                // A null document dismisses the dialog without touching any view.
                if (document == null) {
                    pageInfoFragment.dismissInternal(false, false, true);
                    return;
                }
                DataProvider dataProvider = pageInfoFragment.storage;
                // Storage must be set before this callback fires; otherwise this throws.
                if (dataProvider == null) {
                    Intrinsics.throwUninitialized("storage");
                    throw null;
                }
                ((DestinationStore) dataProvider).applyDefaultName(document);
                thumbnailAdapter.submitPages(document.getPages(), false);
                TextView titleView = headerBinding.title;
                AppCompatTextView pageCountView = headerBinding.pageCount;
                titleView.setText(document.getSafeFilename());
                int size = document.getPages().size();
                // The count is hidden for documents with zero or one page.
                if (size > 1) {
                    i = 0;
                }
                pageCountView.setVisibility(i);
                pageCountView.setText(String.valueOf(size));
                return;
        }
    }
}
