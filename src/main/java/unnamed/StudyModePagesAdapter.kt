/*
 * Shows flashcards as a RecyclerView list, each card holding a front page and a back page image.
 * On bind, it refreshes both pages' info from the activity's storage and binds their styles. It
 * then hides one face and either shows the cached processed image or starts a page job. The holder
 * remembers which filenames it has loaded so that an unchanged image is not reloaded. Recycling
 * clears those filenames and cancels any animation. copyAndSubmit rebuilds each card, with copies
 * of its pages, before submitting the list.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import com.rb.rocketbook.store.model.Page
import com.rb.rocketbook.ui.custom.view.ScaleImageView
import com.rb.rocketbook.ui.preview.StudyModeActivity

class StudyModePagesAdapter(
    val host: ProviderSupplier
) : ListAdapter<CloudCard, ImageController>(StudyModeActivity.pageDiffCallback) {

    override fun onCreateViewHolder(group: ViewGroup, i: Int): ImageController {
        val inflater = LayoutInflater.from(group.context)
        return ImageController(inflater, group, host)
    }

    override fun onBindViewHolder(holder: ImageController, i: Int) {
        val item: CloudCard = getItem(i)
        val cardBinding = holder.binding as StudyCardBinding
        val frontImage: ScaleImageView = cardBinding.frontImage
        val loadingView = cardBinding.loadingView
        val backImage: ScaleImageView = cardBinding.backImage

        frontImage.setOnImageEventListener(null)

        val supplier = holder.host
        val front: Page = item.front

        // The item view's context must be a StudyModeActivity; any other context throws
        // ClassCastException.
        val fragmentActivity = holder.itemView.context as StudyModeActivity

        fragmentActivity.getStorage().updatePageInfo(front)
        val back: Page = item.back
        fragmentActivity.getStorage().updatePageInfo(back)

        val frontStyle: Style = holder.frontStyle
        frontStyle.bind(front.info)
        val backStyle: Style = holder.backStyle
        backStyle.bind(back.info)

        // Hides one face: pendingFlip true with flipped false gives true, so the back is hidden;
        // if both are true or both false, the front is hidden.
        if (item.pendingFlip xor item.flipped) {
            backStyle.reset()
            backImage.alpha = 0f
        } else {
            frontStyle.reset()
            frontImage.alpha = 0f
        }

        // Forgetting the cached filename for an unprocessed page makes the check below clear its
        // image and start a job again.
        if (!front.info.hasProcessedFile) holder.frontFilename = null
        if (!back.info.hasProcessedFile) holder.backFilename = null

        // A matching filename means this image is already shown, so it is neither cleared nor
        // reloaded.
        if (holder.frontFilename != front.uniqueFilename) {
            frontImage.clear(BackgroundStyle.WHITE)
            if (!front.info.hasProcessedFile) {
                fragmentActivity.getStorage().startPageJob(front)
            } else {
                holder.frontFilename = front.uniqueFilename
                frontImage.setImageSource(fragmentActivity.getStorage().getPageCacheFile(front))
            }
        }

        if (holder.backFilename != back.uniqueFilename) {
            backImage.clear(BackgroundStyle.WHITE)
            if (!back.info.hasProcessedFile) {
                fragmentActivity.getStorage().startPageJob(back)
            } else {
                holder.backFilename = back.uniqueFilename
                backImage.setImageSource(fragmentActivity.getStorage().getPageCacheFile(back))
            }
        }

        // The loading view stays visible unless both pages have processed files.
        loadingView.visibility = View.VISIBLE

        when {
            front.info.hasProcessedFile && back.info.hasProcessedFile -> {
                loadingView.visibility = View.GONE

                if (item.pendingFlip) {
                    // Clears the flag on the activity's card at the same position, not on item;
                    // getOrNull skips this when the position is out of range.
                    fragmentActivity.cloudCards.getOrNull(i)?.apply {
                        pendingFlip = false
                    }

                    holder.refresh(item, i)
                }
            }
        }
    }

    /**
     * With the cached filenames reset, the next bind of this holder reloads both images.
     */
    override fun onViewRecycled(holder: ImageController) {
        holder.frontFilename = null
        holder.backFilename = null
        holder.animator?.cancel()
        holder.animator = null
        holder.frontStyle.reset()
        holder.backStyle.reset()
    }

    fun copyAndSubmit(list: List<CloudCard>, runnable: Runnable?) {
        val submitList = mutableListOf<CloudCard>().apply {
            list.forEach {
                add(it.copy(front = it.front.copy(), back = it.back.copy()))
            }
        }

        submitList(submitList, runnable)
    }
}
