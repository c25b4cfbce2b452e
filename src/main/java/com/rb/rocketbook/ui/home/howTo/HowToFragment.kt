/*
 * Shows the list of how-to topics; tapping a row logs the topic and navigates with that topic
 * stored under "carouselInfo", which the carousel screen reads. HowToTopic pairs each topic's
 * title resource with its ordered videos. HowToVideoInfo holds one video's thumbnail path, remote
 * URL and caption resource. Both types implement Parcelable by hand: a topic is written as its
 * constant name, and a video as its three fields in order.
 */
package com.rb.rocketbook.ui.home.howTo

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import com.rb.rocketbook.R
import com.rb.rocketbook.databinding.FragmentHowToBinding
import com.rb.rocketbook.databinding.ItemHowToBinding
import dagger.hilt.android.AndroidEntryPoint
import extensions.onLaidOut
import javax.inject.Inject
import navigation.bundleBuilder
import resourceids.StringIds
import tracking.Analytics

@AndroidEntryPoint
class HowToFragment : BaseHowToFragment() {
    /**
     * The order of each videos list is the order in which the carousel receives them. A topic is
     * parcelled by constant name only, so renaming a constant makes valueOf throw
     * IllegalArgumentException when it reads a parcel written under the old name.
     */
    enum class HowToTopic(
            @StringRes val titleRes: Int,
            val videos: List<HowToVideoInfo>
    ) : Parcelable {
        /**
         * Four videos. Each entry gives the thumbnail path, the video URL and the caption string
         * resource, in that constructor order.
         */
        SET_UP_DESTINATIONS(
                StringIds.how_to_title_set_up_destinations,
                listOf(
                        HowToVideoInfo(
                                "thumbnails/how-to/setup_destination_1.jpg",
                                "https://firebasestorage.googleapis.com/v0/b/example-videos/o/how-to%2Fset_up_destinations_1.mp4?alt=media",
                                StringIds.how_to_set_up_destinations_1
                        ),
                        HowToVideoInfo(
                                "thumbnails/how-to/setup_destination_2.jpg",
                                "https://firebasestorage.googleapis.com/v0/b/example-videos/o/how-to%2Fset_up_destinations_2.mp4?alt=media",
                                StringIds.how_to_set_up_destinations_2
                        ),
                        HowToVideoInfo(
                                "thumbnails/how-to/setup_destination_3.jpg",
                                "https://firebasestorage.googleapis.com/v0/b/example-videos/o/how-to%2Fset_up_destinations_3.mp4?alt=media",
                                StringIds.how_to_set_up_destinations_3
                        ),
                        HowToVideoInfo(
                                "thumbnails/how-to/setup_destination_4.jpg",
                                "https://firebasestorage.googleapis.com/v0/b/example-videos/o/how-to%2Fset_up_destinations_4.mp4?alt=media",
                                StringIds.how_to_set_up_destinations_4
                        ),
                )
        ),
        /**
         * Three videos, in the same thumbnail, URL, caption layout as the other topics.
         */
        SCAN_YOUR_NOTEBOOK(
                StringIds.how_to_title_scan_your_notebook,
                listOf(
                        HowToVideoInfo(
                                "thumbnails/how-to/scan_notebook_1.jpg",
                                "https://firebasestorage.googleapis.com/v0/b/example-videos/o/how-to%2Fscan_your_notebook_1.mp4?alt=media",
                                StringIds.how_to_scan_your_notebook_1
                        ),
                        HowToVideoInfo(
                                "thumbnails/how-to/scan_notebook_2.jpg",
                                "https://firebasestorage.googleapis.com/v0/b/example-videos/o/how-to%2Fscan_your_notebook_2.mp4?alt=media",
                                StringIds.how_to_scan_your_notebook_2
                        ),
                        HowToVideoInfo(
                                "thumbnails/how-to/scan_notebook_3.jpg",
                                "https://firebasestorage.googleapis.com/v0/b/example-videos/o/how-to%2Fscan_your_notebook_3.mp4?alt=media",
                                StringIds.how_to_scan_your_notebook_3
                        ),
                )
        ),
        SCAN_BEACONS(
                StringIds.how_to_title_scan_beacons,
                listOf(
                        HowToVideoInfo(
                                "thumbnails/how-to/scan_beacons_1.jpg",
                                "https://firebasestorage.googleapis.com/v0/b/example-videos/o/how-to%2Fscan_beacons_1.mp4?alt=media",
                                StringIds.how_to_scan_beacons_1
                        ),
                        HowToVideoInfo(
                                "thumbnails/how-to/scan_beacons_2.jpg",
                                "https://firebasestorage.googleapis.com/v0/b/example-videos/o/how-to%2Fscan_beacons_2.mp4?alt=media",
                                StringIds.how_to_scan_beacons_2
                        ),
                        HowToVideoInfo(
                                "thumbnails/how-to/scan_beacons_3.jpg",
                                "https://firebasestorage.googleapis.com/v0/b/example-videos/o/how-to%2Fscan_beacons_3.mp4?alt=media",
                                StringIds.how_to_scan_beacons_3
                        ),
                        HowToVideoInfo(
                                "thumbnails/how-to/scan_beacons_4.jpg",
                                "https://firebasestorage.googleapis.com/v0/b/example-videos/o/how-to%2Fscan_beacons_4.mp4?alt=media",
                                StringIds.how_to_scan_beacons_4
                        ),
                )
        ),
        ERASE_YOUR_EVERLAST_NOTEBOOK(
                StringIds.how_to_title_erase_your_everlast_notebook,
                listOf(
                        HowToVideoInfo(
                                "thumbnails/how-to/erase_everlast_1.jpg",
                                "https://firebasestorage.googleapis.com/v0/b/example-videos/o/how-to%2Ferase_your_everlast_notebook_1.mp4?alt=media",
                                StringIds.how_to_erase_your_everlast_notebook_1
                        ),
                        HowToVideoInfo(
                                "thumbnails/how-to/erase_everlast_2.jpg",
                                "https://firebasestorage.googleapis.com/v0/b/example-videos/o/how-to%2Ferase_your_everlast_notebook_2.mp4?alt=media",
                                StringIds.how_to_erase_your_everlast_notebook_2
                        ),
                        HowToVideoInfo(
                                "thumbnails/how-to/erase_everlast_3.jpg",
                                "https://firebasestorage.googleapis.com/v0/b/example-videos/o/how-to%2Ferase_your_everlast_notebook_3.mp4?alt=media",
                                StringIds.how_to_erase_your_everlast_notebook_3
                        ),
                )
        ),
        ERASE_YOUR_WAVE_NOTEBOOK(
                StringIds.how_to_title_erase_your_wave_notebook,
                listOf(
                        HowToVideoInfo(
                                "thumbnails/how-to/erase_wave_1.jpg",
                                "https://firebasestorage.googleapis.com/v0/b/example-videos/o/how-to%2Ferase_your_wave_notebook_1.mp4?alt=media",
                                StringIds.how_to_erase_your_wave_notebook_1
                        ),
                        HowToVideoInfo(
                                "thumbnails/how-to/erase_wave_2.jpg",
                                "https://firebasestorage.googleapis.com/v0/b/example-videos/o/how-to%2Ferase_your_wave_notebook_2.mp4?alt=media",
                                StringIds.how_to_erase_your_wave_notebook_2
                        ),
                        HowToVideoInfo(
                                "thumbnails/how-to/erase_wave_3.jpg",
                                "https://firebasestorage.googleapis.com/v0/b/example-videos/o/how-to%2Ferase_your_wave_notebook_3.mp4?alt=media",
                                StringIds.how_to_erase_your_wave_notebook_3
                        ),
                )
        ),
        USE_FRIXION_PENS(
                StringIds.how_to_title_use_frixion_pens,
                listOf(
                        HowToVideoInfo(
                                "thumbnails/how-to/frixion_pens_1.jpg",
                                "https://firebasestorage.googleapis.com/v0/b/example-videos/o/how-to%2Fuse_frixion_pens_1.mp4?alt=media",
                                StringIds.how_to_use_frixion_pens_1
                        ),
                        HowToVideoInfo(
                                "thumbnails/how-to/frixion_pens_2.jpg",
                                "https://firebasestorage.googleapis.com/v0/b/example-videos/o/how-to%2Fuse_frixion_pens_2.mp4?alt=media",
                                StringIds.how_to_use_frixion_pens_2
                        ),
                        HowToVideoInfo(
                                "thumbnails/how-to/frixion_pens_3.jpg",
                                "https://firebasestorage.googleapis.com/v0/b/example-videos/o/how-to%2Fuse_frixion_pens_3.mp4?alt=media",
                                StringIds.how_to_use_frixion_pens_3
                        ),
                )
        );

        /**
         * Naming the companion CREATOR makes Kotlin emit a static CREATOR field on the enum, which
         * is where Parcelable lookup expects it.
         */
        companion object CREATOR : Parcelable.Creator<HowToTopic> {
            /**
             * The !! throws if the parcel holds a null string. valueOf throws for a name that no
             * constant has.
             */
            override fun createFromParcel(parcel: Parcel): HowToTopic = valueOf(parcel.readString()!!)

            /**
             * Returns an array of the requested size, all null, for the caller to fill.
             */
            override fun newArray(size: Int): Array<HowToTopic?> = arrayOfNulls(size)
        }

        /**
         * Zero means the parcel carries no file descriptors.
         */
        override fun describeContents(): Int {
            return 0
        }

        /**
         * Only the name is written; titleRes and videos come back from the constant itself. This
         * must stay a single string so it matches the single readString in createFromParcel.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(name)
        }
    }

    data class HowToVideoInfo(
            val thumbnail: String,
            val url: String,
            @StringRes val textRes: Int
    ) : Parcelable {
        companion object CREATOR : Parcelable.Creator<HowToVideoInfo> {
            /**
             * The reads must follow the write order in writeToParcel (thumbnail, url, textRes).
             * Swapping them would put the URL into thumbnail, or read an int from string data. A
             * null string makes !! throw.
             */
            override fun createFromParcel(parcel: Parcel): HowToVideoInfo =
                    HowToVideoInfo(parcel.readString()!!, parcel.readString()!!, parcel.readInt())

            override fun newArray(size: Int): Array<HowToVideoInfo?> = arrayOfNulls(size)
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * The field order here is the contract that createFromParcel depends on.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(thumbnail)
            dest.writeString(url)
            dest.writeInt(textRes)
        }
    }

    @Inject lateinit var analytics: Analytics

    override val inflater: (LayoutInflater, ViewGroup?, Boolean) -> FragmentHowToBinding
        get() = FragmentHowToBinding::inflate

    /**
     * Sets the row's picture and label and wires its tap. The label textRes is separate from
     * info.titleRes: for example, the destinations row shows how_to_set_up_destinations but logs
     * how_to_title_set_up_destinations.
     */
    private fun bindDestinationItem(
            itemBinding: ItemHowToBinding,
            @DrawableRes imageRes: Int,
            @StringRes textRes: Int,
            info: HowToTopic
    ) {
        itemBinding.image.setImageResource(imageRes)
        itemBinding.text.setText(textRes)
        itemBinding.root.setOnClickListener {
            // The event is tracked before navigation, so each tap is logged even if navigating
            // fails to open the carousel.
            analytics.trackHowToTopicOpened(info.titleRes)
            // The key "carouselInfo" must match the one HowToCarouselFragment reads. If it
            // differs, the carousel gets null and navigates straight back.
            navigate(bundleBuilder().also { it.arguments().putParcelable("carouselInfo", info) })
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The binding exists only once the view is created, so this call sits after
        // super.onViewCreated.
        val r = requireBinding()

        // Each of the six rows is tied to its own enum constant. Passing the wrong constant would
        // open another topic's videos while the row still shows its own picture and label.
        bindDestinationItem(r.setUpDestinations, R.drawable.ht_set_up_destinations, StringIds.how_to_set_up_destinations, HowToTopic.SET_UP_DESTINATIONS)
        bindDestinationItem(r.scanYourNotebook, R.drawable.ht_scan_your_notebook, StringIds.how_to_scan_your_notebook, HowToTopic.SCAN_YOUR_NOTEBOOK)
        bindDestinationItem(r.scanBeacons, R.drawable.ht_scan_beacons, StringIds.how_to_scan_beacons, HowToTopic.SCAN_BEACONS)
        bindDestinationItem(
                r.eraseYourEvarlastNotebook,
                R.drawable.ht_erase_your_evernote_notebook,
                StringIds.how_to_erase_your_everlast_notebook,
                HowToTopic.ERASE_YOUR_EVERLAST_NOTEBOOK
        )
        bindDestinationItem(r.eraseYourWaveNotebook, R.drawable.ht_erase_your_wave_notebook, StringIds.how_to_erase_your_wave_notebook, HowToTopic.ERASE_YOUR_WAVE_NOTEBOOK)
        bindDestinationItem(r.useFrixionPens, R.drawable.ht_use_frixion_pens, StringIds.how_to_use_frixion_pens, HowToTopic.USE_FRIXION_PENS)

        // Once laid out, shift the scroll content down by the view's own offset
        r.scrollView.onLaidOut { scrollView ->
            val y = (scrollView.paddingTop + scrollView.y).toInt()
            // The new top padding is the old padding plus the view's y, truncated to Int. For
            // example, paddingTop 16 and y 120.5 give 136. Left, right and bottom padding are kept
            // as they are.
            scrollView.setPadding(scrollView.paddingLeft, y, scrollView.paddingRight, scrollView.paddingBottom)
            // The cast throws ClassCastException unless the scroll view's parent is a
            // ConstraintLayout.
            val lp = scrollView.layoutParams as ConstraintLayout.LayoutParams
            lp.W = 1f
            // The params are assigned back so the view takes the changed values and lays out
            // again.
            scrollView.layoutParams = lp
        }
    }
}
