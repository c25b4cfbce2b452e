package unnamed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.rb.rocketbook.R
import com.rb.rocketbook.ui.custom.view.ToolbarHeader
import com.rb.rocketbook.ui.custom.view.ToolbarView
import com.rb.rocketbook.ui.home.HomeActivity
import com.rb.rocketbook.ui.home.profile.DeleteFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlin.coroutines.Continuation

private fun <T : View> View.need(id: Int): T = findViewById(id)
    ?: throw NullPointerException("Missing required view with ID: " + resources.getResourceName(id))

/** View binding of layout/fragment_remove_account.xml (DeleteFragment). */
class FragmentRemoveAccountBinding(
    private val rootView: LinearLayout,
    val header: ToolbarView,
    val tos: ToolbarHeader,
    val scroller: ScrollView,
    val privacy: TextView,
    val btnRemove: Button,
) : ViewBinding {
    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentRemoveAccountBinding {
            val root = inflater.inflate(R.layout.fragment_remove_account, parent, false)
            if (attachToParent) parent!!.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(root: View) = FragmentRemoveAccountBinding(
            root as LinearLayout, root.need(R.id.header), root.need(R.id.tos), root.need(R.id.scroller),
            root.need(R.id.privacy), root.need(R.id.btnRemove),
        )
    }
}

/** FragmentRemoveAccountBinding::inflate as DeleteFragment's binding factory. */
class RemoveAccountBindingInflate : (LayoutInflater, ViewGroup?, Boolean) -> ViewBinding {
    override fun invoke(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean): ViewBinding =
        FragmentRemoveAccountBinding.inflate(inflater, parent, attach)

    companion object {
        @JvmField
        val INSTANCE = RemoveAccountBindingInflate()
    }
}

/** DeleteFragment's clicks. Kind 0: the remove button asks for confirmation; kind 1: back. */
class DeleteClickListener(private val fragment: DeleteFragment, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            0 -> DeleteFragment.showDeleteDialog(fragment)
            1 -> fragment.navigateUp()
        }
    }
}

/** DeleteFragment's flow collectors. Kind 2: a click on the privacy link opens the privacy policy. */
class BoundCollector(private val fragment: DeleteFragment, private val kind: Int) : FlowCollector<Unit> {
    override suspend fun emit(value: Unit) {
        when (kind) {
            2 -> (fragment.activity as? HomeActivity)?.navigateToDestination("web", "https://notebook-app.example/app-pp")
        }
    }
}

/** A fragment's suspend work run through BaseBusyFragment.launchWhenCreated. Kind 6: DeleteFragment deletes the account. */
class FragmentSuspendAction(
    private val fragment: BaseBusyFragment,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    private val kind: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        when (kind) {
            6 -> DeleteFragment.deleteAccount(fragment as DeleteFragment)
        }
    }
}

/** Confirm-sheet content that names a value. Kind 9: deleting the account of the given e-mail. */
class DialogText(private val text: String, private val kind: Int) : (BundleFactory) -> Unit {
    override fun invoke(args: BundleFactory) {
        when (kind) {
            9 -> {
                args.putInt("titleResId", R.string.profile_delete_account_title)
                args.putInt("messageResId", R.string.profile_delete_account_message)
                args.putString("messageArg", text)
            }
        }
    }
}

/** Removes the OCR files kept on this device (the cache of pages sent for recognition). */
fun OcrManager.clear() {
    ocrCacheDir.deleteRecursively()
}

/** The parsed reply of the app backend, as DeleteAccountResult (kind 3). */
class ResponseParser(private val kind: Int, @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?, @Suppress("UNUSED_PARAMETER") arity: Int) :
    suspend (okhttp3.Response, java.io.InputStream) -> com.rb.rocketbook.model.serverResponses.DeleteAccountResult {
    override suspend fun invoke(response: okhttp3.Response, input: java.io.InputStream): com.rb.rocketbook.model.serverResponses.DeleteAccountResult =
        JsonFactory.create(false).fromJson(java.io.InputStreamReader(input, Charsets.UTF_8), com.rb.rocketbook.model.serverResponses.DeleteAccountResult::class.java)
}

/**
 * After the user is signed out (log out, account deleted): the task restarts at the launcher,
 * which sends a signed-out user to sign-in.
 */
fun HomeActivity.navigateToSignIn() {
    val intent = android.content.Intent(this, com.rb.rocketbook.ui.StartupActivity::class.java)
        .addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK or android.content.Intent.FLAG_ACTIVITY_CLEAR_TASK)
    startActivity(intent)
    finish()
}
