/*
 * View holder for one review list row, showing a document's thumbnail pages, file name, page
 * count, selected destinations and tags. The constructor wires a ThumbnailAdapter to the binding's
 * thumbnail views, with callbacks that name the owning fragment's updateInfo, processImage and
 * getImage, and collects the seven destination row bindings in order. bindDocument fills every
 * view from the document and the fragment's DocumentStore, and unbind cancels the adapter's
 * pending image and info work. Rows and the tag container are reused between binds, so
 * bindDocument must reset visibility and contents each time.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.rb.rocketbook.R$drawable;
import com.rb.rocketbook.store.model.Document;
import com.rb.rocketbook.store.model.Tag;
import com.rb.rocketbook.store.model.destination.Destination;
import com.rb.rocketbook.ui.review.ReviewFragment;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public final class ReviewItemHolder extends DocumentItemHolder {
    /**
     * The seven destination row bindings in display order; only the first seven destinations can
     * get a row.
     */
    public final List destinationViews;
    /**
     * Declared as ReviewItemListener, but the constructor only accepts a ReviewFragment, so
     * bindDocument's cast always holds.
     */
    public final ReviewItemListener owner;
    public final ThumbnailAdapter pageThumbnails;
    public final LayoutInflater inflater;



    public ReviewItemHolder(final LayoutInflater layoutInflater, final ViewGroup root, final ReviewFragment owner) {
        super(layoutInflater, root, gn7.a);

        this.owner = owner;

        // Each l24 names an owner method with its JVM signature, so the adapter can reach
        // updateInfo, processImage and getImage on the fragment for a given page.
        this.pageThumbnails = new ThumbnailAdapter(
                ((ReviewItemBinding) this.binding).thumbnail,
                ((ReviewItemBinding) this.binding).thumbnailOverlay,
                ((ReviewItemBinding) this.binding).thumbnailProgress,
                ((ReviewItemBinding) this.binding).thumbnailRetry,
                ((ReviewItemBinding) this.binding).thumbnailFrame,
                ((ReviewItemBinding) this.binding).thumbnailStatus,
                new l24(1, owner, ReviewItemListener.class, "updateInfo", "updateInfo(Lcom/rb/rocketbook/store/model/Page;)V", 0, 27),
                new l24(1, owner, ReviewItemListener.class, "processImage", "processImage(Lcom/rb/rocketbook/store/model/Page;)V", 0, 28),
                new l24(1, owner, ReviewItemListener.class, "getImage", "getImage(Lcom/rb/rocketbook/store/model/Page;)Ljava/io/File;", 0, 29),
                0.0f
        );

        final ReviewItemBinding typedBinding = (ReviewItemBinding) this.binding;

        this.destinationViews = ob1.C0(
            new FileInfoRowBinding[] {
                typedBinding.destinationRow1,
                typedBinding.destinationRow2,
                typedBinding.destinationRow3,
                typedBinding.destinationRow4,
                typedBinding.destinationRow5,
                typedBinding.destinationRow6,
                typedBinding.destinationRow7
            }
        );

        // Built once from the binding's context and reused for every tag view that bindDocument
        // inflates.
        this.inflater = LayoutInflater.from(Executors2.getContext(this.binding));

    }

    @Override
    public final void bindDocument(Document document) {
        ReviewFragment owner = (ReviewFragment) this.owner;
        ((DocumentStore) owner.getStorage()).applyDefaultName(document);

        final ThumbnailAdapter pageThumbnails = this.pageThumbnails;
        pageThumbnails.setPages(document.getPages(), false);

        final ReviewItemBinding binding = (ReviewItemBinding) this.binding;

        // Read after applyDefaultName has run on the document, so the shown name reflects whatever
        // that call set.
        binding.fileName.setText(document.getSafeFilename());

        final int size = document.getPages().size();
        // 0 is View.VISIBLE and 8 is View.GONE: the count badge shows only for two or more pages,
        // so 3 pages shows "3" while 1 page hides the badge.
        binding.pageCount.setVisibility(size > 1 ? 0 : 8);
        binding.pageCount.setText(String.valueOf(size));
        // Both listeners share ReviewClickListener and differ only in the last argument, 0 for the
        // whole row and 1 for the options button.
        binding.root.setOnClickListener(new ReviewClickListener(this, document, 0));
        binding.optionsButton.setOnClickListener(new ReviewClickListener(this, document, 1));

        // Keep the destination icons selected for this document, in the order of Destination.Icon.All
        final DataProvider storage = owner.getStorage();
        final Set selection = ((DocumentStore) storage).getDocumentSelection(document);
        final Iterable iterable = Destination.Icon.All;
        final ArrayList selectedIcons = new ArrayList<Object>();
        // Names in the selection that are absent from Destination.Icon.All are dropped, not just
        // reordered.
        for (final Object iconName : iterable) {
            if (selection.contains((String) iconName)) {
                selectedIcons.add(iconName);
            }
        }

        final DataProvider destinationStorage = owner.getStorage();
        // The initial capacity comes from CollectionSizeUtils.sizeOrDefault with 10 as its second
        // argument; it affects allocation only, not contents.
        final Collection collection = new ArrayList(CollectionSizeUtils.sizeOrDefault((Iterable) selectedIcons, 10));
        final Iterator iconIterator = selectedIcons.iterator();
        while (iconIterator.hasNext()) {
            // One loadDestination call per selected icon name, so destinations line up index for
            // index with selectedIcons.
            collection.add(((DocumentStore) destinationStorage).loadDestination((String) iconIterator.next()));
        }
        final List destinations = (List) collection;
        // The placeholder shows only when no icon is selected for this document.
        binding.noDestinations.setVisibility(destinations.isEmpty() ? 0 : 8);
        final Iterator<FileInfoRowBinding> rowIterator = this.destinationViews.iterator();
        int index = 0;
        while (rowIterator.hasNext()) {
            int nextIndex = index + 1;
            final FileInfoRowBinding fileInfoRowBinding = rowIterator.next();

            // Row i shows destination i; when b1 yields null the row is hidden and the rest of its
            // fields are left untouched.
            final Destination destination = (Destination) nb1.b1(index, destinations);
            // topSpace is gone only on the first row, which leaves a gap above every later row.
            fileInfoRowBinding.topSpace.setVisibility(index > 0 ? 0 : 8);
            // Visible when a destination exists and gone otherwise; a hidden row keeps any text
            // from an earlier bind.
            fileInfoRowBinding.rootView.setVisibility((int)((destination != null) ? 1 : 0) != 0 ? 0 : 8);
            // Advanced before the continue below, because moving it after would freeze index once
            // a null row appears.
            index = nextIndex;

            if (destination == null) {
                continue;
            }

            fileInfoRowBinding.fileType.setText(destination.getFileType());

            final String fileType = destination.getFileType();
            int fileTypeDrawable;
            // PDF gets the file drawable, JPG and GIF the image drawable; any other type sets
            // resource 0, which clears the image.
            switch (fileType) {
                case "PDF":
                    fileTypeDrawable = R$drawable.file_type_file;
                    break;
                case "JPG":
                case "GIF":
                    fileTypeDrawable = R$drawable.file_type_image;
                    break;
                default:
                    fileTypeDrawable = 0;
                    break;
            }
            fileInfoRowBinding.fileIcon.setImageResource(fileTypeDrawable);

            final String icon = destination.getIcon();
            int iconDrawable;
            // Seven icon names map to their drawables; any other name sets resource 0 and clears
            // the icon.
            switch (icon) {
                case "Rocket":
                    iconDrawable = R$drawable.rb_rocketbook;
                    break;
                case "Diamond":
                    iconDrawable = R$drawable.rb_diamond;
                    break;
                case "Bell":
                    iconDrawable = R$drawable.rb_bell;
                    break;
                case "Star":
                    iconDrawable = R$drawable.rb_star;
                    break;
                case "Apple":
                    iconDrawable = R$drawable.rb_apple;
                    break;
                case "Horseshoe":
                    iconDrawable = R$drawable.rb_horseshoe;
                    break;
                case "Clover":
                    iconDrawable = R$drawable.rb_clover;
                    break;
                default:
                    iconDrawable = 0;
                    break;
            }
            fileInfoRowBinding.icon.setImageResource(iconDrawable);

            // When do9.g(output, "Email") is true only the detail value is shown; otherwise the
            // output, ", " and the value go to CodecHelpers.concatTriple.
            fileInfoRowBinding.value.setText(do9.g(destination.getOutput(), "Email") ? destination.getDetails().getValue() : CodecHelpers.concatTriple(destination.getOutput(), ", ", destination.getDetails().getValue()));
        }

        final Collection<Tag> tags = document.getTags();
        // 8 hides the container when the document has no tags; 0 shows it.
        binding.tagContainer.setVisibility(tags.isEmpty() ? 8 : 0);
        // Earlier tag views are removed first because the holder is reused; without this each bind
        // would append to the previous document's tags.
        binding.tagContainer.removeAllViews();

        final Iterable sortedTags = nb1.z1(new FileNameComparator(26), (Iterable) tags);

        for (final Object tagItem : sortedTags) {
            // Passing true attaches each inflated tag to the container in the order given by
            // FileNameComparator(26), with its label set to the tag value and its icon set to
            // gone.
            final TagBinding tagBinding = TagBinding.inflate(this.inflater, (ViewGroup) binding.tagContainer, true);

            ((AppCompatTextView) tagBinding.label).setText(((Tag) tagItem).getValue());

            ((AppCompatImageView) tagBinding.icon).setVisibility(8);
        }
    }

    @Override
    public final void unbind() {
        final ThumbnailAdapter pageThumbnails = this.pageThumbnails;

        // Both pending jobs of the adapter are cancelled when the row is unbound; no other view
        // state is reset here.
        pageThumbnails.pendingImage.cancel();
        pageThumbnails.pendingInfo.cancel();
    }
}
