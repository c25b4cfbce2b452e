package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.rb.rocketbook.R
import com.rb.rocketbook.store.model.destination.Details
import com.rb.rocketbook.ui.custom.view.ToolbarView
import com.rb.rocketbook.ui.home.destinations.ChooseAccountFragment

// ChooseAccountFragment's screen: the accounts already connected for an output, one row each, and
// the row that adds another account.

/** Binding of fragment_destinations_choose_account.xml. */
class ChooseAccountBindings(
    private val rootView: LinearLayout,
    val toolbarHeader: ToolbarView,
    val headerIcon: AppCompatImageView,
    val headerCheckout: AppCompatButton,
    val destinations: RecyclerView,
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ChooseAccountBindings {
            val root = inflater.inflate(R.layout.fragment_destinations_choose_account, parent, false)
            if (attachToParent) parent!!.addView(root)
            return ChooseAccountBindings(
                root as LinearLayout,
                root.findViewById(R.id.toolbar_header),
                root.findViewById(R.id.header_icon),
                root.findViewById(R.id.header_checkout),
                root.findViewById(R.id.destinations),
            )
        }
    }
}

/** Binding of one account row (fragment_destinations_choose_account_type_item.xml). */
class ContentBinding(
    @JvmField val root: LinearLayout,
    @JvmField val accountDomain: AppCompatTextView,
    @JvmField val accountIcon: AppCompatImageView,
    @JvmField val accountLine: LinearLayout,
    @JvmField val accountName: AppCompatTextView,
    @JvmField val addLine: TextView,
    @JvmField val saveButton: AppCompatButton,
) : ViewBinding {
    override fun getRoot(): View = root
}

class AccountHolder(@JvmField val binding: ContentBinding) : RecyclerView.ViewHolder(binding.root)

/** What a tap on an account row (or on the add-account row) hands back: the account's details. */
fun interface AccountSelectionListener {
    fun onAccountSelected(details: Details)
}

/** Kind 0 is the account line, kind 1 the add-account button; both choose the row's details. */
class AccountClickListener(
    private val listener: AccountSelectionListener,
    private val item: DetailsPosition,
    private val kind: Int,
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0, 1 -> listener.onAccountSelected(item.details)
        }
    }
}

/** The screen's buttons: kind 0 disconnects the output's accounts, kind 1 goes back. */
class ChooseAccountClickListener(private val fragment: ChooseAccountFragment, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> with(ChooseAccountFragment) { fragment.showDisconnectDialog() }
            1 -> fragment.navigateUp()
        }
    }
}
