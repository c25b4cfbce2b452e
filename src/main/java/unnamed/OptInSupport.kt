package unnamed

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.style.ClickableSpan
import android.view.View
import android.widget.CompoundButton
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.rb.rocketbook.R
import com.rb.rocketbook.ui.login.signup.OptInEmailFragment
import java.util.LinkedList

/** Marks a fragment's dialog-id field: InstanceState under the name the screens give it. */
typealias SavedField = InstanceState

/** A screen's back-press handler; [mode] picks the screen. 7: the opt-in step, 29: the tour's scan step, which back does not leave. */
class BackPressedAction(private val target: Any, private val mode: Int) : (OnBackPressedCallback) -> Unit {
    override fun invoke(callback: OnBackPressedCallback) {
    }
}

/** The handlers that screens register with their activity, newest first. */
class NavigationHandlers {
    val handlers = LinkedList<Any>()

    /** Removes [handler], also when it was registered wrapped in a [LifecycleAwareCallback]. */
    fun remove(handler: Any) {
        handlers.removeAll { it == handler || (it as? LifecycleAwareCallback)?.callback == handler }
    }
}

/** Keeps [callback] in [registry] until [owner] is destroyed. */
class LifecycleAwareCallback(owner: LifecycleOwner, val callback: Any, private val registry: NavigationHandlers) :
    LifecycleEventObserver {
    init {
        owner.lifecycle.addObserver(this)
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_DESTROY) synchronized(registry) { registry.handlers.remove(this) }
    }
}

/** The opt-in screen's check boxes; [mode] 2: the terms box, which the submit button waits for. */
class OptInCheckedListener(private val fragment: OptInEmailFragment, private val mode: Int) :
    CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: CompoundButton, isChecked: Boolean) {
        fragment.binding.submitButton.isEnabled = isChecked
    }
}

/** A link in a text that opens [url] in the browser. */
class UrlSpan(private val fragment: Fragment, private val url: String) : ClickableSpan() {
    override fun onClick(widget: View) {
        fragment.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }
}

/** Asks for a parent's consent (confirm or cancel), reported to the parent fragment by the dialog id. */
class ParentConsentDialog : BottomDialogFragment<ActionDialogBinding>() {
    override val config = FactoryHolder(0, ActionDialogBinding::inflate, 17)

    override fun bindView(dialog: EdgeToEdgeBottomSheetDialog, binding: ActionDialogBinding, savedInstanceState: Bundle?) {
        val args = Bundle(requireArguments()).apply {
            putInt("titleResId", R.string.opt_in_email_parent_consent_title)
            putInt("messageResId", R.string.opt_in_email_parent_consent_message)
        }
        DialogActions.bind(dialog, binding.actions, args, ::onAction)
    }
}

/** A bundle builder that adds nothing. */
class NoArgs(@Suppress("UNUSED_PARAMETER") flags: Int) : (BundleFactory) -> Unit {
    override fun invoke(factory: BundleFactory) {
    }
}

/** A handler in an activity's [NavigationHandlers]: true when it took the event. */
fun interface UpNavigationHandler {
    fun a(): Boolean
}

/**
 * What the opt-in step does when its handler takes the up event (SuspendTask's kind 1, which is not
 * in the build): the session is refreshed and the screen is left. (Its first step, UploadWorkUtils'
 * ensureUser on [user], waits for UploadWorkUtils to be in the build.)
 */
class OptInEmailUpTask(private val user: com.parse.ParseUser, private val fragment: OptInEmailFragment) :
    suspend (kotlinx.coroutines.CoroutineScope) -> Unit {
    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) {
        fragment.localUser.refreshSession()
        fragment.navigateUp()
    }
}
