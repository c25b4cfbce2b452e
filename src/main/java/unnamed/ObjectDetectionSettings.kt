package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.SwitchCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.rb.rocketbook.R
import com.rb.rocketbook.model.ObjectDetectionModels
import com.rb.rocketbook.ui.custom.view.ToolbarView
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/** The object detection settings screen (settings_plugin_add): the model list and its two buttons. */
@Suppress("ClassName")
class settingsPluginAddBinding(
    private val rootView: LinearLayout,
    @JvmField val toolbar: ToolbarView,
    @JvmField val list: RecyclerView,
    @JvmField val addButton: AppCompatButton,
    @JvmField val clearButton: AppCompatButton,
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean): settingsPluginAddBinding {
            val root = inflater.inflate(R.layout.settings_plugin_add, parent, false)
            if (attach) parent?.addView(root)
            return settingsPluginAddBinding(
                root as LinearLayout, root.findViewById(R.id.toolbar), root.findViewById(R.id.list),
                root.findViewById(R.id.add_button), root.findViewById(R.id.clear_button),
            )
        }
    }
}

/**
 * The object detection models that [repository] lists (its cached list, else the built-in one), one
 * row each with a switch for whether the model is selected (SwitchChangeListener's model role:
 * the switch stores the choice through setModelSelected). Rows are read afresh on every refresh.
 */
class ObjectDetectionModelsAdapter(private val repository: ObjectDetectionModelRepository) :
    RecyclerView.Adapter<ObjectDetectionModelsAdapter.ModelHolder>() {

    class ModelHolder(parent: ViewGroup) : RecyclerView.ViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.object_detection_model_item, parent, false)
    ) {
        val title: AppCompatTextView = itemView.findViewById(R.id.title)
        val description: AppCompatTextView = itemView.findViewById(R.id.description)
        val toggle: SwitchCompat = itemView.findViewById(R.id.toggle)
    }

    private fun models(): List<ObjectDetectionModels.Model> = repository.readCachedModels()?.models.orEmpty()

    override fun getItemCount(): Int = models().size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ModelHolder(parent)

    override fun onBindViewHolder(holder: ModelHolder, position: Int) {
        val model = models()[position]
        holder.title.text = model.name ?: model.id
        holder.description.text = model.description
        holder.description.isVisible = !model.description.isNullOrEmpty()
        holder.toggle.setOnCheckedChangeListener(null)
        holder.toggle.isChecked = model.id in repository.getSelectedIds()
        holder.toggle.setOnCheckedChangeListener { _, isChecked -> repository.setModelSelected(model.id, isChecked) }
        holder.itemView.setOnClickListener { holder.toggle.toggle() }
    }
}

/** The models the detector can now run: the repository's current list (ObjectDetectionFragment releases the detectors of models no longer in it). */
val ObjectDetector.availableModels: StateFlow<ObjectDetectionModels?>
    get() = MutableStateFlow(modelStore.readCachedModels())
