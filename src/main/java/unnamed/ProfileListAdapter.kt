/*
 * Shows a settings list where each entry becomes one row, and the row's layout is picked from the
 * first non-null field of the entry. getItemViewType returns a view-type constant,
 * onCreateViewHolder turns it into a ProfileViewHolder with a matching inflater and layout kind,
 * and onBindViewHolder fills the row after checking that kind again. footerHeight must be set
 * before binding for the last version row to stretch to it.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.parse.ParseUser
import com.rb.rocketbook.manager.ProfilePictureManager
import com.rb.rocketbook.ui.custom.view.ImageView
import java.util.Locale
import androidx.recyclerview.widget.RecyclerView

class ProfileListAdapter(
    private val items: List<DeveloperSettingsWrapper>
) : TrackAdapterBase() {

    /**
     * Height in pixels given to the last row when it is a version row; while it is still 0, that
     * row collapses.
     */
    var footerHeight = 0

    override fun getItemCount(): Int = items.size

    /**
     * An entry with several fields set is typed by the first one in this order; with none set, the
     * result is 0, which gets the empty layout.
     */
    override fun getItemViewType(position: Int): Int {
        ((items[position]).let { profileEntry ->
            if (profileEntry.header != null) return PROFILE_HEADER
            if (profileEntry.setting != null) return PROFILE_SETTING
            if (profileEntry.simpleSetting != null) return SIMPLE_SETTING
            if (profileEntry.text != null) return PROFILE_TEXT
            if (profileEntry.version != null) return VERSION
        })
        return 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val profileViewHolder = holder as ProfileViewHolder
        val profileEntry = items[position]

        // Each field is bound only when the holder's layout kind matches, so a field that lost the
        // priority order is skipped rather than cast to the wrong binding.
        profileEntry.header?.let { header ->
            if (profileViewHolder.viewType == KIND_HEADER) {
                val user = header.user as ParseUser?
                val binding = profileViewHolder.binding as SettingsItemHeaderBinding

                var email = user?.email
                email = email?.trim()
                (binding.content.emailText as TextView).text = email ?: ""

                var name = user?.getString("name")
                name = name?.trim()
                (binding.content.nameText as TextView).text = name ?: ""

                // The initial is the trimmed name, or the username when the name is null or empty,
                // with its first character uppercased, so "  ann" gives "A". A name of only spaces
                // trims to empty and shows "?", and with no user at all the initial is "X".
                var initialText = "X"
                if (user != null) {
                    var da = user.getString("name")
                    val username = user.username
                    da = if (da.isNullOrEmpty()) {
                        username
                    } else {
                        da
                    }
                    da = if (!da.isNullOrEmpty()) da.trim() else da
                    da = if (!da.isNullOrEmpty()) {
                        da.substring(0, 1).uppercase(Locale.getDefault())
                    } else {
                        da
                    }
                    initialText = if (da.isNullOrEmpty()) "?" else da
                }
                (binding.content.initialText as TextView).text = initialText

                // The initial shows only when there is no picture URI; the view is set to null
                // first so each bind starts from no image.
                val uri = (header.manager as ProfilePictureManager).profilePictureUri

                (binding.content.pictureView as ImageView).setImageURI(null)
                (binding.content.pictureView as ImageView).setImageURI(uri)
                (binding.content.initialText as TextView).visibility =
                    if (uri == null) View.VISIBLE else View.GONE

                profileViewHolder.itemView.setOnClickListener(
                    MultiClickListener(header, 8)
                )
            }
        }

        profileEntry.setting?.let { setting ->
            if (profileViewHolder.viewType == KIND_SETTING) {
                val binding = profileViewHolder.binding as SettingsItemBinding

                binding.title.setText(setting.title)

                // Visibility is set both ways on every bind because a recycled holder keeps what
                // the previous entry left; a resource id of 0 means no subtitle or icon.
                val b = setting.subtitleRes != 0
                binding.subtitle.visibility = if (b) View.VISIBLE else View.GONE
                if (b) {
                    binding.subtitle.setText(setting.subtitleRes)
                }

                binding.icon.visibility = if (setting.iconRes != 0) View.VISIBLE else View.GONE
                if (setting.iconRes != 0) {
                    binding.icon.setImageResource(setting.iconRes)
                }

                binding.root.setOnClickListener(
                    MultiClickListener(setting, 9)
                )
            }
        }

        profileEntry.simpleSetting?.let { simpleSetting ->
            if (profileViewHolder.viewType == KIND_SIMPLE_SETTING) {
                val binding = profileViewHolder.binding as TextSettingBinding

                binding.text.setText(simpleSetting.title)

                binding.root.setOnClickListener(
                    MultiClickListener(simpleSetting, 10)
                )
            }
        }

        // Text and version entries bind without the layout-kind check used above.
        profileEntry.text?.let { text ->
            profileViewHolder.bindText(text)
        }

        profileEntry.version?.let { version ->
            profileViewHolder.bindText(version)
        }

        // The last row stretches to the footer height and centers its text.
        if (position == items.size - 1 &&
            profileViewHolder.viewType == KIND_VERSION
        ) {
            // A footerHeight of 200 makes the row 200 pixels tall and moves the version text 100
            // pixels down.
            val binding = profileViewHolder.binding as FragmentSettingsItemVersionBinding
            val versionParams = binding.root.layoutParams as ViewGroup.LayoutParams
            versionParams.height = footerHeight
            binding.root.layoutParams = versionParams
            binding.versionText.translationY = footerHeight / 2f
        }
    }

    /**
     * Any view type outside 1 to 5, including the 0 returned for an entry with no field set, gets
     * the empty layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layoutInflater = LayoutInflater.from(parent.context)

        return when (viewType) {
            PROFILE_HEADER -> {
                ProfileViewHolder(
                    layoutInflater,
                    parent,
                    SettingsItemHeaderInflater.INSTANCE,
                    KIND_HEADER
                )
            }

            PROFILE_SETTING -> {
                ProfileViewHolder(
                    layoutInflater,
                    parent,
                    SettingsItemInflater,
                    KIND_SETTING
                )
            }

            SIMPLE_SETTING -> {
                ProfileViewHolder(
                    layoutInflater,
                    parent,
                    SimpleSettingInflater,
                    KIND_SIMPLE_SETTING
                )
            }

            PROFILE_TEXT -> {
                ProfileViewHolder(
                    layoutInflater,
                    parent,
                    TextSettingInflater,
                    KIND_TEXT
                )
            }

            VERSION -> {
                ProfileViewHolder(
                    layoutInflater,
                    parent,
                    FragmentSettingsItemVersionBindingInflater.INSTANCE,
                    KIND_VERSION
                )
            }

            else -> {
                ProfileViewHolder(
                    layoutInflater,
                    parent,
                    EmptyItemInflater,
                    KIND_EMPTY
                )
            }
        }
    }

    /**
     * View types and layout kinds are separate numberings, so view type 1 pairs with kind 0;
     * onBindViewHolder compares only the kinds.
     */
    companion object {
        // Adapter view types.
        private const val PROFILE_HEADER = 1
        private const val PROFILE_SETTING = 2
        private const val SIMPLE_SETTING = 3
        private const val PROFILE_TEXT = 4
        private const val VERSION = 5

        // Layout kinds passed to the view holder.
        private const val KIND_HEADER = 0
        private const val KIND_SETTING = 1
        private const val KIND_SIMPLE_SETTING = 2
        private const val KIND_TEXT = 3
        private const val KIND_EMPTY = 4
        private const val KIND_VERSION = 5
    }
}
