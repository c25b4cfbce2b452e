/*
 * Two view bindings, one for the missions screen and one for a single mission row, built the same
 * way: inflate the layout without attaching it, add it to the parent only when asked, then look up
 * each child view by id and pass them to the constructor in parameter order.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.rb.rocketbook.R

/** View binding of layout/fragment_missions.xml (the missions screen). */
class FragmentMissionsBinding(
    private val rootView: View,
    val missionsList: RecyclerView,
    val progressBar: ProgressBar,
    val percentText: TextView,
    val completeStar: View,
    val completeBadge: View,
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentMissionsBinding {
            // With attachToRoot false, inflate returns the layout's own root view, not the parent,
            // so the findViewById lookups below search only the newly inflated tree.
            val root = inflater.inflate(R.layout.fragment_missions, parent, false)
            // When attachToParent is true the parent must not be null; a null parent throws
            // NullPointerException at the !! before any view is looked up.
            if (attachToParent) parent!!.addView(root)
            // Each id is looked up in the inflated root, in the same order as the constructor's
            // parameters: list, progress bar, percent text, star, badge.
            return FragmentMissionsBinding(
                root, root.findViewById(R.id.missions_list), root.findViewById(R.id.progress_bar),
                root.findViewById(R.id.percent_text), root.findViewById(R.id.complete_star), root.findViewById(R.id.complete_badge),
            )
        }
    }
}

/** View binding of layout/mission_screen_item.xml (one mission row). */
class MissionScreenItemBinding(
    private val rootView: View,
    val missionItemTitle: TextView,
    val missionItemDescription: TextView,
    val missionItemStartButton: View,
    val missionItemCheckedIcon: View,
) : ViewBinding {
    override fun getRoot(): View = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): MissionScreenItemBinding {
            val root = inflater.inflate(R.layout.mission_screen_item, parent, false)
            if (attachToParent) parent!!.addView(root)
            // Same pattern as the screen binding: the root is kept as a plain View, so any root
            // view type in the row layout is accepted.
            return MissionScreenItemBinding(
                root, root.findViewById(R.id.mission_item_title), root.findViewById(R.id.mission_item_description),
                root.findViewById(R.id.mission_item_start_button), root.findViewById(R.id.mission_item_checked_icon),
            )
        }
    }
}
