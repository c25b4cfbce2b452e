package unnamed

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.activity.OnBackPressedDispatcher
import androidx.activity.addCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.updatePadding
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.viewbinding.ViewBinding
import com.rb.rocketbook.R
import com.rb.rocketbook.ui.custom.view.ToolbarHeader
import com.rb.rocketbook.ui.custom.view.ToolbarView
import com.rb.rocketbook.ui.home.profile.ProfileFragment
import java.io.File
import java.io.InputStream
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.FlowCollector
import kotlin.coroutines.Continuation

/** View binding of layout/fragment_profile.xml (ProfileFragment), made by ProfileBindingInflater. */
class ProfileBinding(
    private val rootView: ConstraintLayout,
    val selectedModeTb: TextView,
    val languageTb: LinearLayout,
    val accountTb: TextView,
    val emailTvParent: TextView,
    val emailInfo: TextView,
    val genderTb: TextView,
    val editInfo: LinearLayout,
    val joinTb: TextView,
    val logoutTb: LinearLayout,
    val displayName: TextView,
    val fullName: TextView,
    val switchTb: LinearLayout,
    val profileImage: ImageView,
    val editImage: FrameLayout,
    val editPassword: TextView,
    val scrollView: ScrollView,
    val toolbar: ToolbarView,
    val toolbarHeader: ToolbarHeader,
) : ViewBinding {
    override fun getRoot(): ConstraintLayout = rootView
}

/** The appearance stored under "nightMode" (the values StartupHelpers.configure applies). */
enum class NightMode(val value: String) {
    OFF("light"),
    ON("dark"),
    SYSTEM("system");

    companion object {
        /** Any other or missing value follows the system. */
        @JvmStatic
        fun fromPreference(value: String?): NightMode = entries.find { it.value == value } ?: SYSTEM

        @JvmStatic
        fun fromValue(value: String?): NightMode = fromPreference(value)
    }
}

/** The gender choices of the profile: the stored value (label) and the text shown for it. */
enum class ProfileOption(@StringRes val label: Int, @StringRes val displayedValue: Int) {
    FEMALE(R.string.profile_gender_female, R.string.profile_gender_female),
    MALE(R.string.profile_gender_male, R.string.profile_gender_male),
    OTHER(R.string.profile_gender_other, R.string.profile_gender_other),
    NOT_SAY(R.string.profile_gender_not_say, R.string.profile_gender_not_say),
}

/** A short message toast whose text view the caller fills (layout kind 23: a plain text toast). */
class CustomToast(context: Context, @Suppress("UNUSED_PARAMETER") kind: Int) {
    val textView: TextView = TextView(context).apply {
        gravity = Gravity.CENTER
        setBackgroundResource(R.drawable.toast_background)
    }
    @Suppress("DEPRECATION")
    val toast: Toast = Toast(context.applicationContext).apply { view = textView }

    fun show() = toast.show()
}

/** Runs block once the owner's lifecycle is at least state (paused below it, cancelled on destroy). */
@Suppress("UNCHECKED_CAST")
fun launchWhenAtLeast(owner: LifecycleOwner, state: Lifecycle.State, block: suspend (CoroutineScope) -> Unit): Job =
    LifecycleLaunch.launchAtLeast(owner, state, block as suspend CoroutineScope.() -> Unit)

/** The profile's activity contracts: kind 0 picks one image (photo picker), others start an intent for its result. */
@Suppress("FunctionName", "UNCHECKED_CAST")
fun ResultContract(kind: Int): ActivityResultContract<Any?, Any?> = when (kind) {
    0 -> ActivityResultContracts.PickVisualMedia()
    else -> ActivityResultContracts.StartActivityForResult()
} as ActivityResultContract<Any?, Any?>

/** Launches the intent; an activity that can't be started is logged. */
fun launchSafely(launcher: ActivityResultLauncher<Any?>, context: Context, intent: Intent) {
    runCatching { launcher.launch(intent) }.onFailure { AppLog.error(it, "failed to launch ${intent.component ?: intent.action} from $context") }
}

/** The file under parent/child/name. */
fun resolveFile(parent: File, child: String, name: String): File = File(File(parent, child), name)

/** The file, emptied: an earlier one is deleted and a new empty one created (with its directories). */
fun recreateFile(file: File) {
    file.deleteRecursively()
    file.parentFile?.mkdirs()
    file.createNewFile()
}

fun copyToFile(stream: InputStream, file: File) {
    file.outputStream().use { stream.copyTo(it) }
}

fun deleteQuietly(file: File) {
    runCatching { file.deleteRecursively() }
}

/** A back callback on the dispatcher for the owner's lifecycle, running action when enabled. */
fun addBackPressCallback(
    dispatcher: OnBackPressedDispatcher,
    owner: LifecycleOwner,
    enabled: Boolean,
    action: (OnBackPressedCallback) -> Any?,
): OnBackPressedCallback = dispatcher.addCallback(owner, enabled) { action(this) }

/** The root of the view's window. */
fun findRootView(view: View): View? = view.rootView

/** What closed a tooltip. */
enum class DismissSource { OUTSIDE_TOUCH, BACK }

/** The text of a tooltip bubble. */
class TooltipContent(context: Context) {
    val textView: TextView = TextView(context).apply {
        setBackgroundResource(R.drawable.toast_background)
        setPadding(24, 16, 24, 16)
    }
}

/** A tooltip's bubble, kept just below its target view on every draw. */
class TooltipBubbleView(context: Context, val targetView: View, content: TooltipContent) :
    FrameLayout(context), ViewTreeObserver.OnPreDrawListener {
    init {
        addView(content.textView)
    }

    override fun onPreDraw(): Boolean {
        val target = Rect()
        targetView.getGlobalVisibleRect(target)
        val parentBounds = Rect()
        (parent as? View)?.getGlobalVisibleRect(parentBounds)
        translationX = (target.left - parentBounds.left).toFloat()
        translationY = (target.bottom - parentBounds.top).toFloat()
        return true
    }
}

/** The dimming layer behind a tooltip, drawn over the anchor's window content. */
class TooltipOverlay(context: Context, val anchor: View, val container: ViewGroup) :
    View(context), ViewTreeObserver.OnDrawListener {
    fun setColorRes(colorRes: Int) = setBackgroundColor(ContextCompat.getColor(context, colorRes))

    override fun onDraw() {
        // keeps the layer over the whole container
        if (width != container.width || height != container.height) requestLayout()
    }
}

class TooltipBubble(val view: View)

/** A shown (or ready) tooltip: its bubble and overlay; a touch anywhere closes it. */
class EmailTooltip(
    val bubble: TooltipBubble,
    val overlay: TooltipOverlay,
    private val onDismiss: ((DismissSource) -> Any?)?,
) {
    val isShowing = AtomicBoolean(false)

    fun show() {
        if (!isShowing.compareAndSet(false, true)) return
        val bubbleView = bubble.view as TooltipBubbleView
        overlay.container.addView(overlay, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        overlay.container.addView(bubbleView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        bubbleView.targetView.viewTreeObserver.addOnPreDrawListener(bubbleView)
        overlay.anchor.viewTreeObserver.addOnDrawListener(overlay)
        overlay.setOnTouchListener { _, event ->
            if (event.action == MotionEvent.ACTION_DOWN) onDismiss?.invoke(DismissSource.OUTSIDE_TOUCH)
            true
        }
    }
}

/** Builds a tooltip pointing at target, dimming the anchor's window content. */
class TooltipBuilder(val anchor: View, val target: View) {
    private val container: ViewGroup =
        anchor.rootView.findViewById(android.R.id.content) ?: anchor.rootView as ViewGroup
    val overlay: Any = TooltipOverlay(anchor.context, anchor, container)
    val content: Any = TooltipContent(anchor.context)
    var onDismiss: ((DismissSource) -> Any?)? = null

    fun build(): EmailTooltip =
        EmailTooltip(TooltipBubble(TooltipBubbleView(anchor.context, target, content as TooltipContent)), overlay as TooltipOverlay, onDismiss)
}

/** Fills a view from a binding. Kind 16: the profile's e-mail tooltip text. */
class BindingAction(private val binding: ViewBinding, private val kind: Int) : (TooltipContent) -> Unit {
    override fun invoke(content: TooltipContent) {
        when (kind) {
            16 -> content.textView.setText(R.string.profile_email_tooltip)
        }
    }
}

/** Heights the profile follows. Kind 25: the navigation bar's height pads the bottom of the scroll view. */
class FragmentObserver(private val fragment: ProfileFragment, private val kind: Int) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (kind) {
            25 -> fragment._binding?.scrollView?.updatePadding(bottom = value as Int)
        }
    }
}

/**
 * IME actions. Kind 3: the keyboard's action confirms HintTextFragment's input (target is its
 * DialogTextInputBinding). Kind 5: done on the profile's name field ends the edit (the field loses
 * focus, which saves it; target is the ProfileFragment). Kind 6: the keyboard's action saves
 * NameEditorFragment's name, as its button does.
 */
class EditorActionAdapter(private val target: Any, private val kind: Int) : TextView.OnEditorActionListener {
    override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
        when (kind) {
            3 -> return (target as DialogTextInputBinding).confirmButton.performClick()
            5 -> {
                v.clearFocus()
                (target as ProfileFragment).hideKeyboard()
                return true
            }
            // The name editor's keyboard action saves, as its button does.
            6 -> return (target as NameEditorBinding).button.performClick()
        }
        return false
    }
}

/** Dialog arguments that carry a value. */
class StringArgBlock(private val value: String, private val kind: Int) : (BundleFactory) -> Unit {
    override fun invoke(args: BundleFactory) {
        when (kind) {
            // the option picker's type ("darkMode", "gender")
            15 -> args.putString("type", value)
            // resetting the password of the e-mail
            25 -> {
                args.putInt("titleResId", R.string.profile_reset_password)
                args.putInt("messageResId", R.string.profile_reset_password_message)
                args.putString("messageArg", value)
            }
            // the e-mail handed back with the answer
            26 -> args.putString("email", value)
        }
    }
}

/** Dialog arguments without a value. Kind 6: logging out. */
class ConfigBlock(private val kind: Int) : (BundleFactory) -> Unit {
    override fun invoke(args: BundleFactory) {
        when (kind) {
            6 -> {
                args.putInt("titleResId", R.string.profile_logout)
                args.putInt("messageResId", R.string.profile_logout_message)
            }
        }
    }
}

/**
 * The profile's suspend work. Kind 0: the edited profile goes to analytics; 1: the user is fetched
 * and the fields refreshed; 2: the picture is synced; 3: log out.
 */
class ProfileTask(
    private val fragment: ProfileFragment,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    private val kind: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        when (kind) {
            0 -> fragment.trackProfile()
            1 -> fragment.refreshLocalUser()
            2 -> fragment.syncPicture()
            3 -> fragment.logOut()
        }
    }
}

/** Refreshes on the profile. Kind 0: connectivity is back (the user is fetched again); 1: the picture changed. */
class ProfileRefreshTask(
    private val fragment: ProfileFragment,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
    private val kind: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        when (kind) {
            0 -> fragment.refreshLocalUser()
            1 -> fragment.updateProfileImage()
        }
    }
}

/** Asks the user service to mail a password reset to the e-mail; a failure shows the server error. */
class ResetPasswordTask(
    private val email: String,
    private val fragment: ProfileFragment,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val outcome = ParseUserHelper.requestPasswordReset(email)
        if (outcome.isSuccess) {
            AppLog.info("Email to reset password was sent.")
            fragment.analytics.track("Reset_Password", null, AnalyticsProvider.Mixpanel)
        }
        outcome.exceptionOrNull()?.let {
            AppLog.error(it, "Parse email reset request failed")
            fragment._binding?.showError(R.string.error_contacting_server)
        }
    }
}

/** Hands the cropped picture to the picture manager; the temporary file is then removed. */
class ProfilePictureUpload(private val fragment: ProfileFragment, private val file: File) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        fragment.profilePictureManager.processWithLock(file)
        deleteQuietly(file)
    }
}
