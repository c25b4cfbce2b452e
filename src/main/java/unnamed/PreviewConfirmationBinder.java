/*
 * Receives a Document through the value callback and fills the preview confirmation fragment's
 * view binding from it, unless the fragment's arguments carry a true "animationStarted" flag. When
 * it runs, it applies a default name through storage, gives the pages to the thumbnail adapter,
 * shows a file type label and icon when destinations exist, and sets the filename and page count.
 * The sendMode flag then picks one of two layouts: the local user's email with a mail icon, or the
 * selected destinations with a pluralized title and a Send button. Each call that does not throw
 * ends by starting the fragment's postponed enter transition.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.os.BaseBundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.rb.rocketbook.R;
import com.rb.rocketbook.store.model.Document;
import com.rb.rocketbook.store.model.Page;
import com.rb.rocketbook.store.model.destination.Destination;
import com.rb.rocketbook.ui.custom.view.CustomTextView;
import com.rb.rocketbook.ui.preview.PreviewConfirmationFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

public final class PreviewConfirmationBinder implements ValueListener {

    public final PreviewConfirmationFragment fragment;

    /**
     * True selects the email layout in accept, and false selects the destination-send layout.
     */
    public final boolean sendMode;

    /**
     * Gets the document's pages on every bind that is not skipped.
     */
    public final ThumbnailAdapter thumbnails;

    public PreviewConfirmationBinder(PreviewConfirmationFragment fragment, boolean sendMode,
                                     ThumbnailAdapter thumbnails){
        this.fragment = fragment;
        this.sendMode = sendMode;
        this.thumbnails = thumbnails;
    }

    @Override
    public final void accept(Object value) {

        // Any value other than a Document fails this cast with ClassCastException.
        final Document document = (Document) value;

        // Dereferences the document so that a null value throws NullPointerException before any
        // view changes.
        document.getClass();

        final PreviewConfirmationFragment fragment = this.fragment;

        final BaseBundle arguments = fragment.getArguments();

        // Missing arguments count as false, so the bind runs. Only an explicit true skips the view
        // updates, and the transition still starts below.
        final boolean animationStarted = arguments != null && arguments.getBoolean(
                "animationStarted", false
        );

        if (!animationStarted) {

            ((StorageImpl) fragment.getStorage()).applyDefaultName(document);

            List<Page> pages = document.getPages();

            thumbnails.submitPages(pages, false);

            // File type views are touched only when storage reports destinations. Otherwise they
            // keep whatever they showed before.
            if (((StorageImpl) fragment.getStorage()).hasDestinations()) {

                // Each selected id becomes a Destination in selection order. sizeOrDefault only
                // sets the list's starting capacity, with 10 passed as its fallback.
                final Iterable<String> selectionIds =
                        ((StorageImpl) fragment.getStorage()).getDocumentSelection(document);
                final Storage storage = fragment.getStorage();

                final List<Destination> selected =
                        new ArrayList<>(CollectionSizes.sizeOrDefault(selectionIds, 10));
                for (String id : selectionIds) {
                    selected.add(((StorageImpl) storage).loadDestination(id));
                }

                // File type text.
                final List<String> fileTypes = new ArrayList<>(CollectionSizes.sizeOrDefault(selected, 10));
                for (Destination destination : selected) {
                    fileTypes.add(destination.getFileType());
                }
                // Duplicates collapse here, so two PDF destinations give the one-element set
                // {"PDF"}.
                final Set<String> typeSet = CollectionOps.toSet(fileTypes);

                // When the set does not hold exactly one type, the container is hidden below,
                // whatever text this yields.
                final String selectionType = (String) CollectionOps.singleOrNull(typeSet);

                // File type text.
                fragment.binding.getClass();
                ((PreviewConfirmationBinding) fragment.binding).fileTypeText.setText(selectionType);

                // File type icon.
                int drawableRes;

                // A null type leaves the icon untouched, and an unlisted type such as "PNG" passes
                // resource id 0.
                if (selectionType != null) {

                    // Like every binding.getClass() call here, this throws NullPointerException
                    // when the binding is null.
                    fragment.binding.getClass();

                    final AppCompatImageView icon = ((PreviewConfirmationBinding) fragment.binding).fileTypeIcon;

                    switch (selectionType) {

                        case "PDF":
                            drawableRes = R.drawable.file_type_file;
                            break;
                        case "JPG":
                        case "GIF":
                            drawableRes = R.drawable.file_type_image;
                            break;
                        default:
                            drawableRes = 0;
                    }
                    icon.setImageResource(drawableRes);
                }
                // An empty set, with no destination selected, also gives size 0 and hides the
                // container.
                fragment.binding.getClass();

                // Hide file type text and icon if there is a mix of file types.
                ((PreviewConfirmationBinding) fragment.binding).fileTypeContainer
                        .setVisibility(typeSet.size() == 1 ? View.VISIBLE : View.GONE);
            }
            fragment.binding.getClass();
            ((PreviewConfirmationBinding) fragment.binding).fileNameText.setText(document.getSafeFilename());

            // Page number display.
            final int pageCount = document.getPages().size();

            // The count is visible only for two or more pages. A single page hides it, though its
            // text is still set to "1".
            fragment.binding.getClass();
            ((PreviewConfirmationBinding) fragment.binding).pageCountText
                    .setVisibility(pageCount > 1 ? View.VISIBLE : View.GONE);

            fragment.binding.getClass();
            ((PreviewConfirmationBinding) fragment.binding).pageCountText.setText(String.valueOf(pageCount));

            if (sendMode) {

                fragment.binding.getClass();
                ((PreviewConfirmationBinding) fragment.binding).titleText.setText(R.string.preview_confirmation_title);

                fragment.binding.getClass();
                ((PreviewConfirmationBinding) fragment.binding).messageText.setText(R.string.preview_confirmation_message);

                // The button shows the email on one line, cut with an ellipsis at the end, and the
                // mail icon is placed at its start.
                fragment.binding.getClass();
                ((PreviewConfirmationBinding) fragment.binding).actionButton.setText(fragment.localUser.getEmail());

                fragment.binding.getClass();
                ((PreviewConfirmationBinding) fragment.binding).actionButton.setMaxLines(1);

                fragment.binding.getClass();
                ((PreviewConfirmationBinding) fragment.binding).actionButton.setEllipsize(TextUtils.TruncateAt.END);

                fragment.binding.getClass();
                final CustomTextView actionButton = ((PreviewConfirmationBinding) fragment.binding).actionButton;
                final Context context = actionButton.getContext();
                ObjectsUtil.setStartDrawable(
                        actionButton,
                        ResourceUtils.getDrawable(context, R.drawable.ic_mail)
                );

                // In this layout the notice depends only on whether the document has
                // transcriptions.
                fragment.binding.getClass();
                ((PreviewConfirmationBinding) fragment.binding).transcriptionNotice.setVisibility(
                        document.getHasTranscriptions() ? View.VISIBLE : View.GONE
                );
            } else {

                // Destinations are loaded again here because the earlier list exists only inside
                // the block guarded by hasDestinations.
                final Iterable<String> selectionIds =
                        ((StorageImpl) fragment.getStorage()).getDocumentSelection(document);
                final Storage storage = fragment.getStorage();

                final List<Destination> destinations =
                        new ArrayList<>(CollectionSizes.sizeOrDefault(selectionIds, 10));
                for (String id : selectionIds) {
                    destinations.add(((StorageImpl) storage).loadDestination(id));
                }
                // Joins the destinations into one display string, with fragment::getString passed
                // as its string lookup.
                final String displayList = ListJoiner.join(
                        destinations,
                        fragment::getString
                );
                fragment.binding.getClass();
                final TextView textView = ((PreviewConfirmationBinding) fragment.binding).titleText;

                final int selectionCount = destinations.size();

                // Format arguments that refer to resources are resolved before formatting.
                final Object[] formatArgs = Arrays.copyOf(new Object[]{Integer.valueOf(selectionCount)}, 1);
                final Object[] args = Arrays.copyOf(formatArgs, formatArgs.length);
                final Resources resources = fragment.getResources();
                String quantityString;
                if (args.length == 0) {
                    quantityString = resources.getQuantityString(
                            R.plurals.preview_confirmation_title_send, selectionCount);
                } else {
                    // A ResourceText argument is swapped for its resolved value, and the Integer
                    // count passes through unchanged.
                    final List<Object> resolvedArgs = new ArrayList<>(args.length);
                    for (Object arg : args) {
                        if (arg instanceof ResourceText) {
                            arg = ((ResourceText) arg).resolve(resources);
                        }
                        resolvedArgs.add(arg);
                    }
                    final Object[] resolved = resolvedArgs.toArray(new Object[0]);
                    quantityString = resources.getQuantityString(
                            R.plurals.preview_confirmation_title_send, selectionCount,
                            Arrays.copyOf(resolved, resolved.length));
                }
                textView.setText(quantityString);

                fragment.binding.getClass();
                // The joined destination string fills the placeholder in the send message.
                ObjectsUtil.setFormattedText(
                        ((PreviewConfirmationBinding) fragment.binding).messageText,
                        R.string.preview_confirmation_message_send,
                        displayList
                );
                // For the plain Send label the button gets unlimited lines, no ellipsis and no
                // start icon.
                fragment.binding.getClass();
                ((PreviewConfirmationBinding) fragment.binding).actionButton.setText(R.string.send);

                fragment.binding.getClass();
                ((PreviewConfirmationBinding) fragment.binding).actionButton.setMaxLines(Integer.MAX_VALUE);

                fragment.binding.getClass();
                ((PreviewConfirmationBinding) fragment.binding).actionButton.setEllipsize(null);

                fragment.binding.getClass();
                ObjectsUtil.setStartDrawable(
                        ((PreviewConfirmationBinding) fragment.binding).actionButton,
                        null
                );

                fragment.binding.getClass();
                final View transcriptionNotice = ((PreviewConfirmationBinding) fragment.binding).transcriptionNotice;

                // Shown only if a destination sends transcriptions to an output that supports them.
                int visibility = View.GONE;
                // The labeled break stops at the first destination that sends transcriptions to
                // one of the four listed outputs. A false flag, an unlisted output or no
                // transcriptions keep the notice GONE.
                if (document.getHasTranscriptions() && !destinations.isEmpty()) {
                    search:
                    for (Destination destination : destinations) {

                        // A null Destination from storage throws NullPointerException here.
                        destination.getClass();
                        if (destination.getSendTranscriptions()) {
                            switch (destination.getOutput()) {
                                case "Email":
                                case "OneNote":
                                case "Evernote":
                                case "Google Drive":
                                    visibility = View.VISIBLE;
                                    break search;
                            }
                        }
                    }
                }
                transcriptionNotice.setVisibility(visibility);
            }
        }
        // Runs on every path that does not throw, skipped bind included, so the postponed
        // transition is released.
        fragment.startPostponedEnterTransition();
    }
}
