package unnamed

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import com.rb.rocketbook.store.model.Document
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

/**
 * The preview's filename field: each edit renames the document through the activity's document
 * view model (DocumentSyncViewModel cleans the name of characters files can't take and stores it).
 */
class DocumentNameWatcher(private val field: EditText, private val document: Document, private val fragment: Fragment) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        val name = s?.toString() ?: return
        if (name == document.getSafeFilename()) return
        ViewModelProvider(fragment.requireActivity())[DocumentSyncViewModel::class.java].renameDocument(name)
    }
}
