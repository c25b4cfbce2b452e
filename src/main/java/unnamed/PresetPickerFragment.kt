/*
 * Shows a non-cancelable bottom-sheet dialog where the user picks destination presets by icon.
 * bindView reads the dialog arguments and builds the destination list from the store. That list
 * has an optional phone entry first, store entries plus defaults for preselected icons the store
 * lacks, and an optional Share entry last. It shows one row per present icon and wires clicks to
 * toggle icons in one shared selection set. Every toggle reruns bindDestinations, which restyles
 * each row and updates the action button's label and enabled state. The selection survives
 * recreation through a save callback and goes to the dialog on submit.
 */
package unnamed

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.rb.rocketbook.R
import com.rb.rocketbook.store.model.destination.Destination

class PresetPickerFragment : InjectableFragment<PresetPickerBinding>() {

    lateinit var storage: DestinationStore
    override val config = FactoryHolder(0, PresetPickerBinding::inflate, 17)

    init {
        setCancelable(false)
    }

    override fun isExpandable() = true

    override fun isFullWidth(): Boolean = false

    override fun isFullHeight(): Boolean = false

    override fun bindView(
        dialog: EdgeToEdgeBottomSheetDialog,
        binding: PresetPickerBinding,
        savedInstanceState: Bundle?
    ) {
        val close = binding.close
        val args = dialogArgs

        with(binding.content) {
            val cancel = cancelButton
            val action = actionButton

            cancel.let {
                // Both defaults only agree when the key is actually present
                if (args.bundle.getInt("cancelRes", 0) == args.bundle.getInt("cancelRes", 1)) {
                    it.setText(args.bundle.getInt("cancelRes"))
                }
                // The cancel text argument is read as a CharSequence first, then as a String. It
                // is applied after cancelRes, so a supplied text replaces the resource label.
                var cancelText: CharSequence? = args.bundle.getCharSequence("cancel")
                if (cancelText == null) {
                    cancelText = args.bundle.getString("cancel")
                }
                if (cancelText != null) {
                    it.text = cancelText
                }
            }

            with(action) {
                // showPhone wins over showShare for the action label; with neither, the layout's
                // default label stays.
                if (arguments?.getBoolean("showPhone", false) == true) {
                    setText(R.string.preset_picker_update)
                } else if (isShowShare) {
                    setText(R.string.preset_picker_send_or_share)
                }
            }

            list.shareGroup.visibility = if (isShowShare) View.VISIBLE else View.GONE

            val shareDestination = if (isShowShare)
                listOf(storage.defaultDestination("Share")) else emptyList()
            // The phone option is a placeholder destination built from empty strings and goes
            // first in the list, while Share, when offered, goes last.
            val phoneDestination = if (arguments?.getBoolean("showPhone", false) == true)
                listOf(
                    Destination(
                        "",
                        "",
                        ""
                    )
                ) else {
                emptyList()
            }
            // Store destinations are topped up with a default for each preselected icon the store
            // lacks, then sorted; icons outside Destination.Icon.All are ignored. Example:
            // preselected {"Star"} and a store holding only Rocket yields Rocket plus a default
            // Star, in comparator order.
            val destinations = phoneDestination.plus(
                storage.getAll(isShowShare)
                    .toMutableList().apply {
                        selectedIcons
                            .filter { icon -> Destination.Icon.All.contains(icon) }
                            .forEach { icon ->
                                if (none { it.icon == icon }) {
                                    add(storage.defaultDestination(icon))
                                }
                            }
                    }.sortedWith(Destination.comparator)
                    .plus(shareDestination)
            )

            val scrollEvents = scrollView.scrollEvents()
            // The close button's activated state follows the scrolled flag derived from the scroll
            // view's events for as long as the fragment collects.
            ScrollStateFlow(scrollEvents, 0).distinctValues().collectIn(this@PresetPickerFragment) { scrolled: Boolean ->
                binding.close.isActivated = scrolled
            }

            // Destinations are deduplicated after blanking their first copy parameter, then
            // reduced to icons. The icon count picks the plural title, and icon membership decides
            // which rows show.
            val icons = destinations
                .distinctBy { destination -> destination.copy("") }
                .map { destination -> destination.icon }

            with(titleText) {
                this.text = this@PresetPickerFragment.resources
                    .getQuantityString(R.plurals.preset_picker_title, icons.size)
                // With messageHtml, both titleRes and title are rendered as HTML; when both exist,
                // title is applied last and wins. Either one replaces the plural title set above.
                if (args.bundle.getBoolean("messageHtml", false)) {
                    args.onInt("titleRes") { res: Int ->
                        setHtmlText(context.getString(res))
                    }
                    args.bundle.getString("title")?.let {
                        setHtmlText(it)
                    }
                } else {
                    args.onInt("titleRes") { res: Int ->
                        setText(res)
                    }
                    // Same fallback as the cancel text: CharSequence first, then String.
                    var title: CharSequence? = args.bundle.getCharSequence("title")
                    if (title == null) {
                        title = args.bundle.getString("title")
                    }
                    if (title != null) {
                        text = title
                    }
                }
            }

            // Preselected icons come first, then any saved on recreation; the set drops duplicates
            // and keeps this order. The saved state is read through a copy, or through an empty
            // bundle when there is none.
            val selection = LinkedHashSet<String>().apply {
                addAll(selectedIcons)
                readStringList("selected", savedInstanceState?.let { Bundle(it) } ?: Bundle())
                    ?.let { addAll(it) }
            }
            val res = list

            // An empty icon stands for the phone destination
            val drawables = mapOf(
                "Share" to res.share,
                "Rocket" to res.rocket,
                "Diamond" to res.diamond,
                "Apple" to res.apple,
                "Bell" to res.bell,
                "Clover" to res.clover,
                "Star" to res.star,
                "Horseshoe" to res.horseshoe,
                "" to res.phone
            )

            // Each row shows only when its icon is among the destinations. A click toggles that
            // icon in the shared selection, then rebinds every row and the action button.
            drawables.forEach { (icon, drawable) ->
                drawable.root.visibility = if (icon in icons) View.VISIBLE else View.GONE
                drawable.root.setOnClickListener {
                    if (icon in selection) {
                        selection.remove(icon)
                    } else {
                        selection.add(icon)
                    }
                    bindDestinations(
                        destinations,
                        drawables,
                        this@PresetPickerFragment,
                        selection,
                        action
                    )
                }
            }

            // Initial binding, so rows and the button reflect the starting selection before any
            // click.
            bindDestinations(
                destinations,
                drawables,
                this@PresetPickerFragment,
                selection,
                action
            )

            close.apply {
                // The close button hides only when showClose is explicitly false; missing
                // arguments keep it visible.
                visibility = if (arguments?.getBoolean("showClose", true) != false) View.VISIBLE else View.GONE
                setOnClickListener {
                    dialog.close()
                }
            }

            // Submit hands over the live selection set, including every toggle made since binding.
            action.setOnClickListener {
                dialog.submit(this@PresetPickerFragment, selection)
            }
            cancel.setOnClickListener {
                dialog.cancel(this@PresetPickerFragment)
            }

            // Clearing first keeps a single callback when bindView runs again. The list saved
            // under "selected" is what the selection reads back on recreation.
            saveCallbacks.clear()
            saveCallbacks.add { outState: Bundle ->
                outState.putStringArrayList("selected", ArrayList(selection))
            }
        }
    }

    /**
     * An empty preSelectedIcons list means the phone option is preselected: [] becomes {""}. No
     * arguments or no list gives an empty set. This set is also the baseline the action button
     * compares against.
     */
    val selectedIcons: Set<String>
        get() = arguments?.let {
            readStringList("preSelectedIcons", it)
        }?.toSet()?.ifEmpty { setOf("") } ?: emptySet()

    /**
     * False when the fragment has no arguments.
     */
    val isShowShare
        get() = arguments?.getBoolean("showShare", false) ?: false

    companion object {
        @JvmStatic
        fun bindDestinations(
            destinations: List<Destination>,
            drawables: Map<String, PresetItemBinding>,
            fragment: PresetPickerFragment,
            selection: LinkedHashSet<String>,
            button: TextView
        ) {
            // Destinations whose icon has no row are skipped. If two destinations share an icon,
            // the later one's values end up in that row.
            destinations.forEach { destination ->
                drawables[destination.icon]?.let { res ->
                    val isSelected = selection.contains(destination.icon)
                    val isPhone = destination.icon.isEmpty()
                    // Phone and Share rows are both treated as share-like: they hide host, value,
                    // file type and bundle, and show a description instead.
                    val isShare = isPhone || destination.icon == "Share"
                    val drawableInt =
                        if (isPhone) R.drawable.preset_phone else destination.icon.iconDrawable

                    val iconIv = res.icon
                    val descTv = res.description
                    val typeTv = res.fileType
                    val valueTv = res.value
                    val hostTv = res.hostName
                    val titleTv = res.title

                    iconIv.setImageResource(drawableInt)

                    if (isPhone) {
                        titleTv.setText(R.string.preset_picker_phone_title)
                    } else {
                        // Email titles show details.value, which is why the value line is hidden
                        // for Email below.
                        when (destination.output) {
                            "Share" -> {
                                titleTv.setText(R.string.share)
                            }

                            "Email" -> {
                                titleTv.text = destination.details.value
                            }

                            else -> {
                                titleTv.setText(destination.output.getOutputLabel())
                            }
                        }
                    }

                    hostTv.text = destination.details.hostName
                    // Host appears only for a non-share row with a non-empty host name.
                    hostTv.visibility =
                        if (!isShare && !destination.details.hostName.isNullOrEmpty()) View.VISIBLE else View.GONE

                    valueTv.text = destination.details.value
                    valueTv.visibility =
                        if (!isShare && destination.output != "Email") View.VISIBLE else View.GONE

                    typeTv.setFormattedText(R.string.preset_picker_file_type_format, destination.fileType)
                    typeTv.visibility = if (!isShare) View.VISIBLE else View.GONE

                    res.bundle.visibility =
                        if (!isShare && destination.bundle) View.VISIBLE else View.GONE
                    descTv.visibility = if (isShare) View.VISIBLE else View.GONE
                    descTv.setText(
                        if (isPhone)
                            R.string.preset_picker_phone_description else R.string.preset_picker_share_description
                    )
                    res.root.isSelected = isSelected
                }
            }

            // The label only follows the selection when sharing is offered without the phone
            // option; a selected Share takes priority over other selections.
            if (fragment.isShowShare && fragment.arguments?.getBoolean("showPhone", false) != true) {
                button.setText(
                    if (selection.contains("Share"))
                        R.string.share else if (selection.isNotEmpty())
                        R.string.send else R.string.preset_picker_send_or_share
                )
            }

            // Enabled only for a non-empty selection that differs from the preselected set; sets
            // compare without order. Example: with {"Rocket"} preselected, tapping Star gives
            // {"Rocket","Star"} and enables it. Tapping Star again restores {"Rocket"} and
            // disables it.
            button.isEnabled = selection != fragment.selectedIcons && selection.isNotEmpty()
        }
    }
}
