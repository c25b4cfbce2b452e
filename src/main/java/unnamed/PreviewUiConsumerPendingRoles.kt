/*
 * Applies values from the preview's state to PreviewFragment's views, with the constructor's kind
 * choosing which view setting a value drives. accept casts the untyped value to the type its kind
 * expects, then changes layout params, padding, icons or visibility on the fragment's binding.
 * Every branch dereferences binding with !!, so accept must only run while the fragment's view
 * exists. Kinds 0, 2, 3, 4 and 6 return at once; the rest end at the close of the when.
 */
package unnamed

import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager2.widget.ViewPager2
import com.rb.rocketbook.R
import com.rb.rocketbook.store.model.Document
import com.rb.rocketbook.store.model.Location
import com.rb.rocketbook.store.model.Page
import com.rb.rocketbook.ui.preview.PreviewFragment

// PreviewUiConsumer's kinds 0, 2-4, 6-8 and else, kept verbatim: they read views of another version
// of the preview's layout (previewSections.pager/grid/list/entryIcon/transcriptionBar, contentLayout,
// entryDescription/Destination/Share, pageRotate(Container), pageTextLayout, previewDocumentTitle) and
// the missing Tuple3, transcriptionState, DialogHelper.showStatusHint, StatusHintCallback.
class PreviewUiConsumerPendingRoles(private val fragment: PreviewFragment, private val kind: Int) {
    /**
     * The type of value depends on kind, so a value of the wrong type throws ClassCastException at
     * the branch's cast.
     */
    fun accept(value: Any?) {
        with(fragment) {
            when (kind) {
                0 -> {
                    val pagerHeight = value as Int
                    val pager: View = (binding!! as PreviewBinding).previewSections.pager as ViewPager2
                    val params = pager.layoutParams as ConstraintLayout.LayoutParams
                    params.height = pagerHeight
                    // A height of 0 is ConstraintLayout's match-constraint size, so the 3:4 ratio
                    // then sets the pager's height from its width. Any other height, for example
                    // 600, clears the ratio and is used as is.
                    params.dimensionRatio = if (pagerHeight == 0) "3:4" else null
                    // Assigning layoutParams again requests a new layout; only changing the fields
                    // of params would not.
                    pager.layoutParams = params

                    return
                }

                2 -> {
                    // Grid and list are always activated oppositely: cloud storage activates list,
                    // any other storage activates grid.
                    val isCloudStorage = value as Boolean
                    (binding!! as PreviewBinding).previewSections.grid.isActivated = !isCloudStorage
                    (binding!! as PreviewBinding).previewSections.list.isActivated = isCloudStorage

                    return
                }

                3 -> {
                    val inset = value as Int
                    with((binding!! as PreviewBinding).contentLayout) {
                        // Only the bottom padding takes the inset; the other sides keep their
                        // current padding.
                        setPadding(paddingLeft, paddingTop, paddingRight, inset)
                    }

                    return
                }

                4 -> {
                    val isZoomed = value as Boolean
                    ((binding!! as PreviewBinding).previewSections.entryIcon as AppCompatImageView).setImageResource(
                        if (isZoomed) R.drawable.ic_rename else R.drawable.ic_zoom_in
                    )

                    return
                }

                6 -> {
                    // A null page hides the page text layout.
                    val page = value as Page?

                    (binding!! as PreviewBinding).pageTextLayout.visibility =
                        if (page != null) View.VISIBLE else View.GONE

                    return
                }

                7 -> {
                    // Example: a loose file with text at a cloud location, outside the scan or
                    // merge flow, shows the entry icon, destination and share, and hides the
                    // description, rotate button and rotate container.
                    val (isLooseFile, hasText, isCloudLocation) = value as Tuple3<Boolean, Boolean, Boolean>

                    ((binding!! as PreviewBinding).previewSections.entryIcon as AppCompatImageView).visibility =
                        if (isCloudLocation && (!isLooseFile || isScanOrMergeFlow())) View.GONE else View.VISIBLE

                    (binding!! as PreviewBinding).entryDescription.visibility =
                        if (!isLooseFile && !isScanOrMergeFlow()) View.VISIBLE else View.GONE

                    (binding!! as PreviewBinding).entryDestination.visibility =
                        if (isLooseFile && isCloudLocation && !isScanOrMergeFlow()) View.VISIBLE else View.GONE

                    (binding!! as PreviewBinding).entryShare.visibility =
                        if (hasText && isCloudLocation && !isScanOrMergeFlow()) View.VISIBLE else View.GONE

                    (binding!! as PreviewBinding).pageRotate.visibility =
                        if (!isCloudLocation) View.VISIBLE else View.GONE
                    (binding!! as PreviewBinding).pageRotateContainer.visibility =
                        if (!isCloudLocation) View.VISIBLE else View.GONE
                }

                8 -> {
                    val isTranscriptionBarVisible = value as Boolean

                    ((binding!! as PreviewBinding).previewSections.transcriptionBar as LinearLayout).visibility =
                        if (isTranscriptionBarVisible) View.VISIBLE else View.GONE

                    // Hiding the bar also resets transcriptionState to false; showing it leaves
                    // that state unchanged.
                    if (!isTranscriptionBarVisible) {
                        transcriptionState.value = false
                    }
                }

                else -> {
                    // Any kind not matched above, such as 1 or 5, lands here and expects a pair of
                    // locations.
                    val (location, syncLocation) = value as BooleanPair<Location, Location>

                    // A loose location shows no hint. Otherwise the title shows a synced or
                    // unsynced hint, chosen by the sync location.
                    if (!location.isLoose()) {
                        val cloudStatus =
                            if (syncLocation.isSync()) R.string.action_cloud_synced else R.string.action_cloud_unsynced
                        DialogHelper.showStatusHint(
                            (binding!! as PreviewBinding).previewDocumentTitle,
                            cloudStatus,
                            StatusHintCallback(27)
                        )
                    }
                }
            }
        }
    }
}
