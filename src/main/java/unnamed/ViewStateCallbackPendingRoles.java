/*
 * Fills a page info bottom dialog from a loaded Document. Each accepted value goes through one
 * path: host, binding and payload are cast to the page info fragment, its layout binding and a
 * thumbnail adapter, then the thumbnails, title and page count are set, or the dialog is dismissed
 * when the value is null.
 */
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
 * ViewStateCallback's page info role (PageInfoFragment is not built), moved here verbatim; it goes back
 * when PageInfoFragment compiles.
 *
 * Binds loaded values to the views of a bottom dialog; the class id selects the dialog.
 */
public final class ViewStateCallbackPendingRoles implements ValueCallback {
    /**
     * The switch in accept has only a default, so every class id, 0 included, takes the page info
     * path.
     */
    public final int $r8$classId;
    public final BottomDialogFragment host;
    public final ViewBinding state;
    /**
     * Held as Object and cast in accept; here it must be a ThumbnailAdapter, or accept throws
     * ClassCastException.
     */
    public final Object payload;

    public ViewStateCallbackPendingRoles(BottomDialogFragment bottomDialogFragment, ViewBinding viewBinding, Object obj, int classId) {
        this.$r8$classId = classId;
        this.host = bottomDialogFragment;
        this.state = viewBinding;
        this.payload = obj;
    }

    @Override
    public final void accept(Object obj) {
        // 8 is View.GONE and 0 is View.VISIBLE, so the count shows only for more than one page: 1
        // page is hidden, 3 pages are shown as "3".
        int i = 8;
        switch (this.$r8$classId) {
            // case 0 (IconFilterFragment's icon options) stays in ViewStateCallback.
            default:
                PageInfoFragment pageInfoFragment = (PageInfoFragment) this.host;
                LayoutBinding layoutBinding = (LayoutBinding) this.state;
                ThumbnailAdapter thumbnailAdapter = (ThumbnailAdapter) this.payload;
                Document document = (Document) obj;
                int i3 = PageInfoFragment.$stable;
                HeaderBinding headerBinding = layoutBinding.header;
                // A null document closes the dialog instead of binding anything.
                if (document == null) {
                    pageInfoFragment.dismissInternal(false, false, true);
                    return;
                }
                DataProvider dataProvider = pageInfoFragment.storage;
                // storage must be set before a document arrives; otherwise throwUninitialized is
                // called.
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
                if (size > 1) {
                    i = 0;
                }
                pageCountView.setVisibility(i);
                pageCountView.setText(String.valueOf(size));
                return;
        }
    }
}
