package unnamed

import android.app.Application
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.AndroidViewModel
import androidx.viewbinding.ViewBinding
import com.rb.rocketbook.store.model.destination.Destination
import com.rb.rocketbook.ui.custom.view.CustomScrollView
import dagger.hilt.internal.GeneratedComponentManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

/** View binding of layout/dialog_bottom_icon_filter.xml (DialogBottomIconFilterInflater builds it). */
class DialogBottomIconFilterBinding(
    private val rootView: ConstraintLayout,
    /** The close button (id close). */
    @JvmField val doneButton: AppCompatImageView,
    @JvmField val content: DialogBottomIconFilterContentBinding,
) : ViewBinding {
    override fun getRoot(): ConstraintLayout = rootView
}

/** The icon filter's content (id dialog_content): select-all (cancel_button) and apply (confirm_button), the options. */
class DialogBottomIconFilterContentBinding(
    private val rootView: ConstraintLayout,
    @JvmField val toggleAllButton: AppCompatButton,
    @JvmField val applyButton: AppCompatButton,
    @JvmField val iconOptions: IconOptionsBinding,
    @JvmField val scrollView: CustomScrollView,
) : ViewBinding {
    override fun getRoot(): ConstraintLayout = rootView
}

/** The icon filter's options (id options); [none] is the no-icon entry (phone_option). */
class IconOptionsBinding(
    private val rootView: LinearLayout,
    @JvmField val apple: CardItemBinding,
    @JvmField val bell: CardItemBinding,
    @JvmField val clover: CardItemBinding,
    @JvmField val diamond: CardItemBinding,
    @JvmField val horseshoe: CardItemBinding,
    @JvmField val none: CardItemBinding,
    @JvmField val rocket: CardItemBinding,
    @JvmField val star: CardItemBinding,
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView
}

/**
 * The icon filter shared by the screens of an activity: [state] holds the icon types chosen (empty:
 * no filter); [events] gives the icon types offered, those that have a destination and the
 * no-icon entry "" (as the preset picker offers the icons with a destination).
 */
class IconFilterViewModel(application: Application) : AndroidViewModel(application) {
    class State {
        val selectedTypes = MutableStateFlow<Set<String>>(emptySet())
    }

    val state = State()

    private val storage: DestinationStore =
        ((application as GeneratedComponentManager<*>).generatedComponent() as AppComponent).storageProvider.get()

    val events: Flow<Set<String>> = flow {
        emit(storage.getAllDestinations().map { it.icon }.filter { it in Destination.Icon.All }.toSet() + "")
    }.flowOn(Dispatchers.IO)
}

/**
 * The icon filter's select-all button (kind 1): every offered icon is added to the selection, and
 * the filter shown again. (Its apply button is ClickHandler's role 7.)
 */
class SelectionClickListener(
    private val selection: LinkedHashSet<String>,
    private val views: Map<String, CardItemBinding>,
    private val offered: Set<String>,
    private val fragment: IconFilterFragment,
    private val toggleAllButton: TextView,
    private val applyButton: TextView,
    private val kind: Int,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        selection.addAll(offered)
        IconFilterFragment.updateIconViews(views, offered, fragment, selection, toggleAllButton, applyButton)
    }
}

/** A tap on an icon of the filter: it is selected or unselected, and the filter shown again. */
class IconClickListener(
    private val iconType: String,
    private val selection: LinkedHashSet<String>,
    private val views: Map<String, CardItemBinding>,
    private val offered: Set<String>,
    private val fragment: IconFilterFragment,
    private val toggleAllButton: TextView,
    private val applyButton: TextView,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (!selection.remove(iconType)) selection.add(iconType)
        IconFilterFragment.updateIconViews(views, offered, fragment, selection, toggleAllButton, applyButton)
    }
}

/** Marks the close button while the icon list is scrolled (kind 15: the icon filter's binding). */
class ScrollStateObserver(private val binding: DialogBottomIconFilterBinding, private val kind: Int) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        binding.doneButton.isActivated = value
    }
}
