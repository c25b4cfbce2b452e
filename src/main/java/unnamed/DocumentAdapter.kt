package unnamed

import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.rb.rocketbook.R
import com.rb.rocketbook.store.model.Document
import com.rb.rocketbook.ui.home.main.HomeFragment
import java.text.DateFormat
import java.util.Date

/** Formats a document's date: the time of day for today's documents, else the date ([dateFormat] is made on first use). */
class DocumentDateFormatter(private val dateFormat: Lazy<DateFormat>, private val timeFormat: () -> DateFormat) {
    fun format(date: Date): String =
        if (DateUtils.isToday(date.time)) timeFormat().format(date) else dateFormat.value.format(date)
}

/**
 * The recent documents list: one row per document with its name and the date it was made; a tap
 * hands the document to [onClick]. [owner] is the screen that shows the list.
 */
class DocumentAdapter(
    private val dateFormatter: DocumentDateFormatter,
    private val owner: HomeFragment,
    private val onClick: (Document) -> Unit,
) : ListAdapter<Document, DocumentAdapter.Holder>(SameDocument) {

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.document_name)
        val date: TextView = view.findViewById(R.id.document_date)
    }

    private object SameDocument : DiffUtil.ItemCallback<Document>() {
        override fun areItemsTheSame(oldItem: Document, newItem: Document) = oldItem.id == newItem.id
        override fun areContentsTheSame(oldItem: Document, newItem: Document) = oldItem == newItem
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.home_document_item, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val document = getItem(position)
        owner.storage.applyDefaultName(document)
        holder.name.text = document.getSafeFilename()
        holder.date.text = dateFormatter.format(document.created)
        holder.itemView.setOnClickListener { onClick(document) }
    }
}
