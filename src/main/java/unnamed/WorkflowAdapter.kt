package unnamed

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.rb.rocketbook.R

/**
 * The workflow cards: each shows its workflow's title, and a tap hands the workflow to [onClick].
 * [compact] is the callers' second argument (false on the home pager, true in the how-to list);
 * the cards look the same either way.
 */
class WorkflowAdapter(
    private val onClick: (Workflow) -> Any?,
    @Suppress("unused") private val compact: Boolean,
) : RecyclerView.Adapter<WorkflowAdapter.Holder>() {

    class Holder(val title: TextView) : RecyclerView.ViewHolder(title)

    private var items: List<Workflow> = emptyList()

    fun setItems(workflows: List<Workflow>) {
        if (workflows == items) return
        items = workflows
        @Suppress("NotifyDataSetChanged")
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.home_workflow_item, parent, false) as TextView)

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val workflow = items[position]
        holder.title.setText(workflow.titleRes)
        holder.title.setOnClickListener { onClick(workflow) }
    }
}
