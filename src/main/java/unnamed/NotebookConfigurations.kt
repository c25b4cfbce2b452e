package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.rb.rocketbook.R
import com.rb.rocketbook.ui.custom.view.ToolbarView
import com.rb.rocketbook.ui.custom.view.recyclerview.CustomRecyclerView
import com.rb.rocketbook.ui.home.settings.NotebookConfigurationFragment

/** The notebook configurations screen (fragment_notebook_configurations), as NotebookConfigurationsBindingFactory finds it. */
class NotebookConfigurationsBinding(
    private val rootView: LinearLayout,
    @JvmField val btnDeleteConfigs: AppCompatButton,
    @JvmField val btnUpdateConfigs: AppCompatButton,
    @JvmField val header: ToolbarView,
    @JvmField val rvConfigs: CustomRecyclerView,
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView
}

/** One configuration row: its version key ([title]), the version ([subtitle]) and the cached file, if any. */
data class ConfigRow(@JvmField val title: String, @JvmField val subtitle: String, @JvmField val file: java.io.File?)

/** A configuration row's views. */
class ConfigBinding(private val rootView: LinearLayout, @JvmField val titleText: AppCompatTextView, @JvmField val subtitleText: AppCompatTextView) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    @JvmField val root: View = rootView
}

/** Holds a configuration row of [fragment]'s list. */
class ConfigHolder(@JvmField val fragment: NotebookConfigurationFragment, inflater: LayoutInflater, parent: ViewGroup) :
    RecyclerView.ViewHolder(inflater.inflate(R.layout.notebook_configuration_item, parent, false)) {
    @JvmField val binding = ConfigBinding(itemView as LinearLayout, itemView.findViewById(R.id.title), itemView.findViewById(R.id.subtitle))
}

/** The merged diff callback; kind 7 (the configuration rows) compares the rows as values. */
class MultiDiffCallback(@JvmField val kind: Int) : DiffUtil.ItemCallback<Any>() {
    override fun areItemsTheSame(oldItem: Any, newItem: Any): Boolean = oldItem == newItem

    @android.annotation.SuppressLint("DiffUtilEquals")
    override fun areContentsTheSame(oldItem: Any, newItem: Any): Boolean = oldItem == newItem
}
